/*
 * Robolectric tests that build the real game activity, switch its controller thread's running flag
 * on, and then step frames by hand through the field, runner and power-up controllers. They check
 * crashes, lives, points, power-ups, trail gaps and touch buttons. Every test that needs a game
 * calls game(), which saves the mode and the active players to the default preferences before the
 * activity is built, so preference edits made before that call shape the new field. The field
 * member holds the latest game so stop() can clear its running flag after each test.
 */
package at.talrilia.peter.curvecrash.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;

import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.activities.SplashActivity;
import at.talrilia.peter.curvecrash.exceptions.CurveRunnerIsDeadException;
import at.talrilia.peter.curvecrash.exceptions.GameViewObjectNotFoundException;
import at.talrilia.peter.curvecrash.exceptions.UnknownObjectOnGameViewException;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.models.ObjectOnGameViewModel;
import at.talrilia.peter.curvecrash.models.PowerUpModel;
import at.talrilia.peter.curvecrash.models.PowerUpSetOnGameViewModel;
import at.talrilia.peter.curvecrash.registry.ObjectOnGameViewRegistry;
import at.talrilia.peter.curvecrash.settings.SaveSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules the game rests on, frame by frame through the real game field: the running flag is set
 * and the test draws each frame itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Offscreen 320 x 470 canvas that the tests pass to every draw call; the field's own width
	 * comes from the activity, not from this bitmap.
	 */
	private final Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
	private GameFieldController field;
	/**
	 * Counts the power-ups made by newPowerUp in the current test, so their registry colours can
	 * be predicted; JUnit makes a new instance per test, so it starts at 0 each time.
	 */
	private int powerUps = 0;

	@Before
	public void noGapsNoPowerUps() {
		// With no global preferences, Settings reads the default shared preferences, which is
		// where the edits below and in the tests land.
		SplashActivity.setGlobalSharedPreferences(null);
		// Gaps off keeps each trail unbroken, and power-ups off is set for every test before any
		// game is built.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("settings_curve_gap_status", false).putBoolean("settings_powerups_status", false).commit();
	}

	@After
	public void stop() {
		if (field != null) {
			field.getGameControllerThread().setRunning(false);
		}
	}

	@Test
	public void aRunnerThatCrossesATrailTheGameLaidCrashes() {
		// crossTrail itself asserts that the crosser, here the runner crossing its own trail,
		// loses its only life.
		CurveRunnerModel runner = game(Settings.GAME_MODUS_SINGLEPLAYER).get(0);
		crossTrail(runner, runner, 200); // back across its own trail
		// Once the single runner is dead, the field reports only one runner left alive.
		assertTrue(field.isOnlyOneCurveRunnerAlive());

		List<CurveRunnerModel> runners = game(Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME, 0, 1);
		// rgb(1, 0, 0) is the first identifier colour the registry hands out; index ^ 1 picks the
		// other of the two runners (0 gives 1, 1 gives 0).
		CurveRunnerModel owner = runners.get(0).getIdentifierColor() == Color.rgb(1, 0, 0) ? runners.get(0) : runners.get(1);
		crossTrail(owner, runners.get(runners.indexOf(owner) ^ 1), 200);

		// without walls, at the right edge, where a probe one width to the right lies beyond the field
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Settings.PREFERENCE_NAME_WALL_IS_ENABLED, false).commit();
		runner = game(Settings.GAME_MODUS_SINGLEPLAYER).get(0);
		// With width W, x = W - 1.2 lies so close to the right edge that a probe one runner width
		// further right falls outside the bitmap, and the crash must still be found.
		crossTrail(runner, runner, field.getWidth() - 1.2f);
	}

	@Test
	public void theWallCostsALifeAndTurnsARunnerWithOneLeftAround() {
		CurveRunnerModel runner = game(Settings.GAME_MODUS_SINGLEPLAYER).get(0);
		// Two lives let the first wall hit cost one life while the runner keeps playing.
		runner.setLifes(2);
		// Two pixels from the right edge, heading 90, so the next frame reaches the wall.
		place(runner, field.getWidth() - 2, 200, 90);
		field.doActionAndDraw(screen);
		assertEquals(1, runner.getLifes());
		assertTrue(runner.isInvisible());
		// The hit turns the runner by 180 degrees, from 90 to 270, and makes it invisible.
		assertEquals(270, runner.getCurveDirection(), 0.01);

		place(runner, field.getWidth() - 2, 200, 90);
		field.doActionAndDraw(screen);
		// A second hit takes the last life.
		assertEquals(0, runner.getLifes());
	}

	@Test
	public void freshTrailInABufferCrashesOnlyOtherRunnersThatTouchIt() {
		List<CurveRunnerModel> runners = game(Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME, 0, 1);
		CurveRunnerModel owner = runners.get(0), other = runners.get(1);
		// The circle goes only into the owner's crash buffer; it has not reached the crash layer
		// yet.
		owner.getCrashDetector().drawCircle(100, 100, 1.5f, owner.getIdentifierPaint());
		other.setCurveRunnerWidth(1.5f);
		// A head 3 px away with width 1.5 overlaps the buffered circle of radius 1.5; at 110 the
		// heads are 10 px apart and do not meet.
		place(other, 103, 100, 0);
		assertTrue(owner.getCrashDetector().crashedInBufferPoints(other));
		place(other, 110, 100, 0); // 10 px apart: the heads' widths do not meet
		assertFalse(owner.getCrashDetector().crashedInBufferPoints(other));
		place(owner, 100, 100, 0);
		// The owner touching its own buffered trail does not count as a crash.
		assertFalse(owner.getCrashDetector().crashedInBufferPoints(owner));
	}

	@Test
	public void aBufferedCircleReachesTheCrashLayerOnlyWhenTheBufferIsFull() {
		CurveRunnerModel runner = game(Settings.GAME_MODUS_SINGLEPLAYER).get(0);
		// Buffer depth = 60 * width / speed, truncated to an int; with a width of 3 and a speed of
		// 1.5, for example, that is 120 circles.
		int depth = (int) (60.0F * Settings.getBasicCurveRunnerWidth(context) / Settings.getBasicCurveRunnerSpeed(context));
		// depth - 1 circles leave the buffer one short of full, so the first circle, at (50, 300),
		// is still missing from the crash layer, which stays black.
		for (int i = 0; i < depth - 1; i++) {
			runner.getCrashDetector().drawCircle(50 + 5 * i, 300, 1.5f, runner.getIdentifierPaint());
		}
		assertEquals(Color.BLACK, field.getBackgroundLogicBitmap().getPixel(50, 300));
		// One more circle fills the buffer and pushes the oldest circle, at (50, 300), onto the
		// crash layer in the runner's identifier colour.
		runner.getCrashDetector().drawCircle(10, 10, 1.5f, runner.getIdentifierPaint());
		assertEquals(runner.getIdentifierColor(), field.getBackgroundLogicBitmap().getPixel(50, 300));
	}

	@Test
	public void eachDeathGivesEverySurvivorAPointAndTheGameEndsWithATwoPointLead() {
		List<CurveRunnerModel> runners = game(Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME, 0, 1, 2);
		runners.get(2).setLifes(2);
		// Creating the exception applies the death. Runner 2 goes from two lives to one, and
		// nobody scores while it still has a life left.
		new CurveRunnerIsDeadException(runners.get(2));
		assertEquals(0, runners.get(0).getPoints());
		// Runner 0 loses its only life, so both survivors, runners 1 and 2, get one point each.
		new CurveRunnerIsDeadException(runners.get(0));
		assertEquals(0, runners.get(0).getPoints());
		assertEquals(1, runners.get(1).getPoints());
		assertEquals(1, runners.get(2).getPoints());
		// A runner that is already out loses no more lives and gives no further points.
		new CurveRunnerIsDeadException(runners.get(0));
		assertEquals(0, runners.get(0).getLifes());
		assertEquals(1, runners.get(1).getPoints());

		// The goal is 20 points. The game ends only when a runner has reached it and leads by at
		// least two: 21 against 20 does not end it, 21 against 19 does, and 19 against 17 does not
		// because 19 is below the goal.
		assertEquals(20, field.getReachingPoints());
		runners.get(1).setPoints(21);
		runners.get(2).setPoints(20);
		assertFalse(field.isGameFinished());
		runners.get(2).setPoints(19);
		assertTrue(field.isGameFinished());
		runners.get(1).setPoints(19);
		runners.get(2).setPoints(17);
		assertFalse(field.isGameFinished());
	}

	@Test
	public void theRegistryTellsObjectsApartByColourAndRefusesUnknownOnes() throws Exception {
		// A registry with a null argument is enough here; no game is built.
		ObjectOnGameViewRegistry registry = new ObjectOnGameViewRegistry(null);
		CurveRunnerModel runner = new CurveRunnerModel();
		PowerUpSetOnGameViewModel powerUp = new PowerUpSetOnGameViewModel();
		registry.registerObject(runner);
		registry.registerObject(powerUp);
		assertEquals(ObjectOnGameViewRegistry.CURVE_RUNNER, runner.getType());
		assertEquals(ObjectOnGameViewRegistry.POWER_UP, powerUp.getType());
		assertNotEquals(runner.getIdentifierColor(), powerUp.getIdentifierColor());
		assertSame(powerUp, registry.identifyGameViewObjectByColor(powerUp.getIdentifierColor()));
		try {
			// A plain ObjectOnGameViewModel is neither a runner nor a power-up, so the registry
			// refuses it.
			registry.registerObject(new ObjectOnGameViewModel());
			fail();
		} catch (UnknownObjectOnGameViewException expected) {
		}
		try {
			// No registered object holds blue, so the lookup throws instead of returning null.
			registry.identifyGameViewObjectByColor(Color.BLUE);
			fail();
		} catch (GameViewObjectNotFoundException expected) {
		}
	}

	@Test
	public void aPowerUpWorksOnItsTakerOrOnItsEnemiesAndIsGoneAfterwards() throws Exception {
		List<CurveRunnerModel> runners = game(Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME, 0, 1);
		CurveRunnerModel taker = runners.get(0), enemy = runners.get(1);
		// The taker's speed before any power-up is the baseline for the doubled enemy speed
		// checked below.
		float speed = taker.getSpeedMultiplier();
		PowerUpSetOnGameViewModel powerUp = newPowerUp();
		powerUp.getPowerUp().setPowerUpType(4); // faster
		powerUp.getPowerUp().setAffectType(1); // all enemies
		field.getPowerUpController().powerUpFetched(powerUp, taker);
		// Aimed at enemies, the faster power-up doubles only the enemy's speed multiplier.
		assertEquals(speed, taker.getSpeedMultiplier(), 0.001);
		assertEquals(2 * speed, enemy.getSpeedMultiplier(), 0.001);

		powerUp.getPowerUp().setAffectType(0); // only self
		powerUp.getPowerUp().setPowerUpType(6); // life
		field.getPowerUpController().powerUpFetched(powerUp, taker);
		// Aimed at the taker, the life power-up raises only the taker's lives, from 1 to 2.
		assertEquals(2, taker.getLifes());
		assertEquals(1, enemy.getLifes());

		// taken by running into it from outside its circle: its own effect and no other (those
		// taken before hold the identifiers just below its own), and gone from the field afterwards
		for (int i = 0; i < 10; i++) {
			PowerUpSetOnGameViewModel taken = newPowerUp();
			taken.getPowerUp().setPowerUpType(4);
			taken.getPowerUp().setAffectType(1);
			field.getPowerUpController().deletePowerUp(taken);
		}
		PowerUpSetOnGameViewModel onField = newPowerUp();
		onField.getPowerUp().setPowerUpType(6);
		// A still power-up at (150, 200), 40 px to the right of the taker, which heads toward it
		// at 90.
		onField.setSpeedX(0);
		onField.setSpeedY(0);
		onField.setPosX(150);
		onField.setPosY(200);
		place(taker, 110, 200, 90);
		int lifes = taker.getLifes();
		// Runs at most 100 frames and stops as soon as the life power-up has been taken.
		for (int frame = 0; frame < 100 && taker.getLifes() == lifes; frame++) {
			field.getPowerUpController().doActionAndDraw(screen);
			field.getCurveRunnerController().doActionAndDraw(taker, screen);
		}
		assertEquals(lifes + 1, taker.getLifes());
		// The enemy keeps the doubled speed from before; none of the deleted power-ups took
		// effect.
		assertEquals(2 * speed, enemy.getSpeedMultiplier(), 0.001);
		// One more power-up frame removes the taken power-up, so its spot on the power-up bitmap
		// is black again.
		field.getPowerUpController().doActionAndDraw(screen);
		assertEquals(Color.BLACK, field.getBackgroundPowerUpBitmap().getPixel(150, 200));
	}

	@Test
	public void aRandomPowerUpGivesTheEffectOfOneOfTheGamesPowerUps() throws Exception {
		CurveRunnerModel taker = game(Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME, 0, 1).get(0);
		Thread.sleep(500); // the rotative power-ups have taken on other effects
		// Stopping the thread keeps radioactivity from undoing effects, so each fetch's effect can
		// be read at once.
		field.getGameControllerThread().setRunning(false); // radioactivity now changes nothing: every other effect shows at once
		PowerUpSetOnGameViewModel random = new PowerUpSetOnGameViewModel();
		random.setPowerUp(new PowerUpModel());
		random.getPowerUp().setPowerUpType(13);
		int withoutEffect = 0;
		for (int i = 0; i < 60; i++) {
			// The taker's state is reset before every draw, so each of the 60 fetches is judged
			// alone.
			taker.setLifes(3);
			taker.setControlSwitched(false);
			taker.setInvisible(false);
			taker.setStopped(false);
			// A magenta marker pixel; an effect that changes the visible field shows up as a
			// different colour here.
			field.getVisibleGameFieldBitmap().setPixel(50, 50, Color.MAGENTA);
			String before = state(taker);
			// Reading the next identifier moves the red channel one step. If the fetch then
			// registers more power-ups, the next reading is more than one step on, wrapping at
			// 255.
			int next = field.getGameViewObjectRegistry().getNextIdentifierColor();
			field.getPowerUpController().powerUpFetched(random, taker);
			boolean morePowerUps = Color.red(field.getGameViewObjectRegistry().getNextIdentifierColor()) != (Color.red(next) + 1) % 255;
			withoutEffect += before.equals(state(taker)) && !morePowerUps ? 1 : 0;
		}
		// Fewer than 18 of 60 fetches, under 30 percent, may leave no trace in the runner state,
		// the marker pixel or the registry.
		assertTrue(withoutEffect + " of 60 without effect", withoutEffect < 18);
	}

	@Test
	public void powerUpsBounceOffTheWallOrComeInAtTheOtherSide() throws Exception {
		game(Settings.GAME_MODUS_SINGLEPLAYER);
		PowerUpSetOnGameViewModel powerUp = newPowerUp();
		// The limit for the power-up's centre is the wall stroke plus half the bitmap width. The
		// power-up starts 0.5 px inside it, so one step of +1 would cross it.
		float endWidth = Settings.WALL_STROKE_WIDTH_PX + powerUp.getPowerUp().getBitmap().getWidth() / 2;
		powerUp.setPosX(field.getWidth() - endWidth - 0.5f);
		powerUp.setPosY(200);
		powerUp.setSpeedX(1);
		powerUp.setSpeedY(1);
		field.getPowerUpController().doAfterDraw(screen);
		// The step that would cross the wall flips the x speed to -1 and leaves x unchanged, while
		// y still moves by 1, to 201.
		assertEquals(-1, powerUp.getSpeedX(), 0);
		assertEquals(field.getWidth() - endWidth - 0.5f, powerUp.getPosX(), 0.001);
		assertEquals(201, powerUp.getPosY(), 0.001);

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Settings.PREFERENCE_NAME_WALL_IS_ENABLED, false).commit();
		// Without walls, a power-up at W + 11.5 moving +1 comes in at the other side at x = -12.
		powerUp.setPosX(field.getWidth() + 11.5f);
		powerUp.setSpeedX(1);
		field.getPowerUpController().doAfterDraw(screen);
		assertEquals(-12, powerUp.getPosX(), 0);
	}

	@Test
	public void regularGapsLeaveOutTheTrailForAWhile() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings_curve_gap_status", true).commit();
		CurveRunnerModel runner = game(Settings.GAME_MODUS_SINGLEPLAYER).get(0);
		// The drawer is built on the field's own bitmap canvas; with gaps on, some of 300 circles
		// must be breaks, but fewer than 100, a third.
		PixelDrawerController drawer = new PixelDrawerController(runner, field.getBitmapCanvas());
		int breaks = 0;
		for (int i = 0; i < 300; i++) {
			drawer.drawCircle(100, 100, 1, runner.getPaint());
			breaks += drawer.hasPixelBreak() ? 1 : 0;
		}
		assertTrue(breaks > 0 && breaks < 100);

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings_curve_gap_status", false).commit();
		// After the gap preference is turned off, a new drawer reports no break in any of 300
		// circles.
		drawer = new PixelDrawerController(runner, field.getBitmapCanvas());
		for (int i = 0; i < 300; i++) {
			drawer.drawCircle(100, 100, 1, runner.getPaint());
			assertFalse(drawer.hasPixelBreak());
		}
	}

	@Test
	public void aTouchPressesOnlyAButtonWithinAThirdOfTheScreenWidth() {
		CurveRunnerModel runner = game(Settings.GAME_MODUS_SINGLEPLAYER).get(0);
		// Two dummy buttons near the bottom, one on each side of the 320 px screen: left at x 40,
		// right at x 280.
		ControlButtonsController buttons = new ControlButtonsController(field.getGameActivity());
		buttons.addDummyButton(runner, 40, 420, ControlButtonsController.CONTROL_BUTTON_DIRECTION_LEFT);
		buttons.addDummyButton(runner, 280, 420, ControlButtonsController.CONTROL_BUTTON_DIRECTION_RIGHT);
		assertSame(runner.getButtonLeft(), buttons.getNearestButton(60, 400));
		assertSame(runner.getButtonRight(), buttons.getNearestButton(250, 440));
		// A touch near the top middle is far from both buttons, so no button is pressed.
		assertNull(buttons.getNearestButton(160, 100));
	}

	private PowerUpSetOnGameViewModel newPowerUp() throws Exception {
		// Identifiers are rgb(n, 0, 0) counted from 1, and the runners take the first ones. The
		// k-th power-up of this test therefore gets red = runners + 1 + k.
		int before = field.getCurveRunnerModels().size();
		field.getPowerUpController().generateAndStoreNewModel();
		PowerUpSetOnGameViewModel powerUp = (PowerUpSetOnGameViewModel) field.getGameViewObjectRegistry()
				.identifyGameViewObjectByColor(Color.rgb(before + 1 + powerUps++, 0, 0));
		// Swaps in a fresh PowerUpModel that keeps only the bitmap, so each test sets the type and
		// affect it needs.
		PowerUpModel kind = new PowerUpModel();
		kind.setBitmap(powerUp.getPowerUp().getBitmap());
		powerUp.setPowerUp(kind);
		return powerUp;
	}

	/** A game of the given mode with its first frame drawn; in the advanced game the given players are active. */
	private List<CurveRunnerModel> game(int gameModus, int... activePlayers) {
		// Mode and players are saved before the activity is built, so the new game picks them up.
		SaveSettings.saveGameModus(context, gameModus);
		for (int player : activePlayers) {
			SaveSettings.savePlayerStatusActive(context, player, true);
		}
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		field = game.getGameFieldController();
		// The running flag is set here but the test draws every frame itself; stop() clears it
		// afterwards.
		field.getGameControllerThread().setRunning(true);
		field.doActionAndDraw(screen);
		return field.getCurveRunnerModels();
	}

	/**
	 * The owner lays its trail along y = 40, above where runners start, leftwards from x by running frames, then the crosser runs
	 * down across it at x and crashes there.
	 */
	private void crossTrail(CurveRunnerModel owner, CurveRunnerModel crosser, float x) {
		place(owner, x, 40, 270);
		// Heading 270, the owner lays its trail leftwards until 140 px past x or until it dies.
		while (owner.getPositionX() > x - 140 && owner.getLifes() > 0) {
			field.getCurveRunnerController().doActionAndDraw(owner, screen);
		}
		// The owner must survive laying the trail with its one life.
		assertEquals(1, owner.getLifes());
		// The crosser starts at y 10 and heads down at 180, toward the trail at y 40.
		place(crosser, x, 10, 180);
		for (int frame = 0; frame < 100 && crosser.getLifes() > 0; frame++) {
			field.getCurveRunnerController().doActionAndDraw(crosser, screen);
		}
		assertEquals(0, crosser.getLifes());
		// The crash comes before the crosser passes the trail's line.
		assertTrue(crosser.getPositionY() < 40);
	}

	private String state(CurveRunnerModel runner) {
		// Joins lives, speed, width, the three flags and the marker pixel into one string, so any
		// change from an effect shows as a different string.
		return runner.getLifes() + " " + runner.getSpeedMultiplier() + " " + runner.getCurveRunnerWidth() + " " + runner.isControlSwitched()
				+ " " + runner.isInvisible() + " " + runner.isStopped() + " " + field.getVisibleGameFieldBitmap().getPixel(50, 50);
	}

	/**
	 * Sets only the position and direction; nothing moves until the next frame is drawn.
	 */
	private static void place(CurveRunnerModel runner, float x, float y, float direction) {
		runner.setPositionX(x);
		runner.setPositionY(y);
		runner.setCurveDirection(direction);
	}
}
