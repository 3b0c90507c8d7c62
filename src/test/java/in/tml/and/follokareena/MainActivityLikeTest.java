/*
 * Checks that a like on the Buzz, Gallery or Trivia tab sends INSERTLIKE and then shows the
 * server's count and the liked icon on that row. Before each tap, otherFanLikes adds a like from
 * another user through the same endpoint. The expected count is therefore two above the starting
 * one, which shows the row reloads the count from the server and does not just add one.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.AbsListView;

import org.junit.Test;

/** A like on any tab (INSERTLIKE) refreshes the row's count and icon. */
public class MainActivityLikeTest extends MainTabsTestCase {

	@Test
	public void likeOnEachTabShowsTheServersCountAndTheLikedIcon() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		final AbsListView feeds = (AbsListView) main.findViewById(R.id.feedList);
		otherFanLikes("buzz", "102");
		find(row(feeds, 2), "Like").performClick();
		// Row 2 starts at 340 likes, as the offline test shows; 340 plus the other fan's like plus
		// this one gives 342.
		until(() -> texts(row(feeds, 2)).contains("342 Likes"));
		// The like is sent for this user, with the post id and "buzz" as the tab type.
		assertEquals(1, requests("Task=INSERTLIKE", "UserID=" + USER, "FeedID=102", "tabtype=buzz").length());
		assertEquals("sf_follo_like_hover", drawableOf(find(row(feeds, 2), "Like")));

		main.findViewById(R.id.btnGallery).performClick();
		final AbsListView grid = loaded(main, R.id.gallerygrid);
		otherFanLikes("gallery", "202");
		// A gallery row holds two items, so the right item's Like is looked up inside llRight by
		// its content description.
		described(row(grid, 0).findViewById(R.id.llRight), "Like").performClick();
		// "At the film festival." goes from 31 likes to 33, the same two-step rise as on Buzz.
		until(() -> texts(row(grid, 0)).contains("At the film festival.\nLike\n33\n"));
		// In the gallery the liked state shows as the button being selected, not as a drawable
		// change.
		assertTrue(described(row(grid, 0).findViewById(R.id.llRight), "Like").isSelected());

		main.findViewById(R.id.btnTrivia).performClick();
		final AbsListView trivia = loaded(main, R.id.triviaList);
		otherFanLikes("trivia", "401");
		find(row(trivia, 0), "Like").performClick();
		// The first trivia post goes from 23 likes to 25.
		until(() -> texts(row(trivia, 0)).contains("25 Likes"));
		assertEquals("sf_follo_like_hover", drawableOf(find(row(trivia, 0), "Like")));
		// Only this user's three likes count here, since the other fan's calls carry a different
		// UserID.
		assertEquals(3, requests("Task=INSERTLIKE", "UserID=" + USER).length());
	}

	@Test
	public void facebookLikeWithoutACountAddsOne() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		final AbsListView feeds = (AbsListView) main.findViewById(R.id.feedList);
		// Row 6 is a Facebook post, so its like takes the Facebook path and shows the Facebook
		// liked icon.
		find(row(feeds, 6), "Like").performClick();
		until(() -> texts(row(feeds, 6)).contains("1501 Likes"));
		assertEquals("sf_fb_like_hover", drawableOf(find(row(feeds, 6), "Like")));
	}

	@Test
	public void failedLikeShowsTheOfflineAlert() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		AbsListView feeds = (AbsListView) main.findViewById(R.id.feedList);
		// The tap is made through offlineAlertAfter, which returns the alert left after it.
		AlertDialog alert = offlineAlertAfter(() -> find(row(feeds, 2), "Like").performClick());
		assertEquals(app.getString(R.string.erroffline), shadowOf(alert).getMessage().toString());
		// A failed like leaves the count at 340 and the icon unliked.
		assertTrue(texts(row(feeds, 2)).contains("340 Likes"));
		assertEquals("sf_follo_like", drawableOf(find(row(feeds, 2), "Like")));
	}

	/** Another fan's like, from another phone, while this user's list is on screen. */
	private static void otherFanLikes(String tab, String id) throws Exception {
		// Calls the backend directly with another user's address, so no UI state of this app
		// changes.
		fetch("http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=INSERTLIKE&UserID=fan.three@mail.example&FeedID=" + id
				+ "&tabtype=" + tab);
	}
}
