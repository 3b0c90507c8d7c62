/*
 * Singleton wrapping the Facebook SDK session for login, reading the user profile and making Graph
 * API posts. isFBLogedin must run first: it stores the calling activity and login type, restores
 * or creates the active session and reports whether it is open. Session changes reach
 * SessionStatusCallback, which requests publish permission if it is missing and otherwise starts
 * makeMeRequest. makeMeRequest stores the profile fields and reports the login type through
 * FacebookResult. FBShare, PostComment and LikeFeed post to the Graph API and report to the stored
 * activity, which must implement the interface that callback casts it to.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

public class FacebookLogin{
	
	private static FacebookLogin theInstance = null;
    /**
     * Permissions used when opening the session; PERMISSIONSPOST is requested afterwards by the
     * status callback.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("public_profile");
    
    private static final List<String> PERMISSIONSPOST = Arrays.asList("publish_actions", "email");
    /**
     * Set true on each status callback and cleared when publish permission must still be
     * requested, so the profile is fetched only once publish_actions is granted.
     */
    public static boolean permissionSettingOn = false;
    
    /**
     * One callback object shared by session restore and every open call.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    
    /**
     * Activity used for opening sessions and for result callbacks. isFBLogedin, PostComment and
     * LikeFeed replace it, so results go to the latest caller.
     */
    private Activity parentActivity = null;
    /**
     * Passed back unchanged through onFBLoginCompleted once the profile is loaded.
     */
    private int loginType = 0;
    
    private String logedinUserID = "";
    private String logedinUserName = "";
    private String logedinUserBirthDay = "";
    private String logedinUserGender = "";
    private String logedinUserEmail = "";
   
    private String fbAccessToken = "";
    
    public static synchronized FacebookLogin getInstance()
    {
    	if(theInstance == null){ 
    		theInstance = new FacebookLogin();
    	}
    	return theInstance;
    }
    
    public Session getSession()
    {
    	return Session.getActiveSession();
    }
    
    public boolean isFBLogedin(Activity act, Bundle bun, int logType){
    	
    	boolean result = false;
    	parentActivity = act;
    	loginType = logType;
    	
        Session session = Session.getActiveSession();
        if (session == null) {
            // A saved-instance bundle lets the session be restored with its cached state before a
            // new one is created.
            if (bun != null) {
            	session = Session.restoreSession(parentActivity, null, statusCallback, bun);
            }
            if (session == null) {
               session = new Session(parentActivity);
            }
        }
        if(session != null){
        	Session.setActiveSession(session);
            // A cached token exists, so the session is opened at once; the outcome reaches
            // statusCallback.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
               session.openForPublish(new Session.OpenRequest(parentActivity).setPermissions(PERMISSIONS).setCallback(statusCallback));
            }
            
        	 setFbAccessToken(session.getAccessToken());
    		if(session.isOpened()){
        		result = true;
        	}
        }
        
        return result;
    }

    /**
     * Needs an earlier isFBLogedin so the active session and parentActivity are set. A session
     * neither opened nor closed is opened in place; otherwise a new active session is opened, and
     * the true argument allows the login UI.
     */
    public void Login(){
    	
    	 Session session = Session.getActiveSession();
    	 if (!session.isOpened() && !session.isClosed()) {
             session.openForPublish(new Session.OpenRequest(parentActivity).setPermissions(PERMISSIONS).setCallback(statusCallback));
         } else {
             Session.openActiveSession(parentActivity, true, statusCallback);
         }
    }
    
    /**
     * Closes the session and clears its cached token.
     */
    public void Logout(){
    	
    	Session session = Session.getActiveSession();
        if (!session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
    }
    
    /**
     * Checks only that an active session exists, not that it is open.
     */
    public boolean checkActiveSession(){
    	
    	boolean bretval = true;
    	if(Session.getActiveSession() == null){
    		bretval = false;
    	}
    	
    	return bretval;
    }
    private class SessionStatusCallback implements Session.StatusCallback {
        
    	@Override
        public void call(Session session, SessionState state, Exception exception) {
    		// Example: on the first open without publish_actions the flag is cleared and
    		// permission is requested. When the session reports again with the permission, the
    		// flag stays true and the profile is fetched.
    		permissionSettingOn = true;
    		if (exception == null && session != null && session.isOpened()) {
    			
    			try{
    				
    			if(!session.getPermissions().contains("publish_actions")){
    	        	permissionSettingOn = false;
    	            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(parentActivity, PERMISSIONSPOST);
    	            session.requestNewPublishPermissions(newPermissionsRequest);
    	            
    	        }
    			
    			if(permissionSettingOn){
    				
    				permissionSettingOn = false;
    				// Calls through getInstance, which returns this same singleton.
    				FacebookLogin.getInstance().makeMeRequest(session);
    			}
    			
		   }catch(Exception e){
			   ((FacebookResult)parentActivity).onFBLoginCompleted(0);
		   }
    		
    	 }
    	
        }
    }
    
    public String getFbAccessToken() {
		return fbAccessToken;
	}

	public void setFbAccessToken(String fbAccessToken) {
		this.fbAccessToken = fbAccessToken;
	}
	
	public String getLogedinUserID() {
		return logedinUserID;
	}


	public void setLogedinUserID(String logedinUserID) {
		this.logedinUserID = logedinUserID;
	}


	public String getLogedinUserName() {
		return logedinUserName;
	}


	public void setLogedinUserName(String logedinUserName) {
		this.logedinUserName = logedinUserName;
	}


	public String getLogedinUserGender() {
		return logedinUserGender;
	}


	public void setLogedinUserGender(String logedinUserGender) {
		this.logedinUserGender = logedinUserGender;
	}


	public String getLogedinUserEmail() {
		return logedinUserEmail;
	}


	public void setLogedinUserEmail(String email) {
		this.logedinUserEmail = email;
	}


	public String getLogedinUserBirthDay() {
		return logedinUserBirthDay;
	}


	public void setLogedinUserBirthDay(String logedinUserBirthDay) {
		
		// Maps both null and the literal text "null" to an empty string.
		this.logedinUserBirthDay = (logedinUserBirthDay == null || logedinUserBirthDay.equals("null")) ? "": logedinUserBirthDay;
					
	}

	
	public void makeMeRequest(final Session session) {
       
		Request request = Request.newMeRequest(session,
                new Request.GraphUserCallback() {

              @Override
              public void onCompleted(GraphUser user, Response response) {
                  // Only for the still active session and a returned user
                	 if (session == Session.getActiveSession()) {
                         if (user != null) {
                        	 
                        	 setLogedinUserID(user.getId());
                        	 setLogedinUserName(user.getName());
                        	 setLogedinUserBirthDay(user.getBirthday());
                        	 if(user.getProperty("gender") != null)
                        		  setLogedinUserGender(user.getProperty("gender").toString());
                        	 if(user.getProperty("email") != null)
                        		 setLogedinUserEmail(user.getProperty("email").toString());
                      		
                        	 ((FacebookResult)parentActivity).onFBLoginCompleted(loginType);
                         }
                     }
              }
        });
      request.executeAsync();
    }
    
    /*Publish into Facebook wall */
   public void FBShare() {
		
		// Uses parentActivity, so an earlier isFBLogedin, PostComment or LikeFeed must have set
		// it.
		final ProgressDialog progressDialog = ProgressDialog.show(parentActivity, "", parentActivity.getString(R.string.pleasewait));
	    progressDialog.show();
	    
		Bundle params = new Bundle();
		params.putString("name", "Post of " + MainActivity.celebName + ".");
		
		params.putString("caption", MainActivity.desc);
		params.putString("description", parentActivity.getString(R.string.msgfolloavail));
		
		// Image posts also carry a picture. Text posts get a fixed link, and every other type
		// links to the content itself.
		if (MainActivity.strContentType.equalsIgnoreCase("image")) {
			params.putString("picture", MainActivity.imageLink);
		}
		
		if (MainActivity.strContentType.equalsIgnoreCase("Text")) {
			params.putString("link", "www.celebrity-feed.example");
		}
		else{
			params.putString("link", MainActivity.imageLink);
		}
		
		Session session = Session.getActiveSession();
		Request request = new Request(session, "me/feed", params, HttpMethod.POST,
				new Request.Callback() {
					public void onCompleted(Response response) {
						
						progressDialog.cancel();
						// Only the toast depends on the error; onShareCompleted always receives 1.
						if(response.getError() != null){
			        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostunsuccess), Toast.LENGTH_SHORT).show();
			        	}
			        	else{
			        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostsuccesswall), Toast.LENGTH_SHORT).show();
			        	}
			        	((FBShareResult)parentActivity).onShareCompleted(1);
			        }
		      });
	    
			Request.executeBatchAsync(request);
	}
   
   /*Post Comments in Facebook*/
	public void PostComment(String strSocialId, String strMessage, Activity act){

		// Result codes for the callback: 1 on success, 2 when the response carries an error, 0
		// when the callback itself throws.
		parentActivity = act;
		
		Bundle params = new Bundle();
		params.putString("message", strMessage);
		Session session = Session.getActiveSession();
    	Request request = new Request(session, strSocialId+"/comments", params, HttpMethod.POST,
    	new Request.Callback() {

            @Override
    		public void onCompleted(Response response) {
                
            	try {
                	if(response.getError() == null){
                		((FBCommentResult)parentActivity).onFBCommentCompleted(1);
                	}
                	else{
                		((FBCommentResult)parentActivity).onFBCommentCompleted(2);
                	}
                		
            	} catch (Exception e) {
            		((FBCommentResult)parentActivity).onFBCommentCompleted(0);
			}
            }
		});
    	Request.executeBatchAsync(request);
	}

	/*Like the Feed*/
	public void LikeFeed(String strSocialId, Activity act){

		// Sends a POST with no parameters to the likes edge and reports through
		// onFBCommentCompleted with the same codes as PostComment.
		parentActivity = act;
		
		Bundle params = new Bundle();
		
		Session session = Session.getActiveSession();
    	Request request = new Request(session, strSocialId+"/likes", params, HttpMethod.POST,
    	new Request.Callback() {

            @Override
    		public void onCompleted(Response response) {
                
            	try {
                	if(response.getError() == null){
                		((FBCommentResult)parentActivity).onFBCommentCompleted(1);
                	}
                	else{
                		((FBCommentResult)parentActivity).onFBCommentCompleted(2);
                	}
                		
            	} catch (Exception e) {
            		((FBCommentResult)parentActivity).onFBCommentCompleted(0);
			}
            }
		});
    	Request.executeBatchAsync(request);
	}
}
