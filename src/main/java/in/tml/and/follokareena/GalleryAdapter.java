/*
 * Supplies rows to an Android list in which each row shows two gallery entries side by side, read
 * from the GalleryData singleton under the filter type chosen at construction. getCount halves the
 * entry count, rounding up, and getView fetches the entries at indices 2*position and
 * 2*position+1, hiding a half whose entry is absent. For each shown entry, getView starts a
 * thumbnail load through the shared loader in GlobalData, fills the text and selection states, and
 * sets the entry's index as the id of the half's child views. View holders are cached in each
 * row's tag so that reused rows skip the view lookups.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GalleryAdapter extends BaseAdapter {

	/**
	 * Filter passed straight to GalleryData: 0 is all entries, 1 is image, 2 is video and 3 is
	 * audio; any other value gives a count of 0 and therefore an empty list.
	 */
	public int isFilterType = 0;
	/**
	 * Created once in the constructor from the given context and reused for every row that getView
	 * inflates.
	 */
	private LayoutInflater inflater = null;
	private Context myContext = null;

	/**
	 * The thumbnail size is read once, when the adapter is built, using GlobalData.getDPI() as a
	 * row index into GalleryData's size table, so getDPI() must return 0 to 4 at that moment.
	 */
	int lnWidth = GalleryData.getInstance().getImgWidth(GlobalData.getDPI());
	int lnHeight = GalleryData.getInstance().getImgHeight(GlobalData.getDPI());

	/**
	 * The filter type is fixed for the adapter's lifetime, so showing another type requires a new
	 * adapter.
	 */
	public GalleryAdapter(Context _context, int isFilter) {

		myContext = _context;
		isFilterType = isFilter;
		inflater = LayoutInflater.from(myContext);
	}

	@Override
	public int getCount() {
		// two gallery items are shown per row
		int nCount = GalleryData.getInstance().getCount(isFilterType);
		// Rounds up so that an odd last entry still gets a row: 5 entries give 3 rows, the last
		// with an empty right half, and 4 entries give 2 rows.
		if ((nCount % 2) != 0)
			nCount = (nCount / 2) + 1;
		else
			nCount = nCount / 2;

		return nCount;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not backed by item objects; getView finds its entries by index arithmetic
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns 0 for every position, so all rows share a single pool of
		// recycled views.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Holds the child views of both halves of a row so that a recycled row can be refilled without
	 * repeating findViewById.
	 */
	private static class ViewHolder {
		ViewGroup vgleft = null;
		ViewGroup vglikeleft = null;
		ViewGroup vgcommentleft = null;
		ImageView thumbImageleft = null;
		ImageView dwndImageleft = null;
		ImageView galleryIconleft = null;
		TextView discriptionleft = null;
		TextView likesleft = null;
		TextView commentsleft = null;
		ImageView imgIsLikeleft = null;
		ImageView imgIsCommentleft = null;
		ImageView imgShareleft = null;

		ViewGroup vgright = null;
		ViewGroup vglikeright = null;
		ViewGroup vgcommentright = null;
		ImageView thumbImageright = null;
		ImageView dwndImageright = null;
		ImageView galleryIconright = null;
		TextView discriptionright = null;
		TextView likesright = null;
		TextView commentsright = null;
		ImageView imgIsLikeright = null;
		ImageView imgIsCommentright = null;
		ImageView imgShareright = null;

		LinearLayout llleft = null;
		LinearLayout llright = null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only for a newly inflated row; a reused row swaps it for the
		// one stored in its tag.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			// Inflating with no parent means the row layout's root is not attached here; the list
			// attaches the returned view itself.
			convertView = inflater.inflate(R.layout.galleryitem, null);

			holder.vgleft = (ViewGroup) convertView
					.findViewById(R.id.GalleryLayMainleft);
			holder.vglikeleft = (ViewGroup) convertView
					.findViewById(R.id.lllikeleft);
			holder.vgcommentleft = (ViewGroup) convertView
					.findViewById(R.id.llcommmentleft);
			holder.thumbImageleft = (ImageView) convertView
					.findViewById(R.id.galleryimageleft);
			holder.dwndImageleft = (ImageView) convertView
					.findViewById(R.id.imgdwndleft);
			holder.galleryIconleft = (ImageView) convertView
					.findViewById(R.id.galleryiconleft);
			holder.discriptionleft = (TextView) convertView
					.findViewById(R.id.textDescleft);
			holder.likesleft = (TextView) convertView
					.findViewById(R.id.txtlikeleft);
			holder.commentsleft = (TextView) convertView
					.findViewById(R.id.txtcommentleft);
			holder.imgIsCommentleft = (ImageView) convertView
					.findViewById(R.id.imagecommentsleft);
			holder.imgIsLikeleft = (ImageView) convertView
					.findViewById(R.id.imageHeartleft);
			holder.imgShareleft = (ImageView) convertView
					.findViewById(R.id.imageFBleft);

			holder.vgright = (ViewGroup) convertView
					.findViewById(R.id.GalleryLayMainright);
			holder.vglikeright = (ViewGroup) convertView
					.findViewById(R.id.lllikeright);
			holder.vgcommentright = (ViewGroup) convertView
					.findViewById(R.id.llcommmentright);
			holder.thumbImageright = (ImageView) convertView
					.findViewById(R.id.galleryimageright);
			holder.dwndImageright = (ImageView) convertView
					.findViewById(R.id.imgdwndright);
			holder.galleryIconright = (ImageView) convertView
					.findViewById(R.id.galleryiconright);
			holder.discriptionright = (TextView) convertView
					.findViewById(R.id.textDescright);
			holder.likesright = (TextView) convertView
					.findViewById(R.id.txtlikeright);
			holder.commentsright = (TextView) convertView
					.findViewById(R.id.txtcommentright);
			holder.imgIsCommentright = (ImageView) convertView
					.findViewById(R.id.imagecommentsright);
			holder.imgIsLikeright = (ImageView) convertView
					.findViewById(R.id.imageHeartright);
			holder.imgShareright = (ImageView) convertView
					.findViewById(R.id.imageFBright);

			holder.llleft = (LinearLayout) convertView.findViewById(R.id.llleft);
			holder.llright = (LinearLayout) convertView
					.findViewById(R.id.llRight);

			// The else branch below relies on every row passed back as convertView having been
			// created by this branch and tagged here.
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// The left half shows entry 2*position of the filtered list, so row 2 shows entries 4 and
		// 5.
		GalleryData.GalleryObj galleryobj = GalleryData.getInstance().getGallery(
				position * 2, isFilterType);
		// Because getCount rounds up, the left entry exists for every row in range; null occurs
		// only if the lists shrank between getCount and this call.
		if (galleryobj == null) {
			holder.llleft.setVisibility(View.INVISIBLE);

			holder.thumbImageleft.setVisibility(View.INVISIBLE);
			holder.dwndImageleft.setVisibility(View.INVISIBLE);
			holder.galleryIconleft.setVisibility(View.INVISIBLE);
			holder.discriptionleft.setVisibility(View.INVISIBLE);
			holder.likesleft.setVisibility(View.INVISIBLE);
			holder.commentsleft.setVisibility(View.INVISIBLE);
			holder.imgIsLikeleft.setVisibility(View.INVISIBLE);
			holder.imgIsCommentleft.setVisibility(View.INVISIBLE);
			holder.vgleft.setVisibility(View.INVISIBLE);

			holder.imgShareleft.setVisibility(View.INVISIBLE);
			// Id 9999 marks this container as belonging to no entry.
			holder.vgleft.setId(9999);
		} else {
			holder.llleft.setVisibility(View.VISIBLE);

			holder.thumbImageleft.setVisibility(View.VISIBLE);
			// Every visibility is set again on each bind because a recycled row keeps the state of
			// whatever entry it showed before; the download icon starts hidden and is shown only
			// for images.
			holder.dwndImageleft.setVisibility(View.INVISIBLE);
			holder.galleryIconleft.setVisibility(View.VISIBLE);
			holder.discriptionleft.setVisibility(View.VISIBLE);
			holder.likesleft.setVisibility(View.VISIBLE);
			holder.commentsleft.setVisibility(View.VISIBLE);

			holder.imgIsLikeleft.setVisibility(View.VISIBLE);
			holder.imgIsCommentleft.setVisibility(View.VISIBLE);
			holder.vgleft.setVisibility(View.VISIBLE);

			holder.imgShareleft.setVisibility(View.VISIBLE);
			// Image entries load their thumbnail from galleryMainUrl, while audio and every other
			// type load from galleryDisplayUrl; gal_default is passed as the fallback drawable for
			// the loader.
			if (galleryobj.galleryType.equalsIgnoreCase("image")) {
				holder.dwndImageleft.setVisibility(View.VISIBLE);
				GlobalData.imageloaderwork.DisplayImage(
						galleryobj.galleryMainUrl, holder.thumbImageleft,
						R.drawable.gal_default, false);

			} else if (galleryobj.galleryType.equalsIgnoreCase("audio"))
				GlobalData.imageloaderwork.DisplayImage(
						galleryobj.galleryDisplayUrl, holder.thumbImageleft,
						R.drawable.gal_default, false);
			else
				GlobalData.imageloaderwork.DisplayImage(
						galleryobj.galleryDisplayUrl, holder.thumbImageleft,
						R.drawable.gal_default, false);

			// Set the default height/width of Thumb image
			holder.thumbImageleft.getLayoutParams().width = lnWidth;
			// These layout params are overwritten on every bind, so every thumbnail takes the
			// adapter's DPI-based size regardless of the layout file.
			holder.thumbImageleft.getLayoutParams().height = lnHeight;

			holder.discriptionleft.setText(galleryobj.galleryText);

			// Likes and comments are kept as strings, so the CharSequence overload of setText is
			// used; passing an int here would be treated as a resource id instead.
			holder.likesleft.setText(galleryobj.galleryLikes);
			holder.commentsleft.setText(galleryobj.galleryComments);
			// The icon is selected only when the flag text equals "true", ignoring case; any other
			// text, including empty, clears the selection, which also resets a recycled row.
			if (galleryobj.galleryIsLike.equalsIgnoreCase("true"))
				holder.imgIsLikeleft.setSelected(true);
			else
				holder.imgIsLikeleft.setSelected(false);
			if (galleryobj.galleryIsCommented.equalsIgnoreCase("true"))
				holder.imgIsCommentleft.setSelected(true);
			else
				holder.imgIsCommentleft.setSelected(false);

			// The overlay is made visible again before the type check because the else case sets
			// it to GONE for image entries and any unknown type.
			holder.galleryIconleft.setVisibility(View.VISIBLE);
			if (galleryobj.galleryType.equalsIgnoreCase("audio"))
				holder.galleryIconleft
						.setImageResource(R.drawable.gal_audio_overlay);
			else if (galleryobj.galleryType.equalsIgnoreCase("video"))
				holder.galleryIconleft
						.setImageResource(R.drawable.video_gallery_overlay);
			else
				holder.galleryIconleft.setVisibility(View.GONE);

			// Every child view of the half receives the same id, 2*position, so any of them
			// identifies the entry; for row 3 that id is 6.
			if (holder.vgleft != null)
				holder.vgleft.setId(position * 2);
			if (holder.thumbImageleft != null)
				holder.thumbImageleft.setId(position * 2);
			if (holder.dwndImageleft != null)
				holder.dwndImageleft.setId(position * 2);
			if (holder.likesleft != null)
				holder.likesleft.setId(position * 2);
			if (holder.imgIsLikeleft != null)
				holder.imgIsLikeleft.setId(position * 2);

			if (holder.commentsleft != null)
				holder.commentsleft.setId(position * 2);
			if (holder.imgIsCommentleft != null)
				holder.imgIsCommentleft.setId(position * 2);
			if (holder.imgShareleft != null)
				holder.imgShareleft.setId(position * 2);
			if (holder.vglikeleft != null)
				holder.vglikeleft.setId(position * 2);
			if (holder.vgcommentleft != null)
				holder.vgcommentleft.setId(position * 2);
		}

		// The right half shows entry 2*position+1, which is null on the last row whenever the
		// filtered count is odd, for example entry 5 when there are 5 entries.
		GalleryData.GalleryObj galleryright = GalleryData.getInstance().getGallery(
				(position * 2) + 1, isFilterType);
		if (galleryright == null) {
			holder.llright.setVisibility(View.INVISIBLE);

			holder.thumbImageright.setVisibility(View.INVISIBLE);
			holder.dwndImageright.setVisibility(View.INVISIBLE);
			holder.galleryIconright.setVisibility(View.INVISIBLE);
			holder.discriptionright.setVisibility(View.INVISIBLE);
			holder.likesright.setVisibility(View.INVISIBLE);
			holder.commentsright.setVisibility(View.INVISIBLE);
			holder.imgIsLikeright.setVisibility(View.INVISIBLE);
			holder.imgIsCommentright.setVisibility(View.INVISIBLE);
			// Only vgright is given the no-entry id 9999; the other right-side views keep whatever
			// ids they had from their last bind.
			holder.vgright.setId(9999);
		} else {
			holder.llright.setVisibility(View.VISIBLE);

			holder.thumbImageright.setVisibility(View.VISIBLE);
			holder.dwndImageright.setVisibility(View.INVISIBLE);
			holder.galleryIconright.setVisibility(View.VISIBLE);
			holder.discriptionright.setVisibility(View.VISIBLE);
			holder.likesright.setVisibility(View.VISIBLE);
			holder.commentsright.setVisibility(View.VISIBLE);
			holder.imgIsLikeright.setVisibility(View.VISIBLE);
			holder.imgIsCommentright.setVisibility(View.VISIBLE);

			if (galleryright.galleryType.equalsIgnoreCase("image")) {
				GlobalData.imageloaderwork.DisplayImage(
						galleryright.galleryMainUrl, holder.thumbImageright,
						R.drawable.gal_default, false);

				// The download icon is shown for image entries only; it was set to INVISIBLE just
				// above for every other type.
				holder.dwndImageright.setVisibility(View.VISIBLE);
			} else if (galleryright.galleryType.equalsIgnoreCase("audio"))
				GlobalData.imageloaderwork.DisplayImage(
						galleryright.galleryDisplayUrl,
						holder.thumbImageright, R.drawable.gal_default, false);
			else
				GlobalData.imageloaderwork.DisplayImage(
						galleryright.galleryDisplayUrl,
						holder.thumbImageright, R.drawable.gal_default, false);

			// Set the default height/width of Thumb image
			holder.thumbImageright.getLayoutParams().width = lnWidth;
			// Width and height are applied again here because the right thumbnail has its own
			// layout params, separate from the left one.
			holder.thumbImageright.getLayoutParams().height = lnHeight;
			holder.discriptionright.setText(galleryright.galleryText);

			holder.likesright.setText(galleryright.galleryLikes);
			holder.commentsright.setText(galleryright.galleryComments);
			// As on the left, only "true" in any letter case selects the like icon; any other text
			// deselects it.
			if (galleryright.galleryIsLike.equalsIgnoreCase("true"))
				holder.imgIsLikeright.setSelected(true);
			else
				holder.imgIsLikeright.setSelected(false);
			if (galleryright.galleryIsCommented.equalsIgnoreCase("true"))
				holder.imgIsCommentright.setSelected(true);
			else
				holder.imgIsCommentright.setSelected(false);

			// Audio and video entries get their overlay icons, while every other type hides the
			// overlay with GONE.
			holder.galleryIconright.setVisibility(View.VISIBLE);
			if (galleryright.galleryType.equalsIgnoreCase("audio"))
				holder.galleryIconright
						.setImageResource(R.drawable.gal_audio_overlay);
			else if (galleryright.galleryType.equalsIgnoreCase("video"))
				holder.galleryIconright
						.setImageResource(R.drawable.video_gallery_overlay);
			else
				holder.galleryIconright.setVisibility(View.GONE);

			// Every child view of the right half receives the id 2*position+1, so for row 3 that
			// id is 7.
			if (holder.vgright != null)
				holder.vgright.setId((position * 2) + 1);
			if (holder.thumbImageright != null)
				holder.thumbImageright.setId((position * 2) + 1);
			if (holder.dwndImageright != null)
				holder.dwndImageright.setId((position * 2) + 1);
			if (holder.imgIsLikeright != null)
				holder.imgIsLikeright.setId((position * 2) + 1);
			if (holder.likesright != null)
				holder.likesright.setId((position * 2) + 1);
			if (holder.commentsright != null)
				holder.commentsright.setId((position * 2) + 1);
			if (holder.imgIsCommentright != null)
				holder.imgIsCommentright.setId((position * 2) + 1);
			if (holder.imgShareright != null)
				holder.imgShareright.setId((position * 2) + 1);
			if (holder.vglikeright != null)
				holder.vglikeright.setId((position * 2) + 1);
			if (holder.vgcommentright != null)
				holder.vgcommentright.setId((position * 2) + 1);
		}

		return convertView;
	}

	/**
	 * The loader is the static one in GlobalData, so shutting it down here affects every other
	 * user of that loader, not only this adapter.
	 */
	public void shutdownImageLoader() {

		if (GlobalData.imageloaderwork != null)
			GlobalData.imageloaderwork.shutdownImageLoader();
	}
}// end class
