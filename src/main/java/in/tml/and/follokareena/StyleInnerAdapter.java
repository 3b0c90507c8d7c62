/*
 * Builds one ViewPager page per style entry, taking both the page count and each entry from the
 * StyleData singleton for the current GlobalData.styleType. instantiateItem inflates the
 * styleinneritem layout and loads the main image through the shared image loader in GlobalData. It
 * fills the like, comment and description text and the icon selection states, adds the page to the
 * pager and returns the page view itself as its key. isViewFromObject and destroyItem both depend
 * on that key being the page view.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StyleInnerAdapter extends PagerAdapter {
 
    // Declare Variables
    private Context myContext;
 
    public StyleInnerAdapter(Context _MyContext) {
        this.myContext = _MyContext;
    }
 
    @Override
    public int getCount() {
    	// The count is read fresh on every call, so a change to GlobalData.styleType switches the
    	// data set the pager sees.
    	return StyleData.getInstance().getCount(GlobalData.styleType);
    }
 
    @Override
	public Object instantiateItem(View collection, int position) {
    	
	    StyleData.StyleObj styleobj = StyleData.getInstance().getStyle(position, GlobalData.styleType);
		
		LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View layout = inflater.inflate(R.layout.styleinneritem, null);
		
		LinearLayout lllike = (LinearLayout)layout.findViewById( R.id.lllike);
		LinearLayout llcomment = (LinearLayout)layout.findViewById( R.id.llcommment);

		FolloImageView imgStyle = (FolloImageView) layout.findViewById(R.id.mainImage);
		GlobalData.imageloaderwork.DisplayImage(styleobj.styleMainUrl, imgStyle,R.drawable.default_4, false);
		
		ImageView imgDwnd = (ImageView) layout.findViewById(R.id.imgdwnd);
		imgDwnd.setVisibility(View.VISIBLE);
		
		// Only xxhdpi devices resize the image, to the width and height FeedsData returns for
		// GlobalData.getDPI(); other densities keep the layout's own size.
		if(GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi){
			int imgWidth = FeedsData.getInstance().getImgWidthTwett(GlobalData.getDPI());
			int imgHeight = FeedsData.getInstance().getImgHeightTwett(GlobalData.getDPI());
			imgStyle.getLayoutParams().width = imgWidth;
			imgStyle.getLayoutParams().height = imgHeight;
		}
		
		
		TextView txtlike = (TextView)layout.findViewById(R.id.txtlike);
		txtlike.setText(styleobj.styleLikes+" Likes");

		TextView txtcomment = (TextView)layout.findViewById(R.id.txtcomment);
		txtcomment.setText(styleobj.styleComments+" Comments");

		TextView txtDesc = (TextView)layout.findViewById(R.id.textDesc);
		txtDesc.setText(styleobj.styleText);
		
		ImageView imgheart = (ImageView) layout.findViewById(R.id.imageHeart);
		ImageView imgcomment = (ImageView) layout.findViewById(R.id.imagecomments);
		ImageView imgshare = (ImageView) layout.findViewById(R.id.imageFB);
		
		// Any value other than "true", ignoring case, leaves the icon unselected; a null flag
		// would make equalsIgnoreCase throw.
		if( styleobj.styleIsLike.equalsIgnoreCase("true") )
			imgheart.setSelected(true);
		else
			imgheart.setSelected(false);
		
		if( styleobj.styleIsCommented.equalsIgnoreCase("true"))
			imgcomment.setSelected(true);
		else
			imgcomment.setSelected(false);
		
		// Each tappable view's id is overwritten with the page position, so the position can be
		// read back from the view with getId(); the same ids repeat on every page.
		if(imgStyle != null){
			imgStyle.setId(position);
		}
		if(imgDwnd != null){
			imgDwnd.setId(position);
		}
		if(imgheart != null){
			imgheart.setId(position);
		}
		if(imgcomment != null){
			imgcomment.setId(position);
		}
		if(imgshare != null){
			imgshare.setId(position);
		}
		if(lllike != null){
			lllike.setId(position);
		}
		if(llcomment != null){
			llcomment.setId(position);
		}
		
	    ((ViewPager) collection).addView(layout);
	    return layout;
		
	}

    
    @Override
    public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and rebuild every page on
		// notifyDataSetChanged, so pages pick up the current style type and counts.
		return POSITION_NONE;
	}

	@Override
    public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
 
 
    @Override
    public Parcelable saveState() {
        return null;
    }
}
