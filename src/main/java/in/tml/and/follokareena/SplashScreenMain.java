/*
 * Runs on launch for registered users before MainActivity. onCreate loads an optional splash
 * background from the SD card, saves any purchase that User kept pending, reads the app version,
 * then runs an IntProgress job with this activity. DoJob asks the update service through
 * fetchStatus, which fills the title, description, image and bStatus fields. PostJob opens
 * UpdateActivity when an update is required. Otherwise it starts run on a new thread, which waits
 * four seconds, opens MainActivity and asks OpService to fetch a fresh splash background.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry splash for registered users: checks for an app update, then opens the update screen or,
 * after a short wait on a background thread, MainActivity.
 */
public class SplashScreenMain extends Activity implements Runnable, JobInf
{
	boolean bProgressResult = false;
	String strTitle = "";
	String strDescription = "";
	String strBGUrl = "";
	/**
	 * True only when the last row of the update response has updatereq equal to "1", ignoring
	 * case.
	 */
	Boolean bStatus = false;
	String strVersion = "";
	String strPackage = "";
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashviewmain);
		
		// Any failure loading the stored image is ignored, and the layout's own background stays.
		if(SDCard.checkFile(SDCard.FILE_SPLASH))
		{
			try
			{
					// load splash background
				RelativeLayout rl = (RelativeLayout)findViewById(R.id.splash);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(SDCard.getFileName(SDCard.FILE_SPLASH));
				rl.setBackgroundDrawable(bitmapDrawable);
			}
			catch (Exception e) 
			{
			}
		}
		
		// A non-empty pending pack means a purchase response is waiting to be saved; an empty
		// string means none.
		if(!User.getInstance().getPackToSave().equals(""))
		{
			FeedsData.getInstance().savePurchase(User.getInstance().getPackToSave(), User.getInstance().getResponseToSave(), false);
		}
		
		try
		{
			// If this lookup fails, strVersion stays empty and is sent that way in the update
			// request.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			strVersion = pInfo.versionName;
			strPackage = pInfo.packageName;
		}
		catch (Exception e) 
		{
		}
		
		// init process
        IntProgress process = new IntProgress(this);
        process.execute();
	}
	public void run() 
	{
		try
		{
			// Runs on the worker thread started by PostJob, so the four-second sleep does not
			// block the UI.
			Thread.sleep(4000);
		}
		catch (Exception e) 
		{
		}
		
		Intent i = new Intent();
		i.setClass(this, MainActivity.class);
		startActivity(i);
        finish();
		
				 	// Fetch splash background
	        Intent serviceintentSplash = new Intent(getApplicationContext(), OpService.class);
	        serviceintentSplash.putExtra("OP_OPCODE", "fetch_splash");
	        startService(serviceintentSplash); 
		
		finish();
	}
	
	@Override
	public void PreJob() {
		
	}
	@Override
	public void DoJob() 
	{
		// check update
		String strURL = String.format(Urls.gForceUpdateUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(),
					strVersion, User.LanguageName[User.getInstance().getUserLanguage()], String.valueOf(GlobalData.iBuildCeleb));
		
		bProgressResult = fetchStatus(strURL);
	}

	@Override
	public void PostJob() 
	{
		// A failed check is handled like "no update": the app carries on to MainActivity after the
		// delay.
		if(bProgressResult)
		{
			if(bStatus)
			{
				Intent iUpdate = new Intent(this, UpdateActivity.class);
				iUpdate.putExtra("title", strTitle);
				iUpdate.putExtra("desc", strDescription);
				iUpdate.putExtra("strBGUrl", strBGUrl);
				
				startActivity(iUpdate);
				finish();
			}
			else
			{
				new Thread(this).start();
			}
		}
		else
		{
			new Thread(this).start();
		}
	}
	
	public boolean fetchStatus(String strURL)
	{
		boolean myresult = false;
		JSONObject jsonData;
		
		try
		{
			// Each row overwrites the fields, so with several rows in "Table" the last one wins,
			// and an empty array leaves them unchanged. Any exception, including a missing key,
			// returns false, and PostJob then ignores whatever fields were partly set.
			UrlProcessor urlproc = new UrlProcessor(strURL);
			urlproc.execute();
			myresult = urlproc.isSuccessful();
			
			if (myresult == true)
			{
				jsonData = new JSONObject(urlproc.getResponse());
				JSONArray jsonMainNode = jsonData.getJSONArray("Table");
				
				for (int i=0;i<jsonMainNode.length();i++)
				{
					JSONObject jsonChildNodeFeed = jsonMainNode.getJSONObject(i); 
					
					strTitle = jsonChildNodeFeed.getString("title");
					strDescription = jsonChildNodeFeed.getString("description");
					strBGUrl = jsonChildNodeFeed.getString("image");
					String strCField = jsonChildNodeFeed.getString("updatereq");
					if(strCField.equalsIgnoreCase("1"))
					{
						bStatus = true;
					}
					else
					{
						bStatus = false;
					}
				}
			}
		}
		catch (Exception ex)
		{
			myresult = false;
		}
		
		return myresult;
	}
}
