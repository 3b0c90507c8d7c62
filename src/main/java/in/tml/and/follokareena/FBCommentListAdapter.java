/*
 * Builds the rows of a list that shows one feed item and its comment thread. Each row's layout is
 * chosen by its position and filled from the FeedsData, FBCommentsData, User and ImageData
 * singletons. A picture already in ImageData's bags is shown at once; otherwise a placeholder
 * drawable is set and the picture is handed to ImageLoader to load. The static commentText carries
 * the draft comment across row rebuilds, and GlobalData.isCommented tells the comment row to clear
 * it. The constructor resets the draft, so each new adapter starts with an empty box.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Facebook comments of one feed item, read from FBCommentsData: row 0 is the feed item, row 1 the
 * comment box (its post button calls FBCommentsActivity.onClick_PostText from the layout), then
 * one row per comment.
 */
public class FBCommentListAdapter extends BaseAdapter {
	/**
	 * Static so the draft outlives the comment row, which getView rebuilds on every call; row 1
	 * reads it back, and a new adapter or a set isCommented clears it.
	 */
	public static String commentText = "";
	private FeedsData.FeedObj dataFeeds;
	/**
	 * Copied from the feed item each time row 0 is built; row 1 shows strCCount, so that count
	 * stays empty until row 0 has been built at least once.
	 */
	private String strDesc="";
	private String strContentType="";
	private String strTime="";
	private String strImgUrl="";
	private String strCCount="";
	private String strDisplayURL="";
	private LayoutInflater inflater = null;
	private Context myContext;
	private ImageLoader imageLoader;
	/**
	 * Only "Feeds", in any case, loads the feed item; any other screen leaves the text fields
	 * empty and the picture area hidden.
	 */
	private String m_screen="";
	/**
	 * Key and filter handed to FeedsData.getFeeds to pick the feed item shown in row 0.
	 */
	private int m_id;
	private int m_feedFilterType;
	@SuppressWarnings("unused")
	private Activity activity;
	public FBCommentListAdapter(Context _MyContext,int id,String screen,Activity act,int feedFilterType) {
		myContext = _MyContext;
		m_id=id;
		m_screen=screen;
		activity=act;
		m_feedFilterType=feedFilterType;
		inflater = LayoutInflater.from(myContext);
		// One loader per adapter, used for the main picture and the profile thumbnail.
		imageLoader=new ImageLoader(myContext);
		commentText="";
	}

	/**
	 * Every call inflates a new view and never reuses convertView, so the draft text lives in
	 * commentText.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder on each call that is never stored on the view, so it only groups the
		// lookups for this one build.
		ViewHolder holder = new ViewHolder();
		View vi;
		if(position==0)
		{
			vi = inflater.inflate(R.layout.fbcommentitem0, null);
			holder.vg = (ViewGroup) vi.findViewById(R.id.linearMain);
			holder.mainImage = (FolloImageView) vi.findViewById(R.id.mainFeedImage);
			holder.timetext = (TextView) vi.findViewById(R.id.textTime);
			holder.desctext = (TextView) vi.findViewById(R.id.textDesc);
			holder.vgRelativeFeed =(ViewGroup) vi.findViewById(R.id.relativeFeedImage);
			holder.vplayImage =(ImageView) vi.findViewById(R.id.videoImage);

			// Only the Feeds screen has Facebook items; position 0 fills the fields that
			// position 1 reads for its count.
			if(m_screen.equalsIgnoreCase("Feeds"))
			{
				dataFeeds=FeedsData.getInstance().getFeeds(m_id,m_feedFilterType);
				strDesc=dataFeeds.m_Text;
				strContentType=dataFeeds.m_Content_Type;
				strTime=dataFeeds.m_PTime;
				strImgUrl=dataFeeds.m_Url;
				strCCount=dataFeeds.m_Comment;
				strDisplayURL=dataFeeds.m_DisplayUrl;
			}
			// strTime is a minute count
			if(!((strTime.trim()).equals("")) && strTime.trim()!=null )
				holder.timetext.setText(getTimeText(Integer.parseInt(strTime)));

			holder.desctext.setText(strDesc);
			// Text that is empty or only spaces hides the view, so no blank line is left above the
			// picture.
			if(holder.desctext.getText().toString().trim().equalsIgnoreCase(""))
				holder.desctext.setVisibility(View.GONE);
			// Only the three media types show the picture area: Image shows the cached or loaded
			// picture, Audio a fixed equalizer picture, Video a preview from strDisplayURL with
			// the play overlay on top.
			if(strContentType.equalsIgnoreCase("Image")||strContentType.equalsIgnoreCase("Audio")||strContentType.equalsIgnoreCase("Video"))
			{
				holder.vgRelativeFeed.setVisibility(View.VISIBLE);
				holder.vplayImage.setImageResource(R.drawable.play_overlay);
				// The overlay starts hidden and is shown again only in the Video branch below.
				holder.vplayImage.setVisibility(View.GONE);
				if(strContentType.equalsIgnoreCase("Image")){
					// A hit in the medium bag is shown at once; on a miss default_4 stands in
					// while the loader fetches strImgUrl with the same bag.
					Bitmap bmpMainImage = ImageData.getInstance().getImage(strImgUrl,ImageData.IMGBAG_MEDIUM);
					if(bmpMainImage == null)
					{
						holder.mainImage.setImageResource(R.drawable.default_4);
						imageLoader.DisplayImage(strImgUrl, holder.mainImage,true,ImageData.IMGBAG_MEDIUM);
					}
					else
						holder.mainImage.setImageBitmap(bmpMainImage);
				}
				else if(strContentType.equalsIgnoreCase("Audio"))
				{
					holder.vgRelativeFeed.setBackgroundDrawable(null);
					holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
				}
				else
				{
					holder.mainImage.setImageResource(R.drawable.default_4);
					holder.vplayImage.setVisibility(View.VISIBLE);
					// Videos load their preview from the display URL rather than m_Url, with no
					// cache lookup first.
					imageLoader.DisplayImage(strDisplayURL, holder.mainImage,true,ImageData.IMGBAG_MEDIUM);
				}
			}
			else
				holder.vgRelativeFeed.setVisibility(View.GONE);

			// Each row type sets its top view's id to its position.
			if(holder.vg!=null)
				holder.vg.setId(position);
		}
		else if(position==1)
		{
			vi = inflater.inflate(R.layout.fbcommentitem1, null);
			holder.vgCommentMain = (ViewGroup) vi.findViewById(R.id.linearCommentMain);
			holder.commentCount = (TextView) vi.findViewById(R.id.commentCount);
			holder.usernametext = (TextView) vi.findViewById(R.id.lblName);
			holder.thumbProfile = (ImageView) vi.findViewById(R.id.imageComment);
			holder.editText=(EditText)vi.findViewById(R.id.editViewPost);

			// isCommented clears the field and the draft once after a post, then resets
			if(GlobalData.isCommented==true)
			{
				holder.editText.setText("");
				commentText="";
				GlobalData.isCommented=false;
			}
			else
			{
				// Otherwise the draft typed before the row was rebuilt is put back.
				holder.editText.setText(commentText);
			}

			// Losing or gaining focus saves the box into the draft; on gaining focus the cursor
			// moves to the end, so a 12-character draft puts it at 12.
			holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					EditText Caption = (EditText) v;
					commentText = Caption.getText().toString();
					if (hasFocus)
						Caption.setSelection(commentText.length());
				}
			});

			// Every edit is copied into commentText, so a rebuilt row shows the latest text.
			holder.editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					commentText = s.toString();
				}
			});

			// The Graph picture when signed in with Facebook, else the saved profile image
			if(!(User.getInstance().getRegFbID().equals("")))
			{
				// A 50 by 50 picture from the Graph API for the signed-in account, looked up in
				// the small bag first.
				String profilePicUrl="https://graph.facebook.com/"+User.getInstance().getRegFbID()+"/picture?width=50&height=50" ;
				Bitmap bmpThumb = ImageData.getInstance().getImage(profilePicUrl,ImageData.IMGBAG_SMALL);
				if(bmpThumb == null)
				{
					holder.thumbProfile.setImageResource(R.drawable.menu_profile_thumb);
					imageLoader.DisplayImage(profilePicUrl, holder.thumbProfile,true,ImageData.IMGBAG_SMALL);
				}
				else
					holder.thumbProfile.setImageBitmap(bmpThumb);
			}
			else
			{
				// An empty saved path shows the default thumb; a file that does not decode to a
				// bitmap falls back to the same thumb.
				File imageFile = new File(User.getProfileImagePath());
				if(imageFile.getPath().equals(""))
					holder.thumbProfile.setImageResource(R.drawable.menu_profile_thumb);
				else
				{
					BitmapDrawable d = new BitmapDrawable(myContext.getResources(), imageFile.getAbsolutePath());
					if(d.getBitmap() == null)
						holder.thumbProfile.setImageResource(R.drawable.menu_profile_thumb);
					else
						holder.thumbProfile.setImageDrawable(d);
				}
			}

			holder.usernametext.setText(User.getInstance().getRegUserName());
			// Holds the count taken when row 0 was last built.
			holder.commentCount.setText(strCCount);
			holder.commentCount.setTextColor(Color.WHITE);

			if (holder.vgCommentMain != null)
				holder.vgCommentMain.setId(position);
		}
		else
		{
			vi = inflater.inflate(R.layout.fbcommentitem, null);
			holder.vgComment = (ViewGroup) vi.findViewById(R.id.CommentLinearMain);
			holder.nametextComment = (TextView) vi.findViewById(R.id.lblName);
			holder.timetextComment = (TextView) vi.findViewById(R.id.lblTime);
			holder.textMsgComment = (TextView) vi.findViewById(R.id.textViewMsg);

			// the first two rows are the feed item and the comment box
			FBCommentsData.FBCommentsObj dataComments=FBCommentsData.getInstance().getComments(position-2);
			holder.nametextComment.setText(dataComments.m_comFromName);
			holder.timetextComment.setText(dataComments.m_dateTime);
			holder.textMsgComment.setText(dataComments.m_CommentedText);

			if (holder.vgComment != null)
				holder.vgComment.setId(position);
		}
		return vi;
	}

	/**
	 * Minutes as the largest whole unit, with the same thresholds as CommentListAdapter: under 60
	 * minutes, 24 hours, 30 days, 12 months, then years.
	 */
	private String getTimeText(int mins) {
		if(mins<1)
			return myContext.getResources().getString(R.string.momentsago);
		// Exactly 1 takes the singular string; the later units test with <=1, which only a value
		// of 1 can meet there.
		if(mins<60)
			return mins+myContext.getResources().getString(mins==1 ? R.string.minago : R.string.minsago);
		// Integer division floors each step: 150 minutes gives 2 hours; 2000 gives 33 hours and so
		// 1 day; 50000 gives 833 hours, 34 days and so 1 month.
		int hrs=mins/60;
		if(hrs<24)
			return hrs+myContext.getResources().getString(hrs<=1 ? R.string.hourago : R.string.hoursago);
		int day=hrs/24;
		if(day<30)
			return day+myContext.getResources().getString(day<=1 ? R.string.dayago : R.string.daysago);
		int months=day/30;
		if(months<12)
			return months+myContext.getResources().getString(months<=1 ? R.string.monthago : R.string.monthsago);
		int years=months/12;
		return years+myContext.getResources().getString(years<=1 ? R.string.yearago : R.string.yearsago);
	}

	/**
	 * One holder type for all three layouts; each row type fills only its own group of fields and
	 * leaves the others null.
	 */
	private static class ViewHolder
	{
		ViewGroup vg=null;
		FolloImageView mainImage=null;
		ImageView vplayImage=null;
		TextView timetext=null;
		TextView desctext=null;
		ViewGroup vgRelativeFeed=null;

		ViewGroup vgCommentMain = null;
		TextView commentCount = null;
		TextView usernametext = null;
		ImageView thumbProfile = null;
		EditText editText=null;

		ViewGroup vgComment=null;
		TextView nametextComment=null;
		TextView timetextComment=null;
		TextView textMsgComment=null;
	}

	/**
	 * The feed item and the comment box come before the comments.
	 */
	public int getCount() {
		// An empty comment list still gives the two fixed rows.
		return FBCommentsData.getInstance().getCount()+2;
	}

	/**
	 * Rows are built from the singletons by position, so no item object or id is offered.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
}
