package in.tml.and.follokareena;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Slide-out menu: the menu list on the left, and the picture of the previous screen that
 * SlideoutActivity.prepare took, moved right by the menu width. A tap on the picture closes the
 * menu.
 */
public class MenuActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideout);

		// Both the width and the picture come from the last SlideoutActivity.prepare, and a width
		// of 0 leaves no room for the menu.
		int width = SlideoutActivity.getWidth();
		View placeholder = findViewById(R.id.slideout_placeholder);
		FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) placeholder.getLayoutParams();
		menuParams.width = width;
		placeholder.setLayoutParams(menuParams);

		ImageView cover = (ImageView) findViewById(R.id.slidedout_cover);
		// This is null when prepare found no laid-out view, which leaves the cover blank.
		cover.setImageBitmap(SlideoutActivity.getCoverBitmap());
		FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) cover.getLayoutParams();
		coverParams.leftMargin = width;
		cover.setLayoutParams(coverParams);
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// With no closing animation, the previous screen takes the picture's place at
				// once.
				overridePendingTransition(0, 0);
			}
		});

		// A menu restored with the activity is reused rather than added twice
		MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.slideout_placeholder);
		if (menuFragment == null) {
			menuFragment = new MenuFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.slideout_placeholder, menuFragment).commit();
		}
		// Set on both a new and a restored menu, since a restored fragment does not keep its
		// parent.
		menuFragment.setParent(this);
	}
}
