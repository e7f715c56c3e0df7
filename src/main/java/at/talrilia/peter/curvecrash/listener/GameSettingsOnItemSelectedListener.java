/*
 * Turns a selection in an adapter view into the chosen item's index in a given string list,
 * records it, then runs the callback set with setDoAction so the callback can read
 * getSelectedValue.
 */
package at.talrilia.peter.curvecrash.listener;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class GameSettingsOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private int selectedValue;
	private ArrayList<String> items;
	private Runnable doAction;
	
	public GameSettingsOnItemSelectedListener(ArrayList<String> items){
		this.items = items;
		this.selectedValue = 0;
	}
	
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    	// With no callback set the selection is ignored, so selectedValue keeps its prior value, 0
    	// at first.
    	if(this.doAction != null){
    		this.selectedValue = this.items.indexOf(parent.getItemAtPosition(pos));
    		this.doAction.run();
    	}
    }
    
    public int getSelectedValue(){
    	return this.selectedValue;
    }

    public void onNothingSelected(AdapterView<?> parent) {
      
    }

	public ArrayList<String> getItems() {
		return items;
	}

	public void setDoAction(Runnable doAction) {
		this.doAction = doAction;
	}
}
