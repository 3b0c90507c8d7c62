package in.tml.and.follokareena;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/** Steps shared by the tests of comments, sharing, Facebook and Twitter on the Buzz tab's items. */
final class FeedItemSteps {

	private FeedItemSteps() {
	}

	/** MainActivity opened by a registered user, with the first page of the Buzz tab shown. */
	static MainActivity openBuzz() throws Exception {
		MainActivity main = AppTestCase.start(MainActivity.class, new Intent());
		AppTestCase.until(() -> list(main).getAdapter() != null);
		// the push registration and the update check that every start sends belong to other jobs
		while (shadowOf(main.getApplication()).getNextStartedService() != null)
			;
		return main;
	}

	static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.feedList);
	}

	/** The Buzz row showing the post, as the list builds it. */
	static View row(MainActivity main, String pid) {
		ListView list = list(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (FeedsData.getInstance().getFeeds(i, GlobalData.feedsFilterType).m_Pid.equals(pid))
				return list.getAdapter().getView(i, null, list);
		fail("no row shows post " + pid);
		return null;
	}

	/** Types into the comment box, as a user does. */
	static void write(Activity screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.editViewPost);
		box.requestFocus();
		// Robolectric keeps no focused view of its own: tell it, as a device's touch would.
		shadowOf(screen).setCurrentFocus(box);
		box.setText(text);
	}

	/** The texts of every row of the list, in order. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(AppTestCase.texts(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}
}
