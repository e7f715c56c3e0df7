/*
 * Advances one curve runner per frame and resolves what it hits. doActionAndDraw applies turning
 * and steps the position along the heading. It then either crashes the runner into the wall or
 * wraps it around the field, records and draws the trail, probes for trail collisions and checks
 * for power-ups. Crashes are thrown and handled in one catch that marks the spot and may start a
 * ghost period. init must run for a runner first, because it creates the pixel drawer and crash
 * detector that doActionAndDraw uses. doAfterDraw paints the head on top.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import at.talrilia.peter.curvecrash.base.GameIcons;
import at.talrilia.peter.curvecrash.exceptions.CrashedAgainstCurveRunnerException;
import at.talrilia.peter.curvecrash.exceptions.CrashedAgainstWallException;
import at.talrilia.peter.curvecrash.exceptions.CurveRunnerIsDeadException;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.models.ObjectOnGameViewModel;
import at.talrilia.peter.curvecrash.models.PowerUpSetOnGameViewModel;
import at.talrilia.peter.curvecrash.registry.ObjectOnGameViewRegistry;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

public class CurveRunnerController {
    private GameFieldController gameFieldController;

    public CurveRunnerController(GameFieldController gameFieldController) {
        this.gameFieldController = gameFieldController;
    }

    /**
     * Does nothing for runners without lives, or when the game thread isn't running. Turning is
     * applied before the heading is normalised, so pressing both directions cancels out.
     */
    public void doActionAndDraw(CurveRunnerModel curveRunnerModel, Canvas canvas) {

        if (curveRunnerModel.getLifes() > 0 && gameFieldController.getGameControllerThread().isRunning()) {

            if (curveRunnerModel.isMoveRight()) {
                moveRight(curveRunnerModel);
            }
            if (curveRunnerModel.isMoveLeft()) {
                moveLeft(curveRunnerModel);
            }

            // A single add or subtract brings the heading back into [0, 360) as long as it is off
            // by less than 360; for example, -3 becomes 357 and 365 becomes 5.
            if (curveRunnerModel.getCurveDirection() < 0){
                curveRunnerModel.setCurveDirection(360 + curveRunnerModel.getCurveDirection());
            }

            if (curveRunnerModel.getCurveDirection() >= 360){
                curveRunnerModel.setCurveDirection((float) (curveRunnerModel.getCurveDirection() - 360.0));
            }

            float curveDirection = curveRunnerModel.getCurveDirection();
            float curPositionX = curveRunnerModel.getPositionX();
            float curPositionY = curveRunnerModel.getPositionY();

            float testSpeed = 1;
            float change_x = 0;
            float change_y = 0;

            // Heading 0 points up (negative y) and grows clockwise: 90 is right, 180 is down and
            // 270 is left. The factor is the angle into the current quadrant divided by 94, so it
            // stays below about 0.96; for 135 it is 45/94 ≈ 0.479. Each branch splits it linearly
            // between the two axes, so |change_x| + |change_y| is always 1.
            float curveDirectionFactor = (float) (curveDirection - 90.0 * Math.floor(curveDirection / 90.0)) / 94.0F;     //94 statt 90

            if (curveDirection >= 0 && curveDirection < 90) {
                change_x = 0 + testSpeed * curveDirectionFactor;
                change_y = 0 - (testSpeed- (testSpeed * curveDirectionFactor));

            } else if (curveDirection >= 90 && curveDirection < 180) {
                change_x = 0 + (testSpeed- (testSpeed * curveDirectionFactor));
                change_y = 0 + testSpeed * curveDirectionFactor;

            } else if (curveDirection >= 180 && curveDirection < 270) {
                change_x = 0 - testSpeed * curveDirectionFactor;
                change_y = 0 +  (testSpeed- (testSpeed * curveDirectionFactor));

            } else if (curveDirection >= 270 && curveDirection < 360) {
                change_x = 0 - (testSpeed- (testSpeed * curveDirectionFactor));
                change_y = 0 - testSpeed * curveDirectionFactor;
            }

            // pos_x and pos_y become the absolute components scaled by 1000, since p - 2p is -p.
            // Because the absolute components sum to 1, stepLength lies between about 707 and 1000
            // and is never zero.
            float pos_x = change_x * 1000;
            float pos_y = change_y * 1000;
            if (pos_y < 0) {
                pos_y = pos_y - 2 * pos_y;
            }
            if (pos_x < 0) {
                pos_x = pos_x - 2 * pos_x;
            }

            // normalize the step to a constant length
            float stepLength = (float) Math.sqrt(pos_y * pos_y + pos_x * pos_x);
            float factor = 1000 / stepLength;

            // Multiplying by factor turns the change into a unit vector, so each frame moves
            // speedMultiplier / 6 units whatever the heading. For 135: change ≈ (0.521, 0.479),
            // stepLength ≈ 707.7, factor ≈ 1.413, unit step ≈ (0.736, 0.677).
            curveRunnerModel.setPositionX((float) (curPositionX + ((change_x * factor * curveRunnerModel.getSpeedMultiplier()) / 6.0)));

            curveRunnerModel.setPositionY((float) (curPositionY + ((change_y * factor * curveRunnerModel.getSpeedMultiplier()) / 6.0)));

            try {

                if (GetSettings.isWallEnabled(gameFieldController.getContext())) {
                    // With walls on, reaching the stroke band on any edge is a crash. The right
                    // and bottom tests add 1, so the runner's centre must stay below width - 1 -
                    // WALL_STROKE_WIDTH_PX.
                    if (curveRunnerModel.getPositionY() <= 0 + Settings.WALL_STROKE_WIDTH_PX || curveRunnerModel.getPositionX() <= 0 + Settings.WALL_STROKE_WIDTH_PX || curveRunnerModel.getPositionX() + 1 + Settings.WALL_STROKE_WIDTH_PX >= gameFieldController.getWidth() || curveRunnerModel.getPositionY() + 1 + Settings.WALL_STROKE_WIDTH_PX >= gameFieldController.getHeight()) {
                        // With more than one life left, the heading is reversed so the runner
                        // heads back into the field. The sum may reach 360 or more, and it is
                        // normalised next frame.
                        if (curveRunnerModel.getLifes() > 1) {
                            curveRunnerModel.setCurveDirection(curveRunnerModel.getCurveDirection() + 180);
                        }
                        throw new CrashedAgainstWallException(curveRunnerModel);
                    }
                } else {
                    // Without walls the field wraps: at or past an edge, the runner jumps to one
                    // or two units inside the opposite edge. Each axis is checked separately, so a
                    // corner exit wraps both coordinates.
                    if (curveRunnerModel.getPositionY() <= 0) {
                        curveRunnerModel.setPositionY(gameFieldController.getHeight() - 2);
                    }
                    if (curveRunnerModel.getPositionX() <= 0) {
                        curveRunnerModel.setPositionX(gameFieldController.getWidth() - 2);
                    }
                    if (curveRunnerModel.getPositionX() + 1 >= gameFieldController.getWidth()) {
                        curveRunnerModel.setPositionX(1);
                    }
                    if (curveRunnerModel.getPositionY() + 1 >= gameFieldController.getHeight()) {
                        curveRunnerModel.setPositionY(1);
                    }
                }

                // While the runner is invisible, no trail is drawn or recorded and no trail crash
                // is checked.
                if (!curveRunnerModel.isInvisible()) {

                    // Nothing is recorded in the crash buffer or probed while the pixel drawer
                    // reports a break. The visible circle is handed to the pixel drawer in every
                    // case.
                    if (!curveRunnerModel.getPixelDrawer().hasPixelBreak()) {
                        curveRunnerModel.getCrashDetector().drawCircle(curveRunnerModel.getPositionX(), curveRunnerModel.getPositionY(), curveRunnerModel.getCurveRunnerWidth(), curveRunnerModel.getIdentifierPaint());
                    }
                    curveRunnerModel.getPixelDrawer().drawCircle(curveRunnerModel.getPositionX(), curveRunnerModel.getPositionY(), curveRunnerModel.getCurveRunnerWidth(), curveRunnerModel.getPaint());
                    if (!curveRunnerModel.getPixelDrawer().hasPixelBreak()) {
                        // Probes the centre and four points one width away on the logic bitmap,
                        // which holds only circles that have left a crash buffer. A point beyond
                        // the bitmap finds no trail.
                        int pixelClr0 = getTestPixel((int) (curveRunnerModel.getPositionX() + 0), (int) (curveRunnerModel.getPositionY() + 0));
                        int pixelClr1 = getTestPixel((int) (curveRunnerModel.getPositionX() + curveRunnerModel.getCurveRunnerWidth()), (int) (curveRunnerModel.getPositionY() + 0));
                        int pixelClr2 = getTestPixel((int) (curveRunnerModel.getPositionX() - curveRunnerModel.getCurveRunnerWidth()), (int) (curveRunnerModel.getPositionY() + 0));
                        int pixelClr3 = getTestPixel((int) (curveRunnerModel.getPositionX() + 0), (int) (curveRunnerModel.getPositionY() + curveRunnerModel.getCurveRunnerWidth()));
                        int pixelClr4 = getTestPixel((int) (curveRunnerModel.getPositionX() + 0), (int) (curveRunnerModel.getPositionY() - curveRunnerModel.getCurveRunnerWidth()));
                        // Any probe other than Color.BLACK counts as a hit on a committed trail,
                        // and the runner itself is named as both parties.
                        if (pixelClr0 != Color.BLACK || pixelClr1 != Color.BLACK || pixelClr2 != Color.BLACK || pixelClr3 != Color.BLACK || pixelClr4 != Color.BLACK) {
                            throw new CrashedAgainstCurveRunnerException(curveRunnerModel, curveRunnerModel);
                        }
                        // Circles from the last maxBufferDeep - 1 frames are only in the buffers,
                        // so every runner's detector is asked as well. The runner's own detector
                        // always answers false, so its fresh trail right behind the head never
                        // counts. A hit names the buffer's owner as the other party.
                        for (CurveRunnerModel actCurveRunnerModel : gameFieldController.getCurveRunnerModels()) {
                            if (actCurveRunnerModel.getCrashDetector().crashedInBufferPoints(curveRunnerModel)) {
                                throw new CrashedAgainstCurveRunnerException(curveRunnerModel, actCurveRunnerModel);
                            }
                        }
                    }
                }

                // Walls and power-ups still apply while invisible. Only objects the registry typed
                // as power-ups are fetched.
                int pixelBackgroundClr0 = gameFieldController.getBackgroundPowerUpBitmap().getPixel((int) (curveRunnerModel.getPositionX() + 0), (int) (curveRunnerModel.getPositionY() + 0));
                // Any pixel other than Color.BLACK under the head's centre is looked up in the
                // registry by its exact colour.
                if (pixelBackgroundClr0 != Color.BLACK) {
                    ObjectOnGameViewModel powerUpSetOnGameViewModel = gameFieldController.getGameViewObjectRegistry().identifyGameViewObjectByColor(pixelBackgroundClr0);
                    if (powerUpSetOnGameViewModel.getType() == ObjectOnGameViewRegistry.POWER_UP) {
                        gameFieldController.getPowerUpController().powerUpFetched((PowerUpSetOnGameViewModel) powerUpSetOnGameViewModel, curveRunnerModel);
                    }
                }

            } catch (CurveRunnerIsDeadException e) {

                // A remaining life makes the runner a ghost for a while and marks the spot with
                // the heart, centred on the head. Otherwise the crash icon is drawn. Any other
                // exception silently ends this frame.
                if (curveRunnerModel.getLifes() > 0) {
                    // This returns at once; invisibility is cleared later on another thread.
                    curveRunnerGhostAfterLostLife(curveRunnerModel);
                    gameFieldController.getBitmapCanvas().drawBitmap(gameFieldController.getGameIcons().getIcon(GameIcons.GAME_ICON_HEART), curveRunnerModel.getPositionX() - gameFieldController.getGameIcons().getIcon(GameIcons.GAME_ICON_HEART).getWidth()/2, curveRunnerModel.getPositionY() - gameFieldController.getGameIcons().getIcon(GameIcons.GAME_ICON_HEART).getHeight()/2, null);

                } else {
                    gameFieldController.getBitmapCanvas().drawBitmap(gameFieldController.getGameIcons().getIcon(GameIcons.GAME_ICON_CURVE_RUNNER_CRASHED), curveRunnerModel.getPositionX() - gameFieldController.getGameIcons().getIcon(GameIcons.GAME_ICON_CURVE_RUNNER_CRASHED).getWidth()/2, curveRunnerModel.getPositionY() - gameFieldController.getGameIcons().getIcon(GameIcons.GAME_ICON_CURVE_RUNNER_CRASHED).getHeight()/2, null);

                }

            } catch (Exception e) {}

        }

    }

    /**
     * Bitmap.getPixel throws for coordinates outside the bitmap, so probes one width past an edge
     * get Color.BLACK instead.
     */
    private int getTestPixel(int x, int y) {
        Bitmap testBitmap = gameFieldController.getBackgroundLogicBitmap();
        if (x < 0 || y < 0 || x >= testBitmap.getWidth() || y >= testBitmap.getHeight()) {
            return Color.BLACK;
        }
        return testBitmap.getPixel(x, y);
    }

    /**
     * Uses the same lives and running guard as doActionAndDraw. A black disc of 0.75 width is
     * drawn first, then a 0.5 width disc in the test paint on top, which leaves a black rim a
     * quarter width wide.
     */
    public void doAfterDraw(CurveRunnerModel curveRunnerModel, Canvas canvas) {
        if (curveRunnerModel.getLifes() > 0 && gameFieldController.getGameControllerThread().isRunning()) {
            canvas.drawCircle(curveRunnerModel.getPositionX(), curveRunnerModel.getPositionY(), (float) (curveRunnerModel.getCurveRunnerWidth() * 0.75), gameFieldController.getPaintBlack());
            canvas.drawCircle(curveRunnerModel.getPositionX(), curveRunnerModel.getPositionY(), (float) (curveRunnerModel.getCurveRunnerWidth() * 0.5), curveRunnerModel.getTestpaint());
        }

    }

    /**
     * Turns clockwise by 100 / curveRadius / 3 degrees per call, or the other way when controls
     * are switched; with a radius of 50 that is about 0.67 degrees. A runner whose speedMultiplier
     * is 0 or less cannot turn. The result may leave [0, 360) and is normalised in
     * doActionAndDraw.
     */
    public void moveRight(CurveRunnerModel curveRunnerModel) {
        if (curveRunnerModel.getSpeedMultiplier() > 0) {
            if (!curveRunnerModel.isControlSwitched()) {
                curveRunnerModel.setCurveDirection(curveRunnerModel.getCurveDirection() + 100.0F / curveRunnerModel.getCurveRadius() / 3.0F);
            } else {
                curveRunnerModel.setCurveDirection(curveRunnerModel.getCurveDirection() - 100.0F / curveRunnerModel.getCurveRadius() / 3.0F);
            }
        }

    }

    /**
     * Mirror of moveRight: anticlockwise unless controls are switched.
     */
    public void moveLeft(CurveRunnerModel curveRunnerModel) {
        if (curveRunnerModel.getSpeedMultiplier() > 0) {
            if (!curveRunnerModel.isControlSwitched()) {
                curveRunnerModel.setCurveDirection(curveRunnerModel.getCurveDirection() - 100.0F / curveRunnerModel.getCurveRadius() / 3.0F);
            } else {
                curveRunnerModel.setCurveDirection(curveRunnerModel.getCurveDirection() + 100.0F / curveRunnerModel.getCurveRadius() / 3.0F);
            }
        }
    }


    /**
     * Sets the runner's per-round state, including the pixel drawer and crash detector that
     * doActionAndDraw relies on. The identifier paint has anti-aliasing off, so its circles are
     * drawn without blended edge pixels.
     */
    public void init(CurveRunnerModel curveRunnerModel) {
        Paint identifierPaint = new Paint();
        identifierPaint.setAntiAlias(false);
        identifierPaint.setColor(curveRunnerModel.getIdentifierColor());

        int positionX = 0;
        int positionY = 0;
        int minDistance = 200;

        boolean generateNewPos = true;

        // pick a random start position within the inner 75% of the field, relaxing the distance to others on each retry
        while(generateNewPos) {
            // x falls in [0.125, 0.875) of the maximum width, plus 1; for a maximum width of 800
            // that is 101 to 700 after the int cast.
            positionX = (int) (Math.random() * (gameFieldController.getMaxWidth() * 0.75) + 1 + gameFieldController.getMaxWidth() * 0.125);
            positionY = (int) (Math.random() * (gameFieldController.getMaxHeight() * 0.75) + 1 + gameFieldController.getMaxHeight() * 0.125);
            generateNewPos = false;
            for (CurveRunnerModel actCurveRunnerModel : gameFieldController.getCurveRunnerModels()) {
                // Runners still at x 0 are treated as unplaced and ignored. Each runner that is
                // too close lowers minDistance by 5, so the loop ends at the latest once
                // minDistance reaches 0 or below.
                if (actCurveRunnerModel.getPositionX() != 0) {
                    if (Math.sqrt((actCurveRunnerModel.getPositionX() - positionX)*(actCurveRunnerModel.getPositionX() - positionX) + (actCurveRunnerModel.getPositionY() - positionY)*(actCurveRunnerModel.getPositionY() - positionY)) < minDistance) {
                        generateNewPos = true;
                        minDistance = minDistance - 5;
                    }
                }
            }
        }

        curveRunnerModel.setPositionX(positionX);
        curveRunnerModel.setPositionY(positionY);
        curveRunnerModel.setPixelDrawer(new PixelDrawerController(curveRunnerModel, gameFieldController.getBitmapCanvas()));
        // The detector sizes its buffer from the settings, not from the width set below.
        curveRunnerModel.setCrashDetector(new CrashDetectorController(curveRunnerModel, gameFieldController.getBackgroundLogicCanvas()));
        curveRunnerModel.setIdentifierPaint(identifierPaint);
        curveRunnerModel.setCurveRadius(Settings.getBasicCurveRunnerRadius(gameFieldController.getContext()));
        curveRunnerModel.setCurveDirection((float)(Math.random() * 360));
        curveRunnerModel.setCurveRunnerWidth(Settings.getBasicCurveRunnerWidth(gameFieldController.getContext()));
        curveRunnerModel.setControlSwitched(false);
        curveRunnerModel.setLifes(GetSettings.getInt(gameFieldController.getContext(), "settings_game_lifes_per_round", 1));
        curveRunnerModel.setInvisible(false);
        curveRunnerModel.setStopped(false);
        // The speed multiplier starts at the basic speed, the same value the crash detector
        // divided by when sizing its buffer.
        curveRunnerModel.setSpeedMultiplier(Settings.getBasicCurveRunnerSpeed(gameFieldController.getContext()));
        curveRunnerModel.setPointsInRound(0);

    }

    /**
     * Makes the runner invisible and returns at once. A background thread sleeps for
     * CURVERUNNER_INVISIBLE_AFTER_LOST_LIFE_IN_MS, or less if interrupted, then clears the flag.
     * If the game thread has stopped by then, the flag stays set.
     */
    public void curveRunnerGhostAfterLostLife(CurveRunnerModel curveRunnerModel) {
        curveRunnerModel.setInvisible(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Settings.CURVERUNNER_INVISIBLE_AFTER_LOST_LIFE_IN_MS);
                } catch (InterruptedException e) {}

                if (gameFieldController.getGameControllerThread().isRunning()) {
                    curveRunnerModel.setInvisible(false);
                }

            }
        });
        thread.start();
    }


}
