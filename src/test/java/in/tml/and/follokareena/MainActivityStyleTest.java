/*
 * Checks the Style tab and its pager. One GETSTYLE load serves both the fashion and beauty lists,
 * and the tab buttons switch between them. Tapping a grid picture opens StyleInnerActivity at that
 * item, where the page's Like, Save image, Comment and Share buttons are exercised. The pager
 * rebuilds its pages after a like, so page views are looked up again by their text rather than
 * kept.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Style tab (StyleAdapter, StyleData) and its pager (StyleInnerActivity). */
public class MainActivityStyleTest extends MainTabsTestCase {

	@Test
	public void styleShowsFashionThenBeauty() throws Exception {
		MainActivity main = openTab(R.id.btnStyle, R.id.stylegrid);
		AbsListView grid = (AbsListView) main.findViewById(R.id.stylegrid);

		assertEquals(1, requests("Task=GETSTYLE", "UserID=" + USER).length());
		assertTrue(main.findViewById(R.id.btnfashion).isSelected() && !main.findViewById(R.id.btnbeauty).isSelected());
		// Fashion is the default list, each row showing the text, the like count and the comment
		// count.
		assertEquals(Arrays.asList("A classic white outfit.|66 Likes|1 Comments", "Red carpet gown.|102 Likes|0 Comments"), rows(grid));

		main.findViewById(R.id.btnbeauty).performClick();
		assertTrue(main.findViewById(R.id.btnbeauty).isSelected() && !main.findViewById(R.id.btnfashion).isSelected());
		assertEquals(Arrays.asList("Natural make-up for the day.|48 Likes|0 Comments",
				"A simple hairstyle for the evening.|39 Likes|0 Comments"), rows(grid));
		// Switching to beauty reuses the loaded data and sends no second request.
		assertEquals(1, requests("Task=GETSTYLE").length());
	}

	@Test
	public void pagerLikesCommentsSharesAndSavesThePageShown() throws Exception {
		MainActivity main = openTab(R.id.btnStyle, R.id.stylegrid);
		AbsListView grid = (AbsListView) main.findViewById(R.id.stylegrid);
		main.findViewById(R.id.btnbeauty).performClick();
		// Row 1 of the beauty grid is the hairstyle post, so the pager opens at page 1.
		described(row(grid, 1), "Style picture").performClick();
		Intent next = nextStarted();
		assertEquals(StyleInnerActivity.class.getName(), next.getComponent().getClassName());

		StyleInnerActivity inner = start(StyleInnerActivity.class, next);
		ViewPager pager = (ViewPager) inner.findViewById(R.id.vpstyler);
		assertEquals(1, pager.getCurrentItem());
		described(page(pager, "A simple hairstyle for the evening."), "Like").performClick();
		// The count goes from 39 to 40, with no other user's like in between.
		until(() -> texts(page(pager, "A simple hairstyle for the evening.")).contains("40 Likes"));
		assertEquals(2, pager.getChildCount()); // the pages from before the like are gone
		// The like is sent with the post's id 304 and "style" as the tab type.
		assertEquals(1, requests("Task=INSERTLIKE", "FeedID=304", "tabtype=style").length());
		assertTrue(described(page(pager, "A simple hairstyle for the evening."), "Like").isSelected());

		View shown = page(pager, "A simple hairstyle for the evening.");
		// Drains the services started so far, so the next one read is the one started by the save
		// tap.
		while (shadowOf(app).getNextStartedService() != null)
			;
		described(shown, "Save image").performClick();
		assertEquals("Downloading....", ShadowToast.getTextOfLatestToast());
		Intent save = shadowOf(app).getNextStartedService();
		assertEquals("save_image", save.getStringExtra("OP_OPCODE"));
		// The save asks for the full style image URL, not a thumbnail.
		assertEquals("http://media.service-host.example/style/304.jpg", save.getStringExtra("imgurl"));

		described(shown, "Comment").performClick();
		next = nextStarted();
		assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Style", next.getStringExtra("screen"));
		// The comments screen is told which tab it came from and gets the id 1.
		assertEquals(1, next.getIntExtra("id", -1));

		described(shown, "Share").performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.imgmail).performClick();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share subject names "The Celebrity" here, while the Buzz share above uses another
		// name.
		assertEquals("A Image from The Celebrity", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://media.service-host.example/style/304.jpg"));
	}

	@Test
	public void pagerLikeThatFailsShowsTheOfflineAlertAndKeepsTheCount() throws Exception {
		MainActivity main = openTab(R.id.btnStyle, R.id.stylegrid);
		described(row((AbsListView) main.findViewById(R.id.stylegrid), 0), "Style picture").performClick();
		StyleInnerActivity inner = start(StyleInnerActivity.class, nextStarted());
		ViewPager pager = (ViewPager) inner.findViewById(R.id.vpstyler);
		AlertDialog alert = offlineAlertAfter(() -> described(page(pager, "A classic white outfit."), "Like").performClick());
		assertEquals(app.getString(R.string.erroffline), shadowOf(alert).getMessage().toString());
		assertTrue(texts(page(pager, "A classic white outfit.")).contains("66 Likes"));
		// A failed like keeps the count at 66 and leaves the button unselected.
		assertFalse(described(page(pager, "A classic white outfit."), "Like").isSelected());
	}

	/** The pager's page that shows the text. */
	private static View page(ViewPager pager, String text) {
		for (int i = pager.getChildCount() - 1; i >= 0; i--)
			if (find(pager.getChildAt(i), text) != null)
				return pager.getChildAt(i);
		return null;
	}
}
