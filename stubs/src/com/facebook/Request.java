// Stand-in for the Facebook SDK 3 Request: no network; answers from an in-memory graph kept per process.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET me gives the signed-in user; POST <id>/<edge> (comments, likes, me/feed) adds an entry with
 * an id, from, created_time and the parameters, and answers its id; GET <id>/<edge> gives
 * {"data":[...]} of that edge. Without an open session every request answers an error. Callbacks
 * arrive on the main thread after the execute call returns.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final Map<String, List<JSONObject>> s_Graph = new HashMap<String, List<JSONObject>>();
	private static int s_LastId = 0;

	private final Session m_Session;
	private final String m_GraphPath;
	private final Bundle m_Parameters;
	private final HttpMethod m_HttpMethod;
	private final Callback m_Callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		m_Session = session;
		m_GraphPath = graphPath;
		m_Parameters = parameters == null ? new Bundle() : parameters;
		m_HttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		m_Callback = callback;
	}

	/**
	 * GraphUser here is a class built around the answer's JSON, where the SDK's GraphUser is an
	 * interface the response is cast to.
	 */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphObject user = response.getGraphObject();
				callback.onCompleted(user == null ? null : new GraphUser(user.getInnerJSONObject()), response);
			}
		});
	}

	/**
	 * Unlike the SDK, where this returns the task it starts, this returns nothing.
	 */
	public void executeAsync() {
		executeBatchAsync(this);
	}

	/**
	 * Nothing runs on a background thread here: the whole batch is answered in one post to the
	 * main thread, while the SDK sends it over the network from a background task.
	 */
	public static void executeBatchAsync(final Request... requests) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Request request : requests) {
					Response response = request.answer();
					if (request.m_Callback != null)
						request.m_Callback.onCompleted(response);
				}
			}
		});
	}

	/** Test hook: copies of the entries posted to a path such as "me/feed" or "123_456/likes". */
	public static synchronized List<JSONObject> getPosted(String graphPath) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		List<JSONObject> entries = s_Graph.get(trim(graphPath));
		if (entries != null) {
			for (JSONObject entry : entries) {
				try {
					copies.add(new JSONObject(entry.toString()));
				} catch (JSONException e) {
					// every entry was made from valid JSON
				}
			}
		}
		return copies;
	}

	static synchronized void clearGraph() {
		s_Graph.clear();
		s_LastId = 0;
	}

	/**
	 * Answers come from the in-memory graph only, and a request without an open session fails here
	 * instead of being sent without a token.
	 */
	private Response answer() {
		JSONObject user = m_Session == null ? null : m_Session.getUser();
		if (user == null)
			return error("No open session.");
		String path = trim(m_GraphPath);
		int edge = path.lastIndexOf('/');
		try {
			if (m_HttpMethod == HttpMethod.GET && path.equals("me"))
				return new Response(new GraphObject(new JSONObject(user.toString())), null);
			if (edge <= 0 || edge == path.length() - 1)
				return error("Unknown path " + m_GraphPath);
			synchronized (Request.class) {
				List<JSONObject> entries = s_Graph.get(path);
				if (m_HttpMethod == HttpMethod.GET) {
					JSONArray data = new JSONArray();
					if (entries != null) {
						for (JSONObject entry : entries)
							data.put(new JSONObject(entry.toString()));
					}
					return new Response(new GraphObject(new JSONObject().put("data", data)), null);
				}
				if (entries == null) {
					entries = new ArrayList<JSONObject>();
					s_Graph.put(path, entries);
				}
				String objectId = path.substring(0, edge);
				if (objectId.equals("me"))
					objectId = user.getString("id");
				JSONObject entry = new JSONObject();
				entry.put("id", objectId + "_" + (++s_LastId));
				entry.put("from", new JSONObject().put("id", user.getString("id")).put("name", user.optString("name")));
				for (String name : m_Parameters.keySet())
					entry.put(name, m_Parameters.getString(name));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				entry.put("created_time", format.format(new Date()));
				entries.add(entry);
				return new Response(new GraphObject(new JSONObject().put("id", entry.getString("id"))), null);
			}
		} catch (JSONException e) {
			return error(e.getMessage());
		}
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}

	private static String trim(String graphPath) {
		String path = graphPath == null ? "" : graphPath;
		while (path.startsWith("/"))
			path = path.substring(1);
		return path;
	}
}
