/*
 * Tests MainActivity's app-update prompt. The installed versionName is forced older, the appupdate
 * service MainActivity starts is run by hand, and the store check shows a CustomDialog. Update
 * must open the store through a market URI and dismiss the dialog. Cancel stores a timestamp in
 * User: while it is recent, the next start sends no check, but once it is set 25 hours back the
 * check is sent again.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app update prompt of MainActivity, and the 24-hour window of the update check. */
public class MainActivityUpdateTest extends AppTestCase {

	/** The store check MainActivity asked OpService for, if any. */
	private Intent updateCheckSent() {
		// Takes started services off the queue in order and throws away any that are not
		// appupdate. A later call therefore sees only services started after this one, and it gets
		// null once the queue runs out.
		Intent sent;
		while ((sent = shadowOf(app).getNextStartedService()) != null)
			if ("appupdate".equals(sent.getStringExtra("OP_OPCODE")))
				return sent;
		return null;
	}

	/** Starts MainActivity with an older version installed and runs its update check. */
	private Dialog prompt() throws Exception {
		registered();
		// Setting the installed version to 2.0.0 lets the store check find a newer version and
		// show the prompt.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
		start(MainActivity.class, new Intent());
		handle(updateCheckSent());
		until(() -> shownPrompt() != null);
		return shownPrompt();
	}

	private static Dialog shownPrompt() {
		// Returns the first CustomDialog that is still showing. The isShowing filter is there
		// because the shadow's list can still hold dialogs that were dismissed.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof CustomDialog && dialog.isShowing())
				return dialog;
		return null;
	}

	@Test
	public void newerVersionInTheStoreIsPromptedAndUpdateOpensTheStore() throws Exception {
		Dialog dialog = prompt();
		assertEquals(1, requests("play.google.com/store/apps/details?id=in.tml.and.follokareena").length());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("A new version of the Kareena app is available. Update now?"));

		tap(dialog.getWindow().getDecorView(), "Update");
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=in.tml.and.follokareena", store.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void laterHoldsTheCheckBackForADay() throws Exception {
		Dialog dialog = prompt();
		tap(dialog.getWindow().getDecorView(), "Cancel");
		assertFalse(dialog.isShowing());
		// Cancel must not start any activity, the store included.
		assertNull(shadowOf(app).getNextStartedActivity());

		start(MainActivity.class, new Intent());
		// A second start right after declining must send no appupdate service.
		assertNull(updateCheckSent());

		// a day later: the declined prompt's time lies 25 hours back
		long declined = User.getInstance().getAppUpdateDialogStatus();
		// The decline saved the current wall-clock time in milliseconds. Checking that it lies
		// within a minute of now makes sure the subtraction below starts from the decline itself.
		assertTrue(Math.abs(System.currentTimeMillis() - declined) < 60000);
		// 25 * 3600000L is 90,000,000 ms, or 25 hours, which puts the decline just past the
		// one-day hold, so the next start must send the check again.
		User.getInstance().saveAppUpdateDialogStatus(declined - 25 * 3600000L);
		start(MainActivity.class, new Intent());
		assertNotNull(updateCheckSent());
	}
}
