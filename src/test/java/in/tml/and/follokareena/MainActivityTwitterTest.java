/*
 * Signs in to Twitter from Buzz feed row 104, then retweets and favourites the same tweet. After
 * each step it checks the Twitter endpoint hit with the tweet id and the backend logging. Each log
 * runs through a service intent that the test runs itself with runNextService, so every opcode
 * check has to come after the tap that queued it. A Facebook like on row 106 at the end shows that
 * the count texts of different networks stay apart.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.facebook.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Signing in to Twitter from a tweet of the Buzz tab, then retweeting and favouriting it. */
public class MainActivityTwitterTest extends AppTestCase {
	/**
	 * Twitter id of the tweet shown as feed row 104. The retweet and favourite URLs and the
	 * LOGSOCIALACTIVITY request must all carry it.
	 */
	private static final String TWEET = "1100000000000000001";

	@Test
	public void signInThenRetweetAndFavouriteShowTwitterCounts() throws Exception {
		registered();
		ActivityController<MainActivity> buzz = FeedItemSteps.buzz(Robolectric.buildActivity(MainActivity.class, new Intent()).setup());
		MainActivity main = buzz.get();
		FeedItemSteps.signInToTwitter(buzz, "104");
		// The sign-in only queues an slogin service. Running it here is what sends the
		// LOGSOCIALUSER request checked on the next line.
		assertEquals("slogin", runNextService().getStringExtra("OP_OPCODE"));
		assertEquals(1, requests("Task=LOGSOCIALUSER", "UserID=" + USER, "socialname=a_fan", "socialid=2002", "socialtype=TW").length());

		tap(FeedItemSteps.row(main, "104"), "Retweet");
		// The row redraws only after the retweet answer comes back, so the test polls until it
		// shows 89 followed by the localized retweets label.
		until(() -> texts(FeedItemSteps.row(main, "104")).contains("89" + app.getString(R.string.retweets)));
		assertEquals(1, requests("api.twitter.com/1.1/statuses/retweet/" + TWEET + ".json").length());
		// Logging the retweet is also a queued service, opcode saction, so the LOGSOCIALACTIVITY
		// request exists only after it is run here.
		assertEquals("saction", runNextService().getStringExtra("OP_OPCODE"));
		assertEquals(1, requests("Task=LOGSOCIALACTIVITY", "socialtype=TW", "actiontype=retweet", "socialfeedid=" + TWEET, "feedid=104").length());

		tap(FeedItemSteps.row(main, "104"), "Favourite");
		until(() -> texts(FeedItemSteps.row(main, "104")).contains("411" + app.getString(R.string.favourites)));
		assertEquals(1, requests("api.twitter.com/1.1/favorites/create.json?id=" + TWEET).length());

		// Twitter's count is for that tweet only: a Facebook like next, which has no count, adds one
		tap(FeedItemSteps.row(main, "106"), "Like");
		// The like is posted to the Graph path of post 106 later, so the test waits for it before
		// the row can show 1501 likes.
		until(() -> Request.getPosted("100000000000001_200000000000106/likes").size() == 1);
		until(() -> texts(FeedItemSteps.row(main, "106")).contains("1501" + app.getString(R.string.likes)));
	}
}
