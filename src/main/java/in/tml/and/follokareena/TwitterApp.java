package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * All state is static and shared by every caller. mSharedPreferences is assigned only in isLogin,
 * so isLogin must have run once in the process before isConnected, getToken or disconnectTwitter.
 */
public class TwitterApp {
	private static Twitter twitter;
	private static RequestToken requestToken;
	private static SharedPreferences mSharedPreferences;
	
	/**
	 * Check if Twitter is logged in or not
	 * @param context
	 * @return 
	 */
	public static boolean isLogin(Activity context) { 
		mSharedPreferences = context.getSharedPreferences(GlobalData.PREFERENCE_NAME, Context.MODE_PRIVATE);
		boolean bRetVal = false;			
		// Logged in means only that an oauth_token is stored. The token is not checked against
		// Twitter here.
		if(isConnected()) {
			bRetVal = true;
		}else{
			bRetVal = false;
		}			
		return bRetVal;				
	}

	/**
	 * Check user already connected to twitter
	 * @return boolean
	 */
	public static boolean isConnected() {
		// Only the token is tested. A stored token without a secret still counts as connected.
		return mSharedPreferences.getString("oauth_token", null) != null;
	}
		
	/**
	 * Login with Twitter
	 * 
	 * Get OAuth Token if it is a new login request
	 */
	public static void login(Activity context, String strCallBackUrl){
		// Replaces any existing Twitter instance with one holding consumer credentials only; see
		// askOAuth.
		askOAuth(context, strCallBackUrl);			
	}
	
	/**
	 * Save Twitter related infomation in Shared Preferences
	 * @param uri callback uri
	 * @return true if successful, false otherwise.
	 */
	public static boolean saveToken(Activity context, Uri uri, String strCallBackUrl){
		boolean bRetVal = false;
		// Only a callback URI beginning with strCallBackUrl is handled. Null or any other URI
		// returns false and leaves storage untouched.
		if(uri != null && uri.toString().startsWith(strCallBackUrl)){
			try{
				// The access-token exchange does network I/O, so it runs on its own thread. True
				// is returned as soon as the thread starts, before the token is saved or known to
				// be valid. Failures inside the thread only print a stack trace.
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// This uses the twitter and requestToken that askOAuth left in the static
						// fields. If they were not set in this process, the exchange throws and
						// nothing is stored.
						try{		
								// oAuth verifier
								String verifier = uri.getQueryParameter("oauth_verifier");
								// Get the access token
								AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
								// Shared Preferences
								SharedPreferences.Editor e = mSharedPreferences.edit();				
								// Store login details in SharedPreferences
								e.putString("oauth_token", accessToken.getToken());
								e.putString("oauth_token_secret", accessToken.getTokenSecret());
								// commit writes synchronously, which is acceptable here because
								// this runs off the calling thread.
								e.commit();

								// Reports the login to OpService with the screen name and the
								// numeric user id sent as a string.
								Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
								serviceintent.putExtra("OP_OPCODE", "slogin");
								serviceintent.putExtra("sname", accessToken.getScreenName());
								serviceintent.putExtra("sid", String.valueOf(accessToken.getUserId()));
								serviceintent.putExtra("stype", "TW");
								if(GlobalData.gAppCtx != null){
									GlobalData.gAppCtx.startService(serviceintent);
								}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				thread.start();							
				bRetVal = true;
			}catch(Exception e){
				bRetVal = false;
				e.printStackTrace();
			}
		}
		return bRetVal;
	}
	
	/**
	 * Get Access Token if Twitter exist.
	 */
	public static void getToken(){		
		// An instance that already exists, including one left by askOAuth, is kept as is. The
		// stored token and secret are read only when no instance exists yet.
		if(twitter == null){
			String oauthAccessToken = mSharedPreferences.getString("oauth_token", "");
			String oAuthAccessTokenSecret = mSharedPreferences.getString("oauth_token_secret", "");		
			ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
			configurationBuilder.setOAuthConsumerKey(GlobalData.CONSUMER_KEY);
			configurationBuilder.setOAuthConsumerSecret(GlobalData.CONSUMER_SECRET);
			configurationBuilder.setOAuthAccessToken(oauthAccessToken);
			configurationBuilder.setOAuthAccessTokenSecret(oAuthAccessTokenSecret);
			Configuration configuration = configurationBuilder.build();
			twitter = new TwitterFactory(configuration).getInstance();
		}
	}
	
	/**
	 * Ask user to login into Twitter.
	 * @param context
	 */
	private static void askOAuth(Activity context, String strCallBackUrl){
		// Always builds a fresh instance, so the request token below belongs to the same instance
		// that saveToken later exchanges.
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey(GlobalData.CONSUMER_KEY);
		configurationBuilder.setOAuthConsumerSecret(GlobalData.CONSUMER_SECRET);
		Configuration configuration = configurationBuilder.build();
		twitter = new TwitterFactory(configuration).getInstance();

		try {
			// The request token is kept for saveToken. A TwitterException is swallowed: the
			// browser does not open and requestToken keeps its previous value.
			requestToken = twitter.getOAuthRequestToken(strCallBackUrl);
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
		} catch (TwitterException e) {
		}
	}
	
	/**
	 * Disconnect user from twitter
	 */
	private static void disconnectTwitter(){		
	    // Removing the token makes isConnected return false. The cached twitter instance is not
	    // reset.
	    SharedPreferences.Editor e = mSharedPreferences.edit();		
		// Remove the stored access token and secret
		e.remove("oauth_token");
		e.remove("oauth_token_secret");
		e.commit(); // save changes
	}
	
	/**
	 * Get the timeline texts of a user from twitter
	 * @param user screen name
	 * @return list of tweet texts, or null on failure
	 */
	public static ArrayList<String> getTimeline(String user){
		// Returns null both when not connected and on any API error. An empty list means the
		// timeline had no statuses.
		ArrayList<String> userTimeLineList = new ArrayList<String>();			
				
		if(isConnected()){
			getToken();		
			try {			
				List<twitter4j.Status> statuses = twitter.getUserTimeline(user);
				for(twitter4j.Status status : statuses){
					String title = status.getText();
					userTimeLineList.add(title);
				}
			} catch (Exception ex) {
				userTimeLineList = null;					
			}
		}else{
			userTimeLineList = null;
		}
		return userTimeLineList;
	}
	
	/**
	 * Post tweet to Twitter
	 * @param msg message
	 */
	public static boolean postTweet(String msg) {
		boolean bSucess = false;
			
		if(isConnected()){	
			getToken();
			try {
				// Any exception yields false. The message is posted exactly as given.
				twitter.updateStatus(msg);
				bSucess = true;
			} catch (Exception e) {
				bSucess = false;
			}
		}
		return bSucess;
	}
	
	/**
	 *  Re tweet using Twitter API
	 * @param tweetId (tweet id)
	 * @param strfeedID (feed id)
	 * @return 1 on success, -1 on a 403 error, 0 otherwise
	*/
	public static int reTweet(String tweetId, String strfeedID) {
		 int iReTweet = 0;
				
		if(isConnected()){
			getToken();
			try {					
				// A non-numeric tweetId throws NumberFormatException, which the catch below
				// handles.
				long longfeedId = Long.parseLong(tweetId);
				Status reTweetedStatus = twitter.retweetStatus(longfeedId);
				// Shared value for the caller to display; it is set only when the retweet
				// succeeds.
				GlobalData.gUpdatedValue = String.valueOf(reTweetedStatus.getRetweetCount());
				iReTweet = 1;
				
				Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "TW");
				serviceintent.putExtra("saction", "retweet");
				serviceintent.putExtra("sfeedid", tweetId);
				serviceintent.putExtra("feedid", strfeedID);
				serviceintent.putExtra("text", reTweetedStatus.getText());
				serviceintent.putExtra("count", String.valueOf(reTweetedStatus.getRetweetCount()));

				if(GlobalData.gAppCtx != null){
					GlobalData.gAppCtx.startService(serviceintent);
				}					
			} catch (Exception ex) {
				if(ex.getMessage().toString().contains("403")){
					iReTweet = -1;
				}else{
					iReTweet = 0;
				}
			}
		}else{
			iReTweet = 0;
		}		
		return iReTweet;
	}
	
	/**
	 *  Reply tweet using Twitter API
	 * @param userName (screen name replied to)
	 * @param tweetId (tweet id)
	 * @param strfeedID (feed id)
	 * @param msg (reply text)
	 * @return 1 on success, -1 on a duplicate (error 187), 0 otherwise
	*/
	public static int replyTweet(String userName, String tweetId, String strfeedID, String msg) {
		 // Every path reassigns this, so the initial -1 is never returned as such.
		 int iReply = -1;
		 
		if(isConnected()){
			getToken();
			try {							
				long longfeedId = Long.parseLong(tweetId);
				// Text becomes "@" + userName + " " + msg and is linked to the original status.
				// For example, "abc" and "hi" post "@abc hi".
				twitter4j.Status replyStatus = twitter.updateStatus(new StatusUpdate("@" + userName + " " + msg).inReplyToStatusId(longfeedId));
				iReply = 1; 
				Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "TW");
				serviceintent.putExtra("saction", "replytweet");
				serviceintent.putExtra("sfeedid", tweetId);
				serviceintent.putExtra("feedid", strfeedID);
				serviceintent.putExtra("text", replyStatus.getText());
				// Replies carry no count, so an empty string is sent.
				serviceintent.putExtra("count", "");

				if(GlobalData.gAppCtx != null){
					GlobalData.gAppCtx.startService(serviceintent);
				}						
				
			} catch (Exception ex) {
				if(ex.getMessage().toString().contains("187")){
					iReply = -1;
				}else{
					iReply = 0;
				}
			}
		}else{
			iReply = 0;
		}
		
		return iReply;
	}
	
	/**
	 * Add favourite feed to twitter
	 * @param tweetId (tweet id)
	 * @param strfeedID (feed id)
	 * @return 1 on success, -1 on error 139, 0 otherwise
	 */
	public static int favTweet(String tweetId, String strfeedID) {
		int iFav = 0;
            		   
        if(isConnected()){
        	getToken();   
            try {
				long longfeedId = Long.parseLong(tweetId);
				// Unlike reTweet, this stores the favourite count in gUpdatedValue.
				Status reFavouriteStatus = twitter.createFavorite(longfeedId);
				GlobalData.gUpdatedValue = String.valueOf(reFavouriteStatus.getFavoriteCount());
            	iFav = 1;	                	
				Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "TW");
				serviceintent.putExtra("saction", "favourite");
				serviceintent.putExtra("sfeedid", tweetId);
				serviceintent.putExtra("feedid", strfeedID);
				serviceintent.putExtra("text", reFavouriteStatus.getText());
				serviceintent.putExtra("count", String.valueOf(reFavouriteStatus.getFavoriteCount()));
				if(GlobalData.gAppCtx != null){
					GlobalData.gAppCtx.startService(serviceintent);
				}
			} catch (Exception ex) {
				if(ex.getMessage().toString().contains("139")){
					iFav = -1;
				}else{
					iFav = 0;
				}
			} 
        }else{
        	iFav = 0;
        }     
        return iFav;
	}
	
}
