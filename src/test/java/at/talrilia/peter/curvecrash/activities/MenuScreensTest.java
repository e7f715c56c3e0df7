/*
 * Builds each screen except the game with Robolectric and drives it through its views and
 * preference listeners. Results are read from the default shared preferences, from intents
 * recorded by the shadows, and from view state. The @Before hook clears the global store so every
 * read and write goes through the default preferences. change feeds values straight to a
 * preference's change listener, so no dialog is involved, and returns whether the listener
 * accepted the value.
 */
package at.talrilia.peter.curvecrash.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.SaveSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every screen but the game, started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void noGlobalPreferences() {
		// Leaves no global store behind, such as the one the splash test stores, so later tests
		// use the default preferences.
		SplashActivity.setGlobalSharedPreferences(null);
	}

	@Test
	public void splashStoresThePreferencesAndOpensTheMainMenuAfterThreeSeconds() throws Exception {
		// Zeroed first, so reading 6.2 afterwards shows the splash set the button size.
		Settings.CONTROL_BUTTON_SIZE = 0;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash window is expected to request fullscreen.
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// A save made right after the splash lands in the default store.
		SaveSettings.saveQuantityPlayers(context, 3);
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt(Settings.PREFERENCE_NAME_QUANTITY_PLAYERS, 0));
		assertEquals(6.2f, Settings.CONTROL_BUTTON_SIZE, 0);

		// Nothing starts at once. Polling 50 × 100 ms, five seconds in all, catches the hand-over
		// at about three.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainMenuEntriesOpenTheirScreensAndSetTheGameMode() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.list_view_main_menu);
		// Seven rows: one more than the six entries, which are fetched at i + 1.
		assertEquals(7, list.getCount());
		String[] titles = {"Fast game", "Advanced game", "Training", "Settings", "Facebook", "Impressum"};
		Class<?>[] opens = {FastGameActivity.class, AdvancedGameActivity.class, GameActivity.class,
				BaseSettingsActivity.class, null, ImpressumActivity.class};
		int[] modes = {Settings.GAME_MODUS_MULTIPLAYER_FAST_GAME, Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME,
				Settings.GAME_MODUS_SINGLEPLAYER};
		for (int i = 0; i < titles.length; i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i + 1, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
			// performClick runs the listener set in getView, which runs the entry's runnable.
			row.performClick();
			Intent opened = shadowOf(menu).getNextStartedActivity();
			// The entry with no activity opens a web page URI instead.
			if (opens[i] != null) {
				assertEquals(opens[i].getName(), opened.getComponent().getClassName());
			} else {
				assertEquals("https://www.facebook.com/examplepage", opened.getDataString());
			}
			// Only the first three entries set a game mode.
			if (i < modes.length) {
				assertEquals(modes[i], GetSettings.getGameModus(context));
			}
		}

		// Once the social app's package is in the shadow package manager, the same entry starts a
		// URI with the fb scheme instead.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(context.getPackageManager()).installPackage(facebook);
		list.getAdapter().getView(5, null, list).performClick();
		assertEquals("fb", shadowOf(menu).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void fastGameOffersTwoToFourPlayersAndSavesTheChoice() {
		SaveSettings.saveQuantityPlayers(context, 4);
		FastGameActivity fastGame = Robolectric.buildActivity(FastGameActivity.class).setup().get();
		Spinner spinner = (Spinner) fastGame.findViewById(R.id.quantity_players);
		// Three choices, 2 to 4 players. The saved 4 is preselected, and index 1 stands for 3.
		assertEquals(3, spinner.getCount());
		assertEquals("4 players", spinner.getSelectedItem());
		spinner.setSelection(1);
		// Idling delivers the spinner's selection callback, which saves the choice.
		shadowOf(fastGame.getMainLooper()).idle();
		assertEquals(3, GetSettings.getQuantityPlayers(context));

		((ViewGroup) spinner.getParent()).getChildAt(1).performClick();
		// The spinner's next sibling is the start button, and it opens GameActivity.
		assertEquals(GameActivity.class.getName(), shadowOf(fastGame).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void advancedGameChoosesActivePlayersAndStartsWithTwo() {
		SaveSettings.savePlayerName(context, 1, "Anna");
		AdvancedGameActivity advanced = Robolectric.buildActivity(AdvancedGameActivity.class).setup().get();
		ListView list = (ListView) advanced.findViewById(R.id.list_view_advanced_game);
		TextView header = (TextView) advanced.findViewById(R.id.advanced_game_header_text_id);
		// The start button is the third child of the list's parent.
		Button start = (Button) ((ViewGroup) list.getParent()).getChildAt(2);
		assertEquals(Settings.QUANTITY_PLAYERS_ADVANCED_GAME, list.getCount());
		assertEquals("Choose at least 2 players", header.getText().toString());
		// Row 0 shows standard name 2 and row 1 shows its saved name, so slot i defaults to name i
		// + 2.
		assertEquals(Settings.STANDARD_CURVERUNNER_NAME_2, ((TextView) list.getChildAt(0).findViewById(R.id.advanced_game_player_text)).getText().toString());
		assertEquals("Anna", ((TextView) list.getChildAt(1).findViewById(R.id.advanced_game_player_text)).getText().toString());

		// A tap on the row and a tap on its checkbox both toggle the slot's active state.
		list.getChildAt(0).performClick();
		assertTrue(GetSettings.isPlayerStatusActive(context, 0));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.advanced_game_player_active)).isChecked());
		// With only one active player, start opens nothing.
		start.performClick();
		assertNull(shadowOf(advanced).getNextStartedActivity());

		list.getChildAt(1).findViewById(R.id.advanced_game_player_active).performClick();
		assertTrue(GetSettings.isPlayerStatusActive(context, 1));
		assertEquals("2 players chosen", header.getText().toString());
		start.performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(advanced).getNextStartedActivity().getComponent().getClassName());

		list.getChildAt(0).performClick();
		assertFalse(GetSettings.isPlayerStatusActive(context, 0));
		assertEquals("Choose at least 2 players", header.getText().toString());

		// The row's button opens that player's settings, with its index in the playerNumber extra.
		list.getChildAt(1).findViewById(R.id.advanced_game_player_button).performClick();
		Intent settings = shadowOf(advanced).getNextStartedActivity();
		assertEquals(CurveRunnerSettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(1, settings.getIntExtra("playerNumber", -1));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void playerSettingsShowAndSaveThatPlayersNameAndColourAndTheListShowsThemOnReturn() {
		SaveSettings.savePlayerName(context, 2, "Anna");
		ActivityController<AdvancedGameActivity> advanced = Robolectric.buildActivity(AdvancedGameActivity.class).setup();
		ListView list = (ListView) advanced.get().findViewById(R.id.list_view_advanced_game);
		list.getChildAt(2).findViewById(R.id.advanced_game_player_button).performClick();
		Intent intent = shadowOf(advanced.get()).getNextStartedActivity();
		// Pausing and stopping the list screen lets restart().resume() later act as the return to
		// it.
		advanced.pause().stop();
		CurveRunnerSettingsActivity settings = Robolectric.buildActivity(CurveRunnerSettingsActivity.class, intent).setup().get();
		Preference name = settings.findPreference(Settings.PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_NAME);
		Preference colour = settings.findPreference(Settings.PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_COLOR);
		assertEquals("Anna", name.getSummary());

		assertTrue(change(name, "Bob"));
		assertEquals("Bob", GetSettings.getPlayerName(context, 2));
		assertEquals("Bob", name.getSummary());
		assertTrue(change(colour, Color.MAGENTA));
		assertEquals(Color.MAGENTA, GetSettings.getPlayerColor(context, 2));
		// A value that is not a colour is expected to store red. The listener's result is not
		// checked here.
		change(colour, "not a colour");
		assertEquals(Color.RED, GetSettings.getPlayerColor(context, 2));
		// Slot 1 keeps default colour 3, so these edits touched only slot 2.
		assertEquals(Settings.STANDARD_CURVERUNNER_COLOR_3, GetSettings.getPlayerColor(context, 1));

		settings.onBackPressed();
		advanced.restart().resume();
		// Idling lets the refreshed list rebind its rows before they are read.
		shadowOf(advanced.get().getMainLooper()).idle();
		View row = list.getChildAt(2);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.advanced_game_player_text)).getText().toString());
		ImageView dot = (ImageView) row.findViewById(R.id.advanced_game_player_icon);
		// Pixel (22, 22) of the row icon's bitmap is expected to be the player's colour.
		assertEquals(Color.RED, ((BitmapDrawable) dot.getDrawable()).getBitmap().getPixel(22, 22));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void gameSettingsEnableDependentPreferencesResetAndGoBackToTheMenu() {
		// Power-ups start switched off, so their dependent preferences start disabled.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings_powerups_status", false).commit();
		BaseSettingsActivity settings = Robolectric.buildActivity(BaseSettingsActivity.class).setup().get();
		// Opening the screen stores the defaults, for example "10" for settings_game_points.
		assertEquals("10", PreferenceManager.getDefaultSharedPreferences(context).getString("settings_game_points", null));
		assertFalse(settings.findPreference("settings_game_field_background_color").isEnabled());
		assertTrue(settings.findPreference("settings_game_field_wall_color").isEnabled());
		assertFalse(settings.findPreference("settings_powerups_frequency").isEnabled());
		assertTrue(settings.findPreference("settings_curve_gap_size").isEnabled());

		// Each switch enables or disables the preferences that depend on it.
		change(settings.findPreference("settings_game_field_background_default"), false);
		assertTrue(settings.findPreference("settings_game_field_background_color").isEnabled());
		change(settings.findPreference(Settings.PREFERENCE_NAME_WALL_IS_ENABLED), false);
		assertFalse(settings.findPreference("settings_game_field_wall_color").isEnabled());
		change(settings.findPreference("settings_powerups_status"), true);
		assertTrue(settings.findPreference("settings_powerups_duration_effect").isEnabled());
		change(settings.findPreference("settings_curve_gap_status"), false);
		assertFalse(settings.findPreference("settings_curve_gap_regularly").isEnabled());
		assertFalse(settings.findPreference("settings_curve_gap_frequency").isEnabled());

		Preference reset = settings.findPreference("reset_settings");
		// Reset runs through its click listener. It empties the store and starts this screen
		// again.
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().isEmpty());
		assertEquals(BaseSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Back goes to the main menu and finishes this screen.
		settings.onBackPressed();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void impressumLinksTheContactAddress() {
		Activity impressum = Robolectric.buildActivity(ImpressumActivity.class).setup().get();
		TextView email = (TextView) impressum.findViewById(R.id.con_email);
		assertEquals("contact@mail.example", email.getText().toString());
		// The address is linked as a mailto URL, and LinkMovementMethod makes the link respond to
		// taps.
		assertEquals("mailto:contact@mail.example", email.getUrls()[0].getURL());
		assertNotNull(email.getMovementMethod());
		assertTrue(email.getMovementMethod() instanceof LinkMovementMethod);
	}

	/** What a preference does when the user changes it. */
	private static boolean change(Preference preference, Object newValue) {
		// Calls the listener directly and returns its verdict. A preference with no listener
		// throws NullPointerException here.
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, newValue);
	}
}
