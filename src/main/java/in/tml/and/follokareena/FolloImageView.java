package in.tml.and.follokareena;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture view of the feed, comment and style rows; the layouts name it and the adapters cast to
 * it.
 */
public class FolloImageView extends ImageView {

	public FolloImageView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument form, so without it the layouts cannot create the
	 * view.
	 */
	public FolloImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
