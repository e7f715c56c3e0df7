/*
 * Turns an array of main-menu entries into ListView rows. getView inflates the row layout only
 * when no recycled row is offered. It keeps the icon and title views in a holder stored in the
 * row's tag, and reads that holder back when a row is reused. It then fills both views from the
 * entry at that position and sets a click listener that runs the entry's runnable.
 */
package at.talrilia.peter.curvecrash.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.models.ListViewMainMenuItemModel;

/**
 * Backs the main menu: each row shows the entry's icon and title, and a tap on the row runs the
 * entry's runnable.
 */
public class ListViewMainMenuAdapter extends ArrayAdapter<ListViewMainMenuItemModel>{
		int layoutResourceId;
	    Activity activity;
	    ListViewMainMenuItemModel data[] = null;

	    public ListViewMainMenuAdapter(Activity activity, int layoutResourceId, ListViewMainMenuItemModel[] data) {
	        super(activity, layoutResourceId, data);
	        this.layoutResourceId = layoutResourceId;
	        this.activity = activity;
	        this.data = data;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ListViewHolder holder = null;

	        // A null convertView means there is no row to reuse. The row is inflated with
	        // attachToRoot false so that the ListView adds it itself, and it gets a fresh holder.
	        if(row == null)
	        {
	            LayoutInflater inflater = activity.getLayoutInflater();
	            row = inflater.inflate(layoutResourceId, parent, false);

	            holder = new ListViewHolder();
	            holder.imgIcon = (ImageView)row.findViewById(R.id.imgIcon);
	            holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);

	            row.setTag(holder);
	        }
	        else
	        {
	            // Rows this adapter hands out come from the branch above, so their tag holds a
	            // ListViewHolder.
	            holder = (ListViewHolder)row.getTag();
	        }

	        // Reads the array passed to the constructor by position, so a position past its end
	        // throws ArrayIndexOutOfBoundsException.
	        final ListViewMainMenuItemModel entry = data[position];

	        holder.txtTitle.setText(entry.getTitle());
	        holder.imgIcon.setImageResource(entry.getIcon());

	        // The listener is set again on every bind, so a reused row runs the entry it now shows
	        // and not its earlier one.
	        row.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                entry.getOnClickRunnable().run();
	            }
	        });

	        return row;
	    }

	    /**
	     * Caches the icon and title views so that recycled rows skip findViewById for them.
	     */
	    static class ListViewHolder
	    {
	        ImageView imgIcon;
	        TextView txtTitle;
	    }
}
