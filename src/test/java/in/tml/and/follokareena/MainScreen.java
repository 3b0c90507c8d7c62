package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity as a user reaches it in the tests of viewers, store, menu and push. */
final class MainScreen {

	/** MainActivity opened, the tab's button tapped and its list shown. */
	static ActivityController<MainActivity> open(int tabButtonId, final int listId) throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		final MainActivity activity = main.get();
		// MainActivity opens on the feeds tab, so that tab's button is not tapped.
		if (tabButtonId != R.id.btnFeeds)
			activity.findViewById(tabButtonId).performClick();
		// The tab's list loads later. Wait until it exists and has laid out at least one row.
		AppTestCase.until(() -> activity.findViewById(listId) != null
				&& ((AbsListView) activity.findViewById(listId)).getChildCount() > 0);
		return main;
	}

	/** The list row at that position, scrolled into view. */
	static View row(Activity activity, int listId, final int position) throws Exception {
		final AbsListView list = (AbsListView) activity.findViewById(listId);
		list.setSelection(position);
		final View[] row = new View[1];
		// Children are counted from the first visible row, e.g. position 9 with row 4 first on
		// screen is child 5. The child is null until the scroll has been laid out.
		AppTestCase.until(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null);
		return row[0];
	}
}
