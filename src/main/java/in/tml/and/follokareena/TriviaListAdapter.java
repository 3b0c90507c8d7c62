/*
 * Shows the entries of the TriviaData singleton as a list, one row per entry, with a single row
 * layout for every position. getView inflates trivialistitemfollo on first use and caches its
 * child views in a ViewHolder stored as the row's tag. It then fills the relative post time,
 * description, counts and like and comment styling. For image rows it also shows the main image at
 * a size chosen once from the device density, and every tappable view takes the row position as
 * its id.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

//Adapter which is used to display trivia data
public class TriviaListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context myContext;
	/**
	 * Sizes are looked up once, when the adapter is built; GlobalData.getDPI() must return an
	 * index from 0 to 4 for the lookup to succeed.
	 */
	int lnWidth = TriviaData.getInstance().getImgWidthTrivia(GlobalData.getDPI());
	int lnHeight = TriviaData.getInstance().getImgHeightTrivia(GlobalData.getDPI());
	public TriviaListAdapter(Context _MyContext)
	{
		myContext = _MyContext;
		inflater = LayoutInflater.from(myContext);
	}

	@Override
	public int getCount()
	{
		return TriviaData.getInstance().getCount();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is created on every call but is replaced by the tagged one when a row is
		// recycled.
		ViewHolder holder = new ViewHolder();

		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.trivialistitemfollo, null);

			holder.mainImage = (ImageView) convertView.findViewById(R.id.mainPostImage);
			holder.imgdwnd = (ImageView) convertView.findViewById(R.id.imgdwnd);
			holder.heartImage = (TextView) convertView.findViewById(R.id.imageHeart);
			holder.commentImage = (TextView) convertView.findViewById(R.id.imagecomments);
			holder.fbImage = (TextView) convertView.findViewById(R.id.imageFB);
			holder.vg = (ViewGroup)convertView.findViewById(R.id.relativeLayout);
			holder.rlImage = (RelativeLayout)convertView.findViewById(R.id.rlimages);
			holder.llcell = (LinearLayout)convertView.findViewById( R.id.llimages);
			holder.txtheart = (TextView)convertView.findViewById( R.id.txtlike);
			holder.txtcomment = (TextView)convertView.findViewById( R.id.txtcomment);
			holder.timetext = (TextView)convertView.findViewById( R.id.textTime);
			holder.desctext = (TextView)convertView.findViewById( R.id.textDesc);



			convertView.setTag(holder);

			if(holder.mainImage != null){
				holder.mainImage.setId(position);
			}
			if(holder.imgdwnd != null){
				holder.imgdwnd.setId(position);
			}

		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		// A position past the end of the data returns the row untouched, so a recycled row keeps
		// its previous content.
		TriviaData.TriviaObj dataFeeds = TriviaData.getInstance().getTrivia(position);
		if(dataFeeds == null)
			return convertView;
		
		// m_PTime holds elapsed whole minutes, and a non-numeric value makes parseInt throw. Units
		// step up at 60 minutes, 24 hours, 30 days and 12 months using integer division. For
		// example, 150 gives 2 hours, 1500 gives 1 day, and 525600 gives 12 months and so 1 year.
		if(!dataFeeds.m_PTime.trim().equals("") && dataFeeds.m_PTime.trim() != null){
			int mins = Integer.parseInt(dataFeeds.m_PTime);
			if(mins < 60){
				if(mins < 1)
					holder.timetext.setText(myContext.getResources().getString(R.string.momentsago));
				else if(mins == 1)
					holder.timetext.setText(""+mins+myContext.getResources().getString(R.string.minago));
				else
					holder.timetext.setText(""+mins+myContext.getResources().getString(R.string.minsago));
			}else if(mins > 59){

				int hrs = mins/60;
				if(hrs < 24){
					// The singular text covers exactly one unit, so 60 to 119 minutes give hrs =
					// 1.
					if(hrs <= 1)
						holder.timetext.setText(""+hrs+myContext.getResources().getString(R.string.hourago));
					else
						holder.timetext.setText(""+hrs+myContext.getResources().getString(R.string.hoursago));

				}else if(hrs > 23){
					int day = hrs/24;
					if(day < 30){
						if(day <= 1)
							holder.timetext.setText(""+day+myContext.getResources().getString(R.string.dayago));
						else
							holder.timetext.setText(""+day+myContext.getResources().getString(R.string.daysago));
					}else if(day > 29){
						int months = day/30;
						if(months < 12){
							if(months <= 1)
								holder.timetext.setText(""+months+myContext.getResources().getString(R.string.monthago));
							else
								holder.timetext.setText(""+months+myContext.getResources().getString(R.string.monthsago));
						} else if(months > 11){
							int years = months/12;
							if(years <= 1)
								holder.timetext.setText(""+years+myContext.getResources().getString(R.string.yearago));
							else
								holder.timetext.setText(""+years+myContext.getResources().getString(R.string.yearsago));
						}
					}
				}
			}

		}


		holder.desctext.setText(dataFeeds.m_Text);
		holder.txtheart.setText(dataFeeds.m_Likes + myContext.getResources().getString(R.string.likes));
		holder.txtcomment.setText(dataFeeds.m_Comment + myContext.getResources().getString(R.string.comments));

		// The active drawable pairs with white text and the plain one with black, so each branch
		// sets both to undo the state of a recycled row.
		if(dataFeeds.m_isLike.equalsIgnoreCase("true"))
		{
			holder.heartImage.setBackgroundResource(R.drawable.sf_follo_like_hover);
			holder.heartImage.setTextColor(Color.WHITE);
		}
		else
		{
			holder.heartImage.setBackgroundResource(R.drawable.sf_follo_like);
			holder.heartImage.setTextColor(Color.BLACK);

		}

		if(dataFeeds.m_isCommented.equalsIgnoreCase("true"))
		{
			holder.commentImage.setBackgroundResource(R.drawable.sf_follo_comment_hover);
			holder.commentImage.setTextColor(Color.WHITE);

		}
		else
		{
			holder.commentImage.setBackgroundResource(R.drawable.sf_follo_comment);
			holder.commentImage.setTextColor(Color.BLACK);

		}

		// Text rows hide the image block and Image rows show it; any other content type leaves the
		// block as the recycled row had it.
		if(dataFeeds.m_Content_Type.equalsIgnoreCase("Text"))
		{
			holder.rlImage.setVisibility(View.GONE);

		}
		else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Image"))
		{
			holder.rlImage.setVisibility(View.VISIBLE);
			GlobalData.imageloaderwork.DisplayImage(dataFeeds.m_Url, holder.mainImage,R.drawable.default_3, false);
			// Every image row gets the same precomputed size, whatever the dimensions of the
			// picture itself.
			holder.mainImage.getLayoutParams().width = lnWidth;
			holder.mainImage.getLayoutParams().height = lnHeight;
		}
		
		// Ids are reassigned on every bind, because a recycled row would otherwise keep the
		// position it was first inflated for; this overwrites the ids set during inflation.
		if(holder.mainImage != null){
			holder.mainImage.setId(position);
		}
		if(holder.fbImage != null){
			holder.fbImage.setId(position);
		}
		if(holder.heartImage != null){
			holder.heartImage.setId(position);
		}
		if(holder.commentImage != null){
			holder.commentImage.setId(position);
		}
		if(holder.llcell != null){
			holder.llcell.setId(position);
		}
		if(holder.vg != null){
			holder.vg.setId(position);
		}
		if(holder.imgdwnd != null){
			holder.imgdwnd.setId(position);
		}
		
		return convertView;
	}

	private static class ViewHolder
	{
		ViewGroup vg = null;
		RelativeLayout rlImage = null;
		LinearLayout llcell = null;
		ImageView mainImage = null;
		ImageView imgdwnd = null;
		TextView heartImage = null;
		TextView commentImage = null;
		TextView txtheart = null;
		TextView txtcomment =null;

		TextView fbImage = null;
		TextView timetext = null;
		TextView desctext = null;
	}

	/**
	 * Stops the image loader held in GlobalData, which StyleInnerAdapter also uses, so the effect
	 * reaches beyond this list.
	 */
	public void shutdownImageLoader()
	{
		if(GlobalData.imageloaderwork != null) {
			GlobalData.imageloaderwork.shutdownImageLoader();
		}
	}	

    @Override
    public int getViewTypeCount() {

        // With one view type, any recycled row may be handed to any position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;

    }
    
}
