/*
 * Both tests share buy(), which registers, opens the feeds tab, follows the ad-free strip into
 * UpgradeActivity and taps Upgrade, then Buy. Whether IabHelper.grantNextPurchaseForTest() ran
 * beforehand decides the outcome. The tests check that outcome through the toast, the recorded
 * payment requests, the started billing service and User's upgrade fields. The main controller is
 * kept in a field so the granted test can bring the paused main screen back afterwards.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import in.tml.and.follokareena.util.IabHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store shows the no-ads pack; a purchase goes through only when granted, then is sent and hides the ads. */
public class StoreTest extends AppTestCase {

	/**
	 * Set by buy() and resumed in aGrantedPurchaseIsSentAndHidesTheAds, so the strip is checked on
	 * the same main screen that the store was opened from.
	 */
	private ActivityController<MainActivity> main;

	/** From the buzz tab's store strip to the pack's Buy button. */
	private UpgradeActivity buy() throws Exception {
		registered();
		main = MainScreen.open(R.id.btnFeeds, R.id.feedList);
		tap(main.get(), "Go ad-free: open the Store");
		Intent next = nextStarted();
		assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
		main.pause();
		UpgradeActivity store = start(UpgradeActivity.class, next);
		until(() -> texts(store).contains("Rs.49"));
		assertTrue(texts(store).contains("No advertisements\nEvery photo in full size\nSupport the fan club\n"));
		tap(store, "Upgrade");
		Dialog prompt = ShadowDialog.getLatestDialog();
		tap(prompt.getWindow().getDecorView(), "Buy");
		assertFalse(prompt.isShowing());
		while (shadowOf(app).getNextStartedService() != null)
			;
		return store;
	}

	@Test
	public void anUnpaidPurchaseFailsAndNothingIsSent() throws Exception {
		UpgradeActivity store = buy();
		until(() -> "Oops! The purchase did not go through.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, requests("task=payment").length());
		// "0" means the upgrade stayed off; the granted test expects "1" instead.
		assertEquals("0", User.getInstance().getUpgrade());
		assertFalse(store.isFinishing());
	}

	@Test
	public void aGrantedPurchaseIsSentAndHidesTheAds() throws Exception {
		// Called before buy(), so the grant is already set when the Buy tap starts the purchase.
		IabHelper.grantNextPurchaseForTest();
		UpgradeActivity store = buy();
		until(() -> store.isFinishing());
		Intent billing = runNextService();
		assertEquals("billing", billing.getStringExtra("OP_OPCODE"));
		// Exactly one payment request is expected, carrying the pack id and the registered user.
		assertEquals(1, requests("task=payment", "pid=in.tml.and.follokareena.noads", "UserID=" + USER).length());
		assertEquals("1", User.getInstance().getUpgrade());
		assertEquals("", User.getInstance().getPackToSave());

		main.resume();
		until(() -> FeedsData.getInstance().getIsPaid());
		assertEquals(View.GONE, main.get().findViewById(R.id.llstore).getVisibility());
		assertFalse(texts(main.get()).contains("Go ad-free"));
	}
}
