/*
 * Holds a runner's most recent trail circles in a ring buffer, and commits a circle to the
 * background logic canvas only once it has aged out of the ring. drawCircle both records and
 * commits. crashedInBufferPoints tests another runner against the circles that are not yet
 * committed.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.graphics.Canvas;
import android.graphics.Paint;

import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.models.DrawCircleModel;
import at.talrilia.peter.curvecrash.settings.Settings;

public class CrashDetectorController {

    private Canvas backgroundLogicCanvas;

    private CurveRunnerModel curveRunnerModel;

    /**
     * actPosition is the next slot to write. afterTrace becomes true once the last slot has been
     * written, and only resetBuffer clears it.
     */
    private DrawCircleModel buffer[];
    private int maxBufferDeep;
    private int actPosition = 0;
    private boolean afterTrace = false;

    public CrashDetectorController(CurveRunnerModel curveRunnerModel, Canvas backgroundLogicCanvas) {
        this.backgroundLogicCanvas = backgroundLogicCanvas;
        this.curveRunnerModel = curveRunnerModel;

        // Depth is 60 × width / speed, truncated by the cast; for example, width 6 and speed 2
        // give 180 slots.
        maxBufferDeep = (int) (60.0F * Settings.getBasicCurveRunnerWidth(curveRunnerModel.getGameFieldController().getContext()) / Settings.getBasicCurveRunnerSpeed(curveRunnerModel.getGameFieldController().getContext()));

        buffer = new DrawCircleModel[maxBufferDeep];
    }

    public void drawCircle (float posX, float posY, float radius, Paint paint) {

        DrawCircleModel drawCircleModel = new DrawCircleModel();
        drawCircleModel.setPosX(posX);
        drawCircleModel.setPosY(posY);
        drawCircleModel.setRadius(radius);
        drawCircleModel.setPaint(paint);
        buffer[actPosition] = drawCircleModel;
        if (actPosition == maxBufferDeep-1 && !afterTrace) {
            afterTrace = true;
        }
        // Once the ring is full, the slot after the one just written holds the oldest circle. It
        // is committed here and overwritten on the next call, so each circle reaches the canvas
        // maxBufferDeep - 1 calls after it was added.
        if (afterTrace) {
            int dPos;
            if (actPosition == maxBufferDeep-1) {
                dPos = 0;
            } else {
                dPos = actPosition + 1;
            }

            backgroundLogicCanvas.drawCircle(buffer[dPos].getPosX(), buffer[dPos].getPosY(), buffer[dPos].getRadius(), buffer[dPos].getPaint());
        }

        if (actPosition == maxBufferDeep-1) {
            actPosition = 0;
        } else {
            actPosition++;
        }

    }

    public void printTotalBuffer() {
        for (DrawCircleModel drawCircle : buffer) {
            backgroundLogicCanvas.drawCircle(drawCircle.getPosX(), drawCircle.getPosY(), drawCircle.getRadius(), drawCircle.getPaint());
        }
    }

    /**
     * Drops the buffered circles without drawing them, so they never reach the logic canvas.
     */
    public void resetBuffer() {
        buffer = new DrawCircleModel[maxBufferDeep];
        actPosition = 0;
        afterTrace = false;
    }

    public boolean crashedInBufferPoints(CurveRunnerModel actCurveRunnerModel) {

        // A runner is never reported as crashing into its own buffer. Two circles collide when the
        // centre distance minus both radii is at most 0; for example, centres 7 apart with radii 3
        // and 4 just touch.
        if (actCurveRunnerModel != curveRunnerModel) {
            float posX = actCurveRunnerModel.getPositionX();
            float posY = actCurveRunnerModel.getPositionY();
            float radius = actCurveRunnerModel.getCurveRunnerWidth();

            for (DrawCircleModel drawCircle : buffer) {
                if (drawCircle != null) {
                    if (((float) Math.sqrt((drawCircle.getPosX()-posX)*(drawCircle.getPosX()-posX)+(drawCircle.getPosY()-posY)*(drawCircle.getPosY()-posY)) - radius - drawCircle.getRadius() <= 0)) {
                        return true;
                    }
                }
            }

            return false;
        }

        return false;
    }

}
