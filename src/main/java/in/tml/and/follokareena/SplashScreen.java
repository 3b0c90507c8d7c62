/*
 * Shows a four-page walkthrough pager whose page changes move a highlight across four dot images,
 * and offers Facebook sign-in from a login row that is shown only when StartActivity launched it.
 * onClick_FB starts the login through the FacebookLogin singleton, and the result comes back
 * through onFBLoginCompleted. That callback records verification, logs an analytics event and runs
 * an IntProgress job with this activity on the UI thread. DoJob registers the Facebook profile
 * with the server and stores the outcome in bProgressResult, which PostJob then reads to open
 * MainActivity or show an offline warning. The static gSplashScreen holds the most recent instance
 * for the job and the alert.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

public class SplashScreen extends Activity implements JobInf, FacebookResult
{
	//Variables declaration
	Resources resources;
	/**
	 * Set by DoJob and read by PostJob; it stays false until a registration succeeds.
	 */
	boolean bProgressResult = false;
	/**
	 * Keeps the incoming saved state so the login check in onClick_FB receives the Facebook
	 * session that onSaveInstanceState wrote.
	 */
	private Bundle saveBundle = null;
	
	LinearLayout lllogin = null;
	ImageView imgDot1 = null;
	ImageView imgDot2 = null;
	ImageView imgDot3 = null;
	ImageView imgDot4 = null;
	
	//Class object declaration
	private static SplashScreen gSplashScreen = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splashview);
		
		saveBundle = savedInstanceState;
		
		//Resources
		resources = this.getResources();
		
		gSplashScreen = this;

		Bundle bundle = this.getIntent().getExtras();
		imgDot1 = (ImageView)findViewById(R.id.imgdot1);
		// The pager starts on page 0, so the first dot is lit before any page change is reported.
		imgDot1.setSelected(true);
		imgDot2 = (ImageView)findViewById(R.id.imgdot2);
		imgDot3 = (ImageView)findViewById(R.id.imgdot3);
		imgDot4 = (ImageView)findViewById(R.id.imgdot4);
		
		lllogin = (LinearLayout)findViewById(R.id.lllogin);
		// The launching intent must carry a "screen" extra. For any value other than
		// startactivity, compared ignoring case, the login row is hidden.
		if (!bundle.getString("screen").equalsIgnoreCase("startactivity"))
		{
			lllogin.setVisibility(View.GONE);
		}

		ViewPager myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
		SplashWalkAdapter adapter = new SplashWalkAdapter(this);
		myPager.setAdapter (adapter);
		myPager.setCurrentItem(0);
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			// Exactly one dot is selected for each page. For example, swiping to position 2
			// selects imgDot3 and clears the other three. Positions above 3 change nothing, and
			// the adapter has four pages.
			@Override
			public void onPageSelected(int position) {
				// Highlight the dot of the selected page
				if ( position == 0)
				{
					imgDot1.setSelected(true);
					imgDot2.setSelected(false);
					imgDot3.setSelected(false);
					imgDot4.setSelected(false);
				}
				else if ( position == 1)
				{
					imgDot1.setSelected(false);
					imgDot2.setSelected(true);
					imgDot3.setSelected(false);
					imgDot4.setSelected(false);
				}
				else if ( position == 2)
				{
					imgDot1.setSelected(false);
					imgDot2.setSelected(false);
					imgDot3.setSelected(true);
					imgDot4.setSelected(false);
				}
				else if ( position == 3)
				{
					imgDot1.setSelected(false);
					imgDot2.setSelected(false);
					imgDot3.setSelected(false);
					imgDot4.setSelected(true);
				}
				
			}
		});
		
	}
	
	public void onClick_FB(View v)
	{
		if(FacebookLogin.getInstance().isFBLogedin(this, saveBundle, GlobalData.gLPFBLogin))
		{
			FacebookLogin.getInstance().Login();
		}
		else
		{
			FacebookLogin.getInstance().Login();
		}
	}
	
	/**
	 * Called back after Facebook login. Posting to the UI thread lets the progress job be created
	 * there, whichever thread delivers this callback.
	 */
	public void onFBLoginCompleted(int resultcode) 
	{
		User.getInstance().saveVerifnPref(true);
		
		FlurryAgent.logEvent("Login with Facebook");
		
		//Now Login to server
		SplashScreen.this.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				//Progress dialog
				IntProgress progress = new IntProgress(gSplashScreen);
				progress.execute();
			}
		});
	}
	
	//For facebook session issues
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Writes the active Facebook session into the saved state so a recreated activity can hand
		// it back through saveBundle.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards the login dialog's result to the Facebook session only when FacebookLogin
		// reports an active one.
		if(FacebookLogin.getInstance().checkActiveSession())
		{
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/* Progress job callbacks */
	public void PreJob() 
	{	
	}

	public void DoJob()
	{
		// Builds the profile picture address from the logged-in Facebook user ID, asking for 100
		// by 100 pixels.
		String strProfilePic = "https://graph.facebook.com/" + FacebookLogin.getInstance().getLogedinUserID() + "/picture?width=100&height=100";
		
		// Registers with an empty second field plus the device ID. The boolean result is the only
		// thing PostJob sees of this call.
		bProgressResult = User.getInstance().saveRegisteredUser(FacebookLogin.getInstance().getLogedinUserName(), "",  FacebookLogin.getInstance().getLogedinUserGender(),
				FacebookLogin.getInstance().getLogedinUserEmail(), FacebookLogin.getInstance().getLogedinUserID(), GlobalData.getDeviceId(this), strProfilePic);
	}

	public void PostJob()
	{
		if(bProgressResult)
		{
			// On success, MainActivity replaces the login flow, tagged as coming from
			// LoginActivity, and this screen is finished so Back does not return to it.
			Intent i = new Intent();
			i.putExtra("fromactivity", "LoginActivity");
			i.setClass(this, MainActivity.class);
			startActivity(i);
			finish();
		}
		else
		{
			MiscAlerts.ShowAlert(gSplashScreen, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning), resources.getString(R.string.erroffline));
		}
	}
}
