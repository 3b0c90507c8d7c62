/*
 * Shows the Facebook comments of one feed item and posts new ones. onCreate empties the shared
 * FBCommentsData store, looks up the feed entry to get its feed id and social id, shows a progress
 * dialog and starts an asynchronous comment fetch. Both the fetch and a post made from
 * onClick_PostText report back through onFBCommentCompleted, and actionType tells the two apart. A
 * successful post adds a local comment row, refreshes the list and passes the comment to
 * OpService. A second post path through the JobInf methods is gated by gPostTextFlag and uses
 * GlobalData.postComment instead.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Calendar;

public class FBCommentsActivity extends Activity implements JobInf, FBCommentResult{

	private ListView listView = null;
	private FBCommentListAdapter mCommentadapter = null;
	/**
	 * Static and set in onCreate, so the callbacks that build toasts and alerts need onCreate to
	 * have run first.
	 */
	static Resources resources = null;
	
	/**
	 * Set by onClick_PostText and cleared at the end of PostJob, so DoJob and PostJob act only
	 * after a post was requested.
	 */
	boolean gPostTextFlag = false; 
	/**
	 * Carries the DoJob outcome to PostJob.
	 */
	boolean bCommentResult = false;
	
	FeedsData.FeedObj dataFeeds = null;
	Bundle bundle;
	String finalPath = "";
	String finalFileName = "";
	String mimeFormat = ""; 
	
	String pid = ""; 
	String socialId = ""; 
	File finalFile;
	
	ProgressDialog progressDialog = null;
	int type = -1;
	/**
	 * 0 means the next onFBCommentCompleted is a fetch result and 1 means it is a post result. It
	 * goes back to 0 once a post result is handled.
	 */
	int actionType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.commentview);
        resources = getResources();
        // The store is a process-wide singleton and fetched comments are appended to it, so
        // comments of the previously viewed item would otherwise remain.
        FBCommentsData.getInstance().clearCommentsArrayList();
        
        bundle = getIntent().getExtras();
        GlobalData.isCommented = false;
        
        // The extras and their "screen" string must be present, or this line throws. Only the
        // "Feeds" screen fills pid and socialId.
        if (bundle.getString("screen").equalsIgnoreCase("Feeds")) {
			dataFeeds = FeedsData.getInstance().getFeeds(bundle.getInt("id"),bundle.getInt("feedFilterType"));
			pid = dataFeeds.m_Pid;
			socialId = dataFeeds.m_Socialid;
		}
        this.listView =(ListView)findViewById(R.id.commentList);
	    listView.setCacheColorHint(Color.TRANSPARENT);
	    listView.setItemsCanFocus(true);
	    listView.setClickable(true);
	    listView.setFocusable(true);
	    
	    // Built here but attached to the list only when comments arrive or a comment is added, in
	    // onFBCommentCompleted or refreshCommentFeeds.
	    this.mCommentadapter = new FBCommentListAdapter(this, bundle.getInt("id"), bundle.getString("screen"), this, bundle.getInt("feedFilterType"));
        
	    progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.pleasewait));
	    progressDialog.show();
	    // This activity is passed as the callback target, and the store casts it to
	    // FBCommentResult when the response arrives.
	    FBCommentsData.getInstance().fetchCommentsDetails(socialId, this);
	    
	}
	
	 protected void onResume() {
			super.onResume();
			FlurryAgent.onPageView();
			
			// onFBCommentCompleted uses this context to start OpService and skips the start while
			// it is null.
			if(GlobalData.gAppCtx == null)
				GlobalData.gAppCtx = this.getApplicationContext();
			
			GlobalData.setLanguage(User.getInstance().getUserLanguage());
	 }
	
	 
	public void onClick_PostText(View v) {
		
		// Marks the coming onFBCommentCompleted as a post result rather than a fetch result.
		actionType = 1;
		GlobalData.InsertFlurryLog("FB Comment: Post");
		gPostTextFlag = true;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0) ;
	
            
        // The comment text lives in a static field of the adapter. The trimmed copy is checked and
        // sent, while the local row and the service intent use the untrimmed text.
        String commentStr = FBCommentListAdapter.commentText.trim();
        
        // Text made only of whitespace trims to "" and gets the blank-comment alert, so nothing is
        // sent.
        if(commentStr.equals("") || commentStr == null){
        	MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.errcommentblk));
        }
        else{
        	progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.pleasewait));
            progressDialog.show();
            // The result arrives in onFBCommentCompleted: 1 on success, 2 when the Graph API
            // returns an error, 0 when handling the response throws.
            FacebookLogin.getInstance().PostComment(socialId, commentStr, this);
        }

	}	
	
	/**
	 * Builds a local row so the posted comment appears without a new fetch. The ids stay empty
	 * because no server id is known here, and the author is the registered user.
	 */
	public void addCommentData(String commnetType) {
		
		 Time today = new Time(Time.getCurrentTimezone());
         today.setToNow();
         boolean isAfternoon;
         // The hour comes from Time's %l (1-12) and AM/PM from Calendar, so 14:05 gives
         // " 2:05:00 PM", like the "h:mm:ss a" form of fetched comments.
         int amOrPm = Calendar.getInstance().get(Calendar.AM_PM);
		 if (amOrPm == Calendar.PM)
		       isAfternoon = true;
		 else
		       isAfternoon = false;
		 
		 String strAMPM = isAfternoon ? "PM" : "AM";
		 
         // Time.month is zero-based, hence the +1: March 5, 2014 at 9:07 gives "3/5/2014  9:07:00
         // AM" (%l pads the hour with a space).
         String finalDate =  String.valueOf(today.month + 1)  + "/" +
                 today.monthDay + "/" +
                 today.year  + " " + today.format("%l:%M:%S") + " " + strAMPM;
         
         FBCommentsData.FBCommentsObj commentsData = new FBCommentsData.FBCommentsObj();
         
         commentsData.m_comID = "";
         commentsData.m_comFromID = "";
         commentsData.m_comFromName = User.getInstance().getRegUserName();
         commentsData.m_CommentedText = FBCommentListAdapter.commentText;
         commentsData.m_dateTime =  finalDate;
         
         // Appended after the fetched comments, so the new comment shows last.
         FBCommentsData.getInstance().addCommentData(commentsData);
         
         refreshCommentFeeds();
   	     GlobalData.gUpdatedValue = "0";
		
	}

	/**
	 * Asks FeedsData to refresh the comment data of this feed id, then attaches the adapter on the
	 * first call or tells it to redraw on later calls.
	 */
	public void refreshCommentFeeds(){
		
		FeedsData.getInstance().refreshCommentFeedsArrayList(pid);
		
		if(listView.getAdapter() == null){
    		   listView.setAdapter(this.mCommentadapter);
    	  }
		 else{
			    this.mCommentadapter.notifyDataSetChanged();
		 }
		
	}
	
	@Override
	public void PreJob() {}
	
	@Override
	public void DoJob() {
		
		if(gPostTextFlag){
			
			// Cleared first so that, if postComment throws, an earlier success does not carry over
			// into PostJob.
			bCommentResult = false;
			bCommentResult = GlobalData.postComment("TEXTUPLOAD", User.getInstance().getRegUserEmail(),
					"", pid ,FBCommentListAdapter.commentText,"TEXT");
		}
		
	}
	
	/**
	 * On success adds the local row and marks the item as commented; on failure shows the offline
	 * message. Clearing the flag keeps a later run from repeating this.
	 */
	@Override
	public void PostJob() {
		 
		if(gPostTextFlag){
			if(bCommentResult){
				addCommentData("TEXT");
				GlobalData.isCommented = true;
				Toast toast = Toast.makeText(this, resources.getString(R.string.msgpostsuccess),Toast.LENGTH_SHORT);
		  		toast.show();
			}
			else{
				Toast toast = Toast.makeText(this, resources.getString(R.string.erroffline),Toast.LENGTH_SHORT);
		  		toast.show();
			}
			gPostTextFlag = false;
	    
		}
		
		
	}

	@Override
	public void onFBCommentCompleted(int resultcode) {
		// Both the fetch in onCreate and a post from onClick_PostText show this dialog before
		// their request, so it exists here.
		progressDialog.cancel();
		
		if(actionType == 0){
			// Only code 1 fills or refreshes the list; a failed fetch leaves it unchanged with no
			// message.
			if(resultcode == 1){
				if(listView.getAdapter() == null){
		    		   listView.setAdapter(this.mCommentadapter);
		    	  }
				 else{
					    this.mCommentadapter.notifyDataSetChanged();
				 }
			}
		}
		else{
			if(resultcode == 1){
				
				addCommentData("TEXT");
				GlobalData.isCommented = true;
				Toast toast = Toast.makeText(this, resources.getString(R.string.msgpostsuccess),Toast.LENGTH_SHORT);
		  		toast.show();
		  		
		  		// Passes the comment action with both feed ids and the text to OpService under the
		  		// "saction" opcode.
		  		Intent serviceintent= new Intent(GlobalData.gAppCtx, OpService.class);
		  		serviceintent.putExtra("OP_OPCODE", "saction");
		  		serviceintent.putExtra("stype", "FB");
		  		serviceintent.putExtra("saction", "comment");
		  		serviceintent.putExtra("sfeedid", socialId);
		  		serviceintent.putExtra("feedid", pid);
		  		serviceintent.putExtra("text", FBCommentListAdapter.commentText);
		  		serviceintent.putExtra("count", "");
		  		if(GlobalData.gAppCtx != null)
		  			GlobalData.gAppCtx.startService(serviceintent);
			}
			else if(resultcode == 2){
				// Code 2 means Facebook returned an error response, which gets a different message
				// than an exception (code 0).
				MiscAlerts.ShowToast(this, resources.getString(R.string.erroopsproblem), 5);
			}
			else{
				Toast toast = Toast.makeText(this, resources.getString(R.string.errcommentfailed),Toast.LENGTH_SHORT);
		  		toast.show();
			}
			
			// Reset so the next callback is treated as a fetch result.
			actionType = 0;
		}
	}
	
}
