package in.tml.and.follokareena;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screens: shows why the player could not start, and starts it again when the
 * user comes back from the recovery dialog.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// A recoverable error gets the library's own dialog, whose result comes back to
		// onActivityResult under RECOVERY_DIALOG_REQUEST.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// Any other error ends here: only a long toast is shown and nothing retries.
			String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the dialog's result code, coming back from it retries initialization with this
		// activity as listener again.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			getYouTubePlayerProvider().initialize(YoutubePlayActivity.YOUTUBE_DEVELOPER_KEY, this);
		}
	}

	/**
	 * The view or fragment that onActivityResult initializes again after recovery.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
