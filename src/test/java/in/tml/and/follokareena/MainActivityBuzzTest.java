/*
 * Checks the Buzz tab of MainActivity against the feed pages the server returns. The first row is
 * the celebrity's bio, then one row per post in the layout of its source, with an ad row among
 * them. Tests switch the filter buttons, which rebuild the list from the FeedsData singleton,
 * scroll to the end to load page 2, and edit posts in FeedsData directly before rebuilding a row
 * with getView to see the effect.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/** The Buzz tab (MainActivity, FeedListAdapter, FeedsData). */
public class MainActivityBuzzTest extends MainTabsTestCase {

	@Test
	public void buzzShowsTheBioThenEachSourceInItsOwnRow() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		AbsListView list = (AbsListView) main.findViewById(R.id.feedList);

		// The first load asks for page 1 for the signed-in user, with Buzz and the All filter
		// selected.
		assertEquals(1, requests("GetCelebFeedProgressiveApp", "userId=" + USER, "pageno=1").length());
		assertTrue(main.findViewById(R.id.btnFeeds).isSelected());
		assertTrue(main.findViewById(R.id.btnAll).isSelected());
		List<String> rows = rows(list);
		assertTrue(rows.get(0).startsWith("125000|The Celebrity is an actor"));
		// Rows 1 to 6 are three of the app's own posts, a tweet with Reply, Retweet and Favourite,
		// an ad row with no text, and a Facebook post.
		assertEquals(Arrays.asList("Moments ago|Thank you all for the lovely wishes today!|120 Likes|0 Comments|Like|Comment|Share",
				"30 mins ago|On the set of the new film.|340 Likes|2 Comments|Like|Comment|Share",
				"1 hour ago|The new song is out now.|95 Likes|0 Comments|Like|Comment|Share",
				"2 hours ago|Rehearsals all day, then an early night.|410 Favourites|88 Retweets|Reply|Retweet|Favourite",
				"", "5 hours ago|A quiet morning walk.|1500 Likes|64 Comments|Like|Comment|Share"), rows.subList(1, 7));
		List<String> likeButtons = new ArrayList<String>();
		for (int i = 0; i < 7; i++)
			likeButtons.add(likeButton(list.getAdapter().getView(i, null, list)));
		// Indexed by list position: the bio and the ad row have no like button, and each source's
		// post rows show that source's own drawable.
		assertEquals(Arrays.asList("", "sf_follo_like", "sf_follo_like", "sf_follo_like", "sf_tw_favourite", "", "sf_fb_like"), likeButtons);
		assertTrue(row(list, 0).findViewById(R.id.textFollowers) != null);
		ArrayList<View> play = new ArrayList<View>();
		// Row 3 is the song post, which shows a visible Play control.
		row(list, 3).findViewsWithText(play, "Play", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertEquals(View.VISIBLE, play.get(0).getVisibility());
		// no ad network fills the banner: its strip goes away
		until(() -> main.findViewById(R.id.llgoogleadd).getVisibility() == View.GONE);

		// Clicking the view with id 5 in the ad row opens the banner's url as an ACTION_VIEW
		// intent.
		row(list, 5).findViewById(5).performClick();
		Intent ad = nextStarted();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://media.service-host.example/ads/banner1.png", ad.getDataString());

		// a source with no row of its own shows in the app's own row
		FeedsData.getInstance().getFeeds(4, 0).m_Source = "instagram";
		assertTrue(rows(list).get(4).startsWith("2 hours ago|Rehearsals all day, then an early night."));
	}

	@Test
	public void filtersShowTheBioThenOnlyThatType() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		ListView list = (ListView) main.findViewById(R.id.feedList);

		main.findViewById(R.id.btnPhoto).performClick();
		assertTrue(main.findViewById(R.id.btnPhoto).isSelected() && !main.findViewById(R.id.btnAll).isSelected());
		List<String> rows = rows(list);
		// Photo keeps the bio, the two photo posts and the ad row between them.
		assertEquals(4, rows.size());
		assertTrue(rows.get(0).startsWith("125000|"));
		assertTrue(rows.get(1).startsWith("30 mins ago|On the set of the new film."));
		assertEquals("", rows.get(2));
		assertTrue(rows.get(3).startsWith("5 hours ago|A quiet morning walk."));

		main.findViewById(R.id.btnVideo).performClick();
		rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(1).startsWith("1 hour ago|The new song is out now."));

		main.findViewById(R.id.btnAudio).performClick();
		// No audio post is on page 1, so only the bio remains.
		assertEquals(1, rows(list).size());

		main.findViewById(R.id.btnAll).performClick();
		assertEquals(7, rows(list).size());
		// each filter asked for its own banner: only the last one stays
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.llgoogleadd)).getChildCount());

		// a search keeps the posts of the celebrity asked for, and an empty one gives all back
		FeedsData.getInstance().makeSearchedCelebrityAll("the celeb");
		assertEquals(7, rows(list).size());
		FeedsData.getInstance().makeSearchedCelebrityAll("someone else");
		// A search matching no celebrity leaves no rows at all, not even the bio.
		assertEquals(0, rows(list).size());
		FeedsData.getInstance().makeSearchedCelebrityAll("");
		assertEquals(7, rows(list).size());
	}

	@Test
	public void scrollingToTheEndAddsTheNextPageToEveryFilter() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		final ListView list = (ListView) main.findViewById(R.id.feedList);

		// Builds the last row of page 1 before the scroll goes idle, as scrolling to the end
		// would.
		row(list, 6);
		Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 adds six rows, taking the list from 7 to 13.
		until(() -> list.getAdapter().getCount() == 13);
		assertEquals(1, requests("GetCelebFeedProgressiveApp", "pageno=2").length());
		List<String> rows = rows(list);
		assertTrue(rows.get(0).startsWith("125000|"));
		assertTrue(rows.get(7).startsWith("1 day ago|A short message for the fans."));
		assertTrue(rows.get(12).startsWith("1 year ago|Happy new year, everyone."));

		main.findViewById(R.id.btnAudio).performClick();
		rows = rows(list);
		assertEquals(2, rows.size());
		// The Audio filter now finds the audio post that page 2 brought in.
		assertTrue(rows.get(1).startsWith("1 day ago|A short message for the fans."));

		// over ten minutes later the tab is opened again: it loads from the first page
		FeedsData.getInstance().setFetchDT(new Date(System.currentTimeMillis() - 11 * 60 * 1000));
		// Leaving Buzz and coming back makes the tab load again, and because the fetch time is
		// more than ten minutes old it starts from page 1.
		main.findViewById(R.id.btnGallery).performClick();
		loaded(main, R.id.gallerygrid);
		main.findViewById(R.id.btnFeeds).performClick();
		AbsListView again = loaded(main, R.id.feedList);
		assertEquals(2, requests("GetCelebFeedProgressiveApp", "pageno=1").length());
		// The reloaded list starts again from page 1's first post.
		assertTrue(rows(again).get(1).startsWith("Moments ago|Thank you all for the lovely wishes today!"));
	}

	@Test
	public void timeTextsTakeTheLargestWholeUnit() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		AbsListView list = (AbsListView) main.findViewById(R.id.feedList);
		FeedsData.FeedObj post = FeedsData.getInstance().getFeeds(1, 0);
		// Each TIMES entry pairs a post time with the text expected for it; post 1 takes each time
		// in turn, and its row is rebuilt to read the text.
		for (String[] time : TIMES) {
			post.m_PTime = time[0];
			TextView text = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textTime);
			assertEquals(time[0], time[1], text.getText().toString());
		}
	}

	/** The drawable of the row's like (or favourite) button: each source's row has its own. */
	private static String likeButton(View row) {
		// Tweet rows have Favourite in place of Like, and rows with neither, such as the bio and
		// the ad, give an empty string.
		View like = find(row, "Like") != null ? find(row, "Like") : find(row, "Favourite");
		return like == null ? "" : drawableOf(like);
	}
}
