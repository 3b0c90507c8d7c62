// Stand-in for the YouTube player API's YouTubePlayerView: no network; initializing gives a player that only records; the view is a plain grey placeholder.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * initialize always succeeds, later on the main thread, with this view's one Player; a test reads
 * what was asked of it through getPlayer().
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	/** Records the video, whether it plays, and the fullscreen flags and listener. */
	public static class Player implements YouTubePlayer {
		private String m_VideoId = null;
		private boolean bPlaying = false;
		private int m_FullscreenFlags = 0;
		private OnFullscreenListener m_FullscreenListener = null;

		public void addFullscreenControlFlag(int controlFlag) {
			m_FullscreenFlags |= controlFlag;
		}

		public void setOnFullscreenListener(OnFullscreenListener listener) {
			m_FullscreenListener = listener;
		}

		public void loadVideo(String videoId) {
			m_VideoId = videoId;
			bPlaying = true;
		}

		public void play() {
			bPlaying = true;
		}

		public String getVideoId() {
			return m_VideoId;
		}

		public boolean isPlaying() {
			return bPlaying;
		}

		public int getFullscreenControlFlags() {
			return m_FullscreenFlags;
		}

		public OnFullscreenListener getOnFullscreenListener() {
			return m_FullscreenListener;
		}
	}

	private Player m_Player = null;

	public YouTubePlayerView(Context context) {
		// Any context works here; the real view requires a YouTubeBaseActivity.
		super(context);
		setBackgroundColor(0xFF9E9E9E);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF9E9E9E);
	}

	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// The developer key is ignored, whereas the real player can reject it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (m_Player == null)
					m_Player = new Player();
				listener.onInitializationSuccess(YouTubePlayerView.this, m_Player, false);
			}
		});
	}

	/** Test hook: the player handed out, or null before initialization finished. */
	public Player getPlayer() {
		return m_Player;
	}
}
