package in.tml.and.follokareena;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the tests of MainActivity's four tabs (jobs 4 to 8). */
public abstract class MainTabsTestCase extends AppTestCase {

	/** A registered user's MainActivity, on the tab of that footer button once its list has loaded. */
	MainActivity openTab(int tabButton, int listId) throws Exception {
		registered();
		return MainScreen.open(tabButton, listId).get();
	}

	static AbsListView loaded(MainActivity main, int listId) throws Exception {
		final AbsListView list = (AbsListView) main.findViewById(listId);
		// Waits on the adapter's items rather than on laid-out rows.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The visible texts of each row the list's adapter gives, one line a row. */
	static List<String> rows(AbsListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|'));
		return rows;
	}

	/** Minutes since a post, and the time text its row shows. */
	static final String[][] TIMES = { { "0", "Moments ago" }, { "1", "1 min ago" }, { "59", "59 mins ago" },
			{ "60", "1 hour ago" }, { "1439", "23 hours ago" }, { "1440", "1 day ago" }, { "43199", "29 days ago" },
			{ "43200", "1 month ago" }, { "518399", "11 months ago" }, { "518400", "1 year ago" }, { "1036800", "2 years ago" } };

	/** The name of the drawable behind the view (a button's liked or commented state). */
	static String drawableOf(View view) {
		return view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	/** The row on screen at that position, the list scrolled to it. */
	static View row(AbsListView list, int position) {
		list.setSelection(position);
		// Running the main looper lays out the scroll before the child is read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
