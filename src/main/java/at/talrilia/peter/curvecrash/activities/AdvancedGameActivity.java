/*
 * Shows one list row per advanced-game player slot and a header with how many players are active,
 * then opens either the game or one player's settings screen. Each row model carries only its slot
 * index (0 to QUANTITY_PLAYERS_ADVANCED_GAME - 1). Whether a player is active is not held here but
 * read again from stored settings every time it is counted. The header count and the start check
 * both use that stored count, so the header and the start rule always agree.
 */
package at.talrilia.peter.curvecrash.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.adapters.ListViewAdvancedGameAdapter;
import at.talrilia.peter.curvecrash.models.ListViewAdvancedGameItemModel;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

public class AdvancedGameActivity extends Activity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced_game);

		// One model per slot, indexed by position, so row i stands for player i.
		ListViewAdvancedGameItemModel[] listViewItemModels = new ListViewAdvancedGameItemModel[Settings.QUANTITY_PLAYERS_ADVANCED_GAME];

		for (int i = 0; i < Settings.QUANTITY_PLAYERS_ADVANCED_GAME; i++) {
			ListViewAdvancedGameItemModel listViewAdvancedGameItemModel = new ListViewAdvancedGameItemModel();
			listViewAdvancedGameItemModel.setId(i);
			listViewItemModels[i] = listViewAdvancedGameItemModel;
		}

		ListViewAdvancedGameAdapter adapter = new ListViewAdvancedGameAdapter(this, R.layout.list_view_advanced_game_row, listViewItemModels);

		listView = (ListView) findViewById(R.id.list_view_advanced_game);
		listView.setAdapter(adapter);

		// Must run after setContentView, because it looks up the header TextView in the layout.
		updateHeaderText();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from a player's settings, the rows are bound again from the stored settings.
		listView.invalidateViews();
	}

	/**
	 * With fewer than 2 active players the header shows a hint; otherwise it shows the count, e.g.
	 * 3 active gives "3 " followed by the chosen-players text. The count is also returned to the
	 * caller.
	 */
	public int updateHeaderText() {
		TextView tv = (TextView) findViewById(R.id.advanced_game_header_text_id);
		int activePlayers = getActivePlayers();
		if (activePlayers < 2) {
			tv.setText(getResources().getString(R.string.advanced_game_header_min_2_players));
		} else {

			tv.setText(new StringBuilder(String.valueOf(activePlayers)).append(" ").append(getResources().getString(R.string.advanced_game_header_choosed_players)).toString());
		}
		return activePlayers;
	}

	/**
	 * Re-reads each slot's stored status on every call, so the result reflects changes made on
	 * other screens.
	 */
	public int getActivePlayers() {
		int activePlayers = 0;
		for (int i = 0; i < Settings.QUANTITY_PLAYERS_ADVANCED_GAME; i++) {
			if (GetSettings.isPlayerStatusActive(getApplicationContext(), i)) {
				activePlayers++;
			}
		}
		return activePlayers;
	}

	public void startGame(View view) {
		// Fewer than 2 active players leaves the click with no effect.
		if (getActivePlayers() >= 2) {
			Intent myIntent = new Intent(this, GameActivity.class);
			this.startActivity(myIntent);
		}
	}

	public void openPlayerSettings(int playerNumber) {
		Intent myIntent = new Intent(this, CurveRunnerSettingsActivity.class);
		// CurveRunnerSettingsActivity reads this extra under the same "playerNumber" key, so the
		// two keys must match.
		myIntent.putExtra("playerNumber", playerNumber);
		this.startActivity(myIntent);
	}
}
