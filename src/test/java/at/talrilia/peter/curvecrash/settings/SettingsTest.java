/*
 * Robolectric tests for where the settings are read and written, how stored text becomes numbers,
 * the player defaults, and the values derived from screen density. The setup clears the global
 * preferences, so Settings starts each test on the default shared preferences of the application
 * context.
 */
package at.talrilia.peter.curvecrash.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.talrilia.peter.curvecrash.activities.MainMenuActivity;
import at.talrilia.peter.curvecrash.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules of the stored settings and of the device values. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private SharedPreferences preferences;

	@Before
	public void defaultPreferences() {
		SplashActivity.setGlobalSharedPreferences(null);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Test
	public void theGlobalPreferencesServeOnceTheSplashStoredThem() {
		// With no global preferences, getSettings returns the very same default preferences
		// object.
		assertSame(preferences, Settings.getSettings(context));
		SharedPreferences other = context.getSharedPreferences("other", Context.MODE_PRIVATE);
		// Once global preferences are set, saves go to them instead of the defaults.
		SplashActivity.setGlobalSharedPreferences(other);
		SaveSettings.saveGameModus(context, Settings.GAME_MODUS_SINGLEPLAYER);
		assertEquals(Settings.GAME_MODUS_SINGLEPLAYER, other.getInt(Settings.PREFERENCE_NAME_GAME_MODUS, -1));
	}

	@Test
	public void numbersAreParsedFromTextAndFallBackToTheDefault() {
		// Numbers are stored as text. "12" and "2.5" parse, while "abc", an int stored as an int,
		// and a missing key all give the default.
		preferences.edit().putString("a", "12").putString("b", "2.5").putString("c", "abc").putInt("d", 7).commit();
		assertEquals(12, GetSettings.getInt(context, "a", 1));
		assertEquals(2.5f, GetSettings.getFloat(context, "b", 1), 0);
		assertEquals(1, GetSettings.getInt(context, "c", 1));
		assertEquals(1, GetSettings.getInt(context, "d", 1));
		assertEquals(3f, GetSettings.getFloat(context, "missing", 3), 0);

		// A speed setting of "2" doubles the device speed.
		preferences.edit().putString("settings_curve_speed", "2").commit();
		assertEquals(2 * Settings.CURVERUNNER_DEVICE_SPEED, Settings.getBasicCurveRunnerSpeed(context), 0.001);
	}

	@Test
	public void playersDefaultToTheStandardRunnersFromTheSecondOnAndLaterOnesGetAKeptRandomColour() {
		// Player indices are offset by two from the standard runners: player 0 gets runner 2's
		// name and player 7 gets runner 9's colour.
		assertEquals(Settings.STANDARD_CURVERUNNER_NAME_2, GetSettings.getPlayerName(context, 0));
		assertEquals(Settings.STANDARD_CURVERUNNER_COLOR_9, GetSettings.getPlayerColor(context, 7));
		// Player 8 is past the standard runners. It gets the name "Unbekannt" and a nonzero random
		// colour, which is stored, so a second read gives the same colour.
		assertEquals("Unbekannt", GetSettings.getPlayerName(context, 8));
		int colour = GetSettings.getPlayerColor(context, 8);
		assertNotEquals(0, colour);
		assertEquals(colour, GetSettings.getPlayerColor(context, 8));
		// reset removes every stored preference.
		SaveSettings.reset(context);
		assertEquals(0, preferences.getAll().size());
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void theDeviceValuesFollowTheScreenDensity() {
		// At ldpi density the activity setup gives a 5 px control button, 13 px power-ups and a 1
		// px wall stroke.
		InitSettings.doAction(Robolectric.buildActivity(MainMenuActivity.class).setup().get());
		assertEquals(5f, Settings.CONTROL_BUTTON_SIZE, 0);
		assertEquals(13, Settings.POWER_UP_SIZE);
		assertEquals(1, Settings.WALL_STROKE_WIDTH_PX);
	}
}
