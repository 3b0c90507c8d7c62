/*
 * Tests SplashScreenMain for a registered user. It sends the installed version with
 * CHECKAPPUPDATE, then goes on to MainActivity or, when an update is due, to UpdateActivity, which
 * loads its picture and opens the store. A fetch_splash service downloads a newer splash, saves it
 * to the card and raises the stored splash version, so the next splash shows it as a bitmap
 * background. A purchase whose payment request failed is kept in User and sent again by a billing
 * service at the next splash.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import java.net.URL;

import org.junit.Test;

/** The splash of a registered user. */
public class SplashScreenMainTest extends AppTestCase {

	@Test
	public void noUpdateOpensMainActivityAndANewerSplashIsSavedThenShown() throws Exception {
		registered();
		start(StartActivity.class, new Intent());
		// The splash is started from the intent StartActivity queued, as it is when launched from
		// the launcher.
		start(SplashScreenMain.class, nextStarted());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The request carries the installed versionName, 2.0.1 here.
		assertEquals(1, requests("Task=CHECKAPPUPDATE", "version=2.0.1").length());

		assertEquals("fetch_splash", runNextService().getStringExtra("OP_OPCODE"));
		// The request carries the stored splash version 1.0. After the download the file is on the
		// card and the stored version reads 2.0.
		assertEquals(1, requests("Task=CHECKSPLASH", "imgversion=1.0").length());
		assertTrue(SDCard.checkFile(SDCard.FILE_SPLASH));
		assertEquals("2.0", User.getInstance().getSplashVerion());

		SplashScreenMain next = start(SplashScreenMain.class, new Intent());
		// A splash saved on the card is set as a BitmapDrawable background, and the hand-over to
		// MainActivity still follows.
		Drawable background = next.findViewById(R.id.splash).getBackground();
		assertTrue(background instanceof BitmapDrawable);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void dueUpdateShowsTheUpdateScreenWithItsPictureAndUpdateOpensTheStore() throws Exception {
		registered();
		// With 2.0.0 installed an update is due, and the request carries that version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
		start(SplashScreenMain.class, new Intent());
		Intent update = nextStarted();
		assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals(1, requests("Task=CHECKAPPUPDATE", "version=2.0.0").length());

		UpdateActivity screen = start(UpdateActivity.class, update);
		assertTrue(texts(screen).contains("A new version is ready\nPlease update the app to keep following"));
		String picture = "http://media.service-host.example/app/update.jpg";
		Bitmap expected = BitmapFactory.decodeStream(new URL(picture).openStream());
		View image = screen.findViewById(R.id.imgbg);
		// The picture loads later, so the test waits until the background bitmap has the same
		// pixels as the one decoded straight from its URL.
		until(() -> image.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getBackground()).getBitmap().sameAs(expected));

		// the splash's hand-over to MainActivity (4 seconds) does not run over the update screen
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		tap(screen, "Update");
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=in.tml.and.follokareena", store.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void purchaseThatFailedToReachTheBackendIsResentAtTheNextStart() throws Exception {
		registered();
		String pid = GlobalData.sCelebPid;
		// Saving the purchase queues the service run below, which tries to send the payment to the
		// backend.
		FeedsData.getInstance().savePurchase(pid, "{\"orderId\":\"12999\",\"productId\":\"" + pid + "\"}", false);
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes that payment request fail to connect. The finally block restores the
		// port so every later request in the test works.
		System.setProperty("http.proxyPort", "1");
		try {
			runNextService();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(0, requests("task=payment").length());
		// The failed purchase's pid is kept for resending, and it is emptied once the next splash
		// has sent it.
		assertEquals(pid, User.getInstance().getPackToSave());

		start(SplashScreenMain.class, new Intent());
		assertEquals("billing", runNextService().getStringExtra("OP_OPCODE"));
		// The trailing & makes pid match as a whole value, not as the start of a longer one.
		assertEquals(1, requests("task=payment", "pid=" + pid + "&").length());
		assertEquals("", User.getInstance().getPackToSave());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
