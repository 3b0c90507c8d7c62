/*
 * Tests MenuActivity, the slide-out menu opened from MainActivity's Menu button. A user without
 * the pack gets ten rows ending in Upgrade, and a paid user gets nine ending in Help. Each row
 * starts MenuAllItemActivity with its position as the id extra. The notifications page turns push
 * registration off and on. openMenu keeps the paused MainActivity controller in a field, so a test
 * can resume it when a row sends the user back to a tab. Activities and services are started from
 * the shadow queues by the test, so each step relies on those queues being drained in the order
 * the app filled them.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The slide-out menu from MainActivity's Menu button, its rows and where each leads. */
public class MenuTest extends AppTestCase {

	/**
	 * Set by openMenu and resumed later by the row test once row 2 sends the user back to
	 * MainActivity.
	 */
	private ActivityController<MainActivity> main;

	private MenuActivity openMenu() throws Exception {
		registered();
		main = MainScreen.open(R.id.btnFeeds, R.id.feedList);
		tap(main.get(), "Menu");
		Intent next = nextStarted();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity must have captured the cover bitmap before it hands over to the menu.
		assertNotNull(SlideoutActivity.getCoverBitmap());
		// Pausing MainActivity matches the menu covering it, and the later resume() needs the
		// activity in this paused state.
		main.pause();
		MenuActivity menu = start(MenuActivity.class, next);
		// Rows are read by position afterwards, so the test waits until the list has laid out at
		// least one child.
		until(() -> ((ListView) menu.findViewById(android.R.id.list)).getChildCount() > 0);
		return menu;
	}

	/** Taps the menu row and returns the screen it opens. */
	private MenuAllItemActivity tapRow(MenuActivity menu, int position) throws Exception {
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		// performItemClick needs the row's view, so the row is scrolled into view first. The
		// started intent's id extra must equal the position tapped.
		list.performItemClick(MainScreen.row(menu, android.R.id.list, position), position, 0);
		Intent next = nextStarted();
		assertEquals(position, next.getIntExtra("id", 0));
		return start(MenuAllItemActivity.class, next);
	}

	private static String rowText(MenuActivity menu, int position) throws Exception {
		return texts(MainScreen.row(menu, android.R.id.list, position));
	}

	@Test
	public void anUnpaidUserSeesTenRowsWithUpgradeLastAndTheCoverClosesTheMenu() throws Exception {
		MenuActivity menu = openMenu();
		// Without a purchase there are ten rows: the user's name as the profile row at 0, Buzz at
		// 1 and Upgrade last at 9.
		assertEquals(10, ((ListView) menu.findViewById(android.R.id.list)).getCount());
		assertEquals("Riya Tester\n", rowText(menu, 0));
		assertEquals("Buzz\n", rowText(menu, 1));
		assertEquals("Upgrade\n", rowText(menu, 9));
		// scrolling, the list hands the profile row's view on to an ordinary row
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		// Passing row 0's view as convertView for position 1 checks that the adapter turns a
		// recycled profile view back into a plain row, showing Buzz.
		assertEquals("Buzz\n", texts(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list)));
		menu.findViewById(R.id.slidedout_cover).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aPaidUserSeesNineRowsEndingWithHelp() throws Exception {
		// The pack bought on an earlier run
		fetch(String.format(Urls.gInAppBillingUrl, "mdpi", USER, "1", GlobalData.sCelebPid, "{}"));
		MenuActivity menu = openMenu();
		assertEquals(9, ((ListView) menu.findViewById(android.R.id.list)).getCount());
		assertEquals("Help\n", rowText(menu, 8));
	}

	@Test
	public void rowsLeadToTheTabThePagesAndTheStore() throws Exception {
		MenuActivity menu = openMenu();
		MenuAllItemActivity item = tapRow(menu, 2);
		assertTrue(item.isFinishing());
		// Row 2 finishes its page and starts MainActivity. Resuming the paused controller must
		// then show the Gallery tab with its first post.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.resume();
		until(() -> texts(main.get()).startsWith("Menu\nGallery\n") && texts(main.get()).contains("Portrait, studio session."));

		item = tapRow(menu, 7);
		assertEquals("Privacy Policy", texts(item).split("\n")[0]);
		// Row 7 loads the policy URL into the page's WebView under a Privacy Policy title.
		assertEquals(Urls.gPolicyUrl, shadowOf((WebView) item.findViewById(R.id.webview)).getLastLoadedUrl());

		// Row 9, Upgrade, goes on from its page to UpgradeActivity.
		tapRow(menu, 9);
		assertEquals(UpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void notificationsOffAndOnSendTheTokenAsInactiveThenActiveAndOffIsKept() throws Exception {
		MenuAllItemActivity item = tapRow(openMenu(), 5);
		assertTrue(((RadioButton) item.findViewById(R.id.radioEnable)).isChecked());
		// Empties the service queue so that the offline check below sees only what the Disable tap
		// itself starts.
		while (shadowOf(app).getNextStartedService() != null)
			;
		String token = InstanceID.getInstance(app).getToken(PushNotif.PRO_KEY, null, null);

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the Disable tap is refused: a toast appears, Enable stays checked
		// and no service is started.
		shadowOf(network).setActiveNetworkInfo(null);
		item.findViewById(R.id.radioDisable).performClick();
		assertEquals("No internet connection. Please change the notification setting later.", ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) item.findViewById(R.id.radioEnable)).isChecked());
		assertNull(shadowOf(app).getNextStartedService());

		shadowOf(network).setActiveNetworkInfo(online);
		String[] choices = { "Disable", "Enable" };
		// Pass 0 taps Disable and pass 1 taps Enable. Running the two services each tap queues
		// must send one SETREGID with isactive equal to the pass number.
		for (int active = 0; active < 2; active++) {
			tap(item, choices[active]);
			assertEquals(active == 0 ? "Push notifications are off." : "Push notifications are on.", ShadowToast.getTextOfLatestToast());
			runNextService();
			runNextService();
			assertEquals(1, requests("task=SETREGID", "regid=" + token, "isactive=" + active).length());
		}

		// off is kept: a new launch registers the token as inactive and the page shows Disable
		tap(item, "Disable");
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		// Handles every service still queued: the final Disable's and those of the fresh
		// MainActivity launch.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;)
			handle(next);
		// That gives three inactive registrations (the loop's Disable, the final Disable and the
		// new launch registering the kept off state) and one active one, from the loop's Enable.
		assertEquals(3, requests("task=SETREGID", "isactive=0").length());
		assertEquals(1, requests("task=SETREGID", "isactive=1").length());
		// Reopening page 5 directly shows that the off choice was saved.
		item = start(MenuAllItemActivity.class, new Intent().putExtra("id", 5));
		assertTrue(((RadioButton) item.findViewById(R.id.radioDisable)).isChecked());
	}
}
