/*
 * Displays one image, audio or video item, chosen by GlobalData.gChangeActivity (0 feeds, 1
 * gallery, 2 style, 3 trivia) and the intent extra "id". Images are fetched over HTTP by getBitmap
 * from DoJob, with an IntProgress that receives this activity as its JobInf. PostJob then shows
 * the image in a zoomable TouchImageView. Audio and video stream into a VideoView with a
 * MediaController, while a cancellable loading dialog stays up until playback is prepared or
 * fails. The bitmap and Resources live in static fields, and the static saveBitmap depends on the
 * latter to write a JPEG into the public pictures folder.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CelebImageViewActivity extends Activity implements JobInf  {
	String contentType="";
	String contentUrl ="";
	/**
	 * Public and static, so the downloaded image outlives this instance and is reachable from
	 * outside; DoJob overwrites it on every image view.
	 */
	public static Bitmap bmpMainImage;
	ImageView imageView;
	VideoView videoView;
	/**
	 * Static because saveBitmap is static and reads its messages from here; it stays null until
	 * some instance has run onCreate.
	 */
	static Resources resources;
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celebimageview) ;
		resources = getResources();
		imageView = (ImageView) findViewById(R.id.celebsImageView);
		videoView = (VideoView) findViewById(R.id.celebsVideoView);
		
		progressDialog = ProgressDialog.show(CelebImageViewActivity.this, "",
				resources.getString(R.string.loading), true);
		// Cancelling the loading dialog closes the whole activity, so backing out during loading
		// leaves the screen.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
				
		// Each source keeps the type and the two URLs in differently named fields; images use the
		// display URL, while audio and video use the main URL. Any other gChangeActivity value
		// leaves contentType empty, so none of the branches below runs and only the loading dialog
		// remains until it is cancelled.
		if(GlobalData.gChangeActivity==0) {
			FeedsData.FeedObj dataFeeds = FeedsData.getInstance().getFeeds(extras.getInt("id"),GlobalData.feedsFilterType);
			contentType = dataFeeds.m_Content_Type;
			if(contentType.equalsIgnoreCase("Image")) {
				contentUrl = dataFeeds.m_DisplayUrl;
			} else {
				contentUrl = dataFeeds.m_Url;
			}
			if(contentType.equalsIgnoreCase("Image")) {
				GlobalData.InsertFlurryLog("Buzz : Image View");
			}
			else if(contentType.equalsIgnoreCase("Audio")) {
				GlobalData.InsertFlurryLog("Buzz : Audio listened");
			}
			else if(contentType.equalsIgnoreCase("Video")) {
				GlobalData.InsertFlurryLog("Buzz : Video View");
			}

		} else if(GlobalData.gChangeActivity==1) {	
			GalleryData.GalleryObj galleryobj = GalleryData.getInstance().getGallery(extras.getInt("id"),GlobalData.galleryFilterType);
			contentType = galleryobj.galleryType;
			if(contentType.equalsIgnoreCase("Image")) {
				contentUrl = galleryobj.galleryDisplayUrl;
			} else {
				contentUrl = galleryobj.galleryMainUrl;
			}
			if(contentType.equalsIgnoreCase("Image")) {
				GlobalData.InsertFlurryLog("Gallery: Image View");
			}
			else if(contentType.equalsIgnoreCase("Audio")) {
				GlobalData.InsertFlurryLog("Gallery: Audio listened");
			}
			else if(contentType.equalsIgnoreCase("Video")) {
				GlobalData.InsertFlurryLog("Gallery: Video View");
			}
		} else if(GlobalData.gChangeActivity==2) {	
			StyleData.StyleObj styleobj = StyleData.getInstance().getStyle(extras.getInt("id"),GlobalData.styleType);
			contentType = styleobj.styleType;
			if(contentType.equalsIgnoreCase("Image")) {
				contentUrl = styleobj.styleDisplayUrl;
			} else {
				contentUrl = styleobj.styleMainUrl;
			}
			
			if(contentType.equalsIgnoreCase("Image")) {
				GlobalData.InsertFlurryLog("Style: Image View");
			}
			else if(contentType.equalsIgnoreCase("Audio")) {
				GlobalData.InsertFlurryLog("Style: Audio listened");
			}
			else if(contentType.equalsIgnoreCase("Video")) {
				GlobalData.InsertFlurryLog("Style: Video View");
			}
		} else if(GlobalData.gChangeActivity==3) {	
			TriviaData.TriviaObj triviaobj = TriviaData.getInstance().getTrivia(extras.getInt("id"));
			contentType = triviaobj.m_Content_Type;
			if(contentType.equalsIgnoreCase("Image")) {
				contentUrl = triviaobj.m_DisplayUrl;
			} else {
				contentUrl = triviaobj.m_Url;
			}
			if(contentType.equalsIgnoreCase("Image")) {
				GlobalData.InsertFlurryLog("Trivia: Image View");
			}
			else if(contentType.equalsIgnoreCase("Audio")) {
				GlobalData.InsertFlurryLog("Trivia: Audio listened");
			}
			else if(contentType.equalsIgnoreCase("Video")) {
				GlobalData.InsertFlurryLog("Trivia: Video View");
			}
		}
		// Matching ignores case, so a type such as "VIDEO" also selects its branch.
		if (contentType.equalsIgnoreCase("Image")) {
			videoView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// The loading dialog closes before the download starts; the image appears only when
			// PostJob swaps the content view.
			progressDialog.dismiss();
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
		else if(contentType.equalsIgnoreCase("Audio")) {
			imageView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			// Audio has no picture, so the VideoView shows a fixed equalizer image as its
			// background.
			videoView.setBackgroundResource(R.drawable.equalizer_img);
			MediaController mc = new MediaController(CelebImageViewActivity.this); 
			videoView.setMediaController(mc); 
			videoView.setVideoURI(Uri.parse(contentUrl)); 
			videoView.requestFocus(); 
			
			// Playback starts only once the media is prepared, which is also when the loading
			// dialog ends.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {	
					progressDialog.dismiss();
					videoView.start(); 
				}
			});
			
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				// Errors are reported only while the loading dialog is still showing, that is,
				// before preparation; later errors get no message and the activity stays open. The
				// checks run in order and the first match picks the message: extra is tested
				// first, then what against MEDIA_ERROR_SERVER_DIED, and a generic audio message
				// comes last. Returning true marks the error as handled, so VideoView shows no
				// dialog of its own and no completion callback runs.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						if (extra == MediaPlayer.MEDIA_ERROR_IO) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
							toast.show();
						}  else if(extra == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplaystream), Toast.LENGTH_SHORT);
							toast.show();					
						}  else if(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayoperation), Toast.LENGTH_SHORT);
							toast.show();					
						}  else if(extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayformat), Toast.LENGTH_SHORT);
							toast.show();
						}  else if(extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplay), Toast.LENGTH_SHORT);
							toast.show();					
						}  else if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);
							toast.show();					
						} else {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.erraudio), Toast.LENGTH_SHORT);
							toast.show();
						}
						finish();
					}
					return true;
				}
			});
		}
		else if(contentType.equalsIgnoreCase("Video")) {
			imageView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			MediaController mc = new MediaController(CelebImageViewActivity.this); 
			videoView.setMediaController(mc); 
			videoView.setVideoURI(Uri.parse(contentUrl)); 
			videoView.requestFocus(); 
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					progressDialog.dismiss();
					videoView.start(); 
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				// Same handling as the audio branch, except that the fallback message is the video
				// one.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						if (extra == MediaPlayer.MEDIA_ERROR_IO) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
							toast.show();
						}  else if(extra == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplaystream), Toast.LENGTH_SHORT);
							toast.show();					
						}  else if(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayoperation), Toast.LENGTH_SHORT);
							toast.show();					
						}  else if(extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayformat), Toast.LENGTH_SHORT);
							toast.show();
						}  else if(extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplay), Toast.LENGTH_SHORT);
							toast.show();					
						}  else if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);
							toast.show();					
						} else {
							Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errvideo), Toast.LENGTH_SHORT);
							toast.show();
						}
						finish();
					}
					return true;
				}
			});

		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Reports a page view through FlurryAgent each time the screen resumes.
	    FlurryAgent.onPageView();
        // Restores the global application context if it has been cleared and reapplies the user's
        // language on every resume.
        if(GlobalData.gAppCtx==null) GlobalData.gAppCtx = getApplicationContext();
        GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly, and the event still passes on to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			CelebImageViewActivity.this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Writes bmp as a JPEG at quality 90 to Pictures/Kareena in public external storage. The file
	 * is named Follo_ plus a yyyyMMdd_HHmmss timestamp, so two saves within the same second share
	 * one path and the later one overwrites. The static resources and GlobalData.gAppCtx must
	 * already be set, since every toast here uses them. mkdir creates only the last folder level;
	 * if that fails, opening the stream throws FileNotFoundException and the errimagelater toast
	 * is shown.
	 */
	public static void saveBitmap(Bitmap bmp) {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "Follo_" + timeStamp;
		if (SDCard.isSDPresent()) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Kareena");
			if (!dir.exists()) dir.mkdir();
			String path = dir + "/" +imageFileName + ".jpg";
			final File imageFile = new File(path);
			try {
				FileOutputStream fos = new FileOutputStream(imageFile);
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
				Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.msgimagesaved), Toast.LENGTH_SHORT);
				toast.show();
				
				// Only after a complete write is the path handed to GlobalData.scanFile.
				GlobalData.scanFile(GlobalData.gAppCtx, path, null);
			}  catch (FileNotFoundException fnfEx) {
				Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errimagelater), Toast.LENGTH_SHORT);
				toast.show();
			} catch (IOException ioEx) {
				Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errtrylater), Toast.LENGTH_SHORT);
				toast.show();
			} 
		} else {
			Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errimagesd), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void PreJob() {
		
	}

	@Override
	public void DoJob() {
		// Must run off the main thread, since getBitmap opens a network connection; any failure
		// leaves the static image null.
		bmpMainImage = getBitmap(contentUrl);
	}

	@Override
	public void PostJob() {
		// The image replaces the whole layout with a TouchImageView limited to 3x zoom, so the
		// layout's imageView is no longer shown.
		if(bmpMainImage!=null) {
			TouchImageView touch = new TouchImageView(this);
			touch.setImageBitmap(bmpMainImage);
			touch.setMaxZoom(3f);
			setContentView(touch);
		} else {
			MiscAlerts.ShowToast(this, this
					.getResources().getString(R.string.erroffline), 2);
			CelebImageViewActivity.this.finish();
		}
	}
	
	/**
	 * Opens src over HTTP with a 3 s connect timeout and a 6 s read timeout, then decodes the body
	 * into a bitmap. Returns null if the URL is malformed, the connection or read fails,
	 * decodeStream cannot make an image from the data, or any Throwable is raised, including an
	 * OutOfMemoryError from a large image.
	 */
	private Bitmap getBitmap(String src) {
        Bitmap bmp = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(3000);// 3 SEC connection timeout
            connection.setReadTimeout(6000);// 6 SEC data receiving timeout
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            if (input != null) {
                bmp = BitmapFactory.decodeStream(input);
                input.close();
            }
        } catch (Throwable ex) {
            // any other possible exception
            ex.printStackTrace();
            bmp = null;
        }

        return bmp;
    }
}
