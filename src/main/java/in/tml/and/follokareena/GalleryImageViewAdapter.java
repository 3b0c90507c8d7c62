/*
 * Supplies the image pages for GalleryImageActivity's pager, reading the list chosen by
 * GlobalData.gChangeActivity with the same arguments the activity uses for its labels. Each page
 * inflates galleryimageitem and asks GlobalData.imageloaderwork to load the item's display URL
 * into a TouchImageViewNew, using default_4 as a placeholder. Pages are added to and removed from
 * the pager directly, and each inflated view is also its page key.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

public class GalleryImageViewAdapter extends PagerAdapter {

	private Context myContext;
	String strImgUrl;
	/**
	 * Overwritten each time a page is built and used only to read its display URL.
	 */
	private FeedsData.FeedObj dataFeeds;
	private GalleryData.GalleryObj dataGallery;
	private StyleData.StyleObj dataStyle;
	private TriviaData.TriviaObj dataTrivia;	

	public GalleryImageViewAdapter(Context _MyContext) {

		myContext = _MyContext;
		
	}

	@Override
	public int getCount() {

		// Stays 0 when gChangeActivity is outside 0 to 3, so the pager then shows no pages.
		int count = 0;
		if (GlobalData.gChangeActivity == 0) {
			count = FeedsData.getInstance().getfolloCount();
		} else if (GlobalData.gChangeActivity == 1) {
			count = GalleryData.getInstance().getCount(1);
		} else if (GlobalData.gChangeActivity == 2) {
			count = StyleData.getInstance().getCount(GlobalData.styleType);
		} else if (GlobalData.gChangeActivity == 3) {
			count = TriviaData.getInstance().getCountImage();
		}
		return count;

	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {

		// Matches because instantiateItem returns the inflated view itself as the page key.
		return view == ((View) obj);
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		if (GlobalData.gChangeActivity == 0) {
			dataFeeds = FeedsData.getInstance().getFolloImage(position);
			strImgUrl = dataFeeds.m_DisplayUrl;
		} else if (GlobalData.gChangeActivity == 1) {
			dataGallery = GalleryData.getInstance().getGallery(position,1);
			strImgUrl = dataGallery.galleryDisplayUrl;
		} else if (GlobalData.gChangeActivity == 2) {
			dataStyle = StyleData.getInstance().getStyle(position,GlobalData.styleType);
			strImgUrl = dataStyle.styleDisplayUrl;
		} else if (GlobalData.gChangeActivity == 3) {
			dataTrivia = TriviaData.getInstance().getTriviaImage(position);
			strImgUrl = dataTrivia.m_DisplayUrl;
		}

		LayoutInflater inflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.galleryimageitem, null);

		TouchImageViewNew imgCeleb = (TouchImageViewNew) layout.findViewById(R.id.imgCeleb);
		GlobalData.imageloaderwork.DisplayImage(strImgUrl, imgCeleb,
				R.drawable.default_4, false);

		((ViewPager) collection).addView(layout);
		return layout;

	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no adapter state is kept across a pager save and restore.
		return null;
	}

	// Forces every page to be recreated on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object)
	{
	    return POSITION_NONE;
	}
}
