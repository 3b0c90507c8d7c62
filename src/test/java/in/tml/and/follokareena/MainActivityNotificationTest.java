package in.tml.and.follokareena;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import org.junit.Test;

/** A notification's MainActivity opens its tab with the notified post first (bringPIDFirst of each data class). */
public class MainActivityNotificationTest extends MainTabsTestCase {

	@Test
	public void eachNotificationOpensItsTabWithThePostFirst() throws Exception {
		registered();
		// notification id, post id, the tab's list, the row where the post shows, a text of the post
		Object[][] cases = { { "100", "106", R.id.feedList, 1, "A quiet morning walk." },
				{ "101", "204", R.id.gallerygrid, 0, "Interview on the radio." },
				{ "102", "302", R.id.stylegrid, 0, "Red carpet gown." },
				{ "103", "304", R.id.stylegrid, 0, "A simple hairstyle for the evening." },
				{ "104", "403", R.id.triviaList, 0, "The Celebrity speaks four languages." } };
		for (Object[] c : cases) {
			// A fresh MainActivity for each notification, all for celeb "1".
			Intent intent = new Intent().putExtra("notificationid", (String) c[0]).putExtra("postid", (String) c[1]).putExtra("celebid", "1");
			MainActivity main = start(MainActivity.class, intent);
			// The tab of the notified post opens instead of the default one.
			AbsListView list = loaded(main, (Integer) c[2]);
			String row = rows(list).get((Integer) c[3]);
			// In grids a row joins two posts with "|", so the post's text can either start the row
			// or follow a "|".
			assertTrue(c[0] + ": " + row, row.startsWith((String) c[4]) || row.contains("|" + c[4]));
		}
	}
}
