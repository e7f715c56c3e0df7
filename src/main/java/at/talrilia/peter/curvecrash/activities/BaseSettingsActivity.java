/*
 * Builds the general game settings screen from a preference resource and links dependent
 * preferences to their master switch. Each doSpecialTreatment method first sets the dependent
 * entries' enabled state from the stored value, then adds a change listener that updates them as
 * the switch flips. Dependent entries stay editable only while their switch allows it: background
 * color while the default background is off, wall color while the wall is on, power-up frequency
 * and effect duration while power-ups are on, and the gap options while gaps are on. A reset entry
 * clears all stored settings, and Back always leads to the main menu.
 */
package at.talrilia.peter.curvecrash.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.SaveSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

public class BaseSettingsActivity extends PreferenceActivity {

	// TODO react instant on prefencechage
	// TODO save preference screen state
	// TODO open with die slidewise
	// TODO add simple settings and expert settings

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preferences must be loaded before the treatments below, because each one looks them
		// up with findPreference and would get nothing without them.
		addPreferencesFromResource(R.layout.activity_base_settings);
		final Context context = getApplicationContext();

		doSpecialTreatmentBackground();
		doSpecialTreatmentWallStatus();
		doSpecialTreatmentPowerUps();
		doSpecialTreatmentCurveGaps();

		Preference button = findPreference("reset_settings");
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {

				SaveSettings.reset(context);
				// Opens a new instance of this screen, whose onCreate builds the preferences and
				// enabled states again from the reset values.
				Intent gameIntent = new Intent(BaseSettingsActivity.this, BaseSettingsActivity.class);
				BaseSettingsActivity.this.startActivity(gameIntent);
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always opens the main menu and ends this screen, whatever screen came before it.
		Intent gameIntent = new Intent(BaseSettingsActivity.this, MainMenuActivity.class);
		BaseSettingsActivity.this.startActivity(gameIntent);
		finish();
	}

	// force the state of background color when background image is enabled
	@SuppressWarnings("deprecation")
	private void doSpecialTreatmentBackground() {
		final Preference preferenceSettingsGameFieldBackgroundColor = findPreference("settings_game_field_background_color");
		Preference preferenceSettingsGameFieldBackgroundDefault = findPreference("settings_game_field_background_default");

		// The stored default is true, so with nothing saved the color entry starts disabled.
		if (GetSettings.getBoolean(getApplicationContext(), "settings_game_field_background_default", true)) {
			preferenceSettingsGameFieldBackgroundColor.setEnabled(false);
		}

		preferenceSettingsGameFieldBackgroundDefault.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference arg0, Object newStatus) {

				// The logic is reversed here: a checked default background turns the color entry
				// off. The new value is compared through toString() with "true", which matches a
				// Boolean true.
				preferenceSettingsGameFieldBackgroundColor.setEnabled(!newStatus.toString().equals("true"));
				return true;
			}
		});
	}

	// force the state of wall color when wall is enabled
	@SuppressWarnings("deprecation")
	private void doSpecialTreatmentWallStatus() {
		final Preference preferenceSettingsGameFieldWallStatus = findPreference(Settings.PREFERENCE_NAME_WALL_IS_ENABLED);
		final Preference preferenceSettingsGameFieldWallColor = findPreference(Settings.PREFERENCE_NAME_WALL_COLOR);

		// Unlike the other switches, the wall state is read through its own getter, not through a
		// key with a default.
		if (!GetSettings.isWallEnabled(getApplicationContext())) {
			preferenceSettingsGameFieldWallColor.setEnabled(false);
		}

		preferenceSettingsGameFieldWallStatus.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference arg0, Object newStatus) {

				// Returning true lets the new value be stored. The enabled state follows the
				// switch directly.
				preferenceSettingsGameFieldWallColor.setEnabled(newStatus.toString().equals("true"));
				return true;
			}
		});
	}

	// force the state of powerup preferences when powerups are enabled
	@SuppressWarnings("deprecation")
	private void doSpecialTreatmentPowerUps() {
		final Preference preferenceSettingsPowerupStatus = findPreference("settings_powerups_status");
		final Preference preferenceSettingsPowerupFrequency = findPreference("settings_powerups_frequency");
		final Preference preferenceSettingsPowerupDurationEffect = findPreference("settings_powerups_duration_effect");

		// With nothing saved, power-ups count as on, so both dependent entries start enabled.
		if (!GetSettings.getBoolean(getApplicationContext(), "settings_powerups_status", true)) {
			preferenceSettingsPowerupFrequency.setEnabled(false);
			preferenceSettingsPowerupDurationEffect.setEnabled(false);
		}

		preferenceSettingsPowerupStatus.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference arg0, Object newStatus) {

				preferenceSettingsPowerupFrequency.setEnabled(newStatus.toString().equals("true"));
				preferenceSettingsPowerupDurationEffect.setEnabled(newStatus.toString().equals("true"));
				return true;
			}
		});
	}

	// force the state of gap preferneces if gaps disabled
	@SuppressWarnings("deprecation")
	private void doSpecialTreatmentCurveGaps() {
		final Preference preferenceSettingsCurveGapStatus = findPreference("settings_curve_gap_status");
		final Preference preferenceSettingsCurveGapRegularly = findPreference("settings_curve_gap_regularly");
		final Preference preferenceSettingsCurveGapFrequency = findPreference("settings_curve_gap_frequency");
		final Preference preferenceSettingsCurveGapSize = findPreference("settings_curve_gap_size");

		// Gaps default to on. All three gap options are disabled together, so none of them can be
		// edited while gaps are off.
		if (!GetSettings.getBoolean(getApplicationContext(), "settings_curve_gap_status", true)) {
			preferenceSettingsCurveGapRegularly.setEnabled(false);
			preferenceSettingsCurveGapFrequency.setEnabled(false);
			preferenceSettingsCurveGapSize.setEnabled(false);
		}

		preferenceSettingsCurveGapStatus.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference arg0, Object newStatus) {

				preferenceSettingsCurveGapRegularly.setEnabled(newStatus.toString().equals("true"));
				preferenceSettingsCurveGapFrequency.setEnabled(newStatus.toString().equals("true"));
				preferenceSettingsCurveGapSize.setEnabled(newStatus.toString().equals("true"));
				return true;
			}
		});
	}
}
