// Stand-in for the YouTube player API's YouTubePlayer: the player calls and listeners the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	void addFullscreenControlFlag(int controlFlag);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void loadVideo(String videoId);

	void play();
}
