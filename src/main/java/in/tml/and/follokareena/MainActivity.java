/*
 * Runs a single screen that shows one of four content tabs (buzz feed, gallery, style, trivia) by
 * swapping the content view, with the active tab held in GlobalData.gChangeActivity as 0 to 3 and
 * each tab's filter in GlobalData. Loading is done by handing this activity, whose PreJob, DoJob
 * and PostJob methods are its JobInf, to IntProgress: DoJob either posts a like or fetches the
 * current tab's list into the FeedsData, GalleryData, StyleData or TriviaData singletons, and
 * PostJob binds or refreshes that tab's adapter and reports failure. Click handlers look up the
 * clicked item by the view's id and store it in dataFeeds, galleryobj, styleobj or triviaobj,
 * which later callbacks (like job, Facebook login, share dialog result) read, so a handler must
 * always run before its callback. The activity also places banner and interstitial ads for users
 * whose upgrade value is "0", asks OpService for app updates, and opens a tab from a push
 * notification with that post moved to the front.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ShareCompat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Besides being the JobInf for list loading, the class is the listener for the share dialog
 * (DialogResult), the update dialog (CustomDialog.DialogListener) and the Facebook login, like and
 * share callbacks, so one instance coordinates every asynchronous result through its shared
 * fields.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements DialogResult, JobInf,
		CustomDialog.DialogListener, FacebookResult, FBCommentResult,
		FBShareResult {

	// Application update
	private static final int DAYS_UNTIL_PROMPT = 0;

	/**
	 * Adapter for the buzz list; it is replaced whenever a feed filter is chosen or isFeedRequired
	 * runs, and onDestroy shuts down its image loader.
	 */
	private FeedListAdapter mFeedadapter = null;
	private ListView listView = null;
	/**
	 * Result of the last list fetch in DoJob; PostJob reads it to choose between a refresh and an
	 * offline alert.
	 */
	private boolean bProgressResult = false;
	/**
	 * Result of the last like request in DoJob, read by the like branch of PostJob.
	 */
	private boolean bLikesResult = false;
	/**
	 * Set by onClick_Heart before the job runs; while true, DoJob posts a like instead of fetching
	 * a list, and PostJob clears it.
	 */
	private boolean gLikesFlag = false;
	private TextView txtError = null;

	/**
	 * Static so the callbacks and inner classes can read strings from it; assigned in onCreate.
	 */
	static Resources resources;
	/**
	 * Ad container, looked up again after each setContentView and hidden for upgraded users.
	 */
	private LinearLayout llStore = null;

	/**
	 * Retweet and favourite flags tell TweetJobInf which call to make; each is set by its click
	 * handler and cleared in TweetJobInf.PostJob.
	 */
	private boolean gReTwettFlag = false;
	private boolean gFavTwettFlag = false;

	/**
	 * Buzz item last acted on; click handlers write it and TweetJobInf, DoJob, the refresh methods
	 * and the Facebook callbacks read it.
	 */
	private FeedsData.FeedObj dataFeeds = null;
	// Fb Login from other Activities

	private int FbType = 0;

	/**
	 * True only after the exit interstitial fails to load, so ErrorToLoad finishes the activity on
	 * that path and not when the launch interstitial fails.
	 */
	boolean bExit = false;
	// Notification related -- start

	private final Handler mHandler = new Handler();

	/**
	 * The savedInstanceState from onCreate, handed to FacebookLogin.isFBLogedin by each Facebook
	 * action.
	 */
	private Bundle saveBundle = null;
	/**
	 * Post id from a notification; after a successful fetch DoJob moves that post to the front
	 * unless it is "-1" or empty, and PostJob sets it back to "-1" so this happens for one load
	 * only.
	 */
	public static String strpostID = "";
	/**
	 * Style sub-tab chosen by a notification: 0 fashion, 1 beauty, -1 none.
	 */
	int notifStyleType = -1;

	// Notification related -- end

	public int pageNUM = 1;

	/**
	 * Gallery grid adapter; replaced by each gallery filter click and by isGalleryRequired when no
	 * fetch is needed.
	 */
	private GalleryAdapter mGalleryadapter = null;

	/**
	 * Shared by the gallery and style tabs; each of onClickGallery and onClickStyle reassigns it
	 * from its own layout.
	 */
	private GridView gridView = null;
	GalleryData.GalleryObj galleryobj;

	private StyleAdapter mStyleadapter = null;

	StyleData.StyleObj styleobj;

	private TriviaListAdapter mTriviaadapter = null;

	/**
	 * Static reference to the current instance, used by the exit dialog's ad listener to finish
	 * the screen.
	 */
	private static MainActivity mMainActivity = null;
	Activity activity = null;
	/**
	 * The share fields are public static, so they outlive this instance and are visible to other
	 * classes; click handlers and onDialogResult overwrite them before each share.
	 */
	public static String celebName = "";
	public static String desc = "";
	public static String imageLink = "";
	Bundle bundle;
	public static String strContentType = "";
	TriviaData.TriviaObj triviaobj;
	private shareDialog sharedg = null;
	/**
	 * Guard against a second page request while one is running: customLoadMoreDataFromApi sets it
	 * and the buzz branch of PostJob releases it whatever the result.
	 */
	private volatile boolean isProgressiveLoadOn = false;

	// Application update
	private boolean isAppUpgrade = false;

	/**
	 * Time of the latest update check; onCreate sets it and onDialogNegativeClick stores it so the
	 * one-day window counts from that check.
	 */
	long lastUpdateCheckTime = 0;

	boolean bProgressDialog = false;
	@SuppressWarnings("deprecation")
	ProgressDialog progressDialog;
	/**
	 * The banner currently shown; each setBanner method destroys it before building the next, so
	 * only one banner is loaded at a time.
	 */
	private AdView adView;
	/**
	 * Built once in onCreate and reused by every banner and interstitial load.
	 */
	private AdRequest adRequest;
	/**
	 * The interstitial last created; the launch and exit paths each replace it, and
	 * displayInterstitial shows whichever is current.
	 */
	private InterstitialAd interstitial;

	/**
	 * Prepares shared state and adapters, starts the launch interstitial, push registration and
	 * update check, and opens a tab only when launched from a notification; otherwise no layout is
	 * set here and onResume sets one only when GlobalData.MainActivityRefresh is true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		// Kept for the exit dialog's ad listener, which finishes through this reference.
		MainActivity.mMainActivity = this;
		MainActivity.resources = getResources();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		saveBundle = savedInstanceState;

		// Adapters exist before any tab is shown, so the refresh paths that call
		// notifyDataSetChanged have an object even before a fetch replaces them.
		mFeedadapter = new FeedListAdapter(this, 0);
		mGalleryadapter = new GalleryAdapter(MainActivity.this, 0);
		mStyleadapter = new StyleAdapter(MainActivity.this);
		mTriviaadapter = new TriviaListAdapter(MainActivity.this);

		txtError = (TextView) findViewById(R.id.lblerror);
		// Create an ad request.

		adRequest = new AdRequest.Builder().build();
		// Ads are shown only while User reports the upgrade value "0"; every ad path in this class
		// checks the same value.
		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {

			// Prepare the Interstitial Ad
			interstitial = new InterstitialAd(MainActivity.this);

			interstitial
					.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Preloader");

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);

			// The launch ad is shown as soon as it loads; on failure ErrorToLoad does nothing here
			// because bExit is still false.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					ErrorToLoad(errorCode);
				}
			});

		}
		// Register for GCM
		Intent intent = new Intent(MainActivity.this,
				RegistrationIntentService.class);
		// Registration is started on every creation of this screen.
		startService(intent);
		// Application update: check at most once a day unless an update is
		// already known
		lastUpdateCheckTime = User.getInstance().getAppUpdateDialogStatus();
		// A stored zero means no check time has been saved yet, so the current time is used and
		// the day-old test below cannot pass on this launch.
		if (lastUpdateCheckTime == 0) {
			lastUpdateCheckTime = System.currentTimeMillis();
		}
		// DAY_IN_MILLIS is 86,400,000 ms. If the last check was stored at 1,000,000 ms, a new check
		// starts only once the clock passes 87,400,000 ms. The timestamp is then moved to now.
		if (lastUpdateCheckTime + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis()) {
			lastUpdateCheckTime = System.currentTimeMillis();
			Intent serviceintent = new Intent(MainActivity.this, OpService.class);
			serviceintent.putExtra("OP_OPCODE", "appupdate");
			// OpService replies through this Messenger, which delivers to handler; handleMessage
			// then decides whether to show the update dialog.
			serviceintent.putExtra("messenger", new Messenger(handler));
			startService(serviceintent);

		} else {
			// Taken together, the request is skipped only when the stored time is less than a day
			// old and User already reports an update as known; in every other case OpService is
			// asked again and the time moves to now.
			if (!User.getInstance().getAppUpdateStatus(MainActivity.this)) {
				lastUpdateCheckTime = System.currentTimeMillis();
				Intent serviceintent = new Intent(MainActivity.this,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "appupdate");
				serviceintent.putExtra("messenger", new Messenger(handler));
				startService(serviceintent);

			}
		}
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// Only a notification id starts deep-link handling; GlobalData is initialised here
			// because the tab methods below run before onResume would do it.
			if (bundle.getString("notificationid") != null) {
				GlobalData.initSystem(MainActivity.this);
				if (GlobalData.gAppCtx == null) {
					GlobalData.gAppCtx = getApplicationContext();
				}
				GlobalData.setLanguage(User.getInstance().getUserLanguage());
				if (GlobalData.imageloaderwork == null) {
					GlobalData.imageloaderwork = new ImageLoaderWork(
							GlobalData.gAppCtx);
				}

				// The refresh flag is cleared so onResume does not rebuild the tab again, and all
				// four cached lists are emptied so no list from an earlier session stays in the
				// singletons.
				GlobalData.MainActivityRefresh = false;
				FeedsData.getInstance().clearFeedsArrayList();
				GalleryData.getInstance().clearGalleryArrayList();
				StyleData.getInstance().clearstyleArrayList();
				TriviaData.getInstance().clearTriviaArrayList();
				// The notification id picks the tab.
				if (bundle.getString("notificationid")
						.equalsIgnoreCase(String.valueOf(PushNotif.NOTIFID_BUZZ))) {

					GlobalData.gChangeActivity = 0;
					GlobalData.feedsFilterType = 0;
					// The post id is kept for DoJob, which moves that post to the front once the
					// tab's list has been fetched.
					strpostID = bundle.getString("postid");

					// Opens the buzz tab: sets its layout, resets the filter to All and fetches
					// when needed.
					onClickFeed();
				} else if (bundle.getString("notificationid")
						.equalsIgnoreCase(String.valueOf(PushNotif.NOTIFID_GALLERY))) {

					GlobalData.gChangeActivity = 1;
					GlobalData.galleryFilterType = 0;
					strpostID = bundle.getString("postid");

					onClickGallery();
				} else if (bundle.getString("notificationid")
						.equalsIgnoreCase(String.valueOf(PushNotif.NOTIFID_FASHION))) {

					GlobalData.gChangeActivity = 2;
					GlobalData.styleType = 0;
					strpostID = bundle.getString("postid");

					// notifStyleType tells onClickStyle which style sub-tab to select. onClickStyle resets
					// it to -1 afterwards.
					notifStyleType = 0;
					onClickStyle();
				} else if (bundle.getString("notificationid")
						.equalsIgnoreCase(String.valueOf(PushNotif.NOTIFID_BEAUTY))) {

					GlobalData.gChangeActivity = 2;
					GlobalData.styleType = 1;
					strpostID = bundle.getString("postid");

					notifStyleType = 1;
					onClickStyle();
				} else if (bundle.getString("notificationid")
						.equalsIgnoreCase(String.valueOf(PushNotif.NOTIFID_TRIVIA))) {

					GlobalData.gChangeActivity = 3;
					// Trivia has no filter or sub-tab, so only the tab index and post id are set.
					strpostID = bundle.getString("postid");

					onClickTrivia();
				}
			}
		}
	}

	/**
	 * Starts a Flurry session with the key for the current build index; onStop ends it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(MainActivity.this, GlobalData.mFlurryApiKey[GlobalData.gBuild]);

	}

	/** Called when the activity is no longer visible to the user. */
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(MainActivity.this);
	}

	/**
	 * Shuts down all four adapters' image loaders and empties the singleton lists, then ends its
	 * own process with killProcess, so the singletons and statics start empty on the next launch.
	 */
	@Override
	protected void onDestroy() {

		if (mFeedadapter != null)
			mFeedadapter.shutdownImageLoader();
		FeedsData.getInstance().clearFeedsArrayList();

		if (mGalleryadapter != null)
			mGalleryadapter.shutdownImageLoader();
		GalleryData.getInstance().clearGalleryArrayList();

		if (mStyleadapter != null)
			mStyleadapter.shutdownImageLoader();
		StyleData.getInstance().clearstyleArrayList();

		if (mTriviaadapter != null)
			mTriviaadapter.shutdownImageLoader();
		TriviaData.getInstance().clearTriviaArrayList();

		System.gc();

		int p = android.os.Process.myPid();
		android.os.Process.killProcess(p);

		super.onDestroy();
	}

	/**
	 * Reinitialises GlobalData and the image loader on each return to the screen, reopens the tab
	 * named by gChangeActivity when GlobalData.MainActivityRefresh is set, and reports app
	 * activation to the Facebook event logger.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();

		GlobalData.initSystem(MainActivity.this);
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		if (GlobalData.imageloaderwork == null) {
			GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);
		}
		if (GlobalData.MainActivityRefresh) {

			// The flag is cleared before the tab is rebuilt so the rebuild happens once per
			// request.
			GlobalData.MainActivityRefresh = false;
			if (GlobalData.gChangeActivity == 0)
				onClickFeed();
			else if (GlobalData.gChangeActivity == 1)
				onClickGallery();
			else if (GlobalData.gChangeActivity == 2)
				onClickStyle();
			else if (GlobalData.gChangeActivity == 3)
				onClickTrivia();
		}

		AppEventsLogger.activateApp(MainActivity.this,
				getResources().getString(R.string.applicationId));
	}

	/**
	 * The data URI of the returning intent is handed to TwitterApp with the same callback scheme
	 * that TweetLogin passes to TwitterApp.login.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Uri uri = intent.getData();
		TwitterApp.saveToken(this, uri, "oauth://MYMAINKAR");
	}

	// Exit Popup
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a confirmation dialog that cannot be dismissed by touch or back, and the key
		// is consumed by returning true; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.exitpopup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Button btnYes = (Button) dialog
					.findViewById(R.id.btnYes);
			Button btnNo = (Button) dialog
					.findViewById(R.id.btnNo);
			btnYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Users with ads see an exit interstitial and the screen closes when it is
					// dismissed or, through bExit, when it fails to load; upgraded users leave at
					// once.
					if (User.getInstance().getUpgrade().equalsIgnoreCase("0"))
					// Display Ads
					{

						// Prepare the Interstitial Ad
						interstitial = new InterstitialAd(MainActivity.this);

						// Insert the Ad Unit ID
						interstitial
								.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Exit");

						// Begin loading your interstitial.
						interstitial.loadAd(adRequest);
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								displayInterstitial();

							}

							@Override
							public void onAdClosed() {

								// mMainActivity is the instance stored in onCreate, so this
								// finishes the current screen.
								mMainActivity.finish();
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								// bExit must be true before ErrorToLoad runs, or the failed ad
								// would leave the screen open.
								bExit = true;
								ErrorToLoad(errorCode);

							}

						});

					} else
						mMainActivity.finish();
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {

			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Loads the next buzz page when the list reaches its end; it acts only on the buzz tab, only
	 * while paging is on after a successful load, and only if no page request is running.
	 */
	public void customLoadMoreDataFromApi() {
		if (GlobalData.isProgressive && GlobalData.gChangeActivity == 0) {
			if (!isProgressiveLoadOn) {
				isProgressiveLoadOn = true;
				// The page number rises before the job: from 1 it becomes 2 and DoJob asks for
				// page 2; if that fails PostJob steps it back to 1, so the next try asks for page
				// 2 again.
				pageNUM++;
				IntProgress myProgress = new IntProgress(MainActivity.this);
				myProgress.execute();
			}
		}
	}

	/**
	 * Sets the buzz layout, wires the end-of-list listener, marks the buzz button selected, resets
	 * the filter to All, shows the banner and fetches or binds the list.
	 */
	private void onClickFeed() {
		setContentView(R.layout.feedsview);
		// Paging stays off until a load succeeds; PostJob or isFeedRequired turns it back on.
		GlobalData.isProgressive = false;
		listView = ((ListView) findViewById(R.id.feedList));
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Setup the listener to check for the user scroll the bottom of the list
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is requested only when scrolling stops with the last row in view: with 20
				// rows the last visible position must reach 19.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (listView.getLastVisiblePosition() >= listView.getCount() - 1) {
						customLoadMoreDataFromApi();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);

		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);

		ImageButton styleBtn = (ImageButton) findViewById(R.id.btnStyle);

		ImageButton triviaBtn = (ImageButton) findViewById(R.id.btnTrivia);

		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.buzz));

		feedsBtn.setSelected(true);

		galleryBtn.setSelected(false);

		styleBtn.setSelected(false);

		triviaBtn.setSelected(false);

		// The filter always returns to All when the tab opens; setFeedsFilterButtons also logs the
		// choice and installs the banner.
		GlobalData.feedsFilterType = 0;
		setFeedsFilterButtons();
		isFeedRequired(GlobalData.feedsFilterType);

	}

	/**
	 * Called from the ad listeners once loading ends; if the ad is not ready nothing is shown.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	/**
	 * The error code is ignored; only the exit path, which sets bExit, closes the screen here.
	 */
	public void ErrorToLoad(int errorCode) {

		if (bExit) {
			this.finish();
		}
	}

	/**
	 * The banner unit is chosen by GlobalData.feedsFilterType 0 to 3, the same values
	 * setFeedsFilterButtons logs as All, Image, Video and Audio; any other value leaves the unit
	 * unset.
	 */
	private void setBannerBuzz() {
		// The last banner is destroyed and replaced in llgoogleadd by a new AdView, and the
		// container is shown or hidden when that AdView loads or fails.
		if (adView != null) {

			// The old banner is destroyed before its reference is dropped so its loading stops.
			adView.destroy();
			adView = null;

		}
		adView = new AdView(this);

		adView.setAdSize(AdSize.SMART_BANNER);
		if (GlobalData.feedsFilterType == 0) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Home/Follo_App_AOS_HP_FIL_BTF");
		} else if (GlobalData.feedsFilterType == 1) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Home/Follo_App_AOS_HP_IMG_BTF");
		} else if (GlobalData.feedsFilterType == 2) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Home/Follo_App_AOS_HP_VDO_BTF");
		} else if (GlobalData.feedsFilterType == 3) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Home/Follo_App_AOS_HP_AUD_BTF");
		}

		// Looked up in the layout the current tab set, so this must run after setContentView.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.llgoogleadd);
		layout.removeAllViews();
		layout.addView(adView);
		adView.loadAd(adRequest);
		// The container is shown only after a banner loads and hidden when loading fails, so an
		// empty ad slot takes no space.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				layout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				layout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Same steps as setBannerBuzz, with the unit chosen by GlobalData.galleryFilterType 0 to 3.
	 */
	private void setBannerGallery() {
		if (adView != null) {

			adView.destroy();
			adView = null;

		}
		adView = new AdView(this);

		adView.setAdSize(AdSize.SMART_BANNER);
		if (GlobalData.galleryFilterType == 0) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Gallery/Follo_App_AOS_GAL_FIL_BTF");
		} else if (GlobalData.galleryFilterType == 1) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Gallery/Follo_App_AOS_GAL_IMG_BTF");
		} else if (GlobalData.galleryFilterType == 2) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Gallery/Follo_App_AOS_GAL_VDO_BTF");
		} else if (GlobalData.galleryFilterType == 3) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Gallery/Follo_App_AOS_GAL_AUD_BTF");
		}
		final LinearLayout layout = (LinearLayout) findViewById(R.id.llgoogleadd);
		layout.removeAllViews();
		layout.addView(adView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				layout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				layout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Same steps as setBannerBuzz, with unit chosen by GlobalData.styleType: 0 for the fashion
	 * sub-tab, 1 for beauty.
	 */
	private void setBannerStyle() {
		if (adView != null) {

			adView.destroy();
			adView = null;

		}
		adView = new AdView(this);

		adView.setAdSize(AdSize.SMART_BANNER);
		if (GlobalData.styleType == 0) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Fashion/Follo_App_AOS_FSN_BTF");

		} else if (GlobalData.styleType == 1) {
			adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Beauty/Follo_App_AOS_BEU_BTF");
		}
		final LinearLayout layout = (LinearLayout) findViewById(R.id.llgoogleadd);
		layout.removeAllViews();
		layout.addView(adView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				layout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				layout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Same steps as setBannerBuzz with a single unit, since trivia has no filter.
	 */
	private void setBannerTrivia() {
		if (adView != null) {

			adView.destroy();
			adView = null;

		}
		adView = new AdView(this);

		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("/7176/Follo_App_Android/Follo_App_AOS_Trivia/Follo_App_AOS_TRV_BTF");

		final LinearLayout layout = (LinearLayout) findViewById(R.id.llgoogleadd);
		layout.removeAllViews();
		layout.addView(adView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				layout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				layout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Sets the gallery layout, marks the gallery button selected, keeps the screen on, resets the
	 * filter to All, shows the banner and fetches or binds the grid.
	 */
	private void onClickGallery() {
		setContentView(R.layout.galleryview);
		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton styleBtn = (ImageButton) findViewById(R.id.btnStyle);
		ImageButton triviaBtn = (ImageButton) findViewById(R.id.btnTrivia);

		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.gallery));

		feedsBtn.setSelected(false);
		galleryBtn.setSelected(true);
		styleBtn.setSelected(false);
		triviaBtn.setSelected(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		gridView = (GridView) findViewById(R.id.gallerygrid);
		// gridView must be assigned before isGalleryRequired, which binds the adapter to it when
		// no fetch is needed.
		GlobalData.galleryFilterType = 0;
		setGalleryFilterButtons();
		isGalleryRequired(GlobalData.galleryFilterType);

	}

	/**
	 * Sets the style layout and selects the fashion or beauty sub-tab, from a notification's
	 * notifStyleType or else fashion, then shows that sub-tab's banner and fetches or binds the
	 * grid.
	 */
	private void onClickStyle() {
		setContentView(R.layout.styleview);
		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton styleBtn = (ImageButton) findViewById(R.id.btnStyle);

		ImageButton triviaBtn = (ImageButton) findViewById(R.id.btnTrivia);

		feedsBtn.setSelected(false);
		galleryBtn.setSelected(false);
		styleBtn.setSelected(true);
		triviaBtn.setSelected(false);
		ImageButton fashionBtn = (ImageButton) findViewById(R.id.btnfashion);
		ImageButton beautyBtn = (ImageButton) findViewById(R.id.btnbeauty);
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText("Style");
		fashionBtn.setSelected(true);
		beautyBtn.setSelected(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		gridView = ((GridView) findViewById(R.id.stylegrid));
		// Example: a beauty notification sets notifStyleType to 1, so styleType becomes 1 and the
		// beauty button is selected; with -1 the else branch picks fashion.
		if (notifStyleType == 0) {
			GlobalData.styleType = 0;

			fashionBtn.setSelected(true);

			beautyBtn.setSelected(false);
		} else if (notifStyleType == 1) {
			GlobalData.styleType = 1;

			fashionBtn.setSelected(false);

			beautyBtn.setSelected(true);
		} else {
			GlobalData.styleType = 0;

			fashionBtn.setSelected(true);

			beautyBtn.setSelected(false);
		}
		// Reset so a later plain visit to the tab opens on fashion.
		notifStyleType = -1;
		// Google Display Ad, for the style type just chosen

		llStore = (LinearLayout) findViewById(R.id.llstore);

		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
			llStore.setVisibility(View.VISIBLE);
			setBannerStyle();
		} else {
			llStore.setVisibility(View.GONE);
		}

		// Runs last, after styleType and gridView are both set for this visit.
		isStyleRequired(GlobalData.styleType);

	}

	/**
	 * Sets the trivia layout and list, fetches or binds the trivia list, then shows the banner;
	 * listView is reassigned here, so the buzz and trivia tabs share that field.
	 */
	private void onClickTrivia() {
		setContentView(R.layout.triviaview);
		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton styleBtn = (ImageButton) findViewById(R.id.btnStyle);
		ImageButton triviaBtn = (ImageButton) findViewById(R.id.btnTrivia);
		feedsBtn.setSelected(false);
		galleryBtn.setSelected(false);
		styleBtn.setSelected(false);
		triviaBtn.setSelected(true);

		listView = ((ListView) findViewById(R.id.triviaList));
		listView.setCacheColorHint(Color.TRANSPARENT);

		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText("Trivia");
		isTriviaRequired();
		// Google Display Ad

		llStore = (LinearLayout) findViewById(R.id.llstore);

		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
			llStore.setVisibility(View.VISIBLE);
			setBannerTrivia();
		} else {
			llStore.setVisibility(View.GONE);
		}
	}

	/**
	 * Matches the four filter buttons to GlobalData.feedsFilterType, logs the choice to Flurry and
	 * rebuilds the banner; callers set the filter first.
	 */
	private void setFeedsFilterButtons() {

		ImageButton allBtn = (ImageButton) findViewById(R.id.btnAll);

		ImageButton imageBtn = (ImageButton) findViewById(R.id.btnPhoto);

		ImageButton videoBtn = (ImageButton) findViewById(R.id.btnVideo);

		ImageButton audioBtn = (ImageButton) findViewById(R.id.btnAudio);

		if (GlobalData.feedsFilterType == 0) {
			GlobalData.InsertFlurryLog("Buzz: All");
			allBtn.setSelected(true);
			imageBtn.setSelected(false);
			videoBtn.setSelected(false);
			audioBtn.setSelected(false);

		} else if (GlobalData.feedsFilterType == 1) {
			GlobalData.InsertFlurryLog("Buzz : Image");
			allBtn.setSelected(false);
			imageBtn.setSelected(true);
			videoBtn.setSelected(false);
			audioBtn.setSelected(false);

		} else if (GlobalData.feedsFilterType == 2) {
			GlobalData.InsertFlurryLog("Buzz: Video");
			allBtn.setSelected(false);
			imageBtn.setSelected(false);
			videoBtn.setSelected(true);
			audioBtn.setSelected(false);

		} else if (GlobalData.feedsFilterType == 3) {
			GlobalData.InsertFlurryLog("Buzz: Audio");
			allBtn.setSelected(false);
			imageBtn.setSelected(false);
			videoBtn.setSelected(false);
			audioBtn.setSelected(true);

		}
		// Google Display Ad

		llStore = (LinearLayout) findViewById(R.id.llstore);

		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
			llStore.setVisibility(View.VISIBLE);
			setBannerBuzz();
		} else {
			llStore.setVisibility(View.GONE);
		}

	}

	/**
	 * Gallery counterpart of setFeedsFilterButtons, driven by GlobalData.galleryFilterType.
	 */
	private void setGalleryFilterButtons() {

		ImageButton allBtn = (ImageButton) findViewById(R.id.btnAll);

		ImageButton imageBtn = (ImageButton) findViewById(R.id.btnPhoto);

		ImageButton videoBtn = (ImageButton) findViewById(R.id.btnVideo);

		ImageButton audioBtn = (ImageButton) findViewById(R.id.btnAudio);

		if (GlobalData.galleryFilterType == 0) {
			GlobalData.InsertFlurryLog("Gallery : All");
			allBtn.setSelected(true);
			imageBtn.setSelected(false);
			videoBtn.setSelected(false);
			audioBtn.setSelected(false);

		} else if (GlobalData.galleryFilterType == 1) {
			GlobalData.InsertFlurryLog("Gallery : Image");
			allBtn.setSelected(false);
			imageBtn.setSelected(true);
			videoBtn.setSelected(false);
			audioBtn.setSelected(false);

		} else if (GlobalData.galleryFilterType == 2) {
			GlobalData.InsertFlurryLog("Gallery: Video");
			allBtn.setSelected(false);
			imageBtn.setSelected(false);
			videoBtn.setSelected(true);
			audioBtn.setSelected(false);

		} else if (GlobalData.galleryFilterType == 3) {
			GlobalData.InsertFlurryLog("Gallery: Audio");
			allBtn.setSelected(false);
			imageBtn.setSelected(false);
			videoBtn.setSelected(false);
			audioBtn.setSelected(true);

		}
		// Google Display Ad

		llStore = (LinearLayout) findViewById(R.id.llstore);

		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
			llStore.setVisibility(View.VISIBLE);
			setBannerGallery();
		} else {
			llStore.setVisibility(View.GONE);
		}

	}

	/**
	 * Picks the display URL of the clicked item on the current tab and asks OpService to save that
	 * image; any exception on the way, such as a missing item, ends in the try-later toast.
	 */
	public void onClick_Download(View v) {
		String strUrl = "";
		try {
			MiscAlerts.ShowToast(GlobalData.gAppCtx, "Downloading....",
					Toast.LENGTH_SHORT);

			if (GlobalData.gChangeActivity == 0) {
				// The clicked view's id is passed as the item key, together with the tab's filter,
				// to the data singleton.
				dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
						GlobalData.feedsFilterType);
				strUrl = dataFeeds.m_DisplayUrl;
			} else if (GlobalData.gChangeActivity == 1) {
				galleryobj = GalleryData.getInstance().getGallery(v.getId(),
						GlobalData.galleryFilterType);
				strUrl = galleryobj.galleryDisplayUrl;
			} else if (GlobalData.gChangeActivity == 2) {
				styleobj = StyleData.getInstance().getStyle(v.getId(),
						GlobalData.styleType);
				strUrl = styleobj.styleDisplayUrl;
			}

			// A separate if, but gChangeActivity holds one value, so at most one branch sets the
			// URL.
			if (GlobalData.gChangeActivity == 3) {
				triviaobj = TriviaData.getInstance().getTrivia(v.getId());
				strUrl = triviaobj.m_DisplayUrl;
			}
			Intent serviceintent = new Intent(GlobalData.gAppCtx,
					OpService.class);
			serviceintent.putExtra("OP_OPCODE", "save_image");
			serviceintent.putExtra("imgurl", strUrl);
			if (GlobalData.gAppCtx != null) {
				GlobalData.gAppCtx.startService(serviceintent);
			}

		} catch (Exception e) {
			MiscAlerts.ShowToast(GlobalData.gAppCtx,
					resources.getString(R.string.errtrylater),
					Toast.LENGTH_SHORT);

		}
	}

	/**
	 * This function will be called when user clicks the BUZZ MainImage.
	 * 
	 * @param v
	 */

	public void onClick_MainImage(View v) {
		// Opens the clicked buzz item: app-sourced images go to the image pager at their index,
		// video from the video source named here goes to the player, and everything else to the
		// celebrity viewer; the item is logged first.
		GlobalData.InsertFlurryLog("Buzz: Celebrity Image");
		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);

		GlobalData.insertLogActivity(dataFeeds.m_Source,
				dataFeeds.m_Content_Type, dataFeeds.m_Pid,
				dataFeeds.m_CelebId, dataFeeds.m_Content_Type);

		if (dataFeeds.m_Source.equalsIgnoreCase("follo")
				&& dataFeeds.m_Content_Type.equalsIgnoreCase("image")) {
			int iIndex = FeedsData.getInstance().getImageIndex(
					dataFeeds.m_Pid);
			Intent intent = new Intent(MainActivity.this,
					GalleryImageActivity.class);

			intent.putExtra("iPos", iIndex);
			// Request code 5 makes onActivityResult refresh the current tab's list on return.
			startActivityForResult(intent, 5);
		} else if (dataFeeds.m_Content_Type.equalsIgnoreCase("video")
				&& dataFeeds.m_Source.equalsIgnoreCase("youtube")) {

			Intent intent = new Intent(MainActivity.this,
					YoutubePlayActivity.class);
			intent.putExtra("screen", "Feeds");
			intent.putExtra("id", v.getId());
			intent.putExtra("type", GlobalData.feedsFilterType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MainActivity.this,
					CelebImageViewActivity.class);
			intent.putExtra("screen", "Feeds");
			intent.putExtra("id", v.getId());
			intent.putExtra("type", GlobalData.feedsFilterType);
			startActivity(intent);
		}

	}

	/**
	 * This function will be called when user clicks the GALLERY MainImage.
	 * 
	 * @param v
	 */

	public void onClick_MainImageGallery(View v) {

		if (v.getId() == 9999) {
			// for Adds in between view.
		} else {
			GlobalData.InsertFlurryLog("Gallery: Celebrity Image");
			GalleryData.GalleryObj galleryobj = GalleryData.getInstance()
					.getGallery(v.getId(), GlobalData.galleryFilterType);

			// Same routing as the buzz image click, with type and source read from the gallery
			// item; the item is logged after the screen is started.
			if (galleryobj.galleryType.equalsIgnoreCase("image")
					&& galleryobj.ContentSource.equalsIgnoreCase("follo")) {

				int iIndex = GalleryData.getInstance().getImageIndex(
						galleryobj.galleryId);
				Intent intent = new Intent(this, GalleryImageActivity.class);

				intent.putExtra("iPos", iIndex);
				startActivityForResult(intent, 5);
			} else if (galleryobj.galleryType.equalsIgnoreCase("video")
					&& galleryobj.ContentSource.equalsIgnoreCase("youtube")) {

				Intent intent = new Intent(MainActivity.this,
						YoutubePlayActivity.class);
				intent.putExtra("screen", "Gallery");
				intent.putExtra("id", v.getId());
				intent.putExtra("type", GlobalData.galleryFilterType);
				startActivity(intent);
			} else {
				// Unlike the buzz path, this viewer is started for a result, so the grid refreshes
				// on return.
				Intent intent = new Intent(MainActivity.this,
						CelebImageViewActivity.class);
				intent.putExtra("screen", "Feeds");
				intent.putExtra("id", v.getId());
				intent.putExtra("type", GlobalData.galleryFilterType);
				startActivityForResult(intent, 5);

			}

			// Gallery items are logged under their own content source.
			GlobalData.insertLogActivity(galleryobj.ContentSource, galleryobj.galleryType,
					galleryobj.galleryId, galleryobj.galleryCId,
					galleryobj.galleryType);

		}

	}

	/**
	 * This function will be called when user clicks the STYLE MainImage.
	 * 
	 * @param v
	 */

	public void onClick_MainImageStyle(View v) {
		// Opens the style detail screen for the clicked item with the current sub-tab, then logs
		// the view under the "Style" source.
		GlobalData.InsertFlurryLog("Style: Celebrity Image");
		styleobj = StyleData.getInstance().getStyle(v.getId(), GlobalData.styleType);

		Intent intent = new Intent(MainActivity.this,
				StyleInnerActivity.class);
		intent.putExtra("screen", "Feeds");
		intent.putExtra("id", v.getId());
		intent.putExtra("type", GlobalData.styleType);
		startActivityForResult(intent, 5);

		GlobalData.insertLogActivity("Style", styleobj.styleType,
				styleobj.styleId, styleobj.styleCId, styleobj.styleType);

	}

	/**
	 * This function will be called when user clicks the TRIVIA MainImage.
	 * 
	 * @param v
	 */

	public void onClick_MainImageTrivia(View v) {
		// Opens a trivia item: images in the image pager, text items nowhere, other types in the
		// celebrity viewer.
		GlobalData.InsertFlurryLog("Trivia: Celebrity Image");
		triviaobj = TriviaData.getInstance().getTrivia(v.getId());

		if (triviaobj.m_Content_Type.equalsIgnoreCase("image")) {
			int iIndex = TriviaData.getInstance().getImageIndex(
					triviaobj.m_Pid);
			Intent intent = new Intent(MainActivity.this,
					GalleryImageActivity.class);
			intent.putExtra("iPos", iIndex);
			startActivityForResult(intent, 5);
		} else if (triviaobj.m_Content_Type.equalsIgnoreCase("text")) {
			// Text items open nothing and return before the log call below, so they are not
			// logged.
			return;
		} else {
			Intent intent = new Intent(MainActivity.this,
					CelebImageViewActivity.class);
			intent.putExtra("screen", "Feeds");
			intent.putExtra("id", v.getId());
			// No filter exists for trivia, so an empty string is sent as the type extra.
			intent.putExtra("type", "");
			startActivity(intent);
		}

		GlobalData.insertLogActivity(triviaobj.m_Source,
				triviaobj.m_Content_Type, triviaobj.m_Pid, triviaobj.m_CelebId,
				triviaobj.m_Content_Type);

	}

	/**
	 * This function will be called when user clicks the Buzz Banner.
	 * 
	 * @param v
	 */

	public void onClick_Banner(View v) {
		// Opens the banner item's display URL with ACTION_VIEW and logs the visit.
		GlobalData.InsertFlurryLog("Buzz: Banner");
		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);
		Intent myIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(dataFeeds.m_DisplayUrl));
		startActivity(myIntent);
		GlobalData.insertLogActivity(dataFeeds.m_Source,
				dataFeeds.m_Content_Type, dataFeeds.m_Pid,
				dataFeeds.m_CelebId, dataFeeds.m_Content_Type);

	}

	/**
	 * This function will be called when user clicks the Facebook Comment Button
	 * for FEEDS.
	 * 
	 * @param v
	 */

	public void onClick_FbComment(View v) {
		// Records the item position in GlobalData.iPos and marks the pending action as a comment
		// (FbType 1); the comment screen opens in onFBLoginCompleted once the Facebook login
		// returns.
		GlobalData.InsertFlurryLog("Buzz: FB - Comment");
		GlobalData.iPos = v.getId();
		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);

		FbType = 1;
		if (FacebookLogin.getInstance().isFBLogedin(MainActivity.this,
				saveBundle, GlobalData.gLPFBLogin)) {
			FacebookLogin.getInstance().Login();
		} else
			FacebookLogin.getInstance().Login();

	}

	/**
	 * This function will be called when user clicks the Facebook Like Button for
	 * FEEDS.
	 * 
	 * @param v
	 */

	public void onClick_FbLike(View v) {

		// Only an item whose like flag reads "false" starts the Facebook like flow; FbType 2 makes
		// onFBLoginCompleted call LikeFeed.
		GlobalData.InsertFlurryLog("Buzz: FB - Like");
		GlobalData.iPos = v.getId();
		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isLike.equalsIgnoreCase("false")) {
			FbType = 2;

			if (FacebookLogin.getInstance().isFBLogedin(MainActivity.this,
					saveBundle, GlobalData.gLPFBLogin)) {
				FacebookLogin.getInstance().Login();
			} else
				FacebookLogin.getInstance().Login();

		}

	}

	/**
	 * This function will be called when user clicks the Facebook Share Button
	 * for FEEDS.
	 * 
	 * @param v
	 */

	public void onClick_FBShare(View v) {
		// The static share fields are filled before login, and FbType 3 makes onFBLoginCompleted
		// call FBShare.
		GlobalData.InsertFlurryLog("Buzz: FB - Share");
		GlobalData.iPos = v.getId();
		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);
		FbType = 3;
		celebName = dataFeeds.m_Celebrity_Name;
		imageLink = dataFeeds.m_Url;
		desc = dataFeeds.m_Text;
		strContentType = dataFeeds.m_Content_Type;
		if (FacebookLogin.getInstance().isFBLogedin(MainActivity.this,
				saveBundle, GlobalData.gLPFBLogin)) {
			FacebookLogin.getInstance().Login();
		} else
			FacebookLogin.getInstance().Login();

	}

	/**
	 * When logged in to Twitter, opens the reply screen with the post id, tweet id and screen
	 * name; otherwise shows the login toast and starts TweetLogin.
	 */
	public void onClick_TweetReply(View v) {
		GlobalData.InsertFlurryLog("Buzz : Twitter - Reply");

		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);
		boolean bTweetLogIn = TwitterApp.isLogin(MainActivity.this);
		if (bTweetLogIn) {
			Intent intent = new Intent(MainActivity.this,
					ReplyTwettActivity.class);
			intent.putExtra("id", dataFeeds.m_Pid);
			intent.putExtra("tweetID", dataFeeds.m_Socialid);
			intent.putExtra("screenname", dataFeeds.m_ScreenName);
			startActivity(intent);
		} else {

			// opening Tweet Login Screen

			MiscAlerts.ShowToast(MainActivity.this,
					resources.getString(R.string.errtweetlogin),
					Toast.LENGTH_SHORT);
			TweetLogin();

		}
	}

	/**
	 * Retweets the clicked item through TweetJobInf when logged in; the retweet state is read from
	 * m_isCommented, so an item already marked does nothing.
	 */
	public void onClick_TweetRetweet(View v) {
		GlobalData.InsertFlurryLog("Buzz: Twitter - Retweet");

		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);

		if (dataFeeds.m_isCommented.equalsIgnoreCase("false")) {

			boolean bTweetLogIn = TwitterApp.isLogin(MainActivity.this);
			if (bTweetLogIn) {

				gReTwettFlag = true;
				IntProgress myProgress = new IntProgress(MainActivity.this,
						new TweetJobInf());
				myProgress.execute();

			} else {
				gReTwettFlag = false;
				// opening Tweet Login Screen

				MiscAlerts.ShowToast(MainActivity.this,
						resources.getString(R.string.errtweetlogin),
						Toast.LENGTH_SHORT);
				TweetLogin();

			}
		} else {
			gReTwettFlag = false;

		}
	}

	/**
	 * Favourites the clicked item through TweetJobInf when logged in; the state is read from
	 * m_isLike.
	 */
	public void onClick_TweetFavourite(View v) {

		GlobalData.InsertFlurryLog("Buzz : Twitter - Favourite");
		dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isLike.equalsIgnoreCase("false")) {

			boolean bTweetLogIn = TwitterApp.isLogin(MainActivity.this);
			if (bTweetLogIn) {
				gFavTwettFlag = true;

				IntProgress myProgress = new IntProgress(MainActivity.this,
						new TweetJobInf());
				myProgress.execute();
			} else {
				gFavTwettFlag = false;
				// opening Tweet Login Screen

				MiscAlerts.ShowToast(MainActivity.this,
						resources.getString(R.string.errtweetlogin),
						Toast.LENGTH_SHORT);
				TweetLogin();

			}
		} else {
			gFavTwettFlag = false;
		}
	}

	/**
	 * Job run by IntProgress for one retweet or favourite of dataFeeds, chosen by the flag the
	 * click set; a result of 1 refreshes the list, 0 shows the connection alert, and any other
	 * value shows nothing.
	 */
	private class TweetJobInf implements JobInf {
		int iResult = 0;

		@Override
		public void PreJob() {

		}

		@Override
		public void DoJob() {

			// If both flags were set, retweet takes precedence.
			if (gReTwettFlag) {
				iResult = TwitterApp.reTweet(dataFeeds.m_Socialid,
						dataFeeds.m_Pid);

			} else if (gFavTwettFlag) {
				iResult = TwitterApp.favTweet(dataFeeds.m_Socialid,
						dataFeeds.m_Pid);

			}

		}

		@Override
		public void PostJob() {

			if (gReTwettFlag) {
				gReTwettFlag = false;

				if (iResult == 1) {
					refreshReTwett();
				} else if (iResult == 0) {
					MiscAlerts.ShowAlert(MainActivity.this,
							MiscAlerts.ALERT_INF, resources
									.getString(R.string.info), resources
									.getString(R.string.errtweetconnect));
				}
			} else if (gFavTwettFlag) {
				gFavTwettFlag = false;
				if (iResult == 1) {
					refreshLikeFeeds();
				} else if (iResult == 0) {
					MiscAlerts.ShowAlert(MainActivity.this,
							MiscAlerts.ALERT_INF, resources
									.getString(R.string.info), resources
									.getString(R.string.errtweetconnect));
				}

			}
			// GlobalData.gUpdatedValue is reset after either action, whatever the result.
			GlobalData.gUpdatedValue = "0";

		}

	}

	/**
	 * Runs TwitterApp.login on a new thread with the callback scheme that onNewIntent later passes
	 * to saveToken; any exception is only printed.
	 */
	private void TweetLogin() {
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TwitterApp.login(MainActivity.this,
							"oauth://MYMAINKAR");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * This function will be called when user clicks the Comment Button for
	 * FEEDS/GALLERY/STYLE/TRIVIA.
	 * 
	 * @param v
	 */

	public void onClick_Comment(View v) {
		// Opens the comments screen for the clicked item on the current tab; the screen name,
		// filter and id extras identify the list, and request code 5 refreshes the tab on return.
		GlobalData.InsertFlurryLog("Buzz: - Comment");
		Intent intent = new Intent(MainActivity.this, CommentsActivity.class);
		intent.putExtra("id", v.getId());

		if (GlobalData.gChangeActivity == 0) {
			dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
					GlobalData.feedsFilterType);
			intent.putExtra("screen", "Feeds");
			intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
			intent.putExtra("feedType", 0);
		} else if (GlobalData.gChangeActivity == 1) {
			galleryobj = GalleryData.getInstance().getGallery(v.getId(),
					GlobalData.galleryFilterType);
			intent.putExtra("screen", "Gallery");
			intent.putExtra("feedFilterType", GlobalData.galleryFilterType);
			intent.putExtra("feedType", 0);
		} else if (GlobalData.gChangeActivity == 2) {
			styleobj = StyleData.getInstance().getStyle(v.getId(),
					GlobalData.styleType);
			intent.putExtra("screen", "Style");
			intent.putExtra("feedFilterType", GlobalData.styleType);
			intent.putExtra("feedType", 0);
		} else if (GlobalData.gChangeActivity == 3) {
			triviaobj = TriviaData.getInstance().getTrivia(v.getId());
			intent.putExtra("screen", "Trivia");
			intent.putExtra("feedFilterType", 0);
			intent.putExtra("feedType", 0);
		}
		startActivityForResult(intent, 5);

	}

	/**
	 * This function will be called when user clicks the Like Button for
	 * FEEDS/GALLERY/STYLE/TRIVIA.
	 * 
	 * @param v
	 */

	public void onClick_Heart(View v) {
		// Likes the clicked item on the current tab if its like flag reads "false"; the item field
		// is stored first because DoJob builds the like URL from it.
		GlobalData.InsertFlurryLog("Buzz: - Like");
		if (GlobalData.gChangeActivity == 0) {
			dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
					GlobalData.feedsFilterType);
			if (dataFeeds.m_isLike.equalsIgnoreCase("false")) {
				// The flag must be set before execute so DoJob takes the like branch rather than
				// fetching a list.
				gLikesFlag = true;
				IntProgress myProgress = new IntProgress(MainActivity.this);
				myProgress.execute();
			} else {
				gLikesFlag = false;
			}

		} else if (GlobalData.gChangeActivity == 1) {
			galleryobj = GalleryData.getInstance().getGallery(v.getId(),
					GlobalData.galleryFilterType);

			if (galleryobj.galleryIsLike.equalsIgnoreCase("false")) {
				gLikesFlag = true;
				IntProgress myProgress = new IntProgress(MainActivity.this);
				myProgress.execute();
			} else {
				gLikesFlag = false;
			}

		} else if (GlobalData.gChangeActivity == 2) {

			styleobj = StyleData.getInstance().getStyle(v.getId(),
					GlobalData.styleType);

			if (styleobj.styleIsLike.equalsIgnoreCase("false")) {
				gLikesFlag = true;
				IntProgress myProgress = new IntProgress(MainActivity.this);
				myProgress.execute();
			} else {
				gLikesFlag = false;
			}
		} else if (GlobalData.gChangeActivity == 3) {
			triviaobj = TriviaData.getInstance().getTrivia(v.getId());

			if (triviaobj.m_isLike.equalsIgnoreCase("false")) {
				gLikesFlag = true;
				IntProgress myProgress = new IntProgress(MainActivity.this);
				myProgress.execute();
			} else {
				gLikesFlag = false;
			}
		}
	}

	/**
	 * This function will be called when user clicks the Share Button for
	 * FEEDS/GALLERY/STYLE/TRIVIA.
	 * 
	 * @param v
	 */

	public void onClick_FB(View v) {
		// Copies the clicked item's name, image URL and text into the static share fields and
		// opens the share dialog; the item fields stay set for onDialogResult, which reads them
		// again.
		if (GlobalData.gChangeActivity == 0) {

			GlobalData.InsertFlurryLog("Buzz: - Share");
			dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
					GlobalData.feedsFilterType);
			celebName = dataFeeds.m_Celebrity_Name;
			imageLink = dataFeeds.m_Url;
			desc = dataFeeds.m_Text;

		} else if (GlobalData.gChangeActivity == 1) {
			GlobalData.InsertFlurryLog("Gallery: - Share");
			galleryobj = GalleryData.getInstance().getGallery(v.getId(),
					GlobalData.galleryFilterType);
			celebName = galleryobj.galleryName;
			imageLink = galleryobj.galleryMainUrl;
			desc = galleryobj.galleryText;

		} else if (GlobalData.gChangeActivity == 2) {
			GlobalData.InsertFlurryLog("Style: - Share");
			styleobj = StyleData.getInstance().getStyle(v.getId(), GlobalData.styleType);
			celebName = styleobj.styleName;
			imageLink = styleobj.styleMainUrl;
			desc = styleobj.styleText;

		} else if (GlobalData.gChangeActivity == 3) {
			GlobalData.InsertFlurryLog("Trivia: - Share");
			triviaobj = TriviaData.getInstance().getTrivia(v.getId());
			celebName = triviaobj.m_Celebrity_Name;
			imageLink = triviaobj.m_Url;
			desc = triviaobj.m_Text;
		}

		// This activity is passed both as context and as the DialogResult whose onDialogResult
		// handles the chosen share target.
		sharedg = new shareDialog(MainActivity.this, MainActivity.this);
		sharedg.init();
		sharedg.show();
	}

	/**
	 * Share completion needs no action here.
	 */
	@Override
	public void onShareCompleted(int resultcode) {

	}

	/**
	 * This function will be called once Facebooklogin completes.
	 * 
	 * @param resultcode
	 */

	@Override
	public void onFBLoginCompleted(int resultcode) {

		// Only the login result code GlobalData.gLPFBLogin continues the action that FbType
		// records: 0 or 3 share, 1 comment, 2 like.
		if (resultcode == GlobalData.gLPFBLogin) {

			if ((FbType == 0) || (FbType == 3)) { // for Share Button

				FacebookLogin.getInstance().FBShare();

				if (GlobalData.gChangeActivity == 0) {

					// Only buzz items carry a source; the other tabs log the Facebook share with
					// an empty source.
					GlobalData.insertLogActivity(dataFeeds.m_Source, "facebook",
							dataFeeds.m_Pid, dataFeeds.m_CelebId,
							dataFeeds.m_Content_Type);
				} else if (GlobalData.gChangeActivity == 1) {

					GlobalData.insertLogActivity("", "facebook",
							galleryobj.galleryId, galleryobj.galleryCId,
							galleryobj.galleryType);
				} else if (GlobalData.gChangeActivity == 2) {

					GlobalData.insertLogActivity("", "facebook", styleobj.styleId,
							styleobj.styleCId, styleobj.styleType);
				} else if (GlobalData.gChangeActivity == 3) {

					GlobalData.insertLogActivity("", "facebook", triviaobj.m_Pid,
							triviaobj.m_CelebId, triviaobj.m_Content_Type);
				}

			} else if (FbType == 1) { // for Comment Button

				Intent intent = new Intent(MainActivity.this,
						FBCommentsActivity.class);
				intent.putExtra("screen", "Feeds");
				intent.putExtra("id", GlobalData.iPos);
				intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
				// The comment screen gets true when GlobalData.feedType is 0 and false otherwise.
				intent.putExtra("feedType", (GlobalData.feedType == 0) ? true
						: false);

				startActivityForResult(intent, 5);

				// The position is cleared once handed to the comment screen.
				GlobalData.iPos = -1;
			} else if (FbType == 2) { // for Like Button
				// The progress dialog stays up until onFBCommentCompleted cancels it, so that
				// callback must follow only this like path.
				progressDialog = ProgressDialog.show(MainActivity.this, "",
						resources.getString(R.string.pleasewait));
				progressDialog.show();

				FacebookLogin.getInstance().LikeFeed(dataFeeds.m_Socialid, this);

				GlobalData.iPos = -1;
			}

		}

	}

	/**
	 * This function will be called once FBComment API completes.
	 * 
	 * @param resultcode
	 */

	@Override
	public void onFBCommentCompleted(int resultcode) {

		// Cancels the dialog from the like path, then for a like result 1 refreshes the list and
		// records the like through OpService, for 2 shows a toast, and for any other value shows
		// the offline warning.
		progressDialog.cancel();

		if (FbType == 2) {
			if (resultcode == 1) {
				refreshLikeFeeds();
				// service for Save Interaction
				// ----------------start----------------
				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "FB");
				serviceintent.putExtra("saction", "like");
				serviceintent.putExtra("sfeedid", dataFeeds.m_Socialid);
				serviceintent.putExtra("feedid", dataFeeds.m_Pid);
				serviceintent.putExtra("text", "");
				serviceintent.putExtra("count", "");

				if (GlobalData.gAppCtx != null) {
					GlobalData.gAppCtx.startService(serviceintent);
				}
				// ---------------Finish----------------

			} else if (resultcode == 2) {
				// The duration 5 is passed to MiscAlerts as given.
				MiscAlerts.ShowToast(MainActivity.this,
						resources.getString(R.string.erroopsproblem),
						5);
			} else {
				MiscAlerts.ShowAlert(
						MainActivity.this,
						MiscAlerts.ALERT_WAR,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroffline));
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the active Facebook session in the saved state so it can be restored after the
		// activity is recreated.
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	/**
	 * This function will be called once child activity returns to parent
	 * activity.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 5 comes from the item, comment and style screens and only refreshes the
		// current tab, then returns; every other code, including the share intents, goes to the
		// active Facebook session.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5) {
			if (GlobalData.gChangeActivity == 0) {
				if (listView.getAdapter() == null) {
					listView.setAdapter(mFeedadapter);
				} else
					mFeedadapter.notifyDataSetChanged();
			} else if (GlobalData.gChangeActivity == 1) {
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(mGalleryadapter);
				} else
					mGalleryadapter.notifyDataSetChanged();

			} else if (GlobalData.gChangeActivity == 2) {
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(mStyleadapter);
				} else
					mStyleadapter.notifyDataSetChanged();

			} else if (GlobalData.gChangeActivity == 3) {
				if (listView.getAdapter() == null) {
					listView.setAdapter(mTriviaadapter);
				} else
					mTriviaadapter.notifyDataSetChanged();

			}

			return;
		}

		if (FacebookLogin.getInstance().checkActiveSession()) {
			Session.getActiveSession().onActivityResult(MainActivity.this,
					requestCode, resultCode, data);
		}

	}

	/**
	 * This function is called once "Fashion" button in STYLE is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Fashion(View v) {
		// Switching to fashion reloads only when on the style tab and beauty is selected; the
		// banner is rebuilt on every click.
		if ((GlobalData.gChangeActivity == 2)
				&& (GlobalData.styleType != 0)) {

			GlobalData.styleType = 0;

			ImageButton fashionBtn = (ImageButton) findViewById(R.id.btnfashion);
			ImageButton beautyBtn = (ImageButton) findViewById(R.id.btnbeauty);
			fashionBtn.setSelected(true);

			beautyBtn.setSelected(false);
			isStyleRequired(GlobalData.styleType);
			// The style tab shows gridView. Any error from resetting the scroll position is
			// ignored.
			try {
				gridView.setSelection(0);
			} catch (Exception e) {
			}

		}

		// Google Display Ad

		llStore = (LinearLayout) findViewById(R.id.llstore);

		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
			llStore.setVisibility(View.VISIBLE);
			setBannerStyle();
		} else {
			llStore.setVisibility(View.GONE);
		}

	}

	/**
	 * This function is called once "Beauty" button in STYLE is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Beauty(View v) {
		// Beauty counterpart of onClick_Fashion, setting styleType to 1.
		if ((GlobalData.gChangeActivity == 2)
				&& (GlobalData.styleType != 1)) {

			GlobalData.styleType = 1;
			ImageButton fashionBtn = (ImageButton) findViewById(R.id.btnfashion);
			ImageButton beautyBtn = (ImageButton) findViewById(R.id.btnbeauty);
			fashionBtn.setSelected(false);

			beautyBtn.setSelected(true);
			isStyleRequired(GlobalData.styleType);
			try {
				gridView.setSelection(0);
			} catch (Exception e) {
			}

		}

		// Google Display Ad

		llStore = (LinearLayout) findViewById(R.id.llstore);

		if (User.getInstance().getUpgrade().equalsIgnoreCase("0")) {
			llStore.setVisibility(View.VISIBLE);
			setBannerStyle();
		} else {
			llStore.setVisibility(View.GONE);
		}

	}

	/**
	 * This function is called once "Feeds" button in bottom is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Feeds(View v) {

		// Clicking the tab already shown does nothing, so the tab is not rebuilt or refetched.
		if (GlobalData.gChangeActivity != 0) {
			GlobalData.gChangeActivity = 0;
			onClickFeed();
		}
	}

	/**
	 * This function is called once "Gallery" button in bottom is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Gallery(View v) {

		if (GlobalData.gChangeActivity != 1) {
			GlobalData.gChangeActivity = 1;
			onClickGallery();
		}
	}

	/**
	 * This function is called once "Style" button in bottom is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Style(View v) {

		if (GlobalData.gChangeActivity != 2) {
			GlobalData.gChangeActivity = 2;
			onClickStyle();
		}
	}

	/**
	 * This function is called once "Trivia" button in bottom is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Trivia(View v) {
		if (GlobalData.gChangeActivity != 3) {
			GlobalData.gChangeActivity = 3;
			onClickTrivia();
		}
	}

	/**
	 * This function is called once "All" button in Feeds is clicked.
	 * 
	 * @param v
	 */

	public void onClick_FeedsAll(View v) {
		// Binds a fresh adapter for the filter straight away, without isFeedRequired, so it shows
		// whatever FeedsData already holds for that filter.
		GlobalData.feedsFilterType = 0;
		setFeedsFilterButtons();
		mFeedadapter = new FeedListAdapter(this, 0);
		listView.setAdapter(mFeedadapter);
	}

	/**
	 * This function is called once "Photo" button in Feeds is clicked.
	 * 
	 * @param v
	 */

	public void onClick_FeedsPhoto(View v) {
		GlobalData.feedsFilterType = 1;
		setFeedsFilterButtons();
		mFeedadapter = new FeedListAdapter(this, 1);
		listView.setAdapter(mFeedadapter);

	}

	/**
	 * This function is called once "Video" button in Feeds is clicked.
	 * 
	 * @param v
	 */

	public void onClick_FeedsVideo(View v) {
		GlobalData.feedsFilterType = 2;
		setFeedsFilterButtons();
		mFeedadapter = new FeedListAdapter(this, 2);
		listView.setAdapter(mFeedadapter);
	}

	/**
	 * This function is called once "Audio" button in Feeds is clicked.
	 * 
	 * @param v
	 */

	public void onClick_FeedsAudio(View v) {
		GlobalData.feedsFilterType = 3;
		setFeedsFilterButtons();
		mFeedadapter = new FeedListAdapter(this, 3);
		listView.setAdapter(mFeedadapter);
	}

	/**
	 * This function is called once "All" button in Gallery is clicked.
	 * 
	 * @param v
	 */

	public void onClick_GalleryAll(View v) {
		// As with the buzz filters, a fresh adapter is bound at once with no fetch check.
		GlobalData.galleryFilterType = 0;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 0);
		gridView.setAdapter(mGalleryadapter);
	}

	/**
	 * This function is called once "Photo" button in Gallery is clicked.
	 * 
	 * @param v
	 */

	public void onClick_GalleryPhoto(View v) {
		GlobalData.galleryFilterType = 1;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 1);
		gridView.setAdapter(mGalleryadapter);

	}

	/**
	 * This function is called once "Video" button in Gallery is clicked.
	 * 
	 * @param v
	 */

	public void onClick_GalleryVideo(View v) {
		GlobalData.galleryFilterType = 2;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 2);
		gridView.setAdapter(mGalleryadapter);

	}

	/**
	 * This function is called once "Audio" button in Gallery is clicked.
	 * 
	 * @param v
	 */

	public void onClick_GalleryAudio(View v) {
		GlobalData.galleryFilterType = 3;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 3);
		gridView.setAdapter(mGalleryadapter);

	}

	/**
	 * This function is called once "Store" button is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Store(View v) {
		// Logs which tab the store button was pressed on, then opens the upgrade screen.
		if (GlobalData.gChangeActivity == 0) {
			GlobalData.InsertFlurryLog("Buzz: Store");
		} else if (GlobalData.gChangeActivity == 1) {
			GlobalData.InsertFlurryLog("Gallery: Store");
		} else if (GlobalData.gChangeActivity == 2) {
			GlobalData.InsertFlurryLog("Style: Store");
		} else if (GlobalData.gChangeActivity == 3) {
			GlobalData.InsertFlurryLog("Trivia: Store");
		}

		Intent intent = new Intent(MainActivity.this, UpgradeActivity.class);
		startActivity(intent);

	}

	/**
	 * This function is called once "MENU" is clicked.
	 * 
	 * @param v
	 */

	public void onClick_Menu(View v) {
		// Logs the tab, reinitialises GlobalData and opens the slide-out menu over this screen.
		if (GlobalData.gChangeActivity == 0) {
			GlobalData.InsertFlurryLog("Buzz: Menu");
		} else if (GlobalData.gChangeActivity == 1) {
			GlobalData.InsertFlurryLog("Gallery: Menu");
		} else if (GlobalData.gChangeActivity == 2) {
			GlobalData.InsertFlurryLog("Style: Menu");
		} else if (GlobalData.gChangeActivity == 3) {
			GlobalData.InsertFlurryLog("Trivia: Menu");
		}

		GlobalData.initSystem(MainActivity.this);
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}
		GlobalData.setLanguage(User.getInstance().getUserLanguage());

		// 150 dp converted to pixels for this screen: at a density of 2.0 the menu is 300 px wide.
		final int SlideMenuWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 150, getResources()
						.getDisplayMetrics());

		/*
		 * Prepare the SlideoutActivity with the activity to be extended, the
		 * resource id of the menu content and the menu width in pixels.
		 */
		SlideoutActivity.prepare(MainActivity.this, R.id.inner_content,
				SlideMenuWidth);

		/*
		 * Launch the new activity, with transition, so the slide out menu is
		 * visible, without animating the activity itself.
		 */
		Intent i = new Intent(MainActivity.this, MenuActivity.class);
		// Passing 0 and 0 right after startActivity turns off the default transition, so only the
		// menu slides.
		startActivity(i);
		overridePendingTransition(0, 0);

	}

	// Application update -start

	public void showNoticeDialog(String lable, String textMsg,
			String textMsg1, boolean isBtn, int leftBtn, int rightBtn) {
		// Create the dialog and show it

		CustomDialog dialog = new CustomDialog(MainActivity.this, lable,
				textMsg, textMsg1, isBtn, leftBtn, rightBtn, this);

		dialog.show();
	}

	/**
	 * Receives the reply from the update request; any message triggers a check of the stored
	 * update status, and only a known update sets isAppUpgrade and shows the dialog with the name
	 * from GlobalData.sCelebName.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (User.getInstance().getAppUpdateStatus(MainActivity.this.getApplicationContext())) {
				isAppUpgrade = true;
				showNoticeDialog(
						"",
						String.format(getString(R.string.msgnewver),
								GlobalData.sCelebName), "", true,
						R.drawable.update_btn, R.drawable.cancel_btn);
			}

		}
	};

	/**
	 * Update accepted: the stored check time is reset to 0, which the next onCreate reads as no
	 * saved time, and the app's store page is opened by package name.
	 */
	@Override
	public void onDialogPositiveClick(Dialog dialog) {

		dialog.dismiss();
		if (isAppUpgrade) {
			isAppUpgrade = false;
			User.getInstance().saveAppUpdateDialogStatus(0);

			String packagename = getPackageName();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packagename)));
		}

	}

	/**
	 * Update declined: the time of this check is stored, so the next launch counts its one-day
	 * window from it.
	 */
	@Override
	public void onDialogNegativeClick(Dialog dialog) {

		if (isAppUpgrade) {
			isAppUpgrade = false;
			User.getInstance().saveAppUpdateDialogStatus(lastUpdateCheckTime);
		}

		dialog.dismiss();

	}

	// Application update -end

	public void isFeedRequired(int type) {
		// When FeedsData needs the list for this type, paging is reset to page 1 and a new adapter
		// waits for the fetch; otherwise paging is turned on and the adapter is bound at once.
		if (FeedsData.getInstance().isFeedFetchRequired(type)) {
			GlobalData.isProgressive = false;// for progressive load back to
												// normal if needed.
			pageNUM = 1;
			// PostJob shows the fetched posts through this adapter, so it takes the type asked for.
			mFeedadapter = new FeedListAdapter(this, type);

			IntProgress myProgress = new IntProgress(MainActivity.this);
			myProgress.execute();
		} else {
			GlobalData.isProgressive = true;
			mFeedadapter = new FeedListAdapter(this, type);
			listView.setAdapter(mFeedadapter);

		}
	}

	/**
	 * When a fetch is needed the existing gallery adapter is kept and PostJob binds or refreshes
	 * it; otherwise a new adapter for the type is bound now.
	 */
	public void isGalleryRequired(int type) {
		if (GalleryData.getInstance().isGalleryFetchRequired(type)) {
			IntProgress myProgress = new IntProgress(MainActivity.this);
			myProgress.execute();
		} else {
			mGalleryadapter = new GalleryAdapter((MainActivity.this), type);
			gridView.setAdapter(mGalleryadapter);

		}
	}

	/**
	 * Same pattern for style; the adapter is built without the type argument.
	 */
	public void isStyleRequired(int type) {
		if (StyleData.getInstance().isstyleFetchRequired(type)) {
			IntProgress myProgress = new IntProgress(MainActivity.this);
			myProgress.execute();
		} else {
			mStyleadapter = new StyleAdapter(MainActivity.this);
			gridView.setAdapter(mStyleadapter);

		}
	}

	/**
	 * Same pattern for trivia, which has no filter.
	 */
	public void isTriviaRequired() {
		if (TriviaData.getInstance().isTriviaFetchRequired()) {
			IntProgress myProgress = new IntProgress(MainActivity.this);
			myProgress.execute();
		} else {
			mTriviaadapter = new TriviaListAdapter(MainActivity.this);
			listView.setAdapter(mTriviaadapter);

		}
	}

	/**
	 * Updates the stored buzz item through refreshCommentFeedsArrayList, the same field the
	 * retweet click reads, then binds the adapter if the list has none or notifies it.
	 */
	public void refreshReTwett() {

		FeedsData.getInstance().refreshCommentFeedsArrayList(dataFeeds.m_Pid);

		if (listView.getAdapter() == null) {
			listView.setAdapter(mFeedadapter);
		} else
			mFeedadapter.notifyDataSetChanged();

	}

	/**
	 * Like refreshes update the item in its singleton first and only then bind or notify the
	 * adapter, so the row redraws with the new state.
	 */
	public void refreshLikeFeeds() {

		FeedsData.getInstance().refreshLikeFeedsArrayList(dataFeeds.m_Pid);

		if (listView.getAdapter() == null) {
			listView.setAdapter(mFeedadapter);
		} else
			mFeedadapter.notifyDataSetChanged();

	}

	public void refreshLikeGallery() {
		GalleryData.getInstance().refreshLikeGalleryArrayList(
				galleryobj.galleryId);

		if (gridView.getAdapter() == null) {
			gridView.setAdapter(mGalleryadapter);
		} else
			mGalleryadapter.notifyDataSetChanged();

	}

	/**
	 * Style likes also pass GlobalData.styleType, as style items are kept per sub-tab.
	 */
	public void refreshLikeStyle() {
		StyleData.getInstance().refreshLikeStyleArrayList(
				styleobj.styleId, GlobalData.styleType);
		if (gridView.getAdapter() == null) {
			gridView.setAdapter(mStyleadapter);
		} else
			mStyleadapter.notifyDataSetChanged();

	}

	public void refreshLikeTrivia() {
		TriviaData.getInstance().refreshLikeTriviaArrayList(
				triviaobj.m_Pid);
		if (listView.getAdapter() == null) {
			listView.setAdapter(mTriviaadapter);
		} else
			mTriviaadapter.notifyDataSetChanged();

	}

	/**
	 * No preparation is needed before a job.
	 */
	@Override
	public void PreJob() {

	}

	/**
	 * In like mode builds the insertLikeUrl for the current tab's item, ending with the section
	 * name, and stores the result of GlobalData.insertLike; otherwise fetches the current tab's
	 * list into its singleton, and on success moves the notification post to the front.
	 */
	@Override
	public void DoJob() {
		if (gLikesFlag) {
			bLikesResult = false;

			String url = "";
			if (GlobalData.gChangeActivity == 0) {
				url = String.format(Urls.insertLikeUrl,
						User.getInstance().getRegUserEmail(),
						dataFeeds.m_Pid, dataFeeds.m_Content_Type,
						dataFeeds.m_CelebId, GlobalData.getDPIText(),
						"buzz");
			} else if (GlobalData.gChangeActivity == 1) {
				url = String.format(
						Urls.insertLikeUrl,
						User.getInstance().getRegUserEmail(),
						galleryobj.galleryId, galleryobj.galleryType,
						galleryobj.galleryCId, GlobalData.getDPIText(),
						"gallery");

			} else if (GlobalData.gChangeActivity == 2) {
				url = String.format(Urls.insertLikeUrl,
						User.getInstance().getRegUserEmail(), styleobj.styleId,
						styleobj.styleType, styleobj.styleCId,
						GlobalData.getDPIText(), "style");
			} else if (GlobalData.gChangeActivity == 3) {
				url = String.format(Urls.insertLikeUrl,
						User.getInstance().getRegUserEmail(),
						triviaobj.m_Pid, triviaobj.m_Content_Type,
						triviaobj.m_CelebId, GlobalData.getDPIText(),
						"trivia");
			}

			bLikesResult = GlobalData.insertLike(url);

		} else {
			if (GlobalData.gChangeActivity == 0) {
				bProgressResult = false;
				// Argument order follows each Urls template: buzz takes DPI, email, celebrity and
				// page, while the other tabs take email, DPI and celebrity and are not paged.
				String url = String.format(Urls.getCelebsPostUrl,
						GlobalData.getDPIText(), User.getInstance()
								.getRegUserEmail(), GlobalData.iBuildCeleb,
						pageNUM);
				bProgressResult = FeedsData.getInstance().fetchFeedDetails(url);

				if (bProgressResult) {
					// Only a real post id, not "-1" or empty, is moved to the front.
					if (!strpostID.equals("-1")
							&& !strpostID.equalsIgnoreCase("")) {

						FeedsData.getInstance().bringPIDFirst(strpostID);
					}
				}
			} else if (GlobalData.gChangeActivity == 1) {
				bProgressResult = false;
				String url = String.format(Urls.getGalleryUrl, User
						.getInstance().getRegUserEmail(), GlobalData
						.getDPIText(), GlobalData.iBuildCeleb);
				bProgressResult = GalleryData.getInstance().fetchGallery(url);
				if (bProgressResult) {
					if (!strpostID.equals("-1")
							&& !strpostID.equalsIgnoreCase("")) {

						GalleryData.getInstance().bringPIDFirst(strpostID);
					}
				}
			} else if (GlobalData.gChangeActivity == 2) {
				bProgressResult = false;
				String url = String.format(Urls.getStyleUrl, User.getInstance()
						.getRegUserEmail(), GlobalData.getDPIText(),
						GlobalData.iBuildCeleb);
				bProgressResult = StyleData.getInstance().fetchstyle(url);
				if (bProgressResult) {
					if (!strpostID.equals("-1")
							&& !strpostID.equalsIgnoreCase("")) {

						StyleData.getInstance().bringPIDFirst(strpostID);
					}
				}
			} else if (GlobalData.gChangeActivity == 3) {
				bProgressResult = false;
				String url = String.format(Urls.getTrivaUrl,
						User.getInstance().getRegUserEmail(),
						GlobalData.getDPIText(), GlobalData.iBuildCeleb);
				bProgressResult = TriviaData.getInstance().fetchTriviaDetails(
						url);
				if (bProgressResult) {
					if (!strpostID.equals("-1")
							&& !strpostID.equalsIgnoreCase("")) {

						TriviaData.getInstance().bringPIDFirst(strpostID);
					}
				}
			}
		}
	}

	/**
	 * Handles the job result: like mode refreshes the liked item or shows the offline warning;
	 * fetch mode binds the adapter if the view has none, else notifies it, and reports failure.
	 */
	@Override
	public void PostJob() {
		// Reset first so a notification's post is moved to the front for one load only.
		strpostID = "-1";
		if (gLikesFlag) {
			gLikesFlag = false;
			if (bLikesResult) {

				if (GlobalData.gChangeActivity == 0) {
					refreshLikeFeeds();

				} else if (GlobalData.gChangeActivity == 1) {
					refreshLikeGallery();
				} else if (GlobalData.gChangeActivity == 2) {
					refreshLikeStyle();
				} else if (GlobalData.gChangeActivity == 3) {
					refreshLikeTrivia();
				}

				// gUpdatedValue is reset only when the like succeeded.
				GlobalData.gUpdatedValue = "0";
			} else {
				MiscAlerts.ShowAlert(
						MainActivity.this,
						MiscAlerts.ALERT_INF,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroffline));
			}
		} else {
			if (GlobalData.gChangeActivity == 0) {
				if (listView.getAdapter() == null) {
					listView.setAdapter(mFeedadapter);
				} else
					mFeedadapter.notifyDataSetChanged();

				if (!bProgressResult) {
					// A failed page-load while paging shows only a toast, turns paging off and
					// steps back to the last page loaded. A failed first load shows a blocking
					// alert instead.
					if (GlobalData.isProgressive) {
						GlobalData.isProgressive = false;
						pageNUM--;
						MiscAlerts.ShowToast(MainActivity.this,
								resources.getString(R.string.erroffline),
								Toast.LENGTH_LONG);
					} else {
						MiscAlerts.ShowAlert(
								MainActivity.this,
								MiscAlerts.ALERT_INF,
								resources.getString(R.string.warning),
								resources.getString(R.string.erroffline));
					}

				} else {
					// A successful load turns paging on, so reaching the end of the list can
					// request the next page.
					GlobalData.isProgressive = true;
				}

				// The page guard is released after success or failure, allowing the next request.
				isProgressiveLoadOn = false;

			} else if (GlobalData.gChangeActivity == 1) {
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(mGalleryadapter);
				} else
					mGalleryadapter.notifyDataSetChanged();
				if (!bProgressResult) {
					MiscAlerts.ShowAlert(
							MainActivity.this,
							MiscAlerts.ALERT_INF,
							resources.getString(R.string.warning),
							resources.getString(R.string.erroffline));
				}
			} else if (GlobalData.gChangeActivity == 2) {
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(mStyleadapter);
				} else
					mStyleadapter.notifyDataSetChanged();

				if (!bProgressResult) {
					MiscAlerts.ShowAlert(
							MainActivity.this,
							MiscAlerts.ALERT_INF,
							resources.getString(R.string.warning),
							resources.getString(R.string.erroffline));
				}
			} else if (GlobalData.gChangeActivity == 3) {

				if (listView.getAdapter() == null) {
					listView.setAdapter(mTriviaadapter);
				} else
					mTriviaadapter.notifyDataSetChanged();
				if (!bProgressResult) {
					MiscAlerts.ShowAlert(
							MainActivity.this,
							MiscAlerts.ALERT_INF,
							resources.getString(R.string.warning),
							resources.getString(R.string.erroffline));
				}
			}
		}
	}

	/**
	 * Fills the share fields from the current tab's item, then acts on the target chosen in the
	 * share dialog; gallery and style items are shared with an empty source.
	 */
	@Override
	public void onDialogResult(String result) {
		// The name is taken from GlobalData.sCelebName, overwriting what the click handler copied.
		celebName = GlobalData.sCelebName;
		String strPid = "";
		String strSource = "";
		if (GlobalData.gChangeActivity == 0) {

			imageLink = dataFeeds.m_Url;
			desc = dataFeeds.m_Text;
			strContentType = dataFeeds.m_Content_Type;
			strPid = dataFeeds.m_Pid;
			strSource = dataFeeds.m_Source;
		} else if (GlobalData.gChangeActivity == 1) {

			imageLink = galleryobj.galleryMainUrl;
			desc = galleryobj.galleryText;
			strContentType = galleryobj.galleryType;
			strPid = galleryobj.galleryId;
			strSource = "";
		} else if (GlobalData.gChangeActivity == 2) {

			imageLink = styleobj.styleMainUrl;
			desc = styleobj.styleText;
			strContentType = styleobj.styleType;
			strPid = styleobj.styleId;
			strSource = "";
		} else if (GlobalData.gChangeActivity == 3) {

			imageLink = triviaobj.m_Url;
			desc = triviaobj.m_Text;
			strContentType = triviaobj.m_Content_Type;
			strPid = triviaobj.m_Pid;
			strSource = triviaobj.m_Source;
		}

		if (result.equals("FBSHARE")) {

			GlobalData.InsertFlurryLog("Share: Facebook");

			// FbType 0 makes onFBLoginCompleted share the item and log it under "facebook".
			FbType = 0;

			if (FacebookLogin.getInstance().isFBLogedin(MainActivity.this,
					saveBundle, GlobalData.gLPFBLogin)) {
				FacebookLogin.getInstance().Login();
			} else
				FacebookLogin.getInstance().Login();
		} else if (result.equals("SMSSHARE")) {
			GlobalData.InsertFlurryLog("Share: SMS");
			GlobalData.insertLogActivity(strSource,
					"sms", strPid,
					String.valueOf(GlobalData.iBuildCeleb), strContentType);
			String msgText;
			// Text items share their text, other types their image link: an "image" item gives "A
			// image from ", the name, a line break, the link, a line break and the app URL.
			if (strContentType.toUpperCase().equals("TEXT")) {
				msgText = "A " + strContentType + " from "
						+ GlobalData.sCelebName + " \n" + desc + "\n"
						+ GlobalData.sCelebUrl;
			} else {
				msgText = "A " + strContentType + " from "
						+ GlobalData.sCelebName + " \n" + imageLink + "\n"
						+ GlobalData.sCelebUrl;
			}

			// The SMS intent carries the body in "sms_body" with the mms-sms type and request code
			// 2; with no matching app the chooser start fails and a toast is shown.
			Uri smsUri = Uri.parse("tel:123456");
			final Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			intent.putExtra("sms_body", msgText);
			intent.setType("vnd.android-dir/mms-sms");
			try {
				startActivityForResult(Intent.createChooser(intent, "Send Message"),
						2);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						MainActivity.this,
						resources.getString(R.string.errsmsclient),
						Toast.LENGTH_SHORT).show();
			}

		} else if (result.equals("MAILSHARE")) {
			GlobalData.InsertFlurryLog("Share: Email");
			GlobalData.insertLogActivity(strSource,
					"email", strPid,
					String.valueOf(GlobalData.iBuildCeleb), strContentType);
			// The email has an empty recipient list, a subject naming the content type and the
			// same text-or-link body, started through a chooser with request code 3.
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "" });
			String strbody = "";
			if (strContentType.toUpperCase().equals("TEXT")) {
				strbody = desc
						+ " \n\nHey! I just discovered the Kareena app. It’s awesome!\n"
						+ GlobalData.sCelebUrl;
			} else {
				strbody = imageLink
						+ " \n\nHey! I just discovered the Kareena app. It’s awesome!\n"
						+ GlobalData.sCelebUrl;
			}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "A " + strContentType +" from "+GlobalData.sCelebName);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strbody);
			try {
				startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"),
						3);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(MainActivity.this,
						resources.getString(R.string.errgmailclient),
						Toast.LENGTH_SHORT).show();
			}

		} else if (result.equals("WHATSAPP")) {
			GlobalData.InsertFlurryLog("Share: What's App");
			GlobalData.insertLogActivity(strSource,
					"whatsapp", strPid,
					String.valueOf(GlobalData.iBuildCeleb), strContentType);
			String strbody = "";
			if (strContentType.toUpperCase().equals("TEXT")) {
				strbody = desc
						+ " \n\nHey! I just discovered the Kareena app. It’s awesome! \n"
						+ GlobalData.sCelebUrl;
			} else {
				strbody = imageLink
						+ " \n\nHey! I just discovered the Kareena app. It’s awesome! \n"
						+ GlobalData.sCelebUrl;
			}
			Intent sendIntent;
			sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, strbody);
			// The handlers for a plain-text send are searched for the first whose package name
			// starts with the prefix checked, and the intent is aimed at that activity; if none
			// matches only a toast is shown.
			PackageManager pm = getApplicationContext().getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			boolean whatsAppFound = false;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
					final ComponentName name = new ComponentName(
							info.activityInfo.applicationInfo.packageName,
							info.activityInfo.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					// The launcher category and new-task, no-history flags are set only on the
					// matched intent, just before it is aimed at that component.
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.setComponent(name);
					whatsAppFound = true;
					break;
				}

			}

			if (whatsAppFound)
				startActivityForResult(sendIntent, 4);
			else
				Toast.makeText(MainActivity.this,
						resources.getString(R.string.errwhatsappclient),
						Toast.LENGTH_SHORT).show();

		} else if (result.equals("GOOGLESHARE")) {
			GlobalData.InsertFlurryLog("Share: Google+");
			GlobalData.insertLogActivity(strSource,
					"gplus", strPid,
					String.valueOf(GlobalData.iBuildCeleb), strContentType);
			// desc is rebuilt from the item at the top of each call, so the text appended here
			// does not pile up across shares.
			if (!strContentType.toUpperCase().equals("TEXT")) {
				desc = desc + "\n" + strContentType + " from " + celebName
						+ "\n " + imageLink + "\n" + GlobalData.sCelebUrl;
			} else {
				desc = desc + "\n" + GlobalData.sCelebUrl;
			}
			// setPackage limits the share to the one app named, so without it installed the start
			// fails and the catch shows a toast.
			Intent shareIntent = ShareCompat.IntentBuilder
					.from(MainActivity.this).setSubject("A " + strContentType +" from "+GlobalData.sCelebName)
					.setType("text/*").setText(desc).getIntent()
					.setPackage("com.google.android.apps.plus");
			try {
				startActivityForResult(shareIntent, 0);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(MainActivity.this,
						resources.getString(R.string.errgoogleclient),
						Toast.LENGTH_SHORT).show();
			}

		} else if (result.equals("CANCEL")) {

		}
	}

}
