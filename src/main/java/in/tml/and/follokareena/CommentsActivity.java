/*
 * Shows and posts comments for one Feeds, Gallery, Style or Trivia item, chosen by the "screen"
 * and "id" extras. onCreate resolves the item's pid and starts a job that fetches its comments.
 * Posting text, or picking or recording an image, audio clip or video, sets one of four flags and
 * starts the same job again. DoJob reads the flags to choose between a comments fetch and an
 * upload, and PostJob reads them again to toast the outcome, append the new comment locally and
 * clear the flag. The chosen media file's path, name and extension are kept in fields between the
 * picker result and the upload job.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class CommentsActivity extends Activity implements JobInf {

	/**
	 * Media kinds, kept in type and passed as the numeric argument of each file upload: 0 image, 1
	 * audio, 2 video.
	 */
	private static final int SELECT_IMAGE = 0;
	private static final int SELECT_AUDIO = 1;
	private static final int SELECT_VIDEO = 2;
	/**
	 * Request codes for startActivityForResult; they share values with the media kinds but are
	 * only compared against requestCode, so the two sets never mix.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;
	private ListView listView = null;
	private CommentListAdapter mCommentadapter = null;
	Resources resources;
	/**
	 * DoJob and PostJob test these flags in the same order and act on the first true one, so at
	 * most one should be set when a job starts; with none set the job fetches comments.
	 */
	boolean gPostTextFlag = false;
	boolean gPostAudioFlag = false;
	boolean gPostImageFlag = false;
	boolean gPostVideoFlag = false;
	/**
	 * Result of the last DoJob, read by PostJob to pick the success or failure toast.
	 */
	boolean bCommentResult = false;
	Bundle bundle;
	FeedsData.FeedObj dataFeeds = null;
	GalleryData.GalleryObj dataGallery = null;
	StyleData.StyleObj dataStyle = null;
	TriviaData.TriviaObj dataTrivia = null;
	/**
	 * Uri made from finalFile, set only when a capture app is launched; setupImage and
	 * otherImageProcessing read and write through its path.
	 */
	Uri mImageCaptureUri; 
	String finalPath = "";
	String finalFileName = "";
	/**
	 * Holds the file extension (for example "mp4"), not a full MIME type, as derived in
	 * onActivityResult.
	 */
	String mimeFormat = "";
	/**
	 * Fixed destination for captured media, reset by startDialog for each media kind.
	 */
	File finalFile;
	String pid = "";
	/**
	 * Media kind of the last dialog; onActivityResult needs it because the request code only tells
	 * capture from gallery.
	 */
	int type = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commentview);

		resources = getResources();
		bundle = getIntent().getExtras();

		// Cleared on entry; only a successful text post sets it true again, in PostJob.
		GlobalData.isCommented = false;

		// Each branch loads the item from its singleton and takes its id as pid; a screen matching
		// none of the four leaves pid empty and every data field null.
		if(bundle.getString("screen").equalsIgnoreCase("Style")) {
			dataStyle = StyleData.getInstance().getStyle(bundle.getInt("id"), GlobalData.styleType);    		
			pid = dataStyle.styleId;
		} else if(bundle.getString("screen").equalsIgnoreCase("Feeds")) {
			// Feeds uses the filter type from the extras, while Style and Gallery use the global
			// ones.
			dataFeeds = FeedsData.getInstance().getFeeds(bundle.getInt("id"),bundle.getInt("feedFilterType"));
			pid = dataFeeds.m_Pid;
		} else if(bundle.getString("screen").equalsIgnoreCase("Gallery")) {
			dataGallery = GalleryData.getInstance().getGallery(bundle.getInt("id"),GlobalData.galleryFilterType);
			pid = dataGallery.galleryId;
		} else if(bundle.getString("screen").equalsIgnoreCase("Trivia")) {
			dataTrivia = TriviaData.getInstance().getTrivia(bundle.getInt("id"));
			pid = dataTrivia.m_Pid;
		}

		listView = (ListView) findViewById(R.id.commentList);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		listView.setItemsCanFocus (true);
		listView.setClickable(true);
		listView.setFocusable(true);
		
		// The adapter is built now but attached only after the first fetch finishes, in PostJob or
		// refreshCommentFeeds.
		mCommentadapter = new CommentListAdapter(this, bundle.getInt("id"), bundle.getString("screen"), this);

		// No flag is set yet, so this job fetches the comments list.
		IntProgress progress = new IntProgress(this);
		progress.execute(new Void[]{});

	}

	public void onClick_MainImage(View v) {

		// Feeds and Gallery items whose content is a YouTube video open the player; every other
		// item, and all Style and Trivia items, open the image viewer, which gets no type extra
		// for those two screens.
		if(bundle.getString("screen").equalsIgnoreCase("Feeds")) {
			if(dataFeeds.m_Content_Type.equalsIgnoreCase("video") && dataFeeds.m_Source.equalsIgnoreCase("youtube")) {

				// SHOW YOUTUBE VIDEO FOR PLAY
				Intent intent = new Intent(this, YoutubePlayActivity.class); 
				intent.putExtra("screen", "Feeds");
				intent.putExtra("id", bundle.getInt("id"));
				intent.putExtra("type", GlobalData.feedsFilterType);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, CelebImageViewActivity.class); 
				intent.putExtra("screen", "Feeds");
				intent.putExtra("id", bundle.getInt("id"));
				intent.putExtra("type", GlobalData.feedsFilterType);
				startActivity(intent);
			}
		} else if(bundle.getString("screen").equalsIgnoreCase("Gallery")) {
			if(dataGallery.galleryType.equalsIgnoreCase("video") && dataGallery.ContentSource.equalsIgnoreCase("youtube")) {
				// SHOW YOUTUBE VIDEO FOR PLAY
				Intent intent = new Intent(this, YoutubePlayActivity.class); 
				intent.putExtra("screen", "Gallery");
				intent.putExtra("id", bundle.getInt("id"));
				intent.putExtra("type", GlobalData.galleryFilterType);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, CelebImageViewActivity.class); 
				intent.putExtra("screen", "Gallery");
				intent.putExtra("id", bundle.getInt("id"));
				intent.putExtra("type", GlobalData.galleryFilterType);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, CelebImageViewActivity.class); 
			intent.putExtra("screen", bundle.getString("screen"));
			intent.putExtra("id", bundle.getInt("id"));
			startActivity(intent);
		}
	}

	@Override 
	protected void onResume() { 
		super.onResume();
		// Sends a page view event to Flurry 
		FlurryAgent.onPageView(); 

		// Restores the application context in GlobalData if it is missing, before the language is
		// applied.
		if(GlobalData.gAppCtx == null){
			GlobalData.gAppCtx = getApplicationContext();
		}
		// Changing Language 
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}
	
	public void onClick_PostText(View v) {

		GlobalData.InsertFlurryLog("Comment: Post");

		//Hide the keyboard
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		// The text is read from a static field of CommentListAdapter, the same one the uploads and
		// addCommentData read; whitespace-only text trims to empty and is refused with an alert.
		String commentStr = CommentListAdapter.commentText.trim();
		if(!commentStr.equals("") && commentStr != null){
			gPostTextFlag = true;
			IntProgress progress = new IntProgress(this);
			progress.execute(new Void[]{});
		} else {
			MiscAlerts.ShowAlert(CommentsActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info),
					resources.getString(R.string.errcommentblk));
		}
	}

	public void onClick_UploadImage(View v) {

		FlurryAgent.logEvent("Comment Image");
		// Set before the dialog opens; onActivityResult clears it if the pick is cancelled.
		gPostImageFlag = true;
		startDialog(SELECT_IMAGE); // 0 for images, 1 for audios, 2 for videos

	}

	public void onClick_UploadVideo(View v) {

		FlurryAgent.logEvent("Comment Video");
		gPostVideoFlag = true;
		startDialog(SELECT_VIDEO); // 0 for images, 1 for audios, 2 for videos

	}

	public void onClick_UploadAudio(View v) {

		FlurryAgent.logEvent("Comment Audio");
		gPostAudioFlag = true;
		startDialog(SELECT_AUDIO); // 0 for images, 1 for audios, 2 for videos

	}


	/**
	 * Appends the just-posted comment to the shared comment list so it shows without a refetch;
	 * PostJob calls it only after the server reported success.
	 */
	public void addCommentData(String commnetType, String commentUrl) {

		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();

		Calendar calendar = Calendar.getInstance();
		// AM/PM comes from Calendar while the other fields come from Time, both read from the
		// current clock.
		int amPm = calendar.get(Calendar.AM_PM);
		boolean isAfternoon = (amPm == Calendar.PM);
		String strAMPM = (isAfternoon ? "PM" : "AM") ;
		// The hour uses %l, which is 12-hour, followed by AM/PM. At 14:05:09 on 3 March 2014 this
		// gives "3/3/2014  2:05:09 PM". Time.month is zero-based, hence the +1.
		String finalDate = (today.month+1)+"/"+today.monthDay+"/"+today.year+" "+today.format("%l:%M:%S")+ " "+strAMPM;

		CommentsData.CommentsObj commentsData = new CommentsData.CommentsObj();
		commentsData.m_Msisdn = User.getInstance().getRegUserEmail();

		// A non-blank Facebook ID gives a 150x150 Graph picture URL; otherwise the locally stored
		// profile image path is used.
		if(!User.getInstance().getRegFbID().trim().equalsIgnoreCase("")){
			commentsData.m_UserPic = "https://graph.facebook.com/"+User.getInstance().getRegFbID()+"/picture?width=150&height=150";
			commentsData.m_UserFBId = User.getInstance().getRegFbID().trim();
		} else {
			commentsData.m_UserPic = User.getProfileImagePath();
			commentsData.m_UserFBId = "";
		}

		commentsData.m_UserName = User.getInstance().getRegUserName();
		commentsData.m_FeedId = pid;
		// The untrimmed text is stored here, while DoJob sent the trimmed one.
		commentsData.m_CommentedText = CommentListAdapter.commentText;
		commentsData.m_CommentType = commnetType;
		commentsData.m_CommentURL = commentUrl;
		commentsData.m_dateTime = finalDate;

		CommentsData.getInstance().addCommentData(commentsData);
		// Refreshes the owning item's lists and then the adapter.
		refreshCommentFeeds();
		GlobalData.gUpdatedValue = "0";
	}

	/**
	 * Asks the owning screen's singleton to refresh its comment lists for pid, then attaches the
	 * adapter on first use or tells it the data changed.
	 */
	public void refreshCommentFeeds(){

		if(bundle.getString("screen").equalsIgnoreCase("Feeds")) {
			FeedsData.getInstance().refreshCommentFeedsArrayList(pid);
		} else if(bundle.getString("screen").equalsIgnoreCase("Gallery")) {
			GalleryData.getInstance().refreshCommentGalleryArrayList(pid);
		} else if(bundle.getString("screen").equalsIgnoreCase("Style")) {
			StyleData.getInstance().refreshCommentStyleArrayList(pid, GlobalData.styleType); 
		} else if(bundle.getString("screen").equalsIgnoreCase("Trivia")) {
			TriviaData.getInstance().refreshCommentTriviaArrayList(pid); 
		}

		// The adapter is attached once; afterwards a change notification is enough to redraw the
		// rows.
		if (listView.getAdapter () == null)
			listView.setAdapter(mCommentadapter);
		else
			mCommentadapter.notifyDataSetChanged();

	}

	@Override
	public void PreJob() {
	}

	@Override
	public void DoJob() {

		// The branch order matches PostJob's, so bCommentResult is read by the branch that set it.
		if(gPostTextFlag){

			bCommentResult = false;
			bCommentResult = GlobalData.postComment("TEXTUPLOAD", User.getInstance().getRegUserEmail(), "", pid, CommentListAdapter.commentText.trim(),"TEXT");

		} else if(gPostImageFlag) {

			bCommentResult = false;
			// The numeric argument is the media kind (0, 1 or 2); finalPath, finalFileName and
			// mimeFormat were set by onActivityResult before this job started.
			bCommentResult = GlobalData.postCommentWithFileUpload("IMAGEUPLOAD", User.getInstance().getRegUserEmail(), finalFileName.trim(), pid, CommentListAdapter.commentText.trim(), "IMAGE", finalPath, 0, mimeFormat);

		} else if(gPostAudioFlag) {

			bCommentResult = false;
			bCommentResult = GlobalData.postCommentWithFileUpload("AUDIOUPLOAD", User.getInstance().getRegUserEmail(), finalFileName.trim(), pid, CommentListAdapter.commentText.trim(), "AUDIO", finalPath, 1, mimeFormat);

		} else if(gPostVideoFlag) {

			bCommentResult = false;
			bCommentResult = GlobalData.postCommentWithFileUpload("VIDEOUPLOAD", User.getInstance().getRegUserEmail(), finalFileName.trim(), pid, CommentListAdapter.commentText.trim(), "VIDEO", finalPath, 2, mimeFormat);

		} else {

			bCommentResult = false;
			String url = "";

			// gChangeActivity picks the section name in the URL: 0 buzz, 1 gallery, 2 style, 3
			// trivia; any other value leaves url empty.
			if(GlobalData.gChangeActivity == 0) {
				// Urls.getCommentsUrl is filled with the user email, the screen density text, the
				// item pid and the section name, in that order.
				url = String.format(Urls.getCommentsUrl, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), pid,"buzz");
			} else if(GlobalData.gChangeActivity == 1) {
				url = String.format(Urls.getCommentsUrl, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), pid,"gallery");
			} else if(GlobalData.gChangeActivity == 2) {
				url = String.format(Urls.getCommentsUrl, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), pid,"style");
			} else if(GlobalData.gChangeActivity == 3) {
				url = String.format(Urls.getCommentsUrl, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), pid,"trivia");
			}

			// On success the shared CommentsData list is replaced with the fetched comments; on
			// failure it keeps its old contents.
			bCommentResult = CommentsData.getInstance().fetchCommentsDetails(url);
		}
	}

	@Override
	public void PostJob() {  

		// Each branch clears its flag after reporting, so the next job, such as a later fetch,
		// isn't taken for another post.
		if(gPostTextFlag){

			if(bCommentResult){
				addCommentData("TEXT","");
				// Only a successful text post marks the item as commented; media posts leave this
				// flag unchanged.
				GlobalData.isCommented = true;
				Toast toast = Toast.makeText(this, resources.getString(R.string.msgcommentsuccess), Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			} else {

				Toast toast = Toast.makeText(this, resources.getString(R.string.errcommentunsuccess), Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			}
			gPostTextFlag = false;

		} else if(gPostImageFlag){

			if(bCommentResult){

				// The local entry points at the file on the device, not at a server URL.
				addCommentData("IMAGE", finalPath);
				Toast toast = Toast.makeText(this, "Your image post has been posted successfully!", Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			} else {

				Toast toast = Toast.makeText(this, "Your image post has been failed! Please check your wi-fi/mobile network.", Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			}
			gPostImageFlag = false;

		} else if(gPostAudioFlag){

			if(bCommentResult){

				addCommentData("AUDIO", finalPath);
				Toast toast = Toast.makeText(this, "Your audio post has been posted successfully!", Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			} else {

				Toast toast = Toast.makeText(this, "Your audio post has been failed! Please check your wi-fi/mobile network.", Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			}
			gPostAudioFlag = false;

		} else if(gPostVideoFlag){

			if(bCommentResult){

				addCommentData("VIDEO", finalPath);
				Toast toast = Toast.makeText(this, "Your video post has been posted successfully!", Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			} else {

				Toast toast = Toast.makeText(this, "Your video post has been failed! Please check your wi-fi/mobile network.", Toast.LENGTH_SHORT);
				// Show the toast
				toast.show();

			}
			gPostVideoFlag = false;

		} else {

			// Fetch result: the adapter is attached or notified whether or not the fetch
			// succeeded, showing whatever the shared list holds.
			if (listView.getAdapter () == null)
				listView.setAdapter(mCommentadapter);
			else
				mCommentadapter.notifyDataSetChanged();

		}
	}

	/**
	 * Builds the chooser for one media kind, sets finalFile and type, and launches either a
	 * capture app or a content picker, whose result comes back to onActivityResult.
	 */
	private void startDialog(int tp) {

		AlertDialog.Builder builder = new AlertDialog.Builder(CommentsActivity.this);
		ArrayAdapter<String> adapter = null;

		if (tp == SELECT_IMAGE){	
			// Images offer only the gallery entry, so item 0 means gallery here, which is why the
			// capture branch below excludes SELECT_IMAGE.
			String[] items = new String[] {"Select from gallery"};
			// Capture output paths are fixed, so each new capture of a kind overwrites the
			// previous file of that kind.
			finalFile = new File(Environment.getExternalStorageDirectory(), "/folloceleb/follo_image.jpg");
			builder.setTitle("Image");
			type = SELECT_IMAGE;
			adapter = new ArrayAdapter<String>(CommentsActivity.this, android.R.layout.select_dialog_item,items);

		} else if (tp == SELECT_AUDIO) {

			String[] items = new String[] {"Record New","Select from gallery"};
			finalFile = new File(Environment.getExternalStorageDirectory(), "/folloceleb/follo_audio.3gpp");
			builder.setTitle("Audio");
			type = SELECT_AUDIO;
			adapter = new ArrayAdapter<String>(CommentsActivity.this, android.R.layout.select_dialog_item,items);

		} else if (tp == SELECT_VIDEO) {

			String[] items = new String[] {"Capture New","Select from gallery"};
			finalFile = new File(Environment.getExternalStorageDirectory(), "/folloceleb/follo_video.mp4");
			builder.setTitle("Video");
			type = SELECT_VIDEO;
			adapter = new ArrayAdapter<String>(CommentsActivity.this, android.R.layout.select_dialog_item,items);

		}

		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {

			public void onClick( DialogInterface dialog, int item ) { //pick from camera

				// For audio and video, item 0 is the record or capture entry; every other choice
				// goes to the content picker.
				if (item == 0 && tp != SELECT_IMAGE) { 
					Intent intent = null;
					if (tp == SELECT_IMAGE)
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					else if (tp == SELECT_AUDIO)
						intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
					else if (tp == SELECT_VIDEO) {
						intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						// Video capture is capped at 15 seconds, low quality and 3*1024*1024 =
						// 3,145,728 bytes, which keeps it within the limit in isFileSize.
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
						intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,3*1024*1024);
					}
					
					// The capture app is asked to write to finalFile; onActivityResult reads image
					// and video results from there, but audio from the returned Uri.
					mImageCaptureUri = Uri.fromFile(finalFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					try {
						intent.putExtra("return-data", true);
						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						// No app can record: nothing will come back, so no upload is pending.
						gPostAudioFlag = false;
						gPostVideoFlag = false;
						Toast.makeText(CommentsActivity.this, "No app found to record with.", Toast.LENGTH_SHORT).show();
					}
					
				} else { // pick from file
					
					Intent intent = new Intent();
					if (tp == SELECT_IMAGE)
						intent.setType("image/*");
					else if (tp == SELECT_AUDIO)
						intent.setType("audio/*");
					else if (tp == SELECT_VIDEO)
						intent.setType("video/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// Both picker and capture results return to onActivityResult, matched by
					// request code, with type giving the media kind.
					startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);	
				} 


			}
		} );

		final AlertDialog dialog = builder.create();
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed pick clears the upload flags and returns without starting an upload.
		if (resultCode != RESULT_OK) {
			gPostImageFlag = false;
			gPostAudioFlag = false;
			gPostVideoFlag = false;
			return;
		}

		switch (requestCode) {

		case PICK_FROM_CAMERA:

			if(type == SELECT_IMAGE) {

				// finalPath must be set before setupImage, which decodes the file at finalPath and
				// rewrites it in place as a JPEG at quality 50.
				finalPath = finalFile.getAbsolutePath(); 
				setupImage();            	
				finalFileName = finalFile.getName().toLowerCase();   

			} else if(type == SELECT_AUDIO) {

				// The recorder returns a content Uri, so its file path is looked up through
				// MediaStore; an empty lookup gives a File with an empty path.
				File file = new File(getRealPathFromURI(data.getData(),type)); 
				finalPath = file.getAbsolutePath(); 
				finalFileName = file.getName().toLowerCase();

			} else if(type == SELECT_VIDEO) {

				finalPath = finalFile.getAbsolutePath();    		
				finalFileName = finalFile.getName().toLowerCase();

			}

			try{
				// Uri.encode escapes characters such as spaces before the extension is parsed; for
				// "follo_video.mp4" the result is "mp4".
				mimeFormat = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(finalFileName));
			}catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case PICK_FROM_GALLERY:

			// Gallery picks are resolved through MediaStore's DATA column for the media kind held
			// in type.
			File file = new File(getRealPathFromURI(data.getData(),type)); 
			finalPath = file.getAbsolutePath(); 
			finalFileName = file.getName().toLowerCase();

			try{
				mimeFormat = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(finalFileName));
			}catch (Exception e) {
				e.printStackTrace();
			}

			break;

		}

		// The upload job starts only when the file passes the size check; a missing file has
		// length 0 and so passes.
		if(isFileSize(finalPath)){
			IntProgress progress = new IntProgress(CommentsActivity.this);
			progress.execute(new Void[]{});

		}else{
			Toast toast = Toast.makeText(this, "File you are uploading is too large! Please try again later.",Toast.LENGTH_SHORT);
			// Show the toast
			toast.show();
		}
	}

	/**
	 * Returns the MediaStore DATA column of the first row for the URI, or "" when the provider
	 * gives no cursor, no row or no such column.
	 */
	public String getRealPathFromURI(Uri uri, int type) {

		String result="";
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor == null)
			return result;
		cursor.moveToFirst();

		// idx stays 0 only when type isn't one of the three kinds; getColumnIndex gives -1 for a
		// missing column, which the check below rejects.
		int idx = 0;
		if (type == SELECT_IMAGE)
			idx= cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		else if (type == SELECT_AUDIO)
			idx= cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		else if (type == SELECT_VIDEO)
			idx= cursor.getColumnIndex(MediaStore.Video.Media.DATA);

		// On an empty cursor moveToFirst leaves it after the last row, so isAfterLast catches the
		// no-row case.
		if (idx >= 0 && !cursor.isAfterLast())
			result=cursor.getString(idx); 
		cursor.close();

		return result;

	}

	/**
	 * Returns the last path segment for file Uris, or the TITLE of the first row for content Uris;
	 * any other scheme, an empty cursor or an unknown type gives "".
	 */
	public String getFilename(Uri uri,int type) {

		String filename="";
		Context mContext = getApplicationContext();

		//check the Uri Scheme
		String uriScheme = uri.getScheme();

		if(uriScheme.equals("file")) {

			filename = uri.getLastPathSegment();

		} else if(uriScheme.equals("content")) {

			if (type == SELECT_IMAGE) {
				String[] proj = { MediaStore.Images.Media.TITLE };
				Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null && cursor.getCount() != 0) {
					// The Images, Audio and Video TITLE constants all name the same "title"
					// column, so the Audio constant finds it in each query.
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
					cursor.moveToFirst(); 

					filename= cursor.getString(columnIndex);
				}
			} else if (type == SELECT_AUDIO) {
				String[] proj = { MediaStore.Audio.Media.TITLE };
				Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null && cursor.getCount() != 0) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
					cursor.moveToFirst(); 

					filename= cursor.getString(columnIndex);
				}
			} else if (type == SELECT_VIDEO) {
				String[] proj = { MediaStore.Video.Media.TITLE };
				Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
				if (cursor != null && cursor.getCount() != 0) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
					cursor.moveToFirst(); 

					filename= cursor.getString(columnIndex);
				}
			}
		}
		return filename;
	}

	public Bitmap setupImage() // re-saves the captured image as a compressed JPEG
	{

		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the fallback decode uses these options; inSampleSize 5 asks the decoder for a
		// subsampled, smaller bitmap.
		options.inSampleSize = 5;  

		try { 

			Bitmap bitmapOrg = BitmapFactory.decodeFile(finalPath);  
			// This writes back over the captured file, since mImageCaptureUri was made from
			// finalFile; if decodeFile returned null, compress throws NullPointerException and the
			// fallback decode runs instead.
			FileOutputStream out = new FileOutputStream(mImageCaptureUri.getPath());  
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 50, out);

			bm = bitmapOrg;

		} catch(NullPointerException e){      
			bm = otherImageProcessing(options);                	
		} catch(Exception e){     
		}

		return bm;
	}

	private Bitmap otherImageProcessing(BitmapFactory.Options btOp) // decodes the captured file with the given options
	{

		BufferedInputStream bis = null;
		Bitmap bm = null;
		try {

			// Decodes the same captured file with the caller's options; any failure leaves the
			// result null.
			FileInputStream fis = new FileInputStream(mImageCaptureUri.getPath());
			bis = new BufferedInputStream(fis);  
			bm = BitmapFactory.decodeStream(bis, null, btOp);        	  

			fis.close();
			bis.close();

		} catch (Exception e) {
		}

		return bm;   

	}

	/**
	 * Integer division floors each step, so a file of 4,194,303 bytes gives 4095 kB and 3 MB and
	 * passes, while 4,194,304 bytes gives 4 MB and fails.
	 */
	private boolean isFileSize(String path){
		File file = new File(path);                 
		long bytes = file.length();
		long kbs = bytes/(1024);
		long mbs = kbs/(1024);

		if(mbs<=3)
			return true;
		else
			return false;
	}
}
