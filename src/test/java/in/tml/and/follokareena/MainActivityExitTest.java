/*
 * Checks the confirm dialog that the back key raises in MainActivity: "No" closes it and keeps the
 * activity, and "Yes" closes it and the activity finishes.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Back in MainActivity asks before leaving. */
public class MainActivityExitTest extends AppTestCase {

	/**
	 * Sends only a key-down for back, then checks the newest dialog's window for the question
	 * text.
	 */
	private static View back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(popup).contains("Do you want to exit?"));
		return popup;
	}

	@Test
	public void noStaysAndYesFinishesOnceTheExitAdFailsToLoad() throws Exception {
		registered();
		MainActivity main = start(MainActivity.class, new Intent());
		// Runs the work queued during startup before back is pressed, so the dialog is not raced
		// by it.
		shadowOf(Looper.getMainLooper()).idle();

		tap(back(main), "No");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Runs anything "No" queued before checking that the activity is still open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		tap(back(main), "Yes");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Finishing is waited for, not asserted at once, because it comes only after the exit ad
		// fails to load.
		until(main::isFinishing);
	}
}
