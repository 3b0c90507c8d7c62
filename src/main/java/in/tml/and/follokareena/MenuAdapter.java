/*
 * Supplies the rows of the side menu list. Row 0 is a profile header showing the user's name and a
 * picture from the Facebook Graph API, a local file or a default icon. Row 9 shows an upgrade
 * button while the user's upgrade flag is "0". Every other row shows an icon and a label picked by
 * position. Only the ordinary rows reuse recycled views through a ViewHolder tag; the two special
 * rows are inflated anew on every call.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class MenuAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private Context context;
    private ImageLoader imageLoader;
	String[] menuStrArr = null;
        
        public MenuAdapter(Context c)
        {
            context = c;
            // Labels for ordinary rows are indexed by position, so this array needs an entry for
            // every row shown.
            menuStrArr = c.getResources().getStringArray(R.array.menu);
            inflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader(context);
        }
	
	@Override
	public int getCount()
	{
            // Paid users lose the last entry: for example, 11 menu items give 10 rows, positions 0
            // to 9.
            if(FeedsData.getInstance().getIsPaid())
                return GlobalData.menuListItem.length - 1;
            else
                return GlobalData.menuListItem.length;
	}

	@Override
	public Object getItem(int position)
	{
		// There are no item objects or ids; MenuFragment identifies clicks by position alone.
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
		// A fresh holder is made on each call; only ordinary rows keep it as the view's tag.
		ViewHolder holder = new ViewHolder();
		if(position == 0 )
                {
			convertView = inflater.inflate(R.layout.list_item_menu, null);
                        holder.vg = (ViewGroup)convertView.findViewById(R.id.itemView);
			holder.image = (ImageView)convertView.findViewById(R.id.thumbImage);
			holder.itemText = (TextView)convertView.findViewById(R.id.itemText);
                        
                        // A blank header name is replaced by the registered user name and written
                        // back into the shared array, so later calls find it filled.
                        if(GlobalData.menuListItem[0].trim().equals(""))
                            GlobalData.menuListItem[0] = User.getInstance().getRegUserName();
			holder.itemText.setText(GlobalData.menuListItem[0]);
			holder.itemText.setTextColor(context.getResources().getColor(R.color.black));
                        holder.itemText.setTypeface(Typeface.DEFAULT_BOLD); 
                        holder.itemText.setTextSize(18);
                        
                        if(!User.getInstance().getRegFbID().equals(""))
                        {
                            String profilePicUrl = "https://graph.facebook.com/" + User.getInstance().getRegFbID() + "/picture?width=50&height=50";
                            
                            // A cached bitmap is shown at once. Otherwise a placeholder is shown
                            // while ImageLoader fetches the picture and saves it into the small
                            // bag.
                            Bitmap bmpThumb1 = ImageData.getInstance().getImage(profilePicUrl, ImageData.IMGBAG_SMALL);
                            if(bmpThumb1 == null)
                            {
                                holder.image.setImageResource(R.drawable.menu_profile_thumb);
                                imageLoader.DisplayImage(profilePicUrl, holder.image, true, ImageData.IMGBAG_SMALL);
                            }
                            else
                                holder.image.setImageBitmap(bmpThumb1);
                        }
                        else
                        {
                            File imageFile = new File(User.getProfileImagePath());
                            // An empty path means no stored profile picture, so the menu's first
                            // default icon is used.
                            if(imageFile.getPath().equals(""))
                            {
                            	holder.image.setImageResource(GlobalData.menuListItemImage[0]);
                            }
                            else
                            {
                                // The drawable decodes the file; it holds no bitmap if the file is
                                // missing or undecodable, which leads to the placeholder.
                                BitmapDrawable d = new BitmapDrawable(context.getResources(), imageFile.getAbsolutePath());
                                if(d.getBitmap() == null)
                                    holder.image.setImageResource(R.drawable.menu_profile_thumb);
                                else
                                    holder.image.setImageDrawable(d);
                            }
                            
                        }
                        
                        // Sizes are raw pixels, not scaled by density: 100 on xxhdpi devices and
                        // 50 on all others.
                        if(GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi)
                        {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                      (100, 100);
                            holder.image.setLayoutParams(layoutParams);
                        }
                        else
                        {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                      (50, 50);
                            holder.image.setLayoutParams(layoutParams);
                        }
                            
			holder.image.setPadding(5, 5, 5, 5);
		}
		else if(position == 9 && User.getInstance().getUpgrade().equalsIgnoreCase("0"))
                {
                    convertView = inflater.inflate(R.layout.list_item_upgrade, null);
                    holder.vg = (ViewGroup)convertView.findViewById(R.id.itemView);
                    holder.image = (ImageView)convertView.findViewById(R.id.thumbImage);
                    holder.itemText = (TextView)convertView.findViewById(R.id.itemText);
                    holder.itemText.setText(GlobalData.menuListItem[9]);
                    holder.itemText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.itemText.setTypeface(Typeface.DEFAULT_BOLD); 
                    holder.itemText.setTextSize(20);
                    holder.image.setImageResource(R.drawable.upgrade_now_btn);
                }
		else
		{
			// Views from rows 0 and 9 have no tag, so a recycled one is inflated afresh like a
			// missing one.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = inflater.inflate(R.layout.list_item_menu, null);
				holder.vg = (ViewGroup)convertView.findViewById(R.id.itemView);
				holder.image = (ImageView)convertView.findViewById(R.id.thumbImage);
				holder.itemText = (TextView)convertView.findViewById(R.id.itemText);
                                holder.itemText.setTextColor(context.getResources().getColor(R.color.white));
                                holder.vg.setBackgroundColor(context.getResources().getColor(R.color.profileBgColor));
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			// The position indexes both the icon array and the label array.
			holder.image.setImageResource(GlobalData.menuListItemImage[position]);
			holder.itemText.setText(menuStrArr[position]);
                        if(holder.vg != null)
                        {
                            // Gives the row's group an id equal to its position.
                            holder.vg.setId(position);
                        }
		}
		return convertView;
	}
	private class ViewHolder
	{
		ViewGroup vg = null;
		ImageView image = null;
		TextView itemText = null;
	}
}
