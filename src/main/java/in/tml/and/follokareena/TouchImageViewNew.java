package in.tml.and.follokareena;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable TouchImageView as the gallery pager's page layout (galleryimageitem) names it.
 */
public class TouchImageViewNew extends TouchImageView {

	/**
	 * Layout inflation calls this two-argument constructor, so the gallery page layout cannot be
	 * inflated without it.
	 */
	public TouchImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
