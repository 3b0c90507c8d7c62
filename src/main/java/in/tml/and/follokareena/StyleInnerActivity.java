/*
 * Shows style items of the category in GlobalData.styleType, one per page of a ViewPager, and acts
 * on the item in view. styleobj tracks that item from the starting id and each page change; the
 * download and comment handlers reset it from the clicked view's id. A like runs through the
 * JobInf callbacks: DoJob sends the request and PostJob patches StyleData and redraws the pager.
 * Share choices arrive in onDialogResult. Results of started activities return to
 * onActivityResult, where code 5 refreshes the pager and other codes go to the active Facebook
 * session.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.Session;

import java.util.List;

public class StyleInnerActivity extends Activity implements JobInf,FacebookResult,DialogResult,FBShareResult{
	/**
	 * Holds this same activity; the job callbacks pass it to alerts.
	 */
	private StyleInnerActivity gScreen = null;
	Resources resources;
	
	boolean bProgressResult = false;
	/**
	 * State given to onCreate, kept for the Facebook login check in onDialogResult.
	 */
	private Bundle saveBundle = null;
	
	/**
	 * Item for the current page; null when the id lies outside the list.
	 */
	StyleData.StyleObj styleobj = null;
	
	ViewPager myPager = null; 
	StyleInnerAdapter adapter = null;
	private shareDialog sharedg = null;
	
	/**
	 * bLikesResult keeps the outcome of the last like request; gLikesFlag marks that the running
	 * job is a like request.
	 */
	private boolean bLikesResult = false;
	private boolean gLikesFlag = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.styleinnerview);
        
    	saveBundle = savedInstanceState;
    	
    	resources=getResources();
    	gScreen = this;
    	
		final ImageButton feedsBtn = (ImageButton)findViewById(R.id.btnFeeds);
		final ImageButton galleryBtn = (ImageButton)findViewById(R.id.btnGallery);
		final ImageButton styleBtn = (ImageButton)findViewById(R.id.btnStyle);
		final ImageButton triviaBtn = (ImageButton)findViewById(R.id.btnTrivia);
		
		feedsBtn.setSelected(false);
		galleryBtn.setSelected(false);
		styleBtn.setSelected(true);
		triviaBtn.setSelected(false);
		
	    // The launching intent must carry an int "id" extra, the starting index; with no extras,
	    // bundle is null and the next calls that read it throw.
	    Bundle bundle = getIntent().getExtras();
	    
	    //Setting the custom adapter for viewpager
	    myPager = (ViewPager) findViewById(R.id.vpstyler);
	    adapter = new StyleInnerAdapter(this);
        myPager.setAdapter(adapter);
        //Assigns the Default Position of ViewPager by getting the curPos from previous Activity
        myPager.setCurrentItem(bundle.getInt("id"));
        
        // Reads the same index as the pager, so styleobj matches the first page shown.
        styleobj = StyleData.getInstance().getStyle(bundle.getInt("id"),GlobalData.styleType);
        
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener(){
        	public void onPageScrollStateChanged(int state) {// not used
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// not used
            }
            //This is triggered when we swipe screen from right to left & left to right
            public void onPageSelected(int position) {
               //Getting the styleobj for swiped position
               styleobj = StyleData.getInstance().getStyle(position,GlobalData.styleType);
            }
        };
        
        myPager.setOnPageChangeListener(listener);

    }
    
    public void onClick_Download(View v) {
		try{ 
				MiscAlerts.ShowToast(GlobalData.gAppCtx, "Downloading....", Toast.LENGTH_SHORT);
				// The clicked view's id serves as the list index; an id past the end leaves
				// styleobj null, the next line throws, and the catch shows the error toast.
				styleobj = StyleData.getInstance().getStyle(v.getId(),GlobalData.styleType);
				String strUrl = styleobj.styleDisplayUrl;
				// Saving is left to OpService with opcode save_image; the activity only hands over
				// the display URL.
				Intent serviceintent = new Intent(GlobalData.gAppCtx,OpService.class);
		        serviceintent.putExtra("OP_OPCODE","save_image"); 
		        serviceintent.putExtra("imgurl", strUrl); 
		        if (GlobalData.gAppCtx != null) {GlobalData.gAppCtx.startService(serviceintent);}
		}catch(Exception e){
			MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.errtrylater), Toast.LENGTH_SHORT);
		}
    }

	public void onClick_Heart(View v) {
		//gLikesFlag is set to true for making a like request
		if(styleobj.styleIsLike.equalsIgnoreCase("false")){
			gLikesFlag = true;
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
		else{    //user already likes it
			gLikesFlag = false;
		}		
	}
	
	public void onClick_Comment(View v) {
		GlobalData.InsertFlurryLog("Style:  Comment");
		Intent intent = new Intent(this,CommentsActivity.class);
		// Resets styleobj from the view id before opening comments; CommentsActivity gets the same
		// id and the category, and request code 5 brings control back to onActivityResult.
		styleobj = StyleData.getInstance().getStyle(v.getId(),GlobalData.styleType);
		intent.putExtra("id", v.getId());
		intent.putExtra("screen", "Style");
		intent.putExtra("feedFilterType", GlobalData.styleType);
		intent.putExtra("feedType", 0);
		startActivityForResult(intent, 5);
	}
   
    /**
     * Opens the gallery at the view id but logs against styleobj, the item of the current page.
     */
    public void onClick_MainImage(View v) {
    	GlobalData.InsertFlurryLog("Style: Celebrity Image");
		Intent intent = new Intent(this, GalleryImageActivity.class);
		intent.putExtra("iPos", v.getId());
		startActivityForResult(intent, 5);
		// Insert Log Activity
		GlobalData.insertLogActivity("Style", styleobj.styleType, styleobj.styleId, styleobj.styleCId, styleobj.styleType);
	}
    
    public void onClick_FB(View v) {
		//Throws Flurry Message after click on Button
		GlobalData.InsertFlurryLog("Buzz: - Share");
		// The share callbacks read these static MainActivity fields, so they are filled before the
		// dialog appears.
		MainActivity.celebName = styleobj.styleName;
		MainActivity.imageLink= styleobj.styleMainUrl;
		MainActivity.desc = styleobj.styleText;
		sharedg = new shareDialog(this,this);
		sharedg.init();
		sharedg.show();
		
	}
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts the Facebook session into the saved state so it can be restored when the activity
		// is recreated.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}
    
    
	/** This method is called when the sending activity has finished, with the result it supplied. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Updates the ViewPager adapter after returning from Comment
		if(requestCode == 5){
			//Updates the Comment in AdapterView 
			if(GlobalData.gChangeActivity == 2){
			// Runs only for request code 5 with gChangeActivity at 2; it sets the adapter again if
			// the pager has none, otherwise notifies it so changed counts redraw.
			if(myPager.getAdapter() == null){
           		myPager.setAdapter(adapter);
           	}else
           	{
           		adapter.notifyDataSetChanged();
           	}
			}
			}else{
				// Every other request code, including 0, 2, 3 and 4 from the share intents, is
				// passed to the active Facebook session when one exists.
				if(FacebookLogin.getInstance().checkActiveSession()){
					Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
				}
			}
	}
	
    
	public void PreJob() {
		
	}
	public void DoJob() {
		// Sends only during a like request; the arguments fill Urls.insertLikeUrl by position, so
		// their order must match its placeholders.
		if(gLikesFlag){
			bLikesResult = false;
			bLikesResult = GlobalData.insertLike(String.format(Urls.insertLikeUrl,User.getInstance().getRegUserEmail(),styleobj.styleId,styleobj.styleType,styleobj.styleCId,GlobalData.getDPIText(),"style"));
		}
	}
	public void PostJob() {
		//For checking condition whether user wants to like,if gLikesFlag is true then user wants to like 
		if(gLikesFlag){
			// Cleared before branching so that a later job is not taken for a like.
			gLikesFlag = false;
			//refreshLikeStyle() method is called to Refresh Style Likes after user Liked it.
			if (bLikesResult)
				refreshLikeStyle();
			else
				MiscAlerts.ShowAlert(gScreen,MiscAlerts.ALERT_WAR, resources.getString(R.string.warning),resources.getString(R.string.erroffline));
		}
		else{
			// Outside a like request, the offline warning depends on bProgressResult alone.
			if (!bProgressResult){
				MiscAlerts.ShowAlert(gScreen,MiscAlerts.ALERT_WAR, resources.getString(R.string.warning),resources.getString(R.string.erroffline));
			}
		}
	}
	//Used to refresh Likes & IsLike Fields in StyleArrayList[Object] after user Likes It 
	public void refreshLikeStyle() {
		// Patches the shared list first, so the redraw below shows the new count, then sets
		// GlobalData.MainActivityRefresh for the main screen.
		StyleData.getInstance().refreshLikeStyleArrayList(styleobj.styleId,GlobalData.styleType);
		//Setting the custom adapter for viewpager
		if(myPager.getAdapter() == null){
       		myPager.setAdapter(adapter);
       	}else
       	{
       		adapter.notifyDataSetChanged();
       	}
		GlobalData.MainActivityRefresh = true;
	} 
	//Closes current activity when user switches to corresponding Activity [Navigational Bar]
	public void onClick_Feeds(View v) {
		// Navigation uses 0 for feeds, 1 for gallery and 3 for trivia; each handler records the
		// target, sets GlobalData.MainActivityRefresh and closes this activity, and does nothing
		// if that target is already set.
		if(GlobalData.gChangeActivity != 0){
			GlobalData.MainActivityRefresh = true;
			GlobalData.gChangeActivity = 0;
			finish();
		}
	}
	public void onClick_Gallery(View v) {
		if(GlobalData.gChangeActivity != 1){
			GlobalData.MainActivityRefresh = true;
			GlobalData.gChangeActivity = 1;
			finish();
		}
	}
	/**
	 * Left empty because this activity is the style screen.
	 */
	public void onClick_Style(View v) {
	}
	public void onClick_Trivia(View v) {
		if(GlobalData.gChangeActivity != 3){
			GlobalData.MainActivityRefresh = true;
			GlobalData.gChangeActivity = 3;
			finish();
		}
	}



	public void onFBLoginCompleted(int resultcode) {
		// Shares and logs only for the login started with gLPFBLogin; other result codes are
		// ignored.
		if(resultcode==GlobalData.gLPFBLogin){
			FacebookLogin.getInstance().FBShare();
			GlobalData.insertLogActivity("", "facebook", styleobj.styleId, styleobj.styleCId, styleobj.styleType);
		}
	}
	
	public void onDialogResult(String result) {
		
				// desc stays empty unless gChangeActivity is 2; only the GOOGLESHARE branch reads
				// it afterwards.
				String desc = "";
				MainActivity.celebName = GlobalData.sCelebName;
				if(GlobalData.gChangeActivity == 2){
				MainActivity.imageLink = styleobj.styleMainUrl;
				MainActivity.desc = styleobj.styleText;
				MainActivity.strContentType = styleobj.styleType;
				desc = styleobj.styleText;
				}
		if(result.equals("FBSHARE")){
			GlobalData.InsertFlurryLog("Style share: Facebook");
			
			MainActivity.celebName = GlobalData.sCelebName;
			MainActivity.imageLink= styleobj.styleMainUrl;
			MainActivity.desc = styleobj.styleText;
			
			if(FacebookLogin.getInstance().isFBLogedin(this, saveBundle, GlobalData.gLPFBLogin)){
				FacebookLogin.getInstance().Login();
			}else{
				FacebookLogin.getInstance().Login();
			}
			
		}else if(result.equals("SMSSHARE")){
			GlobalData.InsertFlurryLog("Style share: SMS");
			// Insert Log Activity
			GlobalData.insertLogActivity("", "sms", styleobj.styleId, styleobj.styleCId, styleobj.styleType);
			
			String msgText = "";
			if(styleobj.styleType.toUpperCase().equals("TEXT")){
				msgText = "A " + styleobj.styleType + " from " + styleobj.styleName + ": \n" +  styleobj.styleText;
			}else{
				msgText = "A " + styleobj.styleType + " from " + styleobj.styleName + ": \n" +  styleobj.styleText;
			}
			
			Uri smsUri = Uri.parse("tel:123456");
			
			
			// Opens a chooser over messaging apps with the text in sms_body; its result returns
			// with request code 2.
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        	intent.putExtra("sms_body", msgText); 
        	intent.setType("vnd.android-dir/mms-sms");
        	
        	try {
            	startActivityForResult(Intent.createChooser(intent, "Send Message"), 2);             	
            } catch(ActivityNotFoundException e) {
            	Toast.makeText(this, resources.getString(R.string.errsmsclient), Toast.LENGTH_SHORT).show();
            }

		
		}else if(result.equals("MAILSHARE")){
			GlobalData.InsertFlurryLog("Style share: Email");
			// Insert Log Activity
			GlobalData.insertLogActivity("", "email", styleobj.styleId, styleobj.styleCId, styleobj.styleType);
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
			new String[] {""});
			String strbody = "";
			// Text items send their text and other types their main URL, each followed by the
			// fixed invite line and GlobalData.sCelebUrl.
			if(styleobj.styleType.toUpperCase().equals("TEXT")){
				strbody = styleobj.styleText + " \n\n " + " Hey! I just discovered the Kareena app. It’s awesome!" + GlobalData.sCelebUrl;
						}else{
							strbody = styleobj.styleMainUrl + " \n\n " + " Hey! I just discovered the Kareena app. It’s awesome!" + GlobalData.sCelebUrl;
						}
			
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
			"A " + styleobj.styleType + " from " + styleobj.styleName);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
			strbody);       		
			
			try {
				startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"), 3);             	
            } catch(ActivityNotFoundException e) {
            	Toast.makeText(this, resources.getString(R.string.errgmailclient), Toast.LENGTH_SHORT).show();
            }
		}else if(result.equals("WHATSAPP")){
			GlobalData.InsertFlurryLog("Style share: What's App");
			// Insert Log Activity
			GlobalData.insertLogActivity("", "whatsapp", styleobj.styleId, styleobj.styleCId, styleobj.styleType);
			String strbody = "";
			if(styleobj.styleType.toUpperCase().equals("TEXT")){
				strbody = styleobj.styleText + " \n\n " + " Hey! I just discovered the Kareena app. It’s awesome!" + GlobalData.sCelebUrl;;
						}else{
							strbody = styleobj.styleMainUrl + " \n\n " + " Hey! I just discovered the Kareena app. It’s awesome!" + GlobalData.sCelebUrl;
						}
			
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					strbody);

			// Lists apps that take plain-text sends and picks the first whose package name has the
			// checked prefix, making the intent explicit for that app.
			PackageManager pm = getApplicationContext().getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			boolean whatsAppFound = false;

			for (final ResolveInfo info : matches) {
			    if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
			        final ComponentName name = new ComponentName(
			                info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
			        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
			        sendIntent.setComponent(name);
			        whatsAppFound = true;
			        break;
			    }
			}
			// With no matching app, nothing is launched and only a toast appears.
			if (whatsAppFound){
				startActivityForResult(sendIntent, 4);
			}else{
            	Toast.makeText(this, resources.getString(R.string.errwhatsappclient), Toast.LENGTH_SHORT).show();
            }
		}else if(result.equals("GOOGLESHARE")){
			GlobalData.InsertFlurryLog("Style share: Google+");
			// Insert Log Activity
			GlobalData.insertLogActivity("", "gplus", styleobj.styleId, styleobj.styleCId, styleobj.styleType);
			// Non-text items add their type, the celebrity name from GlobalData and the main URL
			// to desc; text items add only the availability message.
			if(!styleobj.styleType.toUpperCase().equals("TEXT")){
				desc = desc + "\n" + styleobj.styleType + " from " + GlobalData.sCelebName + "\n " + styleobj.styleMainUrl + "\n\n" +resources.getString(R.string.msgfolloavail);
			}else{
				desc = desc + "\n\n" + resources.getString(R.string.msgfolloavail);
			}
			// setPackage limits the share to one app, so if that app is absent,
			// startActivityForResult throws ActivityNotFoundException and the toast is shown.
			Intent shareIntent = ShareCompat.IntentBuilder.from(this)
			.setSubject("A " + styleobj.styleType + " from " + GlobalData.sCelebName)
			.setType("text/*")
			.setText(desc)
			.getIntent().setPackage("com.google.android.apps.plus");
			try {
				startActivityForResult(shareIntent, 0);             	
            } catch(ActivityNotFoundException e) {
            	Toast.makeText(this, resources.getString(R.string.errgoogleclient), Toast.LENGTH_SHORT).show();
            }
			
		} else if (result.equals("CANCEL")) {
			// do nothing
		}
	
	}

	@Override
	public void onShareCompleted(int resultcode) {
		
	}
        
}
