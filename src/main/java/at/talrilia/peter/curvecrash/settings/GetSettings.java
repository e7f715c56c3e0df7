/*
 * Reads game settings from the SharedPreferences obtained through getSettings, falling back to
 * defaults when a key is absent. Player names and colors are stored per slot under a key prefix
 * plus the player id; ids 0 to 7 fall back to numbered standard constants, others to a fixed name
 * or to a random color that is saved on first read. getInt and getFloat read values stored as
 * strings and parse them, returning the default on any failure. Values written by SaveSettings
 * under the same keys take precedence over these defaults.
 */
package at.talrilia.peter.curvecrash.settings;

import android.content.Context;
import android.graphics.Color;

public class GetSettings extends Settings {

    public static int getQuantityPlayers(Context inContext) {
        // With nothing saved, one player is assumed.
        int quantityPlayers = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_QUANTITY_PLAYERS, 1);
        return quantityPlayers;
    }

    public static int getGameModus(Context inContext){
        // Falls back to the fast multiplayer mode constant.
        int gameModus = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_GAME_MODUS, Settings.GAME_MODUS_MULTIPLAYER_FAST_GAME);
        return gameModus;
    }

    public static String getPlayerName(Context inContext, int idPlayer) {
        String playerName;

        // Slot id n falls back to the constant numbered n + 2, so id 3 uses
        // STANDARD_CURVERUNNER_NAME_5.
        switch (idPlayer) {
            case 0: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_2);
                break;
            }
            case 1: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_3);
                break;
            }
            case 2: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_4);
                break;
            }
            case 3: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_5);
                break;
            }
            case 4: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_6);
                break;
            }
            case 5: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_7);
                break;
            }
            case 6: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_8);
                break;
            }
            case 7: {
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_NAME_9);
                break;
            }
            default: {
                // Ids outside 0 to 7 fall back to the literal name "Unbekannt".
                playerName = GetSettings.getSettings(inContext).getString(GetSettings.PREFERENCE_NAME_PLAYER_NAME_ID_ + idPlayer, "Unbekannt");
                break;
            }
        }

        return playerName;
    }

    public static int getPlayerColor(Context inContext, int idPlayer) {
        int playerColor;

        // Same slot mapping as the names: id 0 uses STANDARD_CURVERUNNER_COLOR_2, id 7 uses
        // STANDARD_CURVERUNNER_COLOR_9.
        switch (idPlayer) {
            case 0: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_2);
                break;
            }
            case 1: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_3);
                break;
            }
            case 2: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_4);
                break;
            }
            case 3: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_5);
                break;
            }
            case 4: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_6);
                break;
            }
            case 5: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_7);
                break;
            }
            case 6: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_8);
                break;
            }
            case 7: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, GetSettings.STANDARD_CURVERUNNER_COLOR_9);
                break;
            }
            default: {
                playerColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_PLAYER_COLOR_ID_ + idPlayer, 0);


                // A stored or missing value of 0 counts as no color. Each random channel is 0 to
                // 254 because Math.random() is below 1, and Color.rgb sets full alpha, so the
                // saved color is never 0 and later reads return it instead of drawing a new one.
                if (playerColor == 0) {
                    playerColor = Color.rgb((int)(Math.random()*255), (int)(Math.random()*255), (int)(Math.random()*255));
                    SaveSettings.savePlayerColor(inContext, idPlayer, playerColor);
                }

                break;
            }
        }

        return playerColor;
    }

    public static boolean isPlayerStatusActive(Context inContext, int idPlayer) {
        // Players count as inactive unless a true value was saved for that id.
        boolean isPlayerStatusActive = GetSettings.getSettings(inContext).getBoolean(GetSettings.PREFERENCE_NAME_PLAYER_ACTIVE_ID_ + idPlayer, false);
        return isPlayerStatusActive;
    }
    
    /**
     * This and the two color readers below fall back to the matching constants in Settings.
     */
    public static boolean isWallEnabled(Context inContext){
        boolean isWallEnabled = GetSettings.getSettings(inContext).getBoolean(GetSettings.PREFERENCE_NAME_WALL_IS_ENABLED, Settings.WALL_IS_ENABLED);
        return isWallEnabled;
    }
    
    public static int getWallColor(Context inContext){
    	int wallColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_WALL_COLOR, Settings.WALL_COLOR);
    	return wallColor;
    }
    
    public static int getBackgroundColor(Context inContext){
    	int backgroundColor = GetSettings.getSettings(inContext).getInt(GetSettings.PREFERENCE_NAME_BACKGROUND_COLOR, Settings.BACKGROUND_COLOR);
    	return backgroundColor;
    }
    
    /**
     * Expects the value stored as a string: with no key the default is turned into text and parsed
     * back, e.g. 7 becomes "7" then 7. Text such as "abc" fails to parse, and a key stored as
     * another type makes getString throw ClassCastException; both are caught and yield the
     * default.
     */
    public static int getInt(Context inContext, String inKey, int inDefaultValue){
    	int value;
    	
    	try{
    		value = Integer.parseInt(GetSettings.getSettings(inContext).getString(inKey, inDefaultValue + ""));
    	} catch(Exception NFE){
    		value = inDefaultValue;
    	}
    	
    	return value;
    }
    
    /**
     * Same scheme with an int default widened to float: default 3 gives "3", parsed as 3.0.
     */
    public static float getFloat(Context inContext, String inKey, int inDefaultValue){
    	float value;
    	
    	try{
    		value = Float.parseFloat(GetSettings.getSettings(inContext).getString(inKey, inDefaultValue + ""));
    	} catch(Exception NFE){
    		value = inDefaultValue;
    	}
    	
    	return value;
    }
    
    /**
     * Unlike the two parsers above, nothing is caught, so a key stored as a non-boolean type makes
     * getBoolean throw.
     */
    public static boolean getBoolean(Context inContext, String inKey, boolean inDefaultValue){
    	boolean value = GetSettings.getSettings(inContext).getBoolean(inKey, inDefaultValue);
    	return value;
    }
}
