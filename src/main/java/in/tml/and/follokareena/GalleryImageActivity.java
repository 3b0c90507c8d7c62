/*
 * Shows a swipeable, full-screen pager of images from one of four content lists, chosen by
 * GlobalData.gChangeActivity (0 feeds, 1 gallery, 2 style, 3 trivia), with the current item's
 * description, like count and comment count under it. The pager and GalleryImageViewAdapter read
 * the same selector and singletons, so page indexes in both refer to the same items. Each page
 * change calls setValues, which caches the shown item in the matching data field that the like and
 * comment handlers then read. A like hands this activity to IntProgress; DoJob sets bLikesResult
 * and PostJob reads it. Comments open CommentsActivity under request code 5, and onActivityResult
 * refreshes the pager on return.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GalleryImageActivity extends Activity implements JobInf{
	
	private AdRequest adRequest;
	private InterstitialAd interstitial;
	private AdView adView;
	
	Bundle bundle;
	boolean bProgressResult = false;
	ImageView imgLike = null;
	ImageView imgComment = null;
	TextView tvlike = null;
	TextView tvComment = null;
	TextView tvDescription = null;
	Resources resources;
	/**
	 * Index of the page being shown; DoJob reads it for the feeds list, and onClick_Comment
	 * briefly replaces it with a list index.
	 */
	int iPos = 0;
	/**
	 * Position the comment screen returns to; iPos is overwritten in onClick_Comment with an index
	 * in the filtered list, so it is put back from this copy on return.
	 */
	int iRetainPos = 0;
	/**
	 * Set by DoJob from the server call and read by PostJob to pick between refreshing and showing
	 * the offline alert.
	 */
	private boolean bLikesResult = false;
	/**
	 * Only the field matching gChangeActivity is filled by setValues; the other three keep
	 * whatever they last held.
	 */
	private FeedsData.FeedObj dataFeeds;
	private GalleryData.GalleryObj dataGallery;
	private StyleData.StyleObj dataStyle;
	private TriviaData.TriviaObj dataTrivia;
	ViewPager myPager = null;
	GalleryImageViewAdapter adapter = null;
	/**
	 * Counts page changes for non-upgraded users; it resets to 0 when an interstitial is
	 * requested.
	 */
	int swipe = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryimageview);
		resources = this.getResources();
		
		iPos = 0;
		swipe = 0;
		
		bundle = getIntent().getExtras();
		if (bundle != null) {
			try { 
			
				// Bundle.getInt gives 0 when the key is absent, so the pager starts at the first
				// image unless a position was passed.
				iPos = bundle.getInt("iPos");
				iRetainPos = iPos;
				
			}catch (Exception e) { iPos = 0; }
		}
		tvDescription = (TextView) findViewById(R.id.tvDesc);
		tvlike = (TextView) findViewById(R.id.tvlike);
		tvComment = (TextView) findViewById(R.id.tvcomment);
		imgLike = (ImageView) findViewById(R.id.imglike);
		imgComment = (ImageView) findViewById(R.id.imgcomment);
		
		myPager = (ViewPager)findViewById(R.id.myfivepanelpager);
		adapter = new GalleryImageViewAdapter(GalleryImageActivity.this);
		myPager.setAdapter(adapter);
		// The listener is attached only after this call, so onPageSelected does not fire for the
		// starting page; setValues is called directly to fill the labels.
		myPager.setCurrentItem(iPos);
		setValues(iPos);
		
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageSelected(int position) {
				iPos = position;
				iRetainPos = iPos;
				setValues(iPos);
				// Non-upgraded users see an interstitial every 10 swipes
				if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
					// Example: on the tenth counted swipe the counter returns to 0 before callAd,
					// so the next ad comes ten swipes later; upgraded users never advance it.
					swipe++;
					if (swipe==10) {
						swipe = 0;
						callAd();
					}
				}
			}
			
		});
		
		
	}
	
	
	
	
	 /**
	  * Builds a new request and interstitial on each call; the listener shows the ad once it loads
	  * and passes any load error to ErrorToLoad.
	  */
	 private void callAd() {
	        // Create the interstitial.
	    	adRequest = new AdRequest.Builder().build();
	        interstitial = new InterstitialAd(GalleryImageActivity.this);
	        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	        
	        // Load ads into Interstitial Ads
	        interstitial.loadAd(adRequest);
	        
	        interstitial.setAdListener(new AdListener() {
		    	public void onAdLoaded() {
		   			GalleryImageActivity.this.displayInterstitial();
	          	}
		    	public void onAdFailedToLoad(int errorCode) {
		    		GalleryImageActivity.this.ErrorToLoad(errorCode);
		    	}
	      	});
	    }

	    public void displayInterstitial() {
	        // If Ads are loaded, show Interstitial else show nothing.
	        if (interstitial.isLoaded()) {
	            interstitial.show();
	        }
	    }
	    
	    /**
	     * Load failures are dropped with no retry; the next chance to show an ad comes after
	     * another ten counted swipes.
	     */
	    public void ErrorToLoad(int errorCode){
	    	
	    }
	
	
	
	/**
	 * Fetches the item at iPosition from the list named by gChangeActivity, keeps it in the
	 * matching field, and fills the labels. An icon is selected only when its flag string equals
	 * "true", ignoring case. Gallery always uses filter 1 and style uses GlobalData.styleType, the
	 * same arguments the adapter uses, so the labels match the image shown. For any other selector
	 * value, nothing changes.
	 */
	private void setValues(int iPosition)
	{
		if(GlobalData.gChangeActivity == 0)
		{
			dataFeeds = FeedsData.getInstance().getFolloImage(iPosition);
			tvDescription.setText(dataFeeds.m_Text);
			tvlike.setText(dataFeeds.m_Likes + " Likes");
			tvComment.setText(dataFeeds.m_Comment + " Comments");
			if(dataFeeds.m_isLike.equalsIgnoreCase("true"))
			{
				imgLike.setSelected(true);
			}
			else
			{
				imgLike.setSelected(false);
			}
			if(dataFeeds.m_isCommented.equalsIgnoreCase("true"))
			{
				imgComment.setSelected(true);
			}
			else
			{
				imgComment.setSelected(false);
			}
		}
		else if(GlobalData.gChangeActivity == 1)
		{
			dataGallery = GalleryData.getInstance().getGallery(iPosition,1);
			tvDescription.setText(dataGallery.galleryText);
			tvlike.setText(dataGallery.galleryLikes + " Likes");
			tvComment.setText(dataGallery.galleryComments + " Comments");
			if(dataGallery.galleryIsLike.equalsIgnoreCase("true"))
			{
				imgLike.setSelected(true);
			}
			else
			{
				imgLike.setSelected(false);
			}
			if(dataGallery.galleryIsCommented.equalsIgnoreCase("true"))
			{
				imgComment.setSelected(true);
			}
			else
			{
				imgComment.setSelected(false);
			}
		}
		else if(GlobalData.gChangeActivity == 2)
		{
			dataStyle = StyleData.getInstance().getStyle(iPosition,GlobalData.styleType);
			tvDescription.setText(dataStyle.styleText);
			tvlike.setText(dataStyle.styleLikes + " Likes");
			tvComment.setText(dataStyle.styleComments + " Comments");
			if(dataStyle.styleIsLike.equalsIgnoreCase("true"))
			{
				imgLike.setSelected(true);
			}
			else
			{
				imgLike.setSelected(false);
			}
			if(dataStyle.styleIsCommented.equalsIgnoreCase("true"))
			{
				imgComment.setSelected(true);
			}
			else
			{
				imgComment.setSelected(false);
			}
		}
		else if(GlobalData.gChangeActivity == 3)
		{
			dataTrivia = TriviaData.getInstance().getTriviaImage(iPosition);
			tvDescription.setText(dataTrivia.m_Text);
			tvlike.setText(dataTrivia.m_Likes + " Likes");
			tvComment.setText(dataTrivia.m_Comment + " Comments");
			if(dataTrivia.m_isLike.equalsIgnoreCase("true"))
			{
				imgLike.setSelected(true);
			}
			else
			{
				imgLike.setSelected(false);
			}
			if(dataTrivia.m_isCommented.equalsIgnoreCase("true"))
			{
				imgComment.setSelected(true);
			}
			else
			{
				imgComment.setSelected(false);
			}
		}
	}
	
	/**
	 * Turns the pager position into an index within the current filter for feeds, gallery and
	 * trivia; for style, iPos stays the pager position. The intent carries that index as "id", the
	 * section as "screen" and its filter as "feedFilterType". The request code 5 is matched in
	 * onActivityResult.
	 */
	public void onClick_Comment(View v) {
		GlobalData.InsertFlurryLog("Buzz: - Comment");
		Intent intent = new Intent(this, CommentsActivity.class);
		if (GlobalData.gChangeActivity == 0) {
			iPos = FeedsData.getInstance().getfolloIndex(dataFeeds.m_Pid, GlobalData.feedsFilterType);
		} else if (GlobalData.gChangeActivity == 1) {
			iPos = GalleryData.getInstance().getGalleryIndex(dataGallery.galleryId, GlobalData.galleryFilterType);
		} else if (GlobalData.gChangeActivity == 3) {
			iPos = TriviaData.getInstance().getTriviaIndex(dataTrivia.m_Pid);
		}
		intent.putExtra("id", iPos);
		if (GlobalData.gChangeActivity == 0) {
			intent.putExtra("screen", "Feeds");
			intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
			intent.putExtra("feedType", 0);
		}
		else if (GlobalData.gChangeActivity == 1 ) {
			intent.putExtra("screen", "Gallery");
			intent.putExtra("feedFilterType", GlobalData.galleryFilterType);
			intent.putExtra("feedType", 0);
		}
		else if (GlobalData.gChangeActivity == 2 ) {
			intent.putExtra("screen", "Style");
			intent.putExtra("feedFilterType", GlobalData.styleType);
			intent.putExtra("feedType", 0);
		}
		else if (GlobalData.gChangeActivity == 3 ) {
			intent.putExtra("screen", "Trivia");
			intent.putExtra("feedFilterType", 0);
			intent.putExtra("feedType", 0);
		}
		startActivityForResult(intent, 5 );
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Runs on any result code, so counts are reloaded even when the comment screen is left
		// without posting.
		if (requestCode == 5) {
			// refresh Comment
			if (myPager.getAdapter() == null) {
				myPager.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Restores the pager position that onClick_Comment overwrote, so setValues reads the
			// shown item rather than the filtered-list index.
			iPos = iRetainPos;
			setValues(iRetainPos);
		}
		
	}
	
	/**
	 * Starts a like task only when the shown item's like flag equals "false", ignoring case; an
	 * item already liked, or any other flag value, is ignored. The ifs are separate, but at most
	 * one matches because gChangeActivity holds one value.
	 */
	public void onClick_Like(View v) {
		GlobalData.InsertFlurryLog("Overlay: Like");
		if(GlobalData.gChangeActivity == 0)
		{
			if(dataFeeds.m_isLike.equalsIgnoreCase("false"))
			{
				IntProgress task = new IntProgress(this);
				task.execute();
			}
		}
		if(GlobalData.gChangeActivity == 1)
		{
			if(dataGallery.galleryIsLike.equalsIgnoreCase("false"))
			{
				IntProgress task = new IntProgress(this);
				task.execute();
			}
		}	
		if(GlobalData.gChangeActivity == 2)
		{
			if(dataStyle.styleIsLike.equalsIgnoreCase("false"))
			{
				IntProgress task = new IntProgress(this);
				task.execute();
			}
		}
		if(GlobalData.gChangeActivity == 3)
		{
			if(dataTrivia.m_isLike.equalsIgnoreCase("false"))
			{
				IntProgress task = new IntProgress(this);
				task.execute();
			}
		}
	}
	
	@Override
	public void PreJob() {

	}

	@Override
	public void DoJob() {
		// Reset first, so that a failed insertLike cannot leave an earlier success in place for
		// PostJob.
		bLikesResult = false;
		String strURL = "";
		if(GlobalData.gChangeActivity == 0)
		{
			// Only the feeds branch fetches its item again from iPos; the other branches use the
			// object that setValues last stored.
			dataFeeds = FeedsData.getInstance().getFolloImage(iPos);
			// Urls.insertLikeUrl is filled in this order: user email, item id, content type,
			// celebrity id, DPI text and section name.
			strURL = String.format(
					Urls.insertLikeUrl,
					User.getInstance().getRegUserEmail(),
					dataFeeds.m_Pid,
					dataFeeds.m_Content_Type,
					dataFeeds.m_CelebId,
					GlobalData.getDPIText(),
					"buzz");
		}
		else if(GlobalData.gChangeActivity == 1)
		{
			strURL = String.format(
					Urls.insertLikeUrl,
					User.getInstance().getRegUserEmail(),
					dataGallery.galleryId,
					dataGallery.galleryType,
					dataGallery.galleryCId,
					GlobalData.getDPIText(),
					"gallery");
		}
		else if(GlobalData.gChangeActivity == 2)
		{
				strURL = String.format(
					Urls.insertLikeUrl,
					User.getInstance().getRegUserEmail(),
					dataStyle.styleId,
					dataStyle.styleType,
					dataStyle.styleCId,
					GlobalData.getDPIText(),
					"style");
		}
		else if(GlobalData.gChangeActivity == 3)
		{
			strURL = String.format(
					Urls.insertLikeUrl,
					User.getInstance().getRegUserEmail(),
					dataTrivia.m_Pid,
					dataTrivia.m_Content_Type,
					dataTrivia.m_CelebId,
					GlobalData.getDPIText(),
					"trivia");
		}
		bLikesResult = GlobalData.insertLike(strURL);
	}

	@Override
	public void PostJob() {
		// On success, the list entry is updated by id, the pager pages are rebuilt, and setValues
		// reloads the labels from the updated entry.
		if(bLikesResult)
		{
			if(GlobalData.gChangeActivity == 0)
			{
				refreshLikeFeeds();
			}
			else if(GlobalData.gChangeActivity == 1)
			{
				refreshLikeGallery();
			}
			else if(GlobalData.gChangeActivity == 2)
			{
				refreshLikeStyle();
			}
			else if(GlobalData.gChangeActivity == 3)
			{
				refreshLikeTrivia();
			}
			setValues(iPos);
			GlobalData.gUpdatedValue = "0";
		}
		else
		{
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.warning),resources.getString(R.string.erroffline));
		}
	}
	
	/**
	 * Updates the like on the cached feed entry by id. The pager is then either given its adapter
	 * again or told to rebuild its pages; the three methods below follow the same pattern for
	 * their own lists.
	 */
	public void refreshLikeFeeds()
	{
		FeedsData.getInstance().refreshLikeFeedsArrayList(dataFeeds.m_Pid);
		if (myPager.getAdapter() == null) {
			myPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshLikeGallery()
	{
		GalleryData.getInstance().refreshLikeGalleryArrayList(dataGallery.galleryId);
		if (myPager.getAdapter() == null) {
			myPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void refreshLikeStyle()
	{
		StyleData.getInstance().refreshLikeStyleArrayList(dataStyle.styleId,GlobalData.styleType);
		if (myPager.getAdapter() == null) {
			myPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	public void refreshLikeTrivia()
	{
		TriviaData.getInstance().refreshLikeTriviaArrayList(dataTrivia.m_Pid);
		if (myPager.getAdapter() == null) {
			myPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
