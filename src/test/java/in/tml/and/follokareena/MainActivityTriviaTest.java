/*
 * Checks the Trivia list. Each row shows an age text, the post text, the counts and the three
 * buttons. Tapping a trivia picture opens GalleryImageActivity at that picture. The time test
 * rewrites the post time on the shared TriviaData item 0 and renders row 0 again for each case in
 * TIMES.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

/** The Trivia tab (TriviaListAdapter, TriviaData). */
public class MainActivityTriviaTest extends MainTabsTestCase {

	@Test
	public void triviaShowsTextAndPicturePosts() throws Exception {
		MainActivity main = openTab(R.id.btnTrivia, R.id.triviaList);
		AbsListView list = (AbsListView) main.findViewById(R.id.triviaList);

		// The tab loads with a single GETTRIVIA request for this user.
		assertEquals(1, requests("Task=GETTRIVIA", "UserID=" + USER).length());
		assertEquals("Trivia", ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
		// The ages run from minutes to days, each in one whole unit.
		assertEquals(Arrays.asList("45 mins ago|The Celebrity's first film role came at the age of nineteen.|23 Likes|1 Comments|Like|Comment|Share",
				"13 hours ago|This photo is from the very first screen test.|51 Likes|0 Comments|Like|Comment|Share",
				"2 days ago|The Celebrity speaks four languages.|17 Likes|0 Comments|Like|Comment|Share",
				"13 days ago|A favourite holiday spot in the hills.|29 Likes|0 Comments|Like|Comment|Share"), rows(list));

		described(row(list, 3), "Trivia picture").performClick();
		Intent next = nextStarted();
		assertEquals(GalleryImageActivity.class.getName(), next.getComponent().getClassName());
		// List row 3 gives iPos 1 while the pager holds two pages, so the index does not follow
		// the trivia rows.
		assertEquals(1, next.getIntExtra("iPos", -1));
		ViewPager pictures = (ViewPager) start(GalleryImageActivity.class, next).findViewById(R.id.myfivepanelpager);
		assertEquals(2, pictures.getAdapter().getCount());
	}

	@Test
	public void timeTextsTakeTheLargestWholeUnit() throws Exception {
		MainActivity main = openTab(R.id.btnTrivia, R.id.triviaList);
		AbsListView list = (AbsListView) main.findViewById(R.id.triviaList);
		// The post comes from the singleton the adapter reads, so changing its time changes what
		// getView shows.
		TriviaData.TriviaObj post = TriviaData.getInstance().getTrivia(0);
		for (String[] time : TIMES) {
			post.m_PTime = time[0];
			// Passing a null convertView makes getView build a new row for each case, so nothing
			// is reused from the previous one.
			TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textTime);
			// The raw time is the failure message, so a failing case names its input.
			assertEquals(time[0], time[1], text.getText().toString());
		}
	}
}
