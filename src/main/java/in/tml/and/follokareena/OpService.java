/*
 * Runs background jobs queued as intents: onHandleIntent reads the OP_OPCODE extra and passes the
 * intent to one handler. The IntentService base runs these handlers one at a time on a single
 * worker thread. Most handlers fill a URL template from Urls with values from User, GlobalData and
 * the extras, send it through UrlProcessor and ignore failures. The splash and image handlers
 * download a bitmap and write it to external storage, toasts are posted to the main looper, and
 * the app-update handler replies through a Messenger passed in the extras.
 */
package in.tml.and.follokareena;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/************************************************
 * 
 * OpService is used for background task
 * processing. Don't touch any UI part. 
 * 
 ************************************************/

public class OpService extends IntentService 
{
  public DataAccess db = null;
  
  /**
   * Values of the OP_OPCODE extra, matched with equals, so senders must use these exact strings,
   * as PushNotif does for the register and unregister codes.
   */
  public static final String OP_REGISTERREGID = "registerregid";
  public static final String OP_UNREGISTERREGID = "unregisterregid";
  public static final String OP_FBREGISTERUSER = "fbuserregister";
  public static final String OP_BILLING = "billing";
  public static final String OP_SOCIALACTION = "saction";
  public static final String OP_SOCIALLOGIN = "slogin";
  public static final String OP_LOGFEEDACTIVITY = "logfeedactivity";
  public static final String OP_APP_UPDATE = "appupdate";
  public static final String OP_SAVE_IMAGE = "save_image";
  public static final String OP_FETCH_UPDATED_SPLASH = "fetch_splash";
  
  public OpService() 
  {
    // Name the worker thread
    super("OpService");
  }
  
  /**
   * Called on the worker thread once per queued intent, in arrival order; an intent without
   * OP_OPCODE, or with a value matching none of the constants, is dropped without effect.
   */
  @Override
  protected void onHandleIntent(Intent intent) 
  {
    String opcode = intent.getStringExtra("OP_OPCODE");
    if(opcode == null)
      return;

    if(opcode.equals(OP_REGISTERREGID))
      addUpdateRegId(intent, 1);
    else if(opcode.equals(OP_UNREGISTERREGID))
      addUpdateRegId(intent, 0);
    else if(opcode.equals(OP_FBREGISTERUSER))
      saveFBUser(intent);
    else if(opcode.equals(OP_BILLING))
      doBilling(intent);
    else if(opcode.equals(OP_SOCIALACTION))
      saveSocialAction(intent);
    else if(opcode.equals(OP_SOCIALLOGIN))
      saveSocialLogin(intent);
    else if(opcode.equals(OP_LOGFEEDACTIVITY))
      saveFeedActvitiy(intent);
    else if(opcode.equals(OP_APP_UPDATE))
      appUpdate(intent);
    else if(opcode.equals(OP_SAVE_IMAGE))
      saveImage(intent);
    else if(opcode.equals(OP_FETCH_UPDATED_SPLASH))
      getUpdatedSplash(intent);
  }
  
  
  // **************************************************************
  // *****************   Helper Functions    **************************
  // **************************************************************
  private void addUpdateRegId(Intent intent, int isactive)
  {
    User.getInstance().addUpdateGcmRegId(intent.getStringExtra("regid"),isactive);
  }
  
  // *************************************************************
  // **************   Splash update      ********************
  // *************************************************************
  
  private synchronized void getUpdatedSplash(Intent intent)
  {
    // Any failure below, such as an unreachable server, malformed JSON, a missing key or an empty
    // Table array, ends in the empty catch and leaves the stored splash and its version unchanged.
    try
    { 
      // The arguments fill the template's placeholders in order: DPI text, email, the stored
      // splash version, the language name found by indexing LanguageName with the user's language,
      // and the build id; an index outside LanguageName throws and is caught below.
      String url = String.format(Urls.gSplashUpdateUrl,GlobalData.getDPIText(),
          User.getInstance().getRegUserEmail(),
          User.getInstance().getSplashVerion(),
          User.LanguageName[User.getInstance().getUserLanguage()],
          String.valueOf(GlobalData.iBuildCeleb));
        
        UrlProcessor urlPro = new UrlProcessor(url);
        urlPro.execute();
        if(urlPro.isSuccessful())
        {
          String data = urlPro.getResponse();
          JSONObject object = new JSONObject(data);
          object = object.getJSONArray("Table").getJSONObject(0);
          // The new image is fetched only when updatereq is the text 1, in any letter case; the
          // keys splash and Imageverion are read exactly as spelled and must match the response.
          if(object.getString("updatereq").equalsIgnoreCase("1"))
            saveSplash(object.getString("splash"),object.getString("Imageverion"));
        }
    }
    catch (Exception e)
    {
    }
  }
  
  /**
   * Downloads the image, writes it as a JPEG to the splash file and only then records strVer, so a
   * failed download or write keeps the old version and the next check asks for the update again.
   */
  private void saveSplash(String strUrl, String strVer)
  {
    Bitmap bitmap = null;
    HttpURLConnection connection=null;
    try 
    {
        URL url = new URL(strUrl);
        connection = (HttpURLConnection) url.openConnection();
        // Waits at most 3 s to connect and 2*3000 = 6000 ms, or 6 s, for reads.
        connection.setConnectTimeout(3*1000);
        connection.setReadTimeout(2*3000);
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        if(input!=null)
        {
          bitmap = BitmapFactory.decodeStream(input);
          input.close();
        }
    } 
    catch (OutOfMemoryError e1) 
    {
        bitmap = null;
    }    
    catch (Exception e) 
    {
      bitmap = null;
    }
    finally 
    {
      if (connection != null) 
      {
        connection.disconnect();
      }
    }
    
    if(bitmap==null)
      return;
    
    try
    {
      // getFileName points into the Kareena folder on external storage; this method does not
      // create that folder, so if it is missing the stream constructor throws, the catch swallows
      // it and the version is not saved.
      File filename = new File(SDCard.getFileName(SDCard.FILE_SPLASH));
      FileOutputStream out = new FileOutputStream(filename);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.flush();
      out.close();
      User.getInstance().saveSplashVersion(strVer);
    }
    catch (Exception e) {}
  }
  
  
  // *************************************************************
  // **************   save facebook user  **********************
  // *************************************************************
  
  private synchronized void saveFBUser(Intent intent)
  {
    try
    {
      // The placeholders take name, mobile, a blank, email, the Facebook user id, two blanks and
      // the partner id picked by gBuild; the response is never read.
      String url = String.format(Urls.gUserLoginUrl,User.getInstance().getRegUserName(),
                                User.getInstance().getRegUserMobile(),
                                "",
                                User.getInstance().getRegUserEmail(),
                                FacebookLogin.getInstance().getLogedinUserID(),
                                "",
                                "",
                                GlobalData.mPartnerId[GlobalData.gBuild]);
      
      UrlProcessor urlPro = new UrlProcessor(url);
      urlPro.execute();
     }
     catch (Exception e) {} 
  }
  
  // *********************************************************
  // **********     Save feed activity   *****************
  // *********************************************************

  private synchronized void saveFeedActvitiy(Intent intent)
  {
    // The URL is built outside the try, so an exception from String.format propagates out of
    // onHandleIntent; a missing extra arrives as null, which a %s placeholder prints as the text
    // null.
    String url = String.format(Urls.gLogFeedActivity,User.getInstance().getRegUserEmail(),
                                       GlobalData.getDPIText() ,
                                       intent.getStringExtra("stype") ,
                                       intent.getStringExtra("action") ,
                                       intent.getStringExtra("postid"),
                                       intent.getStringExtra("celebid"),
                                       intent.getStringExtra("feedtype"));
    try
    {
      UrlProcessor urlPro = new UrlProcessor(url);
      urlPro.execute();
    }
    catch (Exception e){}
  }
  

  // *********************************************************
  // **********     Save social login   *****************
  // *********************************************************
  private synchronized void saveSocialLogin(Intent intent)
  {     
    String url = String.format(Urls.gSocialLogin,User.getInstance().getRegUserEmail(),
                                       GlobalData.getDPIText() ,
                                       User.getInstance().getRegUserName(),
                                       intent.getStringExtra("sname") ,
                                       intent.getStringExtra("sid"),
                                       intent.getStringExtra("stype"));
    try
    {
      UrlProcessor urlPro = new UrlProcessor(url);
      urlPro.execute();
    }
    catch (Exception e){}
  }
  
  
  // *********************************************************
  // **********     Save social action   *****************
  // *********************************************************
  private synchronized void saveSocialAction(Intent intent)
  {     
    // getStringExtra returns null when an extra is missing or was stored with another type, so
    // count must be put as a String to arrive as a number.
    String url = String.format(Urls.gSocialActivity,User.getInstance().getRegUserEmail(),
                                       GlobalData.getDPIText() ,
                                       intent.getStringExtra("stype") ,
                                       intent.getStringExtra("saction") ,
                                       intent.getStringExtra("sfeedid"),
                                       intent.getStringExtra("feedid"),
                                       intent.getStringExtra("text"),
                                       intent.getStringExtra("count"));
    try
    {
      UrlProcessor urlPro = new UrlProcessor(url);
      urlPro.execute();
    }
    catch (Exception e){}
  }
  
  
  // *********************************************************
  // ***************   Save Image as normal image    *************
  // *********************************************************

  private void saveImage(Intent intent)
  {
    // A null or malformed imgurl makes the URL constructor throw; the catch turns that into a null
    // bitmap and the method returns without saving or any toast.
    String url = intent.getStringExtra("imgurl");
    HttpURLConnection connection=null;
    Bitmap bitmap = null;
    try 
    {
        URL url1 = new URL(url);                
        connection = (HttpURLConnection) url1.openConnection();
        connection.setConnectTimeout(3*1000);
        connection.setReadTimeout(2*3000);
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        if(input!=null)
        {
          bitmap = BitmapFactory.decodeStream(input);
          input.close();
        }
    } 
    catch (OutOfMemoryError e1) 
    {
        bitmap = null;
    }
    catch (Exception e) 
    {
        bitmap = null;
    }
    finally 
    {
        if (connection != null) 
        {
          connection.disconnect();
        }
    }
    
    if(bitmap==null)
      return;
    
    try
    {
      saveBitmap(bitmap);      
    }
    catch (Exception ex){}
  }
  
  /**
   * Writes a quality-90 JPEG into Pictures/Kareena, named from the current time, and reports the
   * outcome in a toast; a save at 14:05:09 gives a name ending _140509.jpg, so two saves in one
   * second share a name and the later one replaces the file.
   */
  public void saveBitmap(Bitmap bitmap) 
  {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "Kareena_"+timeStamp;
    if(SDCard.isSDPresent()==true)
    {
      // mkdir creates only the last folder level and its result is not checked; if the folder
      // still does not exist, the stream below fails with FileNotFoundException.
      File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/Kareena");
      // create the Kareena pictures folder if missing
      if(!f.exists())
        f.mkdir();
                          
      String filepath = f+"/"+imageFileName+".jpg";
      File imagePath = new File(filepath);      
      FileOutputStream fos;
      try 
      {
          fos = new FileOutputStream(imagePath);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
          fos.flush();
          fos.close();
          String msg = GlobalData.gAppCtx.getResources().getString(R.string.msgimagesaved);
          ShowToastInIntentService(msg);
          GlobalData.scanFile(GlobalData.gAppCtx, filepath, null);
      } 
      catch (FileNotFoundException e) 
      {
        // FileNotFoundException is a subclass of IOException, so it must be caught first to get
        // its own message.
        String msg = GlobalData.gAppCtx.getResources().getString(R.string.errimagelater);
        ShowToastInIntentService(msg);
      } 
      catch (IOException e) 
      {
        String msg = GlobalData.gAppCtx.getResources().getString(R.string.errtrylater);
        ShowToastInIntentService(msg);
      }
    }
    else
    {
      String msg = GlobalData.gAppCtx.getResources().getString(R.string.errimagesd);
      ShowToastInIntentService(msg);
    }
  }
  
  /**
   * A Toast needs a thread with a Looper, and the worker thread may end once the queue is empty,
   * so the toast is posted to the main looper with the service as its context.
   */
  public void ShowToastInIntentService(final String sText) 
  {
    final OpService service = this;
    new Handler(Looper.getMainLooper()).post(new Runnable() 
    {
        @Override
        public void run() 
        {
          Toast toast1 = Toast.makeText(service,sText,Toast.LENGTH_SHORT);
          toast1.show();
        }
    });
  }
  
  // *********************************************************
  // ***************   Do Billing and save purchase  *******
  // *********************************************************

  public void doBilling(Intent intent)
  {
    // On success the saved pack is replaced by two empty strings; on failure the pid and response
    // are stored through savePackToSave. This handler has no catch, so an exception from format or
    // execute propagates out of onHandleIntent.
    String urlstr = String.format(Urls.gInAppBillingUrl, GlobalData.getDPIText(),
                                                          User.getInstance().getRegUserEmail(),
                                                          String.valueOf(GlobalData.iBuildCeleb),
                                                          intent.getStringExtra("pid"),
                                                          intent.getStringExtra("response"));    
    UrlProcessor urlPro = new UrlProcessor(urlstr);
    urlPro.execute();
    if(urlPro.isSuccessful())
      User.getInstance().savePackToSave("","");
    else
    {
      User.getInstance().savePackToSave( intent.getStringExtra("pid"),
                                         intent.getStringExtra("response"));
    }
  }
  
  // *********************************************************
  // **********     App update check   *****************
  // *********************************************************
  private void appUpdate(Intent intent)
  {    
    final boolean isUpgrade = User.getInstance().appUpdateVersion(this);
    Bundle bundle = intent.getExtras();
    // Don't forget to check the bundle for null before extracting from it
    if (bundle != null) 
    {
      Messenger m = (Messenger) bundle.get("messenger");
      Message msg = Message.obtain();
      
      User.getInstance().saveAppUpdateStatus(OpService.this, isUpgrade);
      // The reply has what left at 0 by obtain and carries back the caller's own extras; the
      // result reaches others only through saveAppUpdateStatus, which runs before the send.
      msg.setData(bundle);
      try 
      {
        m.send(msg);
      } 
      catch (RemoteException e) {}
    }
  }
}
