/*
 * Sets up a quick game: a spinner chooses 2 to 4 players and a start button opens the game.
 * Spinner positions map to player counts with an offset of 2: position 0 means 2 players, 1 means
 * 3, and 2 means 4. The selection listener saves the chosen count. The spinner opens at the
 * position taken from the stored count.
 */
package at.talrilia.peter.curvecrash.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.listener.GameSettingsOnItemSelectedListener;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.SaveSettings;

import java.util.ArrayList;

public class FastGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_game);

		addItemsOnSpinnerForPlayerQuantity();
	}

	public void start(View view) {
		// The player count is not passed along here; it is taken from the value the spinner has
		// already saved.
		Intent myIntent = new Intent(this, GameActivity.class);
		this.startActivity(myIntent);
	}

	public void addItemsOnSpinnerForPlayerQuantity() {
		final Context context = getApplicationContext();

		ArrayList<String> items = new ArrayList<String>();
		items.add("2 " + getResources().getString(R.string.player_string));
		items.add("3 " + getResources().getString(R.string.player_string));
		// The list order must stay ascending from 2, because both the save and the initial
		// selection rely on position plus or minus 2.
		items.add("4 " + getResources().getString(R.string.player_string));

		Spinner spinner = (Spinner) findViewById(R.id.quantity_players);

		final GameSettingsOnItemSelectedListener selectListener = new GameSettingsOnItemSelectedListener(items);

		selectListener.setDoAction(new Runnable() {
			public void run() {
				// Adds 2 to map the spinner value back to a player count, e.g. value 1 gives 3
				// players.
				SaveSettings.saveQuantityPlayers(context, selectListener.getSelectedValue() + 2);
			}
		});
		// A stored count of 3 selects position 1, so the stored count must lie between 2 and 4 for
		// a valid position.
		addItemsOnSpinner(spinner, selectListener, GetSettings.getQuantityPlayers(context) - 2);

	}

	public void addItemsOnSpinner(Spinner spinner, GameSettingsOnItemSelectedListener selectListener, int defaultValue) {

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, selectListener.getItems());

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);
		// The listener is attached before setSelection, so setting the starting position can also
		// reach the listener and save the same count again.
		spinner.setOnItemSelectedListener(selectListener);

		spinner.setSelection(defaultValue);
	}
}
