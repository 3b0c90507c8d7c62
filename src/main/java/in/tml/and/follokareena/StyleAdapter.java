/*
 * Feeds a list of style items from the StyleData singleton, selected by the current
 * GlobalData.styleType. getCount and getView both read that same type, so they stay in agreement.
 * Rows are recycled through a ViewHolder kept in each row's tag, and images go through the shared
 * GlobalData image loader.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class StyleAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private Context myContext;
	
	public StyleAdapter(Context context) 
	{
		// Cache the LayoutInflate to avoid asking for a new one each time.
		myContext = context;
		inflater = LayoutInflater.from(myContext);
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder is made on every call but kept only for a freshly inflated row; reused rows
		// take the one stored in their tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null)
		{
			convertView	= inflater.inflate(R.layout.styleitem, null);
			holder.vg = (ViewGroup) convertView.findViewById(R.id.rlimages);
			holder.imgStyle = (FolloImageView) convertView.findViewById(R.id.mainImage);
			holder.imgdwnd = (ImageView) convertView.findViewById(R.id.imgdwnd);
			holder.imgOverLay = (ImageView) convertView.findViewById(R.id.imgOverlay);
			holder.discription = (TextView) convertView.findViewById(R.id.textDesc);
			holder.likes = (TextView) convertView.findViewById(R.id.txtlike);
			holder.comments = (TextView) convertView.findViewById(R.id.txtcomment);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// If StyleData returns no object for this position, the row is returned without being
		// filled.
		StyleData.StyleObj styleobj = StyleData.getInstance().getStyle(position, GlobalData.styleType);
		if (styleobj != null)
		{
			GlobalData.imageloaderwork.DisplayImage(styleobj.styleMainUrl, holder.imgStyle, R.drawable.default_4, false);
			
			holder.imgdwnd.setVisibility(View.VISIBLE);
			holder.discription.setText(styleobj.styleText);
			
			// For example, 12 likes and 3 comments show as "12 Likes" and "3 Comments".
			holder.likes.setText(styleobj.styleLikes + " Likes");
			holder.comments.setText(styleobj.styleComments + " Comments");
			
			// These views take the row position as their ID. findViewById above runs only on newly
			// inflated rows, which still carry the layout IDs. Reused rows use the holder, so
			// replacing the IDs does not break lookup.
			if(holder.vg != null)
			{
				holder.vg.setId(position);
			}

			if(holder.imgStyle != null)
			{
				holder.imgStyle.setId(position);
			}
			
			if(holder.imgdwnd != null)
			{
				holder.imgdwnd.setId(position);
			}
		}
		
		return convertView;
	}

	public int getCount() 
	{
		return StyleData.getInstance().getCount(GlobalData.styleType);
	}

	public Object getItem(int position) 
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}
	
	public int getViewTypeCount() 
	{
	    return 2;
	}

	public int getItemViewType(int position)
	{
		return 0;
	}
	
	/**
	 * Stops the shared loader only if one has been created.
	 */
	public void shutdownImageLoader()
	{
		if(GlobalData.imageloaderwork != null)
		{
			GlobalData.imageloaderwork.shutdownImageLoader();
		}
	}
	
	private static class ViewHolder 
	{
		ViewGroup vg = null;
		FolloImageView imgStyle = null;
		ImageView imgdwnd = null;
		ImageView imgOverLay = null;
		TextView discription = null;
		TextView likes = null;
		TextView comments = null;
	}
}
