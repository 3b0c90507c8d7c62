/*
 * Shows the side menu as a list backed by MenuAdapter. A tap on any row below the profile header
 * starts MenuAllItemActivity with the tapped position as "id". setParent must be called before any
 * tap, because the intent is built from that activity.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

public class MenuFragment extends ListFragment {
	
	private Activity parentactivity = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	  MenuAdapter menuAdapter = new MenuAdapter(getActivity());
      setListAdapter(menuAdapter);
		
		final ListView listView = getListView();
	    // A transparent cache hint lets the list background show through while scrolling.
	    listView.setCacheColorHint(Color.TRANSPARENT);	 
	}
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if(position >= 1)
        {
    		Intent intent = new Intent(parentactivity, MenuAllItemActivity.class);
    		// If MenuAllItemActivity is already on the stack, it is reused and the activities
    		// above it are cleared, instead of another copy being stacked.
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		intent.putExtra("id", position);
            startActivity(intent);
        }      
    }

	public void setParent(Activity parent) {
		parentactivity = parent;
	}	
}
