// Stand-in for the Facebook SDK 3 Session: no network; signs in the user of stubs/facebook.properties.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opening takes the user from the settings file named by the system property stub.facebook
 * (else stubs/facebook.properties). Every state change reaches the callbacks later on the main
 * thread, as the real login flow does. No token is cached between processes.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> m_Permissions = new ArrayList<String>();
		private StatusCallback m_Callback = null;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			m_Permissions = new ArrayList<String>(permissions);
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			m_Callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> m_Permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			m_Permissions = new ArrayList<String>(permissions);
		}
	}

	private static final String KEY_STATE = "com.facebook.stub.Session.state";
	private static final String KEY_TOKEN = "com.facebook.stub.Session.token";
	private static final String KEY_PERMISSIONS = "com.facebook.stub.Session.permissions";
	private static final String KEY_USER = "com.facebook.stub.Session.user";

	private static Session s_ActiveSession = null;

	private SessionState m_State = SessionState.CREATED;
	private String m_AccessToken = "";
	private JSONObject m_User = null;
	private final List<String> m_Permissions = new ArrayList<String>();
	private final List<StatusCallback> m_Callbacks = new ArrayList<StatusCallback>();

	/**
	 * The context is ignored, so no application id is needed, unlike the SDK, which reads one from
	 * the app's metadata.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return s_ActiveSession;
	}

	public static void setActiveSession(Session session) {
		s_ActiveSession = session;
	}

	/** Test hook: forgets the active session and the in-memory graph. */
	public static void reset() {
		s_ActiveSession = null;
		Request.clearGraph();
	}

	/**
	 * allowLoginUI is ignored and a session is always opened, while the SDK opens only from a
	 * cached token or with login UI allowed and otherwise returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session == null || bundle == null)
			return;
		bundle.putString(KEY_STATE, session.m_State.name());
		bundle.putString(KEY_TOKEN, session.m_AccessToken);
		bundle.putStringArrayList(KEY_PERMISSIONS, new ArrayList<String>(session.m_Permissions));
		if (session.m_User != null)
			bundle.putString(KEY_USER, session.m_User.toString());
	}

	/** Returns null when the bundle holds no saved session. The token cache is not used. */
	public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
		if (bundle == null || bundle.getString(KEY_STATE) == null)
			return null;
		Session session = new Session(context);
		session.m_State = SessionState.valueOf(bundle.getString(KEY_STATE));
		// A login that was still running is lost with the old session.
		if (session.m_State == SessionState.OPENING)
			session.m_State = SessionState.CREATED;
		session.m_AccessToken = bundle.getString(KEY_TOKEN, "");
		List<String> permissions = bundle.getStringArrayList(KEY_PERMISSIONS);
		if (permissions != null)
			session.m_Permissions.addAll(permissions);
		try {
			String user = bundle.getString(KEY_USER);
			session.m_User = user == null ? null : new JSONObject(user);
		} catch (JSONException e) {
			session.m_User = null;
		}
		session.addCallback(callback);
		return session;
	}

	public void openForPublish(OpenRequest openRequest) {
		open(openRequest);
	}

	/**
	 * Every requested permission is granted without any prompt to the user, where the SDK shows a
	 * login dialog.
	 */
	public void requestNewPublishPermissions(final NewPermissionsRequest newPermissionsRequest) {
		if (!isOpened())
			throw new UnsupportedOperationException("Session: new permissions need an open session.");
		post(new Runnable() {
			public void run() {
				if (!isOpened())
					return;
				for (String permission : newPermissionsRequest.m_Permissions) {
					if (!m_Permissions.contains(permission))
						m_Permissions.add(permission);
				}
				changeState(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	public boolean isOpened() {
		return m_State == SessionState.OPENED || m_State == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return m_State == SessionState.CLOSED || m_State == SessionState.CLOSED_LOGIN_FAILED;
	}

	public SessionState getState() {
		return m_State;
	}

	public String getAccessToken() {
		return m_AccessToken;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(m_Permissions));
	}

	public void closeAndClearTokenInformation() {
		m_AccessToken = "";
		m_User = null;
		m_Permissions.clear();
		changeState(SessionState.CLOSED, null);
	}

	/** No login screen is ever started, so no result belongs to the session. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** The signed-in user, or null while the session is not open. */
	JSONObject getUser() {
		return isOpened() ? m_User : null;
	}

	private void open(OpenRequest openRequest) {
		addCallback(openRequest.m_Callback);
		// A second open while the first is running just waits for it.
		if (m_State == SessionState.OPENING)
			return;
		if (m_State != SessionState.CREATED && m_State != SessionState.CREATED_TOKEN_LOADED)
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not new.");
		m_Permissions.clear();
		m_Permissions.addAll(openRequest.m_Permissions);
		changeState(SessionState.OPENING, null);
		// The user comes from a settings file and the token is a random string, where the SDK runs
		// a login screen and gets a real token.
		post(new Runnable() {
			public void run() {
				if (m_State != SessionState.OPENING)
					return;
				try {
					m_User = readUser();
					m_AccessToken = UUID.randomUUID().toString().replace("-", "");
					changeState(SessionState.OPENED, null);
				} catch (Exception e) {
					m_Permissions.clear();
					changeState(SessionState.CLOSED_LOGIN_FAILED, e);
				}
			}
		});
	}

	private void addCallback(StatusCallback callback) {
		if (callback != null && !m_Callbacks.contains(callback))
			m_Callbacks.add(callback);
	}

	private void changeState(final SessionState state, final Exception exception) {
		m_State = state;
		final List<StatusCallback> callbacks = new ArrayList<StatusCallback>(m_Callbacks);
		post(new Runnable() {
			public void run() {
				for (StatusCallback callback : callbacks)
					callback.call(Session.this, state, exception);
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static JSONObject readUser() throws IOException, JSONException {
		Properties settings = new Properties();
		InputStream in = new FileInputStream(System.getProperty("stub.facebook", "stubs/facebook.properties"));
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		JSONObject user = new JSONObject();
		for (String name : new String[] { "id", "name", "gender", "email", "birthday" }) {
			if (settings.getProperty(name) != null)
				user.put(name, settings.getProperty(name));
		}
		return user;
	}
}
