/*
 * Helpers for push messaging: saveGcmRegId queues a registration-id job on OpService, and genNotif
 * posts a notification. The activity a tap opens depends on whether GlobalData.gAppCtx is set and
 * whether this process is in the foreground.
 */
package in.tml.and.follokareena;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.List;

public class PushNotif 
{  
  public static final String PRO_KEY = "YOUR_GCM_SENDER_ID";
  
  public static final int NOTIFID_DEFAULT        = 0;
  public static final int NOTIFID_BUZZ          = 100;
  public static final int NOTIFID_GALLERY       = 101;
  public static final int NOTIFID_FASHION       = 102;
  public static final int NOTIFID_BEAUTY        = 103;
  public static final int NOTIFID_TRIVIA        = 104;

  /**
   * Returns false when there is no app context, the id is null or empty, or starting the service
   * throws; true means only that the job was queued. An isactive other than 0 or 1 sets no opcode,
   * so OpService drops the intent.
   */
  public static boolean saveGcmRegId(String gcmregid, int isactive)
  {
    boolean bretval =  true;
    try
    {
      if(GlobalData.gAppCtx == null || gcmregid == null || gcmregid.equals(""))
      {
        return false;
      }
      Intent serviceintent = new Intent(GlobalData.gAppCtx,OpService.class);
      if(isactive == 0)
        serviceintent.putExtra("OP_OPCODE",OpService.OP_UNREGISTERREGID);
      else if(isactive == 1)
        serviceintent.putExtra("OP_OPCODE", OpService.OP_REGISTERREGID);
      serviceintent.putExtra("regid", gcmregid);
      GlobalData.gAppCtx.startService(serviceintent);
    }
    catch (Exception e)
    {
      bretval = false;
    } 
    return bretval;   
  }

    
  public static void genNotif(Context ctx, String notifid, String msg, String strcid, String strpostid)
  {
    try
    {
      Intent intentnotif= null;       
      // Opening an activity from a context that may not be an activity requires
      // FLAG_ACTIVITY_NEW_TASK, so this branch opens StartActivity in a new task with the post
      // details.
      if(GlobalData.gAppCtx == null)
      {
        intentnotif= new Intent(ctx,StartActivity.class);
        intentnotif.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        intentnotif.putExtra("celebid", strcid);
        intentnotif.putExtra("postid", strpostid);
        intentnotif.putExtra("notificationid", notifid);
      }
      else
      {
        //check if app is in foreground: its own process is, since newer platforms list only the
        //caller's own tasks
        boolean isactivemode = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningAppProcessInfo > processInfo = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processInfo)
          if(process.pid == android.os.Process.myPid() && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            isactivemode = true;

        // While the process is in the foreground, the tap carries an empty Intent with no target
        // or extras.
        if(isactivemode)  // if app is in active mode
          intentnotif= new Intent();
        else
        {
          intentnotif= new Intent(ctx,MainActivity.class);
          intentnotif.putExtra("celebid", strcid);
          intentnotif.putExtra("postid", strpostid);
          intentnotif.putExtra("notificationid", notifid);
          intentnotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        }
      }
      
      // One number serves as both the PendingIntent request code and the notify id; PendingIntent
      // matching ignores extras, so each notification keeps its own entry and its own extras
      // instead of reusing an earlier PendingIntent.
      int iNotifNumber = GlobalData.GenerateNotifNumber(4);
      PendingIntent displayIntent = PendingIntent.getActivity(ctx, iNotifNumber, intentnotif,0);

      Notification notif  = new NotificationCompat.Builder(ctx)
      .setContentTitle("Follo Kareena")
      .setContentText(msg)
      .setContentIntent(displayIntent)
      .setSmallIcon(R.drawable.notification_icon)
      .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
      .setWhen(System.currentTimeMillis())
      .setAutoCancel(true)
      .setDefaults(Notification.DEFAULT_SOUND)            
      .build();
      NotificationManager nm= (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
      nm.notify(iNotifNumber, notif);
    }
    catch(Exception e){}
  }
}
