/*
 * Shows a reply box for one tweet and posts the typed reply. onCreate reads the screen name, tweet
 * id and feed id from the extras. onClick_Tweet checks the text and hands the activity to
 * IntProgress as a JobInf: DoJob stores the result of TwitterApp.replyTweet in iResult, and
 * PostJob turns that code into a toast and closes the screen.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class ReplyTwettActivity extends Activity implements JobInf
{
  Bundle bundle;
  Resources resources;
  boolean bCommentResult = false;
  TextView txtCancel = null;
  TextView txtScreenName = null;
  TextView txtTweet = null;
  EditText edMessage = null;
  
  String strTweetID = "";
  String strFeedID = "";
  String strScrName = "";
  String strMessage  = "";
  int  iResult = 0;

@Override
public void onCreate(Bundle savedInstanceState)
{
  super.onCreate(savedInstanceState);
  setContentView(R.layout.replytwettview);
  resources =  getResources();
  
  txtCancel = (TextView)findViewById(R.id.txtCancel);
  txtScreenName = (TextView)findViewById(R.id.txtScreenName);
  txtTweet = (TextView)findViewById(R.id.txtTweet);
  edMessage = (EditText)findViewById(R.id.edMessage);
  
  bundle = getIntent().getExtras();
  // The screenname, tweetID and id extras must all be present; a missing one makes getString
  // return null and toString throw, so the activity fails to open.
  txtScreenName.setText("Reply to @"+bundle.getString("screenname").toString());
  
  strScrName = bundle.getString("screenname").toString();
  strTweetID = bundle.getString("tweetID").toString();
  strFeedID  = bundle.getString("id").toString();
  
  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  if(imm!=null)
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
}

@Override
protected void onResume()
{  
  super.onResume();
  FlurryAgent.onPageView();
  // Sets the shared application context if the process has none yet, before other code reads it.
  if(GlobalData.gAppCtx == null)
    GlobalData.gAppCtx = getApplicationContext();
  
  GlobalData.setLanguage(User.getInstance().getUserLanguage());
}



public void onClick_Cancel(View v)
{ 
  GlobalData.InsertFlurryLog("Twitter Reply: Cancel");
  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  imm.hideSoftInputFromWindow(edMessage.getWindowToken(), 0);
  finish();
}

public void onClick_Tweet(View v)
{
  // Trimming means a reply of only spaces counts as empty and gets the error alert instead of
  // being sent.
  strMessage = edMessage.getText().toString().trim();
  if(strMessage.equals(""))
    MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_ERR, resources.getString(R.string.error), resources.getString(R.string.errtweetblk));
  else
  {
    GlobalData.InsertFlurryLog("Twitter Reply: Tweet");
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(edMessage.getWindowToken(), 0);
    IntProgress progress = new IntProgress(this);
    progress.execute();
  }
}

@Override
public void PreJob() 
{
  //  do nothing
}

@Override
public void DoJob() 
{  
  iResult = TwitterApp.replyTweet(strScrName, strTweetID, strFeedID,strMessage);
}

/**
 * Any value other than -1 or 1, including the starting 0 of iResult, leads to the connection-error
 * toast; the screen closes whichever toast is shown.
 */
@Override
public void PostJob() 
{  
  // -1: duplicate tweet, 1: success
  if(iResult == -1)
    MiscAlerts.ShowToast(this, resources.getString(R.string.errtweetduplicate), 0);
  else if(iResult == 1)
    MiscAlerts.ShowToast(this, resources.getString(R.string.msgtweetsuccess), 0);
  else
    MiscAlerts.ShowToast(this, resources.getString(R.string.errtweetconnect), 0);
  
  finish();
  
}
}
