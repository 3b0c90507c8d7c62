/*
 * A list adapter that builds a post's comment screen. Row 0 shows the post (text, age, media), row
 * 1 shows the signed-in user's picture, name, the comment count and a box for writing a comment,
 * and each row from 2 on shows one stored comment. getView inflates a new layout on every call and
 * never reuses convertView. Row 0 copies the post's values into the string fields, and row 1 reads
 * strCCount from them, so the count shown is whatever row 0 last set. The typed comment lives in
 * the static commentText so it survives the row being rebuilt.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class CommentListAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by every adapter instance; the constructor resets it to "" for each
	 * new screen.
	 */
	public static String commentText = "";
	private  FeedsData.FeedObj dataFeeds;
	private  GalleryData.GalleryObj dataGallery;
	private  StyleData.StyleObj dataStyle;
	private  TriviaData.TriviaObj dataTrivia;
	/**
	 * These strings are filled only while row 0 is built and keep their last values between calls.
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
	 * Chooses the data source: "Feeds", "Gallery", "Style" or "Trivia", compared ignoring case;
	 * any other value leaves the strings unchanged.
	 */
	private String m_type="";
	private int m_id;
	@SuppressWarnings("unused")
	private Activity activity; 
	public CommentListAdapter(Context _MyContext,int id,String type,Activity act) {
		myContext = _MyContext;
		m_id=id;
		m_type=type;
		activity=act;
		inflater = LayoutInflater.from(myContext);
		imageLoader=new ImageLoader(myContext);
		commentText="";
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder on every call; it only groups the views looked up in this call and is
		// never attached to the row view.
		ViewHolder holder =  new ViewHolder();
		View vi;
		if(position==0)
		{
			vi = inflater.inflate(R.layout.commentitem0, null);
			holder.vg = (ViewGroup) vi.findViewById(R.id.linearMain);
			holder.mainImage = (FolloImageView) vi.findViewById(R.id.mainFeedImage);
			holder.timetext = (TextView) vi.findViewById(R.id.textTime);
			holder.desctext = (TextView) vi.findViewById(R.id.textDesc);
			holder.vgRelativeFeed =(ViewGroup) vi.findViewById(R.id.relativeFeedImage);
			holder.vplayImage =(ImageView) vi.findViewById(R.id.videoImage);
			
			if(m_type.equalsIgnoreCase("Feeds"))
			{
				dataFeeds=FeedsData.getInstance().getFeeds(m_id,GlobalData.feedsFilterType);
				strDesc=dataFeeds.m_Text;
				strContentType=dataFeeds.m_Content_Type;
				strTime=dataFeeds.m_PTime;
				strImgUrl=dataFeeds.m_Url;
				strCCount=dataFeeds.m_Comment;
				strDisplayURL=dataFeeds.m_DisplayUrl;
			}
			else if(m_type.equalsIgnoreCase("Gallery")) //Gallery
			{
				dataGallery=GalleryData.getInstance().getGallery(m_id,GlobalData.galleryFilterType);
				strDesc=dataGallery.galleryText;
				strContentType=dataGallery.galleryType;
				strTime="";
				strImgUrl=dataGallery.galleryMainUrl;
				strCCount=dataGallery.galleryComments;
				strDisplayURL=dataGallery.galleryDisplayUrl;
			}
			else if(m_type.equalsIgnoreCase("Style")) //Style
			{
				dataStyle=StyleData.getInstance().getStyle(m_id,GlobalData.styleType);
				strDesc=dataStyle.styleText;
				strContentType=dataStyle.styleType;
				strTime="";
				strImgUrl=dataStyle.styleMainUrl;
				strCCount=dataStyle.styleComments;
				strDisplayURL=dataStyle.styleDisplayUrl;
			}
			else if(m_type.equalsIgnoreCase("Trivia")) //Trivia
			{
				dataTrivia=TriviaData.getInstance().getTrivia(m_id);
				strDesc=dataTrivia.m_Text;
				strContentType=dataTrivia.m_Content_Type;
				strTime=dataTrivia.m_PTime;
				strImgUrl=dataTrivia.m_Url;
				strCCount=dataTrivia.m_Comment;
				strDisplayURL=dataTrivia.m_DisplayUrl;
			}
			// strTime holds the post's age in minutes as a decimal string; Gallery and Style set
			// it to "", which skips the age line, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			if(!((strTime.trim()).equals("")) && strTime.trim()!=null ) 				
			{
			int mins=Integer.parseInt(strTime);
			boolean done=false;
			// The buckets nest: minutes under 60, then hours under 24, days under 30, months under
			// 12, then years. For example 1500 minutes gives hrs 25, day 1, shown as "1" plus the
			// dayago string.
			if(!done && mins<60)
			{
				if(mins<1)
					holder.timetext.setText(myContext.getResources().getString(R.string.momentsago)); //moments ago
				else if (mins==1)
					holder.timetext.setText(mins+myContext.getResources().getString(R.string.minago)); //min
				else
					holder.timetext.setText(mins+myContext.getResources().getString(R.string.minsago)); //mins
				done=true;
			}
			// The done flag makes sure only one bucket writes the text, since each level's check
			// would otherwise also run.
			if(!done && mins>59)
			{
				int hrs=mins/60;
				if(hrs<24)
				{					
					if(hrs<=1)
						holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hourago)); //hr
					else 
						holder.timetext.setText(hrs+myContext.getResources().getString(R.string.hoursago)); //hrs
					done=true;
				}
				if(!done && hrs>23)
				{
					//days
					int day=hrs/24;
					if(day<30)
					{							
					if(day<=1)
						holder.timetext.setText(day+myContext.getResources().getString(R.string.dayago)); //day
					else 
						holder.timetext.setText(day+myContext.getResources().getString(R.string.daysago)); //days
					done=true;
					}
					if(!done && day>29)
					{
						//months
						int months=day/30;
						// Months are 30 days and years 12 such months, so 400 days gives months 13
						// and years 1.
						if(months<12)
						{							
							if(months<=1)
								holder.timetext.setText(months+myContext.getResources().getString(R.string.monthago)); //month
							else 
								holder.timetext.setText(months+myContext.getResources().getString(R.string.monthsago)); //months
							done=true;
						}
						if(!done && months>11)
						{
							//years
							int years=months/12;							
								if(years<=1)
									holder.timetext.setText(years+myContext.getResources().getString(R.string.yearago)); //year
								else 
									holder.timetext.setText(years+myContext.getResources().getString(R.string.yearsago)); //years
								done=true;
							
						}
					}
				}
			}
			}
			
			holder.desctext.setText(strDesc);
			// A description that is empty or only whitespace hides the text view.
			if(holder.desctext.getText().toString().trim().equalsIgnoreCase(""))
				holder.desctext.setVisibility(View.GONE);
			// Text posts hide the media block; a type other than Text, Image, Audio or Video
			// leaves the layout as inflated.
			if(strContentType.equalsIgnoreCase("Text"))
			{
				holder.vgRelativeFeed.setVisibility(View.GONE);
			}
			else if(strContentType.equalsIgnoreCase("Image")||strContentType.equalsIgnoreCase("Audio")||strContentType.equalsIgnoreCase("Video"))
			{
				holder.vgRelativeFeed.setVisibility(View.VISIBLE);				
				holder.vplayImage.setImageResource(R.drawable.play_overlay);
				// The play overlay starts hidden and only the Video branch shows it.
				holder.vplayImage.setVisibility(View.GONE);
				if(strContentType.equalsIgnoreCase("Image")){
					// The medium-size cache is checked first; on a miss the placeholder is shown
					// and imageLoader fetches the picture into the same view.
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
				else if(strContentType.equalsIgnoreCase("Video"))
				{
					holder.mainImage.setImageResource(R.drawable.default_4);
					holder.vplayImage.setVisibility(View.VISIBLE);
					// Video posts load strDisplayURL rather than strImgUrl as the picture.
					imageLoader.DisplayImage(strDisplayURL, holder.mainImage,true,ImageData.IMGBAG_MEDIUM);
				}								
			}	
			
			if (holder.mainImage != null) {
				// The row position is written over the views' layout ids, so these views no longer
				// carry the ids used to find them above.
				holder.mainImage.setId(position);
			}
			if (holder.vplayImage != null) {
				if (holder.vplayImage.getVisibility() == View.VISIBLE) {
					// The overlay only gets the position id when visible, which is only for Video.
					holder.vplayImage.setId(position);
				}
			}
			if(holder.vg!=null)
			{
				holder.vg.setId(position);
			}
		}
		else if(position==1)
		{
			vi = inflater.inflate(R.layout.commentitem1, null);
			holder.vgCommentMain = (ViewGroup) vi.findViewById(R.id.linearCommentMain);
			holder.commentCount = (TextView) vi.findViewById(R.id.commentCount);
			holder.usernametext = (TextView) vi.findViewById(R.id.lblName);
			holder.thumbProfile = (ImageView) vi.findViewById(R.id.imageComment);
			holder.editText=(EditText)vi.findViewById(R.id.editViewPost);
			
			// A set isCommented flag clears both the box and the saved draft and is reset, so the
			// clearing happens once; otherwise the saved draft is restored.
			if(GlobalData.isCommented==true)
			{
				holder.editText.setText("");
				commentText="";
				GlobalData.isCommented=false;
			}
			else
			{
				holder.editText.setText(commentText);
			}
			
			
			holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					EditText Caption = (EditText) v;
					
					// Both branches copy the text out; gaining focus also moves the cursor to the
					// end of the text.
					if (!hasFocus) {
						commentText = Caption.getText().toString();
						} else {
							commentText = Caption.getText().toString();
							Caption.setSelection(commentText.length());
							}
				}
			});
			
			// Every edit is copied into commentText, so the draft survives when this row is
			// inflated again.
			holder.editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
			}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					}
				
				public void afterTextChanged(Editable s) {
					commentText =
							s.toString();
							
							}
					});
			
			// A non-empty Facebook id uses its Graph picture URL at 50 by 50, checked in the small
			// cache before loading.
			if(!(User.getInstance().getRegFbID().equals(""))) // facebook 
			{
				String profilePicUrl="https://graph.facebook.com/"+User.getInstance().getRegFbID()+"/picture?width=50&height=50" ;
				Bitmap bmpThumb = ImageData.getInstance().getImage(profilePicUrl,ImageData.IMGBAG_SMALL);
				if(bmpThumb == null)
				{
					holder.thumbProfile.setImageResource(R.drawable.menu_profile_thumb);	
					imageLoader.DisplayImage(profilePicUrl, holder.thumbProfile,true,ImageData.IMGBAG_SMALL);
				}
				else
				{
					holder.thumbProfile.setImageBitmap(bmpThumb);;
				}	
			} else 	{
			File imageFile = new File(User.getProfileImagePath());
			// An empty profile path shows the default thumbnail; a path that fails to decode gives
			// a BitmapDrawable with a null bitmap and falls back to the same default.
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
			// strCCount comes from the values row 0 copied in.
			holder.commentCount.setText(strCCount);
			holder.commentCount.setTextColor(Color.WHITE);
			
			if (holder.vgCommentMain != null) {
				holder.vgCommentMain.setId(position);
			}
		}
		else
		{
			vi = inflater.inflate(R.layout.commentitem, null);
			holder.vgComment = (ViewGroup) vi.findViewById(R.id.CommentLinearMain);
			holder.thumbImageComment = (ImageView) vi.findViewById(R.id.imageComment);
			holder.nametextComment = (TextView) vi.findViewById(R.id.lblName);
			holder.timetextComment = (TextView) vi.findViewById(R.id.lblTime);
			holder.textMsgComment = (TextView) vi.findViewById(R.id.textViewMsg);
			holder.previewComment = (ImageView) vi.findViewById(R.id.previewComment);			
			
			// the first two rows are the post header and the comment input
			final CommentsData.CommentsObj dataComments=CommentsData.getInstance().getComments(position-2);
			Bitmap bmpThumb = ImageData.getInstance().getImage(dataComments.m_UserPic,ImageData.IMGBAG_SMALL);
			if(bmpThumb == null)
			{
				holder.thumbImageComment.setImageResource(R.drawable.menu_profile_thumb);	
				imageLoader.DisplayImage(dataComments.m_UserPic, holder.thumbImageComment,true,ImageData.IMGBAG_SMALL);
			}
			else
			{
				holder.thumbImageComment.setImageBitmap(bmpThumb);;
			}	
			holder.nametextComment.setText(dataComments.m_UserName);
			holder.textMsgComment.setText(dataComments.m_CommentedText);
			holder.timetextComment.setText(dataComments.m_dateTime);
			
			// Type names are compared ignoring case; image comments show a 200 by 200 pixel
			// centred preview, audio and video show a fixed overlay, and all others hide the
			// preview.
			if(dataComments.m_CommentType.equalsIgnoreCase("IMAGE"))
			{
				holder.previewComment.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
				params.gravity=Gravity.CENTER;
				holder.previewComment.setLayoutParams(params);
				
				Bitmap bmpThumb1 = ImageData.getInstance().getImage(dataComments.m_CommentURL,ImageData.IMGBAG_SMALL);
				if(bmpThumb1 == null)
				{
					holder.previewComment.setImageResource(R.drawable.default_3);
					imageLoader.DisplayImage(dataComments.m_CommentURL, holder.previewComment,true,ImageData.IMGBAG_SMALL);
				}
				else
				{
					holder.previewComment.setImageBitmap(bmpThumb1);
				}
			}
			else if(dataComments.m_CommentType.equalsIgnoreCase("Audio"))
			{
				holder.previewComment.setVisibility(View.VISIBLE);
				holder.previewComment.setImageResource(R.drawable.audio_overlay);
			}
			else if(dataComments.m_CommentType.equalsIgnoreCase("Video"))
			{
				holder.previewComment.setVisibility(View.VISIBLE);
				holder.previewComment.setImageResource(R.drawable.play_overlay);
			}
			else
				holder.previewComment.setVisibility(View.GONE);
			
			holder.previewComment.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
				}
			});
			
			if (holder.previewComment != null) {
				// The preview's id is the comment index, not the row position, so row 2 gives id
				// 0.
				holder.previewComment.setId(position-2);
		} 
		}
		// Only comment rows set vgComment, since the holder is new on each call.
		if (holder.vgComment != null) {
			holder.vgComment.setId(position);
		}
		
		return vi;
	}
	
	/**
	 * Fields are grouped by row kind: post header, comment input row, and comment rows; each call
	 * fills only one group.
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
		ImageView thumbImageComment=null;
		TextView nametextComment=null;
		TextView timetextComment=null;
		TextView textMsgComment=null;
		ImageView previewComment=null;
		
	}

	public int getCount() {
		// The two extra rows are the post header and the comment input, so with no comments the
		// list still shows two rows.
		return CommentsData.getInstance().getCount()+2;
	}

	/**
	 * Callers get no data object or id per row; getView reads the data singletons directly
	 * instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Passes the shutdown on to the image loader, which the constructor always creates.
	 */
	public void shutdownImageLoader() {
		if (this.imageLoader != null)
			this.imageLoader.shutdownImageLoader();
	}
}
