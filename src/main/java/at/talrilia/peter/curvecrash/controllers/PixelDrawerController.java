/*
 * Draws a curve runner's trail as circles on a bitmap canvas and leaves gaps in it by skipping
 * draws for a while. The signed counter pixelBreakForPixels holds the gap: a negative value means
 * that many more drawCircle calls will skip drawing, and each skipped call moves it back toward
 * zero, which hasPixelBreak reports. The gap settings are read once, in the constructor, from the
 * runner's game field context. In regular mode a call counter starts gaps at fixed intervals, and
 * otherwise each drawn circle has a small random chance of starting one.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

public class PixelDrawerController {

    /**
     * Zero or more means drawing; minus N means the next N calls skip drawing.
     */
    private int pixelBreakForPixels = 0;
    /**
     * Counts drawn calls since the last regular gap and is not advanced while a gap is running.
     */
    private int nextPixelBreakInPixels = 0;
    private Paint defaultPaint;
    private Canvas bitmapCanvas;
    private boolean curveGapStatus;
    private boolean curveGapRegularly;
    private float curveGapFrequency;
    private float curveGapSize;
    private CurveRunnerModel curveRunnerModel;
    private float basicCurveRunnerWidth;

    public PixelDrawerController(CurveRunnerModel curveRunnerModel, Canvas bitmapCanvas) {

        this.bitmapCanvas = bitmapCanvas;
        defaultPaint = new Paint();
        this.curveRunnerModel = curveRunnerModel;
        defaultPaint.setColor(Color.WHITE);
        defaultPaint.setAntiAlias(true);
        initSettings();
    }

    private void initSettings() {

        this.curveGapStatus = GetSettings.getBoolean(curveRunnerModel.getGameFieldController().getContext(),
                "settings_curve_gap_status", true);
        this.basicCurveRunnerWidth = Settings.getBasicCurveRunnerWidth(
                curveRunnerModel.getGameFieldController().getContext());
        this.curveGapRegularly = GetSettings.getBoolean(curveRunnerModel.getGameFieldController().getContext(),
                "settings_curve_gap_regularly", true);
        this.curveGapFrequency = GetSettings.getFloat(curveRunnerModel.getGameFieldController().getContext(),
                "settings_curve_gap_frequency", 1);
        this.curveGapSize = GetSettings.getFloat(curveRunnerModel.getGameFieldController().getContext(),
                "settings_curve_gap_size", 1);
    }

    public void drawCircle(float position_x, float position_y, float radius, Paint paint) {

        if (!hasPixelBreak()) {

            if (curveGapStatus) {
                float speedMultiplier = curveRunnerModel.getSpeedMultiplier();
                // Both units shrink as speed rises, so faster runners get gaps spanning fewer
                // calls; for example, a width of 2 at multiplier 1.5 gives 2 * 27 / 1.5 = 36.
                float gapUnit = this.basicCurveRunnerWidth * 27 / speedMultiplier;
                float gapUnitGen = Settings.CURVERUNNER_DEVICE_WIDTH * 27 / speedMultiplier;
                if (curveGapRegularly) {
                    // For example, with gapUnitGen 40 and frequency 1, a gap starts after more
                    // than 840 drawn calls. It lasts gapUnit * 1.8 * size calls, truncated.
                    if (nextPixelBreakInPixels > gapUnitGen * 21 * curveGapFrequency) {
                        nextPixelBreakInPixels = 0;
                        this.pixelBreakForPixels -= (int) (gapUnit * 1.8 * curveGapSize);
                    } else {
                        nextPixelBreakInPixels++;
                    }
                } else {

                    // The cast truncates, so this matches only when the product lands in [1, 2).
                    // That gives roughly a 1 in (gapUnitGen * 24 * frequency) chance per drawn
                    // call.
                    if (this.pixelBreakForPixels >= 0 && (int) (Math.random() * gapUnitGen * 24 * curveGapFrequency) == 1) {
                        // The random gap length runs from gapUnit up to gapUnit * (1 + 1.6 * size)
                        // calls.
                        this.pixelBreakForPixels -= (int) (gapUnit + (Math.random() * gapUnit * 1.6 * curveGapSize));
                    }
                }
            }
            bitmapCanvas.drawCircle(position_x, position_y, radius, paint);
        } else {
            // A skipped call draws nothing and shortens the remaining gap by one.
            this.pixelBreakForPixels++;
        }
    }

    public boolean hasPixelBreak() {

        return this.pixelBreakForPixels < 0;
    }
}
