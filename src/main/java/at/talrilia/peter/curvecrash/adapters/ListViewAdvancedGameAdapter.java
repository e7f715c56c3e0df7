/*
 * Binds each player entry of the advanced game setup list to a row with a color dot, the player's
 * name, an active checkbox and a settings button. Row views are reused through a holder kept in
 * the view's tag. Name, color and active status are read from settings by the entry's id on every
 * bind. Clicking the row or toggling the checkbox writes the active status back to settings and
 * asks the activity to refresh its header. The button passes the id to the activity to open that
 * player's settings.
 */
package at.talrilia.peter.curvecrash.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.activities.AdvancedGameActivity;
import at.talrilia.peter.curvecrash.models.ListViewAdvancedGameItemModel;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.SaveSettings;

public class ListViewAdvancedGameAdapter extends ArrayAdapter<ListViewAdvancedGameItemModel>{	
		int layoutResourceId;    
	    AdvancedGameActivity activity;
	    /**
	     * Backing array, also given to the superclass; getView indexes it directly by position.
	     */
	    ListViewAdvancedGameItemModel data[] = null;


	    public ListViewAdvancedGameAdapter(AdvancedGameActivity activity, int layoutResourceId, ListViewAdvancedGameItemModel[] data) {
	        super(activity, layoutResourceId, data);
	        this.layoutResourceId = layoutResourceId;
	        this.activity = activity;
	        this.data = data;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ListViewHolder holder = null;
	        
	        final Context context = this.getContext();
	        
	        // A recycled row already carries its holder in its tag, so the lookups by id only run
	        // when a new row is inflated.
	        if(row == null)
	        {
	            LayoutInflater inflater = activity.getLayoutInflater();
	            row = inflater.inflate(layoutResourceId, parent, false);
	            
	            holder = new ListViewHolder();
	            holder.imgIcon = (ImageView)row.findViewById(R.id.advanced_game_player_icon);
	            holder.txtTitle = (TextView)row.findViewById(R.id.advanced_game_player_text);
	            
	            row.setTag(holder);
	        }
	        else
	        {
	            holder = (ListViewHolder)row.getTag();
	        }
	        
	        final ListViewAdvancedGameItemModel entry = data[position];
	        
           //Shape
           Paint paint = new Paint();
           paint.setAntiAlias(true); 	
           // The bitmap is 45×45. A black disc of radius 22 is drawn first, then the player's
           // color at radius 20 on the same center 22.5, which leaves a 2-pixel black ring.
           Bitmap bitmapColorPoint=Bitmap.createBitmap(45,45,Bitmap.Config.ARGB_8888);
           Canvas canvasColorPoint=new Canvas(bitmapColorPoint);
           paint.setColor(Color.BLACK);
           canvasColorPoint.drawCircle(22.5f, 22.5f, 22.0f, paint);		
           paint.setColor(GetSettings.getPlayerColor(context, entry.getId()));
           canvasColorPoint.drawCircle(22.5f, 22.5f, 20.0f, paint);	
	        
	        holder.txtTitle.setText(GetSettings.getPlayerName(context,entry.getId()));
	        holder.imgIcon.setImageBitmap(bitmapColorPoint);

		    // The checkbox is looked up on every bind instead of being kept in the holder; the row
		    // click listener captures this final local.
		    final CheckBox checkBox = (CheckBox)row.findViewById(R.id.advanced_game_player_active);
		    row.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	boolean playerStatus;
		        	// A row click flips the stored status, not the checkbox state. The setChecked
		        	// call then fires the checkbox listener below, which saves the same value and
		        	// refreshes the header again.
		        	if (GetSettings.isPlayerStatusActive(context,entry.getId())){
		        		playerStatus=false;
		        	}else{
		        		playerStatus=true;
		        	}
		        	SaveSettings.savePlayerStatusActive(context, entry.getId(), playerStatus);
		        	checkBox.setChecked(playerStatus);
		        	
		        	activity.updateHeaderText();
		        }
		    });
		    
		    // Listeners are replaced on each bind, so a recycled row acts on its current entry.
		    checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
					SaveSettings.savePlayerStatusActive(context, entry.getId(), isChecked);
					
					activity.updateHeaderText();
				}
			});
		    
		    // This runs after the new listener is attached. When the state changes, syncing the
		    // box to settings fires that listener, which saves the value just read and updates the
		    // header.
		    if (GetSettings.isPlayerStatusActive(context, entry.getId())){
		    	checkBox.setChecked(true);	
		    }else{
		    	checkBox.setChecked(false);
		    }
		    
		    
		    ImageButton imageButton = (ImageButton)row.findViewById(R.id.advanced_game_player_button);
		    imageButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	activity.openPlayerSettings(entry.getId());
		        }
		        
		    });

	        return row;
	    }
	    
	    /**
	     * Holds the views found once for each inflated row.
	     */
	    static class ListViewHolder
	    {
	        ImageView imgIcon;
	        TextView txtTitle;
	    }
}
