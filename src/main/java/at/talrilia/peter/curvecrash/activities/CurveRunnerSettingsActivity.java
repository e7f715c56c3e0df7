/*
 * Lets the user edit the name and color of one player, chosen by the "playerNumber" extra in the
 * launching intent. This single preference screen is reused for every player. Before the screen is
 * built, the chosen player's stored name and color are saved as the edit-text values so that its
 * fields show that player. Each change is then written back to that player's own stored settings.
 */
package at.talrilia.peter.curvecrash.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.SaveSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

public class CurveRunnerSettingsActivity extends PreferenceActivity {

	// TODO react instant on prefencechage
	// TODO save preference screen state
	// TODO open with die slidewise
	// TODO add simple settings and expert settings

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Context context = getApplicationContext();

		// There is no fallback for this extra; the launching intent must carry it.
		final int playerNumber = getIntent().getExtras().getInt("playerNumber");

		// These saves come before addPreferencesFromResource, so that the screen built next starts
		// from this player's values and not those of the last player edited.
		SaveSettings.savePreferenceEditTextName(getApplicationContext(), GetSettings.getPlayerName(context, playerNumber));

		SaveSettings.savePreferenceEditTextColor(getApplicationContext(), GetSettings.getPlayerColor(context, playerNumber));

		addPreferencesFromResource(R.layout.activity_curve_runner_settings);

		final Preference preferenceColor = findPreference(Settings.PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_COLOR);

		preferenceColor.setDefaultValue(GetSettings.getPlayerColor(getApplicationContext(), playerNumber));

		preferenceColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference arg0, Object newColor) {
				int colorInt = Color.RED;
				try {
					// Input that does not parse as an integer leaves colorInt at Color.RED, so red
					// is stored for that player.
					colorInt = Integer.parseInt(newColor.toString());
				}
				catch (Exception e) {
					// do nothing
				}
				SaveSettings.savePlayerColor(context, playerNumber, colorInt);
				return true;
			}
		});

		final Preference preferenceName = findPreference(Settings.PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_NAME);

		preferenceName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference arg0, Object newName) {
				SaveSettings.savePlayerName(context, playerNumber, (String) newName);
				// The summary is read back from storage, not taken from newName, so it shows what
				// was actually saved.
				preferenceName.setSummary(GetSettings.getPlayerName(context, playerNumber));
				return true;
			}
		});
		// Sets the summary once on opening, because the listener above only runs on a change.
		preferenceName.setSummary(GetSettings.getPlayerName(context, playerNumber));
	}
}
