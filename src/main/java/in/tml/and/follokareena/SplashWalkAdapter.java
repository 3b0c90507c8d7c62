/*
 * Supplies the walkthrough pages, each an inflated layout showing one icon and one caption taken
 * from two parallel arrays. The page count comes from the icon array, so the caption array must be
 * at least as long.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashWalkAdapter extends PagerAdapter 
{
	
	private int[] imageArra	= { 	R.drawable.wt_buzzicon,
		R.drawable.wt_galleryicon,
		R.drawable.st_styleicon,
		R.drawable.wt_triviaicon};
	
	private String[] strArra	= { 	"News, Gossip,\nUpdate, Rumours...",
			"Image, Videos, Audio \n Clips and much more...",
			"Fashion, Beauty,\n Make-up, Shoes...",
			"Hidden Secrets, Untold\n Stories, Behind the\n scene Moments..."};
	
	private Context   myContext;
	public SplashWalkAdapter (Context _MyContext) {
		super();
		this.myContext  =  _MyContext;
	}
	
	@Override
	public int getCount() 
	{
		return imageArra.length;
	}
	
	@Override
    public Object instantiateItem(View container, int position) 
	{
		// Inflates a new page on every call and adds it to the pager. It returns the view itself
		// as the page key, which isViewFromObject compares by identity.
		LayoutInflater myinflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myLayout	=	null;
		myLayout = myinflater.inflate(R.layout.splashviewitem, null);
		
		TextView tv1 = (TextView) myLayout.findViewById(R.id.txtwalkthrough);
		tv1.setText(strArra[position]);
		
		ImageView iv = (ImageView) myLayout.findViewById(R.id.imgwalkthrough);
		iv.setImageResource(imageArra[position]);
		
		((ViewPager) container).addView(myLayout);                
		return myLayout;
    }
	
	

	
	/**
	 * A page past the pager's offscreen limit is removed; instantiateItem builds it again.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) 
	{
		((ViewPager) collection).removeView((View) view);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view == ((View) object);                
	}
	
	@Override
	public Parcelable saveState() 
	{
		// No pager state is saved, so the pager has nothing to restore.
		return null;
	}
	
}
