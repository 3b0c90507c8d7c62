/*
 * Static helpers that show a one-button alert dialog with an icon chosen by severity, and a
 * centred toast.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

public class MiscAlerts
{
	public static final int ALERT_ERR = 1;
	public static final int ALERT_WAR = 2;
	public static final int ALERT_INF = 3;
	
	public static  void ShowAlert(Activity thethis, int alertType, String title, String text)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(thethis);        
		builder.setTitle(title);
		builder.setMessage(text);
		int iconId;
		// Errors and unknown types get the alert icon; warnings and info both get the info icon.
		switch(alertType)
		{
		case ALERT_ERR:
			iconId = android.R.drawable.ic_dialog_alert;
			break;
		case ALERT_WAR:
			iconId = android.R.drawable.ic_dialog_info;
			break;
		case ALERT_INF:
			iconId = android.R.drawable.ic_dialog_info;
			break;
		default:
			iconId = android.R.drawable.ic_dialog_alert;
			break;
		}
		builder.setIcon(iconId);                  
		// The listener does nothing, so OK just dismisses the dialog.
		builder.setPositiveButton(GlobalData.gAppCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}});
		builder.show();
	}
	
	public static void ShowToast(Context thecontext, String text, int secs)
	{
		// Toast only has LENGTH_SHORT (0) and LENGTH_LONG (1), and takes no other duration: 0
		// seconds gives short and any other value long.
		Toast toast = Toast.makeText(thecontext, text, secs > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// The offsets move the centred toast 30 pixels left and 100 pixels down.
		toast.setGravity(Gravity.CENTER, -30, 100);
		toast.show();
	}
}
