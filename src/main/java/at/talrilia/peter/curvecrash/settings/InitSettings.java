/*
 * Picks a size and speed preset from the display's densityDpi and writes it into static Settings
 * fields, so only reads made after doAction see the new values. Only densities of exactly 120, 160
 * and 240 change anything: the 320 and 480 handlers are empty and any other density matches no
 * case, leaving Settings as they were.
 */
package at.talrilia.peter.curvecrash.settings;

import android.app.Activity;
import android.util.DisplayMetrics;

public class InitSettings {
    public static void doAction(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Exact matches only; a density such as 213 or 400 falls through with no change.
        switch(dm.densityDpi){
            case 120:
                InitSettings.initSettingsDensityLow();
                break;
            case 160:
                InitSettings.initSettingsDensityMedium();
                break;
            case 240:
                InitSettings.initSettingsDensityHigh();
                break;
            case 320:
                InitSettings.initSettingsDensityXHigh();
                break;
            case 480:
                InitSettings.initSettingsDensityXXHigh();
                break;
        }
    }

    private static void initSettingsDensityLow(){
        Settings.CONTROL_BUTTON_SIZE = 5f;

        // Runner speed grows with density, 3 here against 5 at 160 and 9 at 240, while the radius
        // stays at 8 or 9.
        Settings.CURVERUNNER_DEVICE_SPEED = 3f;
        Settings.CURVERUNNER_DEVICE_RADIUS = 9f;
        Settings.CURVERUNNER_DEVICE_WIDTH = 1f;

        Settings.POWER_UP_AVERAGE_SPEED = 3f;
        Settings.POWER_UP_SIZE = 13;

        Settings.WALL_STROKE_WIDTH_PX = 1;
    }

    private static void initSettingsDensityMedium(){
        Settings.CONTROL_BUTTON_SIZE = 6.2f;

        Settings.CURVERUNNER_DEVICE_SPEED = 5f;
        Settings.CURVERUNNER_DEVICE_RADIUS = 9f;
        Settings.CURVERUNNER_DEVICE_WIDTH = 1.5f;

        Settings.POWER_UP_AVERAGE_SPEED = 5f;
        Settings.POWER_UP_SIZE = 19;

        Settings.WALL_STROKE_WIDTH_PX = 2;
    }

    private static void initSettingsDensityHigh(){
        Settings.CONTROL_BUTTON_SIZE = 6.7f;

        Settings.CURVERUNNER_DEVICE_SPEED = 9f;
        Settings.CURVERUNNER_DEVICE_RADIUS = 8f;
        Settings.CURVERUNNER_DEVICE_WIDTH = 2.4f;

        Settings.POWER_UP_AVERAGE_SPEED = 9f;
        Settings.POWER_UP_SIZE = 27;

        Settings.WALL_STROKE_WIDTH_PX = 6;
    }

    private static void initSettingsDensityXHigh(){

    }

    private static void initSettingsDensityXXHigh(){

    }
}
