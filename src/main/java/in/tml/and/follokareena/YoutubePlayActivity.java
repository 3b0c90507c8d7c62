/*
 * Plays one video in an embedded player inside a title-less activity with a transparent window
 * background. onCreate starts player initialization and picks the video id from a feed or gallery
 * item named in the launch extras. When the player is ready, onInitializationSuccess loads that
 * id, or resumes on a restored player. The player is told the app handles fullscreen layout, so
 * fullscreen toggles and configuration changes both go through doLayout to resize the player view.
 * Initialization failures caused by a missing or outdated player service show a dialog that offers
 * the store page.
 */
package in.tml.and.follokareena;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayActivity extends YouTubeFailureRecoveryActivity implements  OnInitializedListener, YouTubePlayer.OnFullscreenListener {


    /**
     * Uses sensor-driven portrait on API 9 and later, where that constant exists, and fixed
     * portrait on older releases.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    RelativeLayout baseLayout;
    boolean isVideoId = false;

    String contentType="";
	String contentUrl="";
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    /**
     * Last value reported by onFullscreen; doLayout reads it to choose the player height.
     */
    private boolean fullscreen;

    public static final String YOUTUBE_DEVELOPER_KEY ="YOUR_YOUTUBE_API_KEY";
	public static final String YOUTUBE_POST_ID="YOUTUBE_POST_ID";
	
	Bundle saveBundle;
	Bundle bundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.youtubeplayer_layout);
        saveBundle=savedInstanceState;
        
        bundle=getIntent().getExtras();
        baseLayout = (RelativeLayout) findViewById(R.id.relative_view);

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The result arrives through onInitializationSuccess or onInitializationFailure on this
        // activity, and the success path reads contentUrl, so the lookup below must have filled it
        // in by then.
        playerView.initialize(YOUTUBE_DEVELOPER_KEY, this);
        
        Bundle extras = getIntent().getExtras();
        // The "screen" extra must be present, and the lookup also depends on
        // GlobalData.gChangeActivity: Feeds is used only when it is 0 and Gallery only when it is
        // 1. In any other case contentUrl stays "" and no video is loaded.
        if(extras.getString("screen").equalsIgnoreCase("Feeds")){
        	if(GlobalData.gChangeActivity==0){
        		// The "id" extra and the current filter type pick the item; its social id becomes
        		// the video id.
        		FeedsData.FeedObj dataFeeds=FeedsData.getInstance(). getFeeds(extras.getInt("id"),GlobalData. feedsFilterType );
    			contentType=dataFeeds. m_Content_Type;
    			contentUrl=dataFeeds. m_Socialid;
        		GlobalData.InsertFlurryLog("Buzz : Video View");
        	}
        	
        	}else if(extras.getString("screen").equalsIgnoreCase("Gallery")){
        		if(GlobalData.gChangeActivity==1){
        			GalleryData.GalleryObj galleryobj=GalleryData.getInstance(). getGallery(extras.getInt("id"),GlobalData. galleryFilterType );
        			
        			contentType=galleryobj. galleryType;
        			contentUrl=galleryobj. galleryId;
        			GlobalData.InsertFlurryLog("Gallery : Video View");
        		
        		}
        	}
    }

    @Override
    public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // With this flag the player does not resize its own view on fullscreen, so onFullscreen
        // must do the layout.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT );
        player.setOnFullscreenListener(this);
        // This if governs the whole if/else below, so with an empty or null contentUrl the player
        // is neither resumed nor loaded and stays idle.
        if(contentUrl!=null && !contentUrl.equalsIgnoreCase(""))
        if (wasRestored) {
        	// The restored player already holds the video; just resume it.
        	player.play();
        } else {
        	player.loadVideo(contentUrl);
        }

       
    }
    
    

   

	@Override
    public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {

        isVideoId = true;
        
        
        // Only these two results show a dialog; any other failure ends silently.
        if(result==YouTubeInitializationResult.SERVICE_MISSING)
        	alertDialog("Please install Youtube App to play video?");
        
        else if(result==YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED)
        	alertDialog("Please update Youtube App to play video?");
    }

    @Override
    protected Provider getYouTubePlayerProvider() {
        return playerView;
    }

    /**
     * Width is always MATCH_PARENT. Height is MATCH_PARENT only in fullscreen and WRAP_CONTENT
     * otherwise, in both landscape and portrait.
     */
    private void doLayout() {
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        if (fullscreen) {
            // In fullscreen the player is laid out across the whole screen.
            playerParams.width = LayoutParams. MATCH_PARENT;
            playerParams.height = LayoutParams. MATCH_PARENT;
        } else {
        
        if(this.getResources().getConfiguration().orientation==android.content.res.Configuration.ORIENTATION_LANDSCAPE){
        	playerParams.width = LayoutParams.MATCH_PARENT;
        	playerParams.height = LayoutParams.WRAP_CONTENT;
        }else{

        	
        	playerParams.width = LayoutParams.MATCH_PARENT;
        	 playerParams.height = LayoutParams.WRAP_CONTENT;
        }
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
        doLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doLayout();
    }
    
    /**
     * Shows a modal dialog with "Yes" and "No" buttons. Because it is not cancelable, the back key
     * cannot close it and one of the buttons must be chosen.
     */
    private void alertDialog(String msg){
    	// Use the Builder class for convenient dialog construction
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(YoutubePlayActivity.this);
				
				alertDialogBuilder.setTitle("Info");
		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
								DialogInterface dialog,
								int id) {
								dialog.dismiss();
								// Dismisses first, then opens the store page for the player app
								// through a market: URI.
								startActivity( new  Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
							}
						})

				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});
		// Create the AlertDialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		
		alertDialog.show();
    	
    }

}
