/*
 * Runs the power-ups of the curve game: the constructor builds a pool of icon templates, and each
 * frame may spawn a random instance from that pool. Every live instance is drawn as an
 * identifier-colored disk on a black background canvas and as an icon on the visible canvas, then
 * moves with a bounce or a wrap. A frame must call doActionAndDraw before doAfterDraw so both
 * drawings share the pre-move position. When a runner touches one, powerUpFetched applies the
 * effect and removes it; timed effects change state at once and leave the undo to a sleeping
 * thread.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.base.GameIcons;
import at.talrilia.peter.curvecrash.exceptions.CurveRunnerIsDeadException;
import at.talrilia.peter.curvecrash.exceptions.UnknownObjectOnGameViewException;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.models.PowerUpModel;
import at.talrilia.peter.curvecrash.models.PowerUpSetOnGameViewModel;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

import java.util.ArrayList;

/*
 * Every manipulation / destruction of an powerUpModel should only be done in this controller
 */

public class PowerUpController {

    /**
     * Affect types decide who receives an effect in powerUpFetched and which disk color
     * createAndStorePowerUpModel paints behind the icon: green for 0, red for 1, yellow for 2.
     * Types 0 and 2 both apply the effect to the fetching runner only.
     */
    private final static int POWER_UP_AFFECT_TYPE_ONLY_SELF = 0;
    private final static int POWER_UP_AFFECT_TYPE_ALL_ENEMIES = 1;
    private final static int POWER_UP_AFFECT_TYPE_ALL = 2;

    /**
     * Effect types are dispatched in executePowerUpEffect; ROTATIVE has no case there, so a
     * fetched power-up whose type is ROTATIVE at that moment changes nothing but is still removed.
     */
    private final static int POWER_UP_TYPE_CHANGE_CONTROL = 0;
    private final static int POWER_UP_TYPE_CLEAR_GAMEFIELD = 1;
    private final static int POWER_UP_TYPE_ROTATIVE = 2;
    private final static int POWER_UP_TYPE_DEAD = 3;
    private final static int POWER_UP_TYPE_FASTER = 4;
    private final static int POWER_UP_TYPE_GHOST = 5;
    private final static int POWER_UP_TYPE_LIFE = 6;
    private final static int POWER_UP_TYPE_MORE_POWERUPS = 7;
    private final static int POWER_UP_TYPE_RADIOACTIVITY = 8;
    private final static int POWER_UP_TYPE_SLOWER = 9;
    private final static int POWER_UP_TYPE_STOP = 10;
    private final static int POWER_UP_TYPE_THICKER = 11;
    private final static int POWER_UP_TYPE_THINNER = 12;
    private final static int POWER_UP_TYPE_RANDOM = 13;


    /**
     * Template pool that spawning and the random effect draw from uniformly by index, so a type
     * stored twice is drawn twice as often. In single player it holds 14 entries; otherwise 28,
     * where both ALL entries appear twice each and keep a 2 in 28, i.e. 1 in 14, chance.
     */
    private ArrayList<PowerUpModel> availablePowerUpModels;
    /**
     * Power-ups currently on the field; its size is compared with the field maximum before a spawn
     * roll, and it is iterated for drawing and moving every frame.
     */
    private ArrayList<PowerUpSetOnGameViewModel> powerUpSetOnGameViewModels;
    /**
     * Shared paint for the identifier disks; its color is set per power-up right before each disk,
     * and anti-aliasing is off so edge pixels carry the exact identifier color instead of blends
     * with the black background.
     */
    private Paint backgroundPowerUpPaint;
    private Paint greenPaint, yellowPaint, redPaint;

    private GameFieldController gameFieldController;

    public PowerUpController(GameFieldController gameView) {
        this.gameFieldController = gameView;

        // initiate array
        availablePowerUpModels = new ArrayList<PowerUpModel>();
        powerUpSetOnGameViewModels = new ArrayList<PowerUpSetOnGameViewModel>();

        backgroundPowerUpPaint = new Paint();
        backgroundPowerUpPaint.setAntiAlias(false);
        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(Color.GREEN);
        yellowPaint = new Paint();
        yellowPaint.setAntiAlias(true);
        yellowPaint.setColor(Color.YELLOW);
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);

        // create and store all available powerUps
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.change_control, POWER_UP_TYPE_CHANGE_CONTROL);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.dead, POWER_UP_TYPE_DEAD);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.faster, POWER_UP_TYPE_FASTER);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.ghost, POWER_UP_TYPE_GHOST);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.life, POWER_UP_TYPE_LIFE);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.radioactivity, POWER_UP_TYPE_RADIOACTIVITY);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.slower, POWER_UP_TYPE_SLOWER);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.stop, POWER_UP_TYPE_STOP);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.thicker, POWER_UP_TYPE_THICKER);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.thinner, POWER_UP_TYPE_THINNER);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.random, POWER_UP_TYPE_RANDOM);
        // The rotative entry starts with the random icon and a green background, but while the
        // game thread runs, its own thread overwrites its icon, affect type and effect type every
        // 400 ms with those of a random pool entry, possibly itself.
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ONLY_SELF, R.drawable.random, POWER_UP_TYPE_ROTATIVE);


        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL, R.drawable.clear_gamefield, POWER_UP_TYPE_CLEAR_GAMEFIELD);
        createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL, R.drawable.more_powerups, POWER_UP_TYPE_MORE_POWERUPS);


        // Besides the twelve enemy-affecting entries, a second copy of both ALL entries is added
        // here, which keeps their share of the doubled pool the same as in single player.
        if (GetSettings.getGameModus(gameView.getContext()) != Settings.GAME_MODUS_SINGLEPLAYER) {
        /*
        * In multiplayer mode powerUps are also available which affect every enemy
        */
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.change_control, POWER_UP_TYPE_CHANGE_CONTROL);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.dead, POWER_UP_TYPE_DEAD);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.faster, POWER_UP_TYPE_FASTER);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.ghost, POWER_UP_TYPE_GHOST);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.life, POWER_UP_TYPE_LIFE);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.radioactivity, POWER_UP_TYPE_RADIOACTIVITY);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.slower, POWER_UP_TYPE_SLOWER);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.stop, POWER_UP_TYPE_STOP);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.thicker, POWER_UP_TYPE_THICKER);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.thinner, POWER_UP_TYPE_THINNER);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.random, POWER_UP_TYPE_RANDOM);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL_ENEMIES, R.drawable.random, POWER_UP_TYPE_ROTATIVE);

            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL, R.drawable.clear_gamefield, POWER_UP_TYPE_CLEAR_GAMEFIELD);
            createAndStorePowerUpModel(POWER_UP_AFFECT_TYPE_ALL, R.drawable.more_powerups, POWER_UP_TYPE_MORE_POWERUPS);
        }
    }

    public void doActionAndDraw(Canvas canvas) {

        int random;
        // Once the field holds the maximum number of power-ups no roll happens. Otherwise the cast
        // truncates a random value in [0, N), N being frames per second times the frequency
        // setting times the average seconds, and only a result of exactly 1 spawns, a 1/N chance
        // per frame for N of at least 2. If N were 150 at 30 frames per second, a power-up would
        // appear on average every 150 frames, i.e. every 5 seconds; if N is 1 or less the result
        // is always 0 and nothing spawns.
        if(powerUpSetOnGameViewModels.size() < Settings.POWER_UP_MAX_QUANTITY_ON_GAMEFIELD) {
            // due to framecount its possible to get very high random numbers
            random = (int) (Math.random() * Settings.FRAMES_PER_SECOND * GetSettings.getFloat(gameFieldController.getContext(), "settings_powerups_frequency", 1) * Settings.POWER_UP_AVERAGE_SECONDS_FOR_GENERATING);
            if (random == 1) { generateAndStoreNewModel(); }
        }
        // clear background so no color of identifiers overlaps
        gameFieldController.getBackgroundPowerUpCanvas().drawColor(Color.BLACK);


        // draw to background canvas but do not move (!)
        for (PowerUpSetOnGameViewModel powerUpModel : powerUpSetOnGameViewModels) {
            // Only identifier disks are drawn here, onto the background canvas just cleared to
            // black and at positions from before this frame's move; the icons go onto the visible
            // canvas in doAfterDraw.
            drawPowerUpModel(powerUpModel, canvas);
        }
    }

    /**
     * Icons are drawn at the same positions the disks were drawn at in doActionAndDraw, and only
     * then are all power-ups moved, so the two layers stay aligned until the next frame redraws
     * both.
     */
    public void doAfterDraw(Canvas canvas) {
        for (PowerUpSetOnGameViewModel powerUpModel : powerUpSetOnGameViewModels) {
            drawPowerUpModelAfter(powerUpModel, canvas);
        }

        // move every powerUp on the gameField
        for (int i = 0; i < powerUpSetOnGameViewModels.size(); i++) {
            // An index loop suffices because movePowerUp changes only positions and speeds, never
            // the list itself.
            movePowerUp(powerUpSetOnGameViewModels.get(i));
        }
    }

    /**
     * Reached from the spawn roll and from the more-power-ups effect; the latter calls it five
     * times without checking the field maximum, so the live list can grow past it.
     */
    public void generateAndStoreNewModel() {
        try{
        PowerUpSetOnGameViewModel powerUpModel = new PowerUpSetOnGameViewModel();

        // random position
        powerUpModel.setPosX((int) (Math.random() * gameFieldController.getMaxWidth()) + 1);
        powerUpModel.setPosY((int) (Math.random() * gameFieldController.getMaxHeight()) + 1);
        // random type of powerup
        powerUpModel.setPowerUp(availablePowerUpModels.get((int) (Math.random() * availablePowerUpModels.size())));
        // random speed
        powerUpModel.setSpeedX((float) (Math.random() * (Settings.POWER_UP_AVERAGE_SPEED / 5.0f) - Settings.POWER_UP_AVERAGE_SPEED / 10.0f));
        powerUpModel.setSpeedY((float) (Math.random() * (Settings.POWER_UP_AVERAGE_SPEED / 5.0f) - Settings.POWER_UP_AVERAGE_SPEED / 10.0f));

        // Registration comes before adding to the list, so when the registry throws
        // UnknownObjectOnGameViewException the model is neither listed nor drawn and that spawn is
        // simply dropped.
        gameFieldController.getGameViewObjectRegistry().registerObject(powerUpModel);
        powerUpSetOnGameViewModels.add(powerUpModel);

        } catch (UnknownObjectOnGameViewException e) {
                /* If a random object can not be registered on the game view
                 *  the powerUp is dismissed */
            } 
    }

    /**
     * The disk radius is computed in integer arithmetic before widening to float: a 30 px icon
     * gives (30 + 4) / 2 = 17 and a 31 px icon also 17, so the disk reaches about 2 px beyond the
     * icon's edge on each side.
     */
    public void drawPowerUpModel(PowerUpSetOnGameViewModel powerUpModel, Canvas canvas) {
        // Set paint color to identifier color of object to find it from the background
        backgroundPowerUpPaint.setColor(powerUpModel.getIdentifierColor());

        // half of icon.width because x,y position point to the center of the powerUp
        float powerUpSize =
                (powerUpModel.getPowerUp().getBitmap().getWidth() + 4 /* 4px spare for stroke of circle and black */)
                        / 2;


        gameFieldController.getBackgroundPowerUpCanvas().drawCircle(powerUpModel.getPosX(),
                powerUpModel.getPosY(), powerUpSize,
                backgroundPowerUpPaint);
    }

    public void drawPowerUpModelAfter(PowerUpSetOnGameViewModel powerUpModel, Canvas canvas) {

                    // half of icon.width because x,y position point to the center of the powerUp
            float powerUpSize =
                    (powerUpModel.getPowerUp().getBitmap().getWidth() + 4 /* 4px spare for stroke of circle and black */)
                            / 2;

            // Subtracting the same integer radius and adding 2 puts the icon's top-left corner at
            // position minus half the icon width: for a 30 px icon, 17 - 2 = 15, so the icon sits
            // centered on its disk.
            canvas.drawBitmap(powerUpModel.getPowerUp().getBitmap(),
                    powerUpModel.getPosX()
                            - powerUpSize
                            + 2,
                    powerUpModel.getPosY()
                            - powerUpSize
                            + 2,
                    backgroundPowerUpPaint);
    }



    /**
     * Removes by equality from the live list only, after which the power-up is no longer drawn or
     * moved; an absent model leaves the list unchanged.
     */
    public void deletePowerUp(PowerUpSetOnGameViewModel powerUpModel) {
        if (powerUpSetOnGameViewModels.contains(powerUpModel)) {
            powerUpSetOnGameViewModels.remove(powerUpModel);
        }
    }

    private void movePowerUp(PowerUpSetOnGameViewModel powerUpModel) {

        // The candidate position is computed first and applied only on the axes that do not bounce
        // or wrap this frame.
        float newPosX = powerUpModel.getPosX() + powerUpModel.getSpeedX();
        float newPosY = powerUpModel.getPosY() + powerUpModel.getSpeedY();

        if (GetSettings.isWallEnabled(gameFieldController.getContext())) {
        /* powerUps bounce off the wall, taking the wall's stroke width
        *  and half of the powerUp size into account
        */
            int endWidth = Settings.WALL_STROKE_WIDTH_PX + powerUpModel.getPowerUp().getBitmap().getWidth() / 2;

            // At most one branch runs per frame, x before y. On a bounce the speed on that axis is
            // negated and that coordinate is kept, while the other axis still advances; in a
            // corner, x turns this frame and y on a later one.
            if (powerUpModel.getSpeedX() > 0 && newPosX >= gameFieldController.getWidth() - endWidth) {
                powerUpModel.setSpeedX(0 - powerUpModel.getSpeedX());
                powerUpModel.setPosY(newPosY);
            } else if (powerUpModel.getSpeedX() < 0 && newPosX < endWidth) {
                powerUpModel.setSpeedX(0 - powerUpModel.getSpeedX());
                powerUpModel.setPosY(newPosY);
            } else if (powerUpModel.getSpeedY() > 0 && newPosY >= gameFieldController.getHeight() - endWidth) {
                powerUpModel.setPosX(newPosX);
                powerUpModel.setSpeedY(0 - powerUpModel.getSpeedY());
            } else if (powerUpModel.getSpeedY() < 0 && newPosY < endWidth) {
                powerUpModel.setPosX(newPosX);
                powerUpModel.setSpeedY(0 - powerUpModel.getSpeedY());
            } else {
                powerUpModel.setPosX(newPosX);
                powerUpModel.setPosY(newPosY);
            }
        } else {
            // if there is no wall, a powerUp leaving one side enters on the opposite side
            if (powerUpModel.getSpeedX() > 0 && newPosX >= gameFieldController.getWidth() + 12) {
                powerUpModel.setPosX(-12);
                powerUpModel.setPosY(newPosY);
            } else if (powerUpModel.getSpeedX() < 0 && newPosX < -12) {
                powerUpModel.setPosX(gameFieldController.getWidth() + 12);
                powerUpModel.setPosY(newPosY);
            } else if (powerUpModel.getSpeedY() > 0 && newPosY >= gameFieldController.getHeight() + 12) {
                powerUpModel.setPosX(newPosX);
                powerUpModel.setPosY(-12);
            } else if (powerUpModel.getSpeedY() < 0 && newPosY < -12) {
                powerUpModel.setPosX(newPosX);
                powerUpModel.setPosY(gameFieldController.getHeight() + 12);
            } else {
                powerUpModel.setPosX(newPosX);
                powerUpModel.setPosY(newPosY);
            }
        }
    }

    /**
     * Called after one CurveRunnerModel has touched a powerUp.
     * Activates the powerUp effect depending on its affect type and removes the powerUp.
     *
     * @param powerUpModel which did the CurveRunner take
     * @param curveRunner  the curveRunner which took the powerUp
     */
    public void powerUpFetched(PowerUpSetOnGameViewModel powerUpModel, CurveRunnerModel curveRunner) {
        // Entries created with affect type 2 carry only clear-field and more-power-ups, whose
        // effects ignore the runner anyway. Type 1 applies the effect in turn to every runner that
        // is not the same object as the fetcher, on the calling thread; timed effects then start
        // one thread per runner.
        switch (powerUpModel.getPowerUp().getAffectType()) {
            case POWER_UP_AFFECT_TYPE_ONLY_SELF:
            case POWER_UP_AFFECT_TYPE_ALL:
                executePowerUpEffect(curveRunner, powerUpModel.getPowerUp().getPowerUpType());
                break;
            case POWER_UP_AFFECT_TYPE_ALL_ENEMIES:
                for (CurveRunnerModel crm : gameFieldController.getCurveRunnerModels()) {
                    if (crm != curveRunner) {
                        executePowerUpEffect(crm, powerUpModel.getPowerUp().getPowerUpType());
                    }
                }
                break;
        }

        // Removal comes after the effect, so a more-power-ups pickup first adds up to five new
        // power-ups and then removes only the fetched one.
        deletePowerUp(powerUpModel);
        }

        /**
         * Executes the powerup effects of powerups based not on the position but only on the type
         *
         * @param curveRunner  on which curverunner the effect is executed
         * @param powerUpType  type of the powerUp effect
         */
        private void executePowerUpEffect(CurveRunnerModel curveRunner, int powerUpType) {
            // Each case runs on the calling thread; timed cases return right after starting their
            // own sleeping thread.
            switch (powerUpType) {
                case POWER_UP_TYPE_CHANGE_CONTROL:
                    executePowerUpEffectChangeControl(curveRunner);
                    break;
                case POWER_UP_TYPE_CLEAR_GAMEFIELD:
                    executePowerUpEffectClearGameField();
                    break;
                case POWER_UP_TYPE_DEAD:
                    executePowerUpEffectDead(curveRunner);
                    break;
                case POWER_UP_TYPE_FASTER:
                    executePowerUpEffectFaster(curveRunner);
                    break;
                case POWER_UP_TYPE_GHOST:
                    executePowerUpEffectGhost(curveRunner);
                    break;
                case POWER_UP_TYPE_LIFE:
                    executePowerUpEffectLife(curveRunner);
                    break;
                case POWER_UP_TYPE_MORE_POWERUPS:
                    executePowerUpEffectMorePowerUps();
                    break;
                case POWER_UP_TYPE_RADIOACTIVITY:
                    executePowerUpEffectRadioactivity(curveRunner);
                    break;
                case POWER_UP_TYPE_SLOWER:
                    executePowerUpEffectSlower(curveRunner);
                    break;
                case POWER_UP_TYPE_STOP:
                    executePowerUpEffectStop(curveRunner);
                    break;
                case POWER_UP_TYPE_THICKER:
                    executePowerUpEffectThicker(curveRunner);
                    break;
                case POWER_UP_TYPE_THINNER:
                    executePowerUpEffectThinner(curveRunner);
                    break;
                case POWER_UP_TYPE_RANDOM:
                    executePowerUpEffectRandom(curveRunner);
                    break;
            }
        }

        private void executePowerUpEffectLife(CurveRunnerModel curveRunnerModel) {
            // Unlike the timed effects, the extra life has no thread, has no upper limit and is
            // never taken back here.
            curveRunnerModel.setLifes(curveRunnerModel.getLifes() + 1);
        }

        /**
         * The draw follows the pool weights and ignores the drawn entry's affect type, so an enemy
         * entry picked here still hits this runner. Drawing RANDOM again recurses, and drawing the
         * rotative entry uses whatever type it holds at that moment.
         */
        private void executePowerUpEffectRandom(CurveRunnerModel curveRunnerModel) {
        // The effect is the type of a power-up drawn from the list, index 0 to the list size minus one.
        executePowerUpEffect(curveRunnerModel, availablePowerUpModels.get((int) (Math.random() * availablePowerUpModels.size())).getPowerUpType());
        }

        /**
         * The timer switches invisibility off after the effective duration, checked only against
         * the game thread still running and not against the round. Each pickup starts its own
         * timer, so with a 5000 ms duration, pickups at 0 and 3000 ms leave the runner visible
         * again at 5000 ms.
         */
        private void executePowerUpEffectGhost(final CurveRunnerModel currentCurveRunnerModel) {
            currentCurveRunnerModel.setInvisible(true);

            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS * GetSettings.getFloat(gameFieldController.getContext(), "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    if (gameFieldController.getGameControllerThread().isRunning()) {
                        currentCurveRunnerModel.setInvisible(false);
                    }
                }
            })).start();
        }

        /**
         * Every runner's crash detector buffer is reset right after the field is cleared, whoever
         * fetched the power-up.
         */
        private void executePowerUpEffectClearGameField() {
            gameFieldController.clearGameField();

            for (CurveRunnerModel curveRunnerModel : gameFieldController.getCurveRunnerModels()) {
                curveRunnerModel.getCrashDetector().resetBuffer();
            }
        }

        /**
         * Controls switch at once; after the effective duration the timer switches them back only
         * if the round count still equals the one captured here, otherwise it leaves the flag
         * untouched.
         */
        private void executePowerUpEffectChangeControl(final CurveRunnerModel currentCurveRunnerModel) {
            // store the current (!) round, so the control is only switched back in the same round

            final int currentRound = gameFieldController.getRoundCount();
            currentCurveRunnerModel.setControlSwitched(true);
            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS * GetSettings.getFloat(gameFieldController.getContext(), "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    if (gameFieldController.getRoundCount() == currentRound) {
                        currentCurveRunnerModel.setControlSwitched(false);
                    }
                }
            })).start();

        }

        private void executePowerUpEffectMorePowerUps() {
            for (int i = 0; i < 5; ++i) {
                generateAndStoreNewModel();
            }
        }

        private void executePowerUpEffectStop(final CurveRunnerModel currentCurveRunnerModel) {
            currentCurveRunnerModel.setStopped(true);
            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the other timed effects, the round is read inside the timer thread
                    // just before it sleeps; the initial 0 is always overwritten first, since only
                    // the sleep can raise InterruptedException.
                    int currentRound = 0;
                    try {
                        currentRound = gameFieldController.getRoundCount();
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS * GetSettings.getFloat(gameFieldController.getContext(), "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    // only restart when still the same round
                    if (gameFieldController.getRoundCount() == currentRound) {
                        currentCurveRunnerModel.setStopped(false);
                    }
                }
            })).start();
        }

        private void executePowerUpEffectSlower(final CurveRunnerModel currentCurveRunnerModel) {
            // store this current (!) round, so the speed is only reset in the same round
            final int currentRound = gameFieldController.getRoundCount();
            // Halving and the later doubling are exact in binary floating point, and each timer
            // undoes only its own factor, so overlapping speed effects end where they began in any
            // order: 1 becomes 2 after faster, 1 after slower, 2 when slower ends and 1 when
            // faster ends. If the round changed, this timer does not undo its factor.
            currentCurveRunnerModel.setSpeedMultiplier(currentCurveRunnerModel.getSpeedMultiplier() / 2);

            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS * GetSettings.getFloat(gameFieldController.getContext(), "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    if (gameFieldController.getRoundCount() == currentRound) {
                        currentCurveRunnerModel.setSpeedMultiplier(currentCurveRunnerModel.getSpeedMultiplier() * 2);
                    }
                }
            })).start();
        }

        private void executePowerUpEffectFaster(final CurveRunnerModel currentCurveRunnerModel) {
            // store this current (!) round, so the speed is only reset in the same round
            final int currentRound = gameFieldController.getRoundCount();
            // Mirror of the slower effect: doubles now and halves after the effective duration,
            // only if still in the same round.
            currentCurveRunnerModel.setSpeedMultiplier(currentCurveRunnerModel.getSpeedMultiplier() * 2.0f);
            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS
                                * GetSettings.getFloat(gameFieldController.getContext(),
                                "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    if (gameFieldController.getRoundCount() == currentRound) {
                        currentCurveRunnerModel.setSpeedMultiplier(currentCurveRunnerModel.getSpeedMultiplier() / 2.0f);
                    }
                }
            })).start();
        }

        /**
         * The exception is created and caught in the same method, so nothing propagates and the
         * catch block does the work. With lives left, the runner controller handles the lost life
         * and a heart icon is stamped onto the field bitmap centered on the runner; with none,
         * only the crashed icon is stamped there.
         */
        private void executePowerUpEffectDead(CurveRunnerModel curveRunnerModel) {
            try {
                throw new CurveRunnerIsDeadException(curveRunnerModel);
            } catch (CurveRunnerIsDeadException e) {
                if (curveRunnerModel.getLifes() > 0) {
                    gameFieldController.getCurveRunnerController().curveRunnerGhostAfterLostLife(curveRunnerModel);
                    curveRunnerModel.getGameFieldController().getBitmapCanvas().drawBitmap(curveRunnerModel.getGameFieldController().getGameIcons().getIcon(GameIcons.GAME_ICON_HEART), /*x*/ curveRunnerModel.getPositionX() - curveRunnerModel.getGameFieldController().getGameIcons().getIcon(GameIcons.GAME_ICON_HEART).getWidth() / 2, /*y*/ curveRunnerModel.getPositionY() - curveRunnerModel.getGameFieldController().getGameIcons().getIcon(GameIcons.GAME_ICON_HEART).getHeight() / 2, null);
                } else {
                    curveRunnerModel.getGameFieldController().getBitmapCanvas().drawBitmap(curveRunnerModel.getGameFieldController().getGameIcons().getIcon(GameIcons.GAME_ICON_CURVE_RUNNER_CRASHED), /*x*/ curveRunnerModel.getPositionX() - curveRunnerModel.getGameFieldController().getGameIcons().getIcon(GameIcons.GAME_ICON_CURVE_RUNNER_CRASHED).getWidth() / 2, /*y*/ curveRunnerModel.getPositionY() - curveRunnerModel.getGameFieldController().getGameIcons().getIcon(GameIcons.GAME_ICON_CURVE_RUNNER_CRASHED).getHeight() / 2, null);
                }
            }
        }

        private void executePowerUpEffectThicker(final CurveRunnerModel currentCurveRunnerModel) {
            // store this current (!) round, so the width is only reset in the same round
            final int currentRound = gameFieldController.getRoundCount();
            // Doubles the width now and halves it after the effective duration if the round is
            // unchanged; as with speed, stacking with thinner or radioactivity composes
            // multiplicatively, so each timer removes only its own factor.
            currentCurveRunnerModel
                    .setCurveRunnerWidth(currentCurveRunnerModel.getCurveRunnerWidth() * 2.0f);

            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS *
                                GetSettings.getFloat(gameFieldController.getContext(),
                                        "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    if (gameFieldController.getRoundCount() == currentRound) {
                        currentCurveRunnerModel.setCurveRunnerWidth(
                                currentCurveRunnerModel.getCurveRunnerWidth() / 2.0f
                        );
                    }
                }
            })).start();

        }

        private void executePowerUpEffectThinner(final CurveRunnerModel currentCurveRunnerModel) {
            // store this current (!) round, so the width is only reset in the same round
            final int currentRound = gameFieldController.getRoundCount();
            // Halves the width now and the timer doubles it back in the same round, so a thicker
            // and a thinner pickup cancel out while both are active.
            currentCurveRunnerModel.setCurveRunnerWidth(
                    currentCurveRunnerModel.getCurveRunnerWidth() / 2.0f
            );

            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS *
                                GetSettings.getFloat(gameFieldController.getContext(),
                                        "settings_powerups_duration_effect", 1)));
                    } catch (InterruptedException ie) {
                    }
                    if (gameFieldController.getRoundCount() == currentRound) {
                        currentCurveRunnerModel
                                .setCurveRunnerWidth(
                                        currentCurveRunnerModel.getCurveRunnerWidth() * 2.0f);
                    }
                }
            })).start();

        }

        /**
         * Nothing changes at pickup; all changes happen in the thread in 40 steps, each lasting
         * one fortieth of the effective duration, e.g. 125 ms steps for 5000 ms.
         */
        private void executePowerUpEffectRadioactivity(final CurveRunnerModel currentCurveRunnerModel) {
            final int currentRound = gameFieldController.getRoundCount();

            // start 2nd thread, else system is hanging during sleep of this thread!
            (new Thread(new Runnable() {
                @Override
                public void run() {

                    // change curveRunnerModel values 40 times within the powerUp effect duration:
                    // curveWidth and speed by random factors between 0.4 and 1.7, curveRadius between 0.7 and 1.3

                    for (int i = 0; i < 40; ++i) {

                        // Each step multiplies by its factors, sleeps, then divides by the same
                        // ones, so a width of 10 with factor 1.5 is 15 during that step and 10
                        // again after it, up to float rounding.
                        float widthFactor = (float) (0.4f + Math.random() * 1.3);
                        float speedFactor = (float) (0.4f + Math.random() * 1.3);
                        float radiusFactor = (float) (0.7f + Math.random() * 0.600000);

                        // Applying and undoing are each guarded separately by the game thread
                        // running. The random color has each channel in 0 to 254, because the cast
                        // truncates a value below 255.
                        if (gameFieldController.getGameControllerThread().isRunning()) {
                            currentCurveRunnerModel.setCurveRunnerWidth(
                                    currentCurveRunnerModel.getCurveRunnerWidth()
                                            * widthFactor
                            );
                            currentCurveRunnerModel.setSpeedMultiplier(
                                    currentCurveRunnerModel.getSpeedMultiplier()
                                            * speedFactor
                            );
                            currentCurveRunnerModel.setCurveRadius(
                                    currentCurveRunnerModel.getCurveRadius()
                                            * radiusFactor);

                            int red, green, blue, color;
                            red = (int) (Math.random() * 255);
                            blue = (int) (Math.random() * 255);
                            green = (int) (Math.random() * 255);
                            color = Color.rgb(red, green, blue);
                            currentCurveRunnerModel.getPaint().setColor(color);
                        }
                        try {
                            Thread.sleep((int) (Settings.POWER_UP_ACTIVATED_DURATION_IN_MS *
                                    GetSettings.getFloat(gameFieldController.getContext(),
                                            "settings_powerups_duration_effect", 1) / 40));
                        } catch (InterruptedException ie) {
                        }
                        // stop when a new round has started
                        if (gameFieldController.getRoundCount() != currentRound) {
                            // A new round ends the loop before the division, so that step's
                            // factors stay on the runner; the paint color is still reset below.
                            break;
                        }
                        if (gameFieldController.getGameControllerThread().isRunning()) {
                            currentCurveRunnerModel.setCurveRunnerWidth(
                                    currentCurveRunnerModel.getCurveRunnerWidth()
                                            / widthFactor
                            );
                            currentCurveRunnerModel.setSpeedMultiplier(
                                    currentCurveRunnerModel.getSpeedMultiplier()
                                            / speedFactor
                            );
                            currentCurveRunnerModel.setCurveRadius(
                                    currentCurveRunnerModel.getCurveRadius()
                                            / radiusFactor
                            );
                        }
                    }

                /*
                 * reset painting to the curveRunner's own color
                 */
                    currentCurveRunnerModel.getPaint().setColor(currentCurveRunnerModel.getColor());
                }
            })).start();


        }

        /**
         * Builds one template: a disk colored by affect type with the resource icon scaled to the
         * same size drawn over it, stored in the pool with the affect and effect types that
         * spawning and fetching read.
         */
        private void createAndStorePowerUpModel(int powerUpAffectType, int drawableId,
                                                final int powerUpType) {
            // create bitmap from ressources and store in Object
            final PowerUpModel powerUpModel = new PowerUpModel();
            powerUpModel.setAffectType(powerUpAffectType);

            int size = Settings.POWER_UP_SIZE;
            // Integer halving then widening: for a size of 31 the radius is 15 and the center
            // 15.5, the exact middle of the bitmap; for a size of 30 the radius is also 15 with
            // center 15.5, half a pixel past the middle.
            float circleRadius = size / 2;

            Bitmap img = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(img);

            // background circle color shows whom the powerUp affects
            if (powerUpAffectType == POWER_UP_AFFECT_TYPE_ONLY_SELF) {
                canvas.drawCircle((float) (circleRadius + 0.5), (float) (circleRadius + 0.5), circleRadius, greenPaint);
            } else if (powerUpAffectType == POWER_UP_AFFECT_TYPE_ALL_ENEMIES) {
                canvas.drawCircle((float) (circleRadius + 0.5), (float) (circleRadius + 0.5), circleRadius, redPaint);
            } else {
                canvas.drawCircle((float) (circleRadius + 0.5), (float) (circleRadius + 0.5), circleRadius, yellowPaint);
            }


            // The icon is scaled to fill the whole square and drawn at the origin without a paint,
            // so any transparent pixels of it let the disk show through.
            Bitmap tempBitmap = scaleBitmapWithoutQualityLoss(BitmapFactory.decodeResource(gameFieldController.getResources(), drawableId), size, size);
            canvas.drawBitmap(tempBitmap, 0, 0, null);

            powerUpModel.setBitmap(img);
            powerUpModel.setPowerUpType(powerUpType);
            availablePowerUpModels.add(powerUpModel);

            if (powerUpType == POWER_UP_TYPE_ROTATIVE) {
                // the rotative powerUp changes its appearance and effect periodically
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop lasts only while the game thread reports running, sleeping 400
                        // ms before each swap; if the game thread is not running at the first
                        // check, the entry keeps its initial look.
                        while (gameFieldController.getGameControllerThread().isRunning()) {
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException ie) {
                            }
                            PowerUpModel powerUpModelNewAppearance = availablePowerUpModels.get((int) (Math.random() * availablePowerUpModels.size()));
                            powerUpModel.setAffectType(powerUpModelNewAppearance.getAffectType());
                            powerUpModel.setBitmap(powerUpModelNewAppearance.getBitmap());
                            powerUpModel.setPowerUpType(powerUpModelNewAppearance.getPowerUpType());

                        }
                    }
                })).start();

            }
        }

        /**
         * Maps the source onto a newWidth by newHeight bitmap with separate x and y ratios, so the
         * aspect ratio is not kept; the filter flag turns on bilinear sampling while scaling.
         */
        private Bitmap scaleBitmapWithoutQualityLoss(Bitmap oldBitmap, int newWidth, int newHeight) {

            Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

            float ratioX = newWidth / (float) oldBitmap.getWidth();
            float ratioY = newHeight / (float) oldBitmap.getHeight();
            float middleX = newWidth / 2.0f;
            float middleY = newHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The source is placed centered on the target's middle and the matrix scales about
            // that middle, so its edges land on the target's edges: a 64 px source into 32 px
            // spans -16 to 48 before scaling and, with ratio 0.5 around 16, 0 to 32 after.
            canvas.drawBitmap(oldBitmap, middleX - oldBitmap.getWidth() / 2, middleY - oldBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            return scaledBitmap;
        }
    }
