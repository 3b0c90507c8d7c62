/*
 * Launcher that prepares global state and routes the user. onCreate sets the language and fixes
 * the stored country: a logged-in "Old" value becomes India, and a logged-out user gets the
 * detected country. It maps "Other" to the international setting, then starts run on a new thread.
 * After a two-second pause, run makes sure an application context exists and prepares SD card
 * folders and globals. It then opens HttpErrorActivity without network, SplashScreen for a new
 * user, or, for a logged-in user, MainActivity after a notification launch and SplashScreenMain
 * otherwise.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;

public class StartActivity extends Activity implements Runnable
{
	//Variables declaration
	Bundle bundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startview);
		
		// Null when launched without extras; run checks for this before reading notification
		// fields.
		bundle = this.getIntent().getExtras();
		
		if (GlobalData.gAppCtx == null)
		{
			GlobalData.gAppCtx = getApplicationContext();
		}
		
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		
		//Flurry analytics
		FlurryAgent.onPageView();
		
		if(User.getInstance().getUserLoginStatus() == User.LOGINSTATUS_IN)
		{
			if(User.getInstance().getUserCountry().equals("Old"))
			{
				User.getInstance().saveCountryPref("India");
			}
		}
		else
		{
			User.getInstance().saveCountryPref(GlobalData.getCountryName(this));
		}
		
		// Any country other than "Other", including India itself, selects the India setting.
		if(User.getInstance().getUserCountry().equals("Other"))
		{
			GlobalData.gUserCountry = GlobalData.gIntl;
		}
		else
		{
			GlobalData.gUserCountry = GlobalData.gIndia;
		}
		
		//To show progress bar on screen
		ProgressBar pBar = (ProgressBar)findViewById(R.id.startprogressbar);
		pBar.setVisibility(View.VISIBLE);
		
			new Thread(this).start();
	}

	public void run() 
	{
		//Sleep for 2 secs on splash screen
		try 
		{
			Thread.sleep(2000);
		}
		catch (Exception e) 
		{
		}
		
		int count = 0;
		
		// Tries getApplicationContext up to five times; if every try returns null, the error
		// screen opens instead.
		while((GlobalData.gAppCtx == null) && (count < 5))
		{
			GlobalData.gAppCtx = getApplicationContext();
			count++;
		}
		
		if(GlobalData.gAppCtx == null)
		{
			Intent i = new Intent();
			i.setClass(this, HttpErrorActivity.class);
			startActivity(i);
            //Call this activity and finish
            finish();
		}
		else
			{
			
			// check SDCARD
			SDCard.checkDirs();

			// init globals
			GlobalData.initSystem(this);
			if (GlobalData.checkNetworkConnection(this))
			{
					// check user's registration status
				int iStatus = User.getInstance().getUserLoginStatus();
				switch (iStatus)
				{
				// A new user goes to the walkthrough with the "screen" extra that
				// SplashScreen requires.
				case User.LOGINSTATUS_NEW:
				{
					// not registered yet
					Intent i = new Intent();
					i.putExtra("screen",
							"startactivity");
					i.setClass(this, SplashScreen.class);
					startActivity(i);
					
					finish();
				}
					break;
				case User.LOGINSTATUS_IN:
					// registered
					if(bundle != null)
					{
						
						// A notification launch is recognised by its notificationid extra. celebid
						// and postid are passed on as read, null when absent.
						if(bundle.getString("notificationid") != null)
						{
							Intent i = new Intent(this, MainActivity.class);
							i.putExtra("celebid", bundle.getString("celebid"));
							i.putExtra("postid", bundle.getString("postid"));
							i.putExtra("notificationid", bundle.getString("notificationid"));
							
							startActivity(i);
							finish();
						}
						else
						{
							Intent i = new Intent(this, SplashScreenMain.class);
								startActivity(i);
					            //Call this activity and finish
					            finish();
						}
					}
					else
					{
						Intent i = new Intent(this, SplashScreenMain.class);
							startActivity(i);
				            //Call this activity and finish
				            finish();
					}
					
					break;
				// Any other login status starts nothing, and this screen stays open with its
				// progress bar.
				default:
					break;
				}
			}
			else
			{
				Intent i = new Intent();
				i.setClass(this, HttpErrorActivity.class);
				startActivity(i);
	            //Call this activity and finish
	            finish();
			}
		}
	}
}
