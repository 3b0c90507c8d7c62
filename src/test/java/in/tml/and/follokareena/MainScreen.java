package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity as a user reaches it in the tests of viewers, store, menu and push. */
final class MainScreen {

	/** MainActivity opened, the tab's button tapped and its list shown. */
	static ActivityController<MainActivity> open(int tabButtonId, final int listId) throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		final MainActivity activity = main.get();
		if (tabButtonId != R.id.btnFeeds)
			activity.findViewById(tabButtonId).performClick();
		AppTestCase.until(() -> activity.findViewById(listId) != null
				&& ((AbsListView) activity.findViewById(listId)).getChildCount() > 0);
		return main;
	}

	/** The list row at that position, scrolled into view. */
	static View row(Activity activity, int listId, final int position) throws Exception {
		final AbsListView list = (AbsListView) activity.findViewById(listId);
		list.setSelection(position);
		final View[] row = new View[1];
		AppTestCase.until(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null);
		return row[0];
	}

	/** The first shown view under root that a user knows by that description. */
	static View described(View root, String description) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		if (found.isEmpty())
			throw new AssertionError("no view described as " + description);
		return found.get(0);
	}
}
