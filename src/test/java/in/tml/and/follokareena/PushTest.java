/*
 * Tests push handling. Creating MainActivity starts RegistrationIntentService, and running
 * services up to OP_REGISTERREGID sends this install's token to the backend as active. A message
 * handled by PushListenerService posts exactly one notification, and where it leads depends on
 * whether the app is running. With the process cached and MainActivity at the top of its task, it
 * opens MainActivity on the post's tab. With nothing faked, it goes through StartActivity carrying
 * the ids.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.GridView;

import com.google.android.gms.iid.InstanceID;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** GCM registration when MainActivity starts, and a push message becoming a notification that opens its post. */
public class PushTest extends AppTestCase {

	/** Handles, as Android would, the services the app started until the one that has that opcode. */
	private void runServicesUntil(String opcode) throws Exception {
		// Runs services one at a time in queue order and stops after the first with the wanted
		// opcode. Every service run before it is used up.
		Intent next;
		do
			next = runNextService();
		while (!opcode.equals(next.getStringExtra("OP_OPCODE")));
	}

	private Notification pushed(String notificationId) throws Exception {
		// The sender is PRO_KEY, the same key the token is asked for. notificationid and postid
		// are the values the notification's intent is checked for later.
		Intent message = new Intent(app, PushListenerService.class).putExtra("from", PushNotif.PRO_KEY).putExtra("notificationid", notificationId)
				.putExtra("message", "A new photo is up").putExtra("celebid", "1").putExtra("postid", "205");
		handle(message);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Handling one message must post exactly one notification.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("A new photo is up", shadowOf(notification).getContentText());
		return notification;
	}

	@Test
	public void mainActivityRegistersThisInstallsTokenWithTheBackend() throws Exception {
		registered();
		Robolectric.buildActivity(MainActivity.class, new Intent()).create();
		assertEquals(RegistrationIntentService.class.getName(), runNextService().getComponent().getClassName());
		runServicesUntil(OpService.OP_REGISTERREGID);
		// The token is read again with the same key so the SETREGID request can be matched on
		// regid.
		String token = InstanceID.getInstance(app).getToken(PushNotif.PRO_KEY, null, null);
		assertEquals(1, requests("task=SETREGID", "userid=" + USER, "regid=" + token, "isactive=1").length());
	}

	@Test
	public void aMessageInTheBackgroundOpensItsTabWithThePostFirst() throws Exception {
		registered();
		// Another app is in front, though newer platforms list this app's own task alone
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the app's own task is listed, with MainActivity on top. The cached importance set
		// below is what puts the app in the background.
		ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
		own.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf(am).setTasks(Arrays.asList(own));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Arrays.asList(process));

		// getSavedIntent unwraps the PendingIntent, and the test starts it itself, as a tap on the
		// notification would.
		Intent opens = shadowOf(pushed("101").contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, opens);
		until(() -> ((GridView) main.findViewById(R.id.gallerygrid)).getChildCount() > 0);
		// A gChangeActivity of 1 and the gallery's first description show that MainActivity opened
		// on the post's tab with that post first.
		assertEquals(1, GlobalData.gChangeActivity);
		assertEquals("Magazine cover shoot.", texts(main.findViewById(R.id.textDescleft)).trim());
	}

	@Test
	public void aMessageWhileTheAppIsNotRunningOpensItFromTheLauncher() throws Exception {
		// No tasks or processes are faked, so the app counts as not running. The intent goes to
		// StartActivity and carries notificationid and postid over.
		Intent opens = shadowOf(pushed("104").contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("104", opens.getStringExtra("notificationid"));
		assertEquals("205", opens.getStringExtra("postid"));
	}
}
