/*
 * Process-wide singleton holding the comment rows of the feed item being viewed.
 * fetchCommentsDetails sends an asynchronous Graph API GET for a post's comments, turns up to
 * gMaxCommentsCount entries into FBCommentsObj rows and appends them. It then reports 1, or 0 if
 * any exception occurs, through the FBCommentResult callback of the activity it was given.
 * addCommentData appends rows built by the activity, and getCount and getComments read them by
 * position. Callers empty the list with clearCommentsArrayList before a new fetch.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBCommentsData {
	
	/**
	 * One comment row. m_dateTime is display text: "MM/dd/yyyy h:mm:ss a" for parsed fetched
	 * comments, otherwise the raw value or the caller's own format.
	 */
	public static class FBCommentsObj {
		
		public String m_comID;
		public String m_comFromID;
		public String m_comFromName;
		public String m_CommentedText;
		public String m_dateTime;
		
	}

	private static FBCommentsData theInstance = null;
	/**
	 * Created once in init and never replaced, so every caller works on the same list.
	 */
	private ArrayList<FBCommentsObj> gCommentsArray = null;
	
	/**
	 * Limit per response; entries beyond it are ignored.
	 */
	private int gMaxCommentsCount = 256;
	/**
	 * Callback target of the last fetch. It must implement FBCommentResult because the response
	 * handler casts it.
	 */
	private Activity m_Activity = null;
	
	private FBCommentsData() {}
	public static synchronized FBCommentsData getInstance() {
		if(theInstance == null)
		{
			theInstance = new FBCommentsData();
			theInstance.init();
		}
		
		return theInstance;
	}
	
	private synchronized void init() {
		if(gCommentsArray == null)
			gCommentsArray = new ArrayList<FBCommentsObj>();
	}
	
	public synchronized int getCount() {
		return gCommentsArray.size();
	}
	
	
	public void  fetchCommentsDetails(String strSocialId, Activity act){
		
		m_Activity = act;
		
		Bundle params = new Bundle();
		// Graph API parameter that returns top-level comments only, without replies.
		params.putString("filter", "toplevel");
		Session session = Session.getActiveSession();
    	Request request = new Request(session, strSocialId + "/comments", params, HttpMethod.GET,
    		new Request.Callback() {

                @Override
        		public void onCompleted(Response response) {
                
                	try {
                		// Any exception while reading the response, such as a missing data array
                		// or a missing field, goes to the outer catch and reports 0.
                		GraphObject gObj = response.getGraphObject();
                        JSONObject jObject = gObj.getInnerJSONObject();
                        JSONArray array = jObject.getJSONArray("data");
                        int count = array.length();
                        
                        // Keep at most gMaxCommentsCount comments
                        if(count > gMaxCommentsCount)
                   		 	count = gMaxCommentsCount;
                        for (int i = 0; i < count; i++) {
                        	 
                             JSONObject object = array.getJSONObject(i);
                             
                             FBCommentsObj commentsData = new FBCommentsObj();
                             
                             // If a later entry lacks a field, the fetch reports 0 but the rows
                             // already appended stay in the list.
                             commentsData.m_comID = object.getString("id");
                             commentsData.m_comFromID = object.getJSONObject("from").getString("id");
                             commentsData.m_comFromName = object.getJSONObject("from").getString("name");
                             commentsData.m_CommentedText = object.getString("message");
                             
                             // Reformat the creation time; keep the raw value if it cannot be parsed
                             try{
                            	 String createdTime = object.getString("created_time");
                            	 // Example: "2014-03-05T09:07:00+0000" is parsed and then printed
                            	 // in the device's default time zone; on a device set to UTC it
                            	 // becomes "03/05/2014 9:07:00 AM".
                            	 SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            	 Date date = incomingFormat.parse(createdTime);
                            	 // Locale.US keeps the AM/PM markers in English on every device.
                            	 SimpleDateFormat obDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
                            	 commentsData.m_dateTime = obDateFormat.format(date);
                            	 
                             }catch(Exception e){
                            	 commentsData.m_dateTime = object.getString("created_time");
                             }
                             
                              gCommentsArray.add(commentsData);
                              
                        }
                        
                        ((FBCommentResult)m_Activity).onFBCommentCompleted(1);
                		
                	} catch (Exception e) {
                		((FBCommentResult)m_Activity).onFBCommentCompleted(0);
				}

                }
		});
    	  Request.executeBatchAsync(request);
	}
	
	
	public synchronized void addCommentData(FBCommentsObj commentsData){
		
		gCommentsArray.add(commentsData);
	}
	
	/**
	 * Returns null when the index is at or past the end; a negative index throws from
	 * ArrayList.get.
	 */
	public synchronized FBCommentsObj getComments(int index) {
		FBCommentsObj data = null;
		if(index < gCommentsArray.size())
			data = gCommentsArray.get(index);
		return data;
	}
	
	public synchronized void clearCommentsArrayList() {
		// Removing every element of the list from itself leaves it empty.
		gCommentsArray.removeAll(gCommentsArray);
	}

	
}
