/*
 * Writes game settings into the same SharedPreferences that GetSettings reads, using the key names
 * inherited from Settings. Each method opens an editor, puts one value, and calls commit, which
 * writes to storage before returning; reset instead clears every key, after which GetSettings
 * returns its defaults again and player ids above 7 get a fresh random color on their next color
 * read.
 */
package at.talrilia.peter.curvecrash.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveSettings extends Settings {

    public static void reset(Context inContext){
        SharedPreferences settings =GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        // clear removes every key in this preferences file, not only those written by this class.
        editor.clear();
        editor.commit();
    }

    public static void saveQuantityPlayers(Context inContext, int quantityPlayers) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        // Overrides the reader's default of one player.
        editor.putInt(SaveSettings.PREFERENCE_NAME_QUANTITY_PLAYERS, quantityPlayers);
        editor.commit();
    }

    public static void saveGameModus(Context inContext, int gameModus) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SaveSettings.PREFERENCE_NAME_GAME_MODUS, gameModus);
        editor.commit();
    }

    public static void savePlayerColor(Context inContext, int idPlayer, int color) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        // The key is the prefix plus the id, e.g. id 3 gives the prefix followed by "3", the same
        // key getPlayerColor builds when reading.
        editor.putInt(SaveSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, color);
        editor.commit();
    }

    public static void savePlayerName(Context inContext, int idPlayer, String name) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SaveSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, name);
        editor.commit();
    }

    public static void savePlayerStatusActive(Context inContext, int idPlayer, boolean playerStatusActive) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        // A saved true makes isPlayerStatusActive report the player active; without it the reader
        // returns false.
        editor.putBoolean(SaveSettings.PREFERENCE_NAME_PLAYER_ACTIVE_ID_ + idPlayer, playerStatusActive);
        editor.commit();
    }

    public static void savePreferenceEditTextName(Context inContext, String name) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SaveSettings.PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_NAME, name);
        editor.commit();
    }

    public static void savePreferenceEditTextColor(Context inContext, int color) {
        SharedPreferences settings = GetSettings.getSettings(inContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SaveSettings.PREFERENCE_NAME_EDIT_TEXT_PREFERENCE_COLOR, color);
        editor.commit();
    }
}
