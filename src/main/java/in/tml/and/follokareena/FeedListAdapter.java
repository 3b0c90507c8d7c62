/*
 * Supplies rows for an Android list of social posts held in the FeedsData singleton, reading each
 * row's data by position and the adapter's filter type. getCount asks FeedsData for the filtered
 * count. getView inflates a layout chosen by the post's m_Source string and fills it from a
 * FeedsData.FeedObj, and position 0 is always built from the bio layout. Posting age in minutes
 * becomes a relative-time text, and media posts load pictures through the shared
 * GlobalData.imageloaderwork, which shutdownImageLoader stops. Clickable child views get the row
 * position as their id, so the row can be read back from the view.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * Adapter for the list of feeds. The feeds shown are selected by the isFilterType value passed to FeedsData.
 * Depending on the post source the view is inflated from a different layout.
 */

public class FeedListAdapter extends BaseAdapter {

    /**
     * Initializes a new instance of the {@link FeedListAdapter} class. 
     * 
     * @param _context Context for the FeedListAdapter
     * @param filterType Filter type for feeds.
     */
    public FeedListAdapter(Context _context, int filterType) {
        this.myContext = _context;
        this.isFilterType = filterType;
        // Java runs field initializers before the constructor body, so the null initializer on
        // inflater cannot overwrite the inflater built here from the stored context.
        inflater = LayoutInflater.from(myContext);
    }

    private LayoutInflater inflater = null;
    private Context myContext;
    /**
     * Every FeedsData lookup except the bio row uses this value. Because it is public it can be
     * changed later, and the next getCount, getItemViewType or getView call reads the new value.
     */
    public int isFilterType = 0;

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The list length follows whatever FeedsData holds for the current filter at the moment it
        // is asked.
        return FeedsData.getInstance().getCount(isFilterType);
    }


    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Row data is fetched inside getView straight from FeedsData, not through this method.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    /**
     * Must be at least one more than the largest value getItemViewType returns; that method
     * returns 0 to 4, so 5 covers it.
     */
    @Override
    /**
     * Five view types: follo (and youtube), twitter, facebook, advertisement and bio.
     */
    public int getViewTypeCount(){
		return 5;
    	
    }
    
    /**
     * Maps m_Source, compared ignoring case, to 0 for follo, 1 twitter, 2 facebook, 3
     * advertisement and 4 bio. Any other source, such as youtube, keeps the initial 0 and shares
     * the follo type. Each branch repeats the FeedsData lookup for the same position and filter.
     */
    @Override
    public int getItemViewType(int position){
    	int iRetVal =0 ;
    	if(FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("follo")){
    	     iRetVal=0;
		}else if(FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("twitter")){
			 iRetVal=1;
		}else if(FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("facebook")){
   		 iRetVal=2;
		}else if(FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("advertisement")){
      		 iRetVal=3;
		}else if(FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("bio")){
     		 iRetVal=4;
		}	
    	return iRetVal;
    }
    
    /**
     * Holds the child views found in one inflated row. Only the fields the chosen layout provides
     * are filled and the rest stay null, which is why getView null-checks them before setting ids.
     */
    private static class ViewHolder {
        ViewGroup vg = null;
        ViewGroup vgLinearCelebs = null;
        /**
         * Assigned in every layout branch, including the bio and banner layouts.
         */
        FolloImageView mainImage = null;
        /**
         * Looked up only in the follo layout. It is shown for Image posts and hidden for the other
         * follo and youtube posts.
         */
        ImageView imgDwnd = null;
        ImageView vplayImage = null;
        TextView followertext = null;
        /**
         * heartImage and commentImage come from the follo layout and show liked or commented state
         * through their background and text colour.
         */
        TextView heartImage = null;
        TextView commentImage = null;
        TextView txtheart = null;
        TextView txtcomment = null;
        TextView fbImage = null;
        TextView timetext = null;
        TextView desctext = null;
        ViewGroup vgLinearFolloMe = null;
        ViewGroup vgRelativeFeed = null;
        /**
         * favImage, retweetImage and replyImage are looked up only in the twitter layout.
         */
        TextView favImage = null;
        TextView retweetImage = null;
        TextView replyImage = null;
        /**
         * fblike, fbComment and fbShare are looked up only in the facebook layout.
         */
        TextView fblike = null;
        TextView fbComment = null;
        TextView fbShare = null;
    }
    
 
   /*
    * (non-Javadoc)
    * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a newly inflated view are made on every call. The convertView passed in
        // is always replaced, and the tag set on it later is never read in this method.
        ViewHolder holder = new ViewHolder();
        if (position == 0) { // The bio feed is always displayed at the first position.
            convertView = inflater.inflate(R.layout.mypostlistitembio, null);
            holder.mainImage = (FolloImageView) convertView.findViewById(R.id.mainPostImage);
            holder.followertext = (TextView) convertView.findViewById(R.id.textFollowers);
            holder.txtheart = (TextView) convertView.findViewById(R.id.txtlike);
            holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
            holder.desctext = (TextView) convertView.findViewById(R.id.textDesc);
            holder.vgRelativeFeed = (ViewGroup) convertView.findViewById(R.id.relativePostImage);
            convertView.setTag(holder);
            // Filter type 0 is used here rather than isFilterType, so the bio row is looked up the
            // same way under every filter.
            FeedsData.FeedObj dataFeeds = FeedsData.getInstance().getFeeds(position, 0);
            if (dataFeeds != null) {
                holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                // The follower, like and comment counts and the text are set exactly as stored,
                // with none of the string suffixes the other rows append.
                GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.profile, true);
                holder.followertext.setText(dataFeeds.m_Total_Follower);
                holder.txtheart.setText(dataFeeds.m_Likes);
                holder.txtcomment.setText(dataFeeds.m_Comment);
                holder.desctext.setText(dataFeeds.m_Text);
                if (holder.mainImage != null) {
                    // The image's id is replaced by the row position so the row can be recovered
                    // from the view.
                    holder.mainImage.setId(position);
                }
            }
        } else {
            // Rows other than position 0 pick their layout from m_Source, compared ignoring case;
            // "follo", "youtube" and any source without a layout of its own share one layout.
            if (!(FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("twitter") // checking for the feed type(i.e. source in feed object to be "twitter", "facebook" or "ADVERTISEMENT")
                    || FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("facebook")
                    || FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("ADVERTISEMENT"))) {
                convertView = inflater.inflate(R.layout.mypostlistitemfollo, null);
                holder.mainImage = (FolloImageView) convertView.findViewById(R.id.mainPostImage);
                holder.imgDwnd = (ImageView) convertView.findViewById(R.id.imgdwnd);
                holder.heartImage = (TextView) convertView.findViewById(R.id.imageHeart);
                holder.commentImage = (TextView) convertView.findViewById(R.id.imagecomments);
                holder.fbImage = (TextView) convertView.findViewById(R.id.imageFB);
                holder.vg = (ViewGroup) convertView.findViewById(R.id.linearMain);
                holder.vplayImage = (ImageView) convertView.findViewById(R.id.videoImage);
                holder.txtheart = (TextView) convertView.findViewById(R.id.txtlike);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
                holder.timetext = (TextView) convertView.findViewById(R.id.textTime);
                holder.desctext = (TextView) convertView.findViewById(R.id.textDesc);
            } else if (FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("twitter")) {
                convertView = inflater.inflate(R.layout.mypostlistitemtweet, null);
                holder.mainImage = (FolloImageView) convertView.findViewById(R.id.mainPostImage);
                holder.replyImage = (TextView) convertView.findViewById(R.id.imagereply);
                holder.retweetImage = (TextView) convertView.findViewById(R.id.imageretweet);
                holder.favImage = (TextView) convertView.findViewById(R.id.imagefavourite);
                holder.vg = (ViewGroup) convertView.findViewById(R.id.linearMain);
                holder.vplayImage = (ImageView) convertView.findViewById(R.id.videoImage);
                holder.txtheart = (TextView) convertView.findViewById(R.id.txtlike);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
                holder.timetext = (TextView) convertView.findViewById(R.id.textTime);
                holder.desctext = (TextView) convertView.findViewById(R.id.textDesc);
            } else if (FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("facebook")) {
                convertView = inflater.inflate(R.layout.mypostlistitemfacebook, null);
                holder.mainImage = (FolloImageView) convertView.findViewById(R.id.mainPostImage);
                holder.fblike = (TextView) convertView.findViewById(R.id.imagefblike);
                holder.fbComment = (TextView) convertView.findViewById(R.id.imagefbcomments);
                holder.fbShare = (TextView) convertView.findViewById(R.id.imagefbshare);
                holder.vg = (ViewGroup) convertView.findViewById(R.id.linearMain);
                holder.vplayImage = (ImageView) convertView.findViewById(R.id.videoImage);
                holder.txtheart = (TextView) convertView.findViewById(R.id.txtlike);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
                holder.timetext = (TextView) convertView.findViewById(R.id.textTime);
                holder.desctext = (TextView) convertView.findViewById(R.id.textDesc);
            } else if (FeedsData.getInstance().getFeeds(position, isFilterType).m_Source.equalsIgnoreCase("ADVERTISEMENT")) {
                // The banner layout supplies only mainImage here, plus the relative image group
                // looked up below; no time or text views are found for it.
                convertView = inflater.inflate(R.layout.mypostlistitembanner, null);
                holder.mainImage = (FolloImageView) convertView.findViewById(R.id.mainPostImage);
            }
            // Runs for every non-bio layout, so each branch above must already have replaced
            // convertView with its inflated row.
            holder.vgRelativeFeed = (ViewGroup) convertView.findViewById(R.id.relativePostImage);
            convertView.setTag(holder);
            // Fetched again for binding. A null result returns the inflated layout without any
            // data filled in.
            FeedsData.FeedObj dataFeeds = FeedsData.getInstance().getFeeds(position, isFilterType);
            if (dataFeeds != null) {
                // Advertisement and bio sources skip the time and text fields; every other source
                // fills them.
                if (!((dataFeeds.m_Source.equalsIgnoreCase("ADVERTISEMENT")) || (dataFeeds.m_Source.equalsIgnoreCase("BIO")))) {

                    // A blank m_PTime leaves the time text as the layout set it. Otherwise m_PTime
                    // is parsed as whole minutes. parseInt gets the untrimmed value, so
                    // surrounding spaces or non-digits throw NumberFormatException.
                    if (!(dataFeeds.m_PTime.trim().equals("") || dataFeeds.m_PTime.trim() == null
                    )) {
                        int mins = Integer.parseInt(dataFeeds.m_PTime);
                        // Values below 1, including negatives, read as moments ago. 1 takes the
                        // singular string and 2 to 59 the plural, each appended to the number; for
                        // example, 45 gives 45 followed by the minsago text.
                        if (mins < 60) {
                            if (mins < 1) {
                                holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
                            } else if (mins == 1) {
                                holder.timetext.setText(mins + myContext.getResources().getString(R.string.minago));
                            } else {
                                holder.timetext.setText(mins + myContext.getResources().getString(R.string.minsago));
                            }
                        } else if (mins > 59) {
                            int hrs = mins / 60; // Integer division rounds down to whole hours.
                            // Each unit steps up by integer division. 150 minutes gives 2 hours
                            // with the plural string, and 1500 minutes gives 25 hours, then 1 day.
                            // Since mins is at least 60 here, hrs is at least 1, so the <=1 test
                            // only matches exactly 1.
                            if (hrs < 24) {
                                if (hrs <= 1) {
                                    holder.timetext.setText(hrs + myContext.getResources().getString(R.string.hourago));
                                } else {
                                    holder.timetext.setText(hrs + myContext.getResources().getString(R.string.hoursago));
                                }
                            } else if (hrs > 23) {
                                int day = hrs / 24;
                                // A month counts as 30 days and a year as 12 such months. For
                                // example, 45 days gives 1 month, and 365 days gives 12 months,
                                // which becomes 1 year.
                                if (day < 30) {
                                    if (day <= 1) {
                                        holder.timetext.setText(day + myContext.getResources().getString(R.string.dayago));
                                    } else {
                                        holder.timetext.setText(day + myContext.getResources().getString(R.string.daysago));
                                    }
                                } else if (day > 29) {
                                    int months = day / 30;
                                    if (months < 12) {
                                        if (months <= 1) {
                                            holder.timetext.setText(months + myContext.getResources().getString(R.string.monthago));
                                        } else {
                                            holder.timetext.setText(months + myContext.getResources().getString(R.string.monthsago));
                                        }
                                    } else if (months > 11) {
                                        // Years are the largest unit, so the value keeps growing
                                        // from here. For example, 900 days gives 30 months and
                                        // then 2 years.
                                        int years = months / 12;
                                        if (years <= 1) {
                                            holder.timetext.setText(years + myContext.getResources().getString(R.string.yearago));
                                        } else {
                                            holder.timetext.setText(years + myContext.getResources().getString(R.string.yearsago));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Set for every source that reached this block, even when m_PTime was blank.
                    holder.desctext.setText(dataFeeds.m_Text);
                }

                // Follo and youtube posts both arrive with the follo layout. imgDwnd is hidden
                // first and shown again only for Image content.
                if (dataFeeds.m_Source.equalsIgnoreCase("follo") || dataFeeds.m_Source.equalsIgnoreCase("youtube")
                ) {
                    holder.imgDwnd.setVisibility(View.GONE);
                    // Counts are joined to localized suffixes, using the same likes and comments
                    // strings as the facebook branch.
                    holder.txtheart.setText(dataFeeds.m_Likes + myContext.getResources().getString(R.string.likes));
                    holder.txtcomment.setText(dataFeeds.m_Comment + myContext.getResources().getString(R.string.comments));

                    // m_isLike and m_isCommented are string flags. Only "true", ignoring case,
                    // selects the hover drawable with white text; any other value selects the
                    // plain drawable with black text.
                    if (dataFeeds.m_isLike.equalsIgnoreCase("true")) {
                        holder.heartImage.setBackgroundResource(R.drawable.sf_follo_like_hover);
                        holder.heartImage.setTextColor(Color.WHITE);
                    } else {
                        holder.heartImage.setBackgroundResource(R.drawable.sf_follo_like);
                        holder.heartImage.setTextColor(Color.BLACK);
                    }
                    if (dataFeeds.m_isCommented.equalsIgnoreCase("true")) {
                        holder.commentImage.setBackgroundResource(R.drawable.sf_follo_comment_hover);
                        holder.commentImage.setTextColor(Color.WHITE);
                    } else {
                        holder.commentImage.setBackgroundResource(R.drawable.sf_follo_comment);
                        holder.commentImage.setTextColor(Color.BLACK);
                    }

                    // Text posts hide the media group. Image, Audio and Video show it and reset
                    // the play overlay to hidden. Any other content type leaves the group as
                    // inflated.
                    if (dataFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
                        holder.vgRelativeFeed.setVisibility(View.GONE);
                    } else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image") || dataFeeds.m_Content_Type.equalsIgnoreCase("Audio") || dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
                        holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                        holder.vplayImage.setImageResource(R.drawable.play_overlay);
                        holder.vplayImage.setVisibility(View.GONE);

                        // Image loads m_Url inside a frame and shows the download icon. Audio
                        // shows a fixed equalizer picture with no frame. Video loads the
                        // m_DisplayUrl picture and then reveals the play overlay.
                        if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
                            holder.imgDwnd.setVisibility(View.VISIBLE);
                            holder.vgRelativeFeed.setBackgroundResource(R.drawable.img_frame);
                            GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.default_4, false);
                        } else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Audio")) {
                            holder.vgRelativeFeed.setBackgroundDrawable(null);
                            holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
                        } else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
                            holder.vgRelativeFeed.setBackgroundResource(R.drawable.img_frame);
                            GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_DisplayUrl, holder.mainImage, R.drawable.default_trans, false);
                            holder.vplayImage.setVisibility(View.VISIBLE);
                        }
                        // Ids are set after the content branch so that vplayImage gets the row
                        // position only when the Video case made it visible.
                        if (holder.mainImage != null) {
                            holder.mainImage.setId(position);
                        }
                        if (holder.imgDwnd != null) {
                            holder.imgDwnd.setId(position);
                        }
                        if (holder.vplayImage != null && holder.vplayImage.getVisibility() == View.VISIBLE) {
                            holder.vplayImage.setId(position);
                        }
                    }
                } else if (dataFeeds.m_Source.equalsIgnoreCase("twitter")) {
                    // Twitter uses txtheart and txtcomment for favourite and retweet counts.
                    // m_isLike and m_isCommented drive the favourite and retweet buttons in the
                    // same hover/plain way.
                    holder.txtheart.setText(dataFeeds.m_Likes + myContext.getResources().getString(R.string.favourites));
                    holder.txtcomment.setText(dataFeeds.m_Comment + myContext.getResources().getString(R.string.retweets));

                    if (dataFeeds.m_isLike.equalsIgnoreCase("true")) {
                        holder.favImage.setBackgroundResource(R.drawable.sf_tw_favourite_hover);
                        holder.favImage.setTextColor(Color.WHITE);
                    } else {
                        holder.favImage.setBackgroundResource(R.drawable.sf_tw_favourite);
                        holder.favImage.setTextColor(Color.BLACK);
                    }

                    if (dataFeeds.m_isCommented.equalsIgnoreCase("true")) {
                        holder.retweetImage.setBackgroundResource(R.drawable.sf_tw_retweet_hover);
                        holder.retweetImage.setTextColor(Color.WHITE);
                    } else {
                        holder.retweetImage.setBackgroundResource(R.drawable.sf_tw_retweet);
                        holder.retweetImage.setTextColor(Color.BLACK);
                    }

                    if (dataFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
                        holder.vgRelativeFeed.setVisibility(View.GONE);
                    } else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image") || dataFeeds.m_Content_Type.equalsIgnoreCase("Audio") || dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
                        holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                        holder.vplayImage.setImageResource(R.drawable.play_overlay);
                        holder.vplayImage.setVisibility(View.GONE);

                        // Only Image content loads a picture here. Audio and Video show the group
                        // but keep the overlay hidden, so vplayImage never receives an id in this
                        // branch.
                        if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
                            holder.vgRelativeFeed.setBackgroundResource(R.drawable.img_frame_black);
                            GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.default_4, true);
                        }
                        if (holder.mainImage != null) {
                            holder.mainImage.setId(position);
                        }
                        if (holder.vplayImage != null && holder.vplayImage.getVisibility() == View.VISIBLE) {
                            holder.vplayImage.setId(position);
                        }
                    }
                } else if (dataFeeds.m_Source.equalsIgnoreCase("facebook")) {
                    // Facebook follows the twitter pattern with the like and comment strings.
                    // fbShare carries no state and only receives an id below.
                    holder.txtheart.setText(dataFeeds.m_Likes + myContext.getResources().getString(R.string.likes));
                    holder.txtcomment.setText(dataFeeds.m_Comment + myContext.getResources().getString(R.string.comments));

                    if (dataFeeds.m_isLike.equalsIgnoreCase("true")) {
                        holder.fblike.setBackgroundResource(R.drawable.sf_fb_like_hover);
                        holder.fblike.setTextColor(Color.WHITE);
                    } else {
                        holder.fblike.setBackgroundResource(R.drawable.sf_fb_like);
                        holder.fblike.setTextColor(Color.BLACK);
                    }
                    if (dataFeeds.m_isCommented.equalsIgnoreCase("true")) {
                        holder.fbComment.setBackgroundResource(R.drawable.sf_fb_comment_over);
                        holder.fbComment.setTextColor(Color.WHITE);
                    } else {
                        holder.fbComment.setBackgroundResource(R.drawable.sf_fb_comment);
                        holder.fbComment.setTextColor(Color.BLACK);
                    }

                    if (dataFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
                        holder.vgRelativeFeed.setVisibility(View.GONE);
                    } else if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image") || dataFeeds.m_Content_Type.equalsIgnoreCase("Audio") || dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
                        holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                        holder.vplayImage.setImageResource(R.drawable.play_overlay);
                        holder.vplayImage.setVisibility(View.GONE);
                        if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
                            holder.vgRelativeFeed.setBackgroundResource(R.drawable.img_frame_black);
                            GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.default_4, true);
                        }
                        if (holder.mainImage != null) {
                            holder.mainImage.setId(position);
                        }
                        if (holder.vplayImage != null && holder.vplayImage.getVisibility() == View.VISIBLE) {
                            holder.vplayImage.setId(position);
                        }
                    }
                } else if (dataFeeds.m_Source.equalsIgnoreCase("ADVERTISEMENT")) {
                    // Advertisement rows only show their m_Url picture and skip counts, time and
                    // text.
                    holder.vgRelativeFeed.setVisibility(View.VISIBLE);
                    GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage, R.drawable.default_4, true);
                    if (holder.mainImage != null) {
                        holder.mainImage.setId(position);
                    }
                }
                // These id assignments run for every source once data was found. The null checks
                // skip views the chosen layout did not supply; a twitter row, for example, has no
                // fbImage, so only its reply, retweet and favourite buttons and linearMain get the
                // position.
                if (holder.fbImage != null) {
                    holder.fbImage.setId(position);
                }
                if (holder.heartImage != null) {
                    holder.heartImage.setId(position);
                }

                if (holder.commentImage != null) {
                    holder.commentImage.setId(position);
                }
                if (holder.replyImage != null) {
                    holder.replyImage.setId(position);
                }
                if (holder.favImage != null) {
                    holder.favImage.setId(position);
                }
                if (holder.retweetImage != null) {
                    holder.retweetImage.setId(position);

                }
                if (holder.fblike != null) {
                    holder.fblike.setId(position);
                }
                if (holder.fbComment != null) {
                    holder.fbComment.setId(position);
                }
                if (holder.fbShare != null) {
                    holder.fbShare.setId(position);
                }
                if (holder.vg != null) {
                    holder.vg.setId(position);
                }
                if (holder.vgLinearCelebs != null) {
                    holder.vgLinearCelebs.setId(position);
                }
                if (holder.vgLinearFolloMe != null) {
                    holder.vgLinearFolloMe.setId(position);
                }
            }
        }
        // Returns the view inflated in this call, even when no data could be bound to it.
        return convertView;
    }
    
    /**
     * Shutdown imageLoader
     */
    public void shutdownImageLoader(){
    	// GlobalData.imageloaderwork is a static field, so this stops the loader for all code that
    	// reads that field, not only this adapter. The null check allows the call when no loader
    	// exists.
    	if(GlobalData.imageloaderwork!=null)
    	{
    		GlobalData.imageloaderwork.shutdownImageLoader();	
    	}
    }
}
