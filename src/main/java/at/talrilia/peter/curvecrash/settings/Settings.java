/*
 * Holds the preference keys, game-mode codes, default runner names and colours, wall and
 * background defaults, and timing constants. It also has helpers that derive runner sizes from
 * them. getSettings picks the shared-preferences store. Each getBasic method multiplies a
 * per-device base value by a user factor that GetSettings reads from that preference, with 1 as
 * the fallback. The device values are non-final statics, so a write from anywhere changes them for
 * every later reader in the process.
 */
package at.talrilia.peter.curvecrash.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import at.talrilia.peter.curvecrash.activities.SplashActivity;
import at.talrilia.peter.curvecrash.exceptions.GlobalSharedPreferencesNotDefinedException;

/**
 * Keys, defaults and game values shared by GetSettings and SaveSettings. The device values are
 * overwritten by InitSettings according to screen density.
 */
public class Settings {

    public static final String PREFERENCE_NAME_QUANTITY_PLAYERS = "quantity_players";
    public static final String PREFERENCE_NAME_GAME_MODUS = "game_modus";
    public static final String PREFERENCE_NAME_PLAYER_NAME_ID_ = "player_name_id_";
    public static final String PREFERENCE_NAME_PLAYER_COLOR_ID_ = "player_color_id_";
    public static final String PREFERENCE_NAME_PLAYER_ACTIVE_ID_ = "player_active_id_";
    public static final String PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_NAME = "curve_runner_settings_name";
    public static final String PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_COLOR = "curve_runner_settings_color";
    public static final String PREFERENCE_NAME_WALL_IS_ENABLED = "settings_game_field_wall_is_enabled";
    public static final String PREFERENCE_NAME_WALL_COLOR = "settings_game_field_wall_color";
    public static final String PREFERENCE_NAME_BACKGROUND_COLOR = "settings_game_field_background_color";

    /**
     * These codes are stored under game_modus. The tests write each one through
     * SaveSettings.saveGameModus and read it back through GetSettings.getGameModus.
     */
    public static final int GAME_MODUS_SINGLEPLAYER = 0;
    public static final int GAME_MODUS_MULTIPLAYER_FAST_GAME = 1;
    public static final int GAME_MODUS_MULTIPLAYER_ADVANCED_GAME = 2;

    /**
     * MenuScreensTest expects the advanced-game list to have exactly this many player rows.
     */
    public static final int QUANTITY_PLAYERS_ADVANCED_GAME = 8;

    /**
     * Names 1 to 9 pair by number with colours 1 to 9. The tests expect pair 1 for the training
     * runner, and names 2 to 5 for fast games of two to four players.
     */
    public static final String STANDARD_CURVERUNNER_NAME_1 = "Yellow";
    public static final String STANDARD_CURVERUNNER_NAME_2 = "Red";
    public static final String STANDARD_CURVERUNNER_NAME_3 = "Green";
    public static final String STANDARD_CURVERUNNER_NAME_4 = "Blue";
    public static final String STANDARD_CURVERUNNER_NAME_5 = "Orange";
    public static final String STANDARD_CURVERUNNER_NAME_6 = "Pink";
    public static final String STANDARD_CURVERUNNER_NAME_7 = "Cyan";
    public static final String STANDARD_CURVERUNNER_NAME_8 = "Purple";
    public static final String STANDARD_CURVERUNNER_NAME_9 = "Lime";

    /**
     * ARGB ints with 0xFF as the top byte, so every default colour is fully opaque.
     */
    public static final int STANDARD_CURVERUNNER_COLOR_1 = 0xFFFFFF00;
    public static final int STANDARD_CURVERUNNER_COLOR_2 = 0xFFFF3030;
    public static final int STANDARD_CURVERUNNER_COLOR_3 = 0xFF20C040;
    public static final int STANDARD_CURVERUNNER_COLOR_4 = 0xFF4090FF;
    public static final int STANDARD_CURVERUNNER_COLOR_5 = 0xFFFF9000;
    public static final int STANDARD_CURVERUNNER_COLOR_6 = 0xFFFF70C0;
    public static final int STANDARD_CURVERUNNER_COLOR_7 = 0xFF00E0E0;
    public static final int STANDARD_CURVERUNNER_COLOR_8 = 0xFFB070FF;
    public static final int STANDARD_CURVERUNNER_COLOR_9 = 0xFFA0FF40;

    public static final boolean WALL_IS_ENABLED = true;
    public static final int WALL_COLOR = Color.WHITE;
    public static final int BACKGROUND_COLOR = Color.BLACK;

    // Device values, set per density by InitSettings; these defaults serve the other densities.
    public static float CONTROL_BUTTON_SIZE = 6.7f;
    /**
     * With settings_curve_speed at "2", as GameActivityTest sets it, getBasicCurveRunnerSpeed
     * gives 9 × 2 = 18.
     */
    public static float CURVERUNNER_DEVICE_SPEED = 9f;
    public static float CURVERUNNER_DEVICE_RADIUS = 8f;
    public static float CURVERUNNER_DEVICE_WIDTH = 2.4f;
    public static float POWER_UP_AVERAGE_SPEED = 9f;
    public static int POWER_UP_SIZE = 27;
    public static int WALL_STROKE_WIDTH_PX = 6;

    /**
     * At 50 frames per second one frame is 20 ms, so the 5000 ms power-up duration spans 250
     * frames and the 1500 ms end-of-round stop spans 75.
     */
    public static final int FRAMES_PER_SECOND = 50;
    public static final int POWER_UP_ACTIVATED_DURATION_IN_MS = 5000;
    public static final int STOP_GAME_WHEN_ROUND_IS_FINISHED_IN_MS = 1500;
    public static final int STOP_GAME_BEFORE_ROUND_STARTS_IN_MS = 1000;
    public static final boolean SHOW_DIRECTION_BEFORE_ROUND_STARTS = true;
    public static final int CURVERUNNER_INVISIBLE_AFTER_LOST_LIFE_IN_MS = 2000;
    public static final int POWER_UP_MAX_QUANTITY_ON_GAMEFIELD = 5;
    public static final int POWER_UP_AVERAGE_SECONDS_FOR_GENERATING = 5;

    /**
     * The preferences SplashActivity stored, or the context's default shared preferences while
     * none are stored. The preference screens write the default ones, so both are one store.
     */
    public static SharedPreferences getSettings(Context inContext) {
        // Only GlobalSharedPreferencesNotDefinedException leads to the fallback. Any other failure
        // from SplashActivity propagates.
        try {
            return SplashActivity.getGlobalSharedPreferences();
        } catch (GlobalSharedPreferencesNotDefinedException e) {
            return PreferenceManager.getDefaultSharedPreferences(inContext);
        }
    }

    /**
     * With the factor at 1 this is 8 × 1 = 8. A factor of 1.5 gives 12.
     */
    public static float getBasicCurveRunnerRadius(Context inContext) {
        return Settings.CURVERUNNER_DEVICE_RADIUS * GetSettings.getFloat(inContext, "settings_curve_radius", 1);
    }

    /**
     * Works like the radius: a thickness factor of 2 gives 2.4 × 2 = 4.8.
     */
    public static float getBasicCurveRunnerWidth(Context inContext) {
        return Settings.CURVERUNNER_DEVICE_WIDTH * GetSettings.getFloat(inContext, "settings_curve_thickness", 1);
    }

    public static float getBasicCurveRunnerSpeed(Context inContext) {
        return Settings.CURVERUNNER_DEVICE_SPEED * GetSettings.getFloat(inContext, "settings_curve_speed", 1);
    }
}
