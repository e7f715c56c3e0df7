/*
 * Drives the real GameActivity under Robolectric. Each test saves preferences, builds the activity
 * through start, feeds touch events through dispatchTouchEvent, and then checks the live game
 * state. The game thread runs alongside the test, so checks on positions, rounds and lives are
 * polled conditions in waitFor, with a 20-second limit. waitFor idles the main looper between
 * polls so that posted UI changes land. Views are read by the numeric ids 500 to 504. The @After
 * hook tells the last game's thread to stop.
 */
package at.talrilia.peter.curvecrash.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.base.GameControllerThread;
import at.talrilia.peter.curvecrash.controllers.GameFieldController;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.settings.SaveSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The game's jobs through the real GameActivity, its game thread running on the surface stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void fasterRunners() {
		// Clears the global store so that Settings.getSettings falls back to the default
		// preferences that setting() writes into.
		SplashActivity.setGlobalSharedPreferences(null);
		// Doubles runner speed so that moves, crashes and new rounds fit within the polling
		// limits.
		setting("settings_curve_speed", "2");
	}

	@After
	public void stopGame() {
		if (game != null) {
			// Stops the last started game's loop so it does not keep running into later tests.
			game.getGameFieldController().getGameControllerThread().setRunning(false);
		}
	}

	@Test
	public void trainingPlacesButtonsByTouchThenRunsSteersAndStartsANewRoundAfterTheCrash() {
		start(Settings.GAME_MODUS_SINGLEPLAYER);
		CurveRunnerModel runner = runners().get(0);
		assertEquals(Settings.STANDARD_CURVERUNNER_NAME_1, runner.getName());
		assertEquals(Settings.STANDARD_CURVERUNNER_COLOR_1, runner.getColor());
		// Training starts in button placement, and the info box first asks for the left button.
		assertEquals("Yellow, touch where your left button goes", infoText());

		down(160, 125); // the screen's middle, outside the info box: places no button
		assertNull(runner.getButtonLeft());
		fingers(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 160, 125, 1, 40, 420); // a second finger meanwhile does
		assertEquals("Yellow, touch where your right button goes", infoText());
		fingers(MotionEvent.ACTION_POINTER_UP, 1, 0, 160, 125, 1, 40, 420);
		up(160, 125);
		touch(280, 420);
		assertNotNull(runner.getButtonRight());
		// 502 is the info box. It is expected to be gone once both buttons are placed.
		assertEquals(View.GONE, game.findViewById(502).getVisibility());
		// Both the thread and the logic bitmap are set up away from the test thread, so the test
		// polls for both before reading positions.
		waitFor(() -> thread().isRunning() && field().getBackgroundLogicBitmap() != null);

		// Records the start and waits for movement, so steering is only checked while the runner
		// moves.
		float startX = runner.getPositionX(), startY = runner.getPositionY();
		waitFor(() -> runner.getPositionX() != startX || runner.getPositionY() != startY);
		float direction = runner.getCurveDirection();
		// (40, 420) is where the left button was placed. Pressing it sets moveLeft, and the curve
		// direction must then change.
		down(40, 420);
		assertTrue(runner.isMoveLeft());
		waitFor(() -> runner.getCurveDirection() != direction);
		up(40, 420);
		assertFalse(runner.isMoveLeft());
		down(20, 20); // a finger away from the buttons, then one on the button, while fingers away come and go
		fingers(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 20, 20, 1, 40, 420);
		// Pointer index 0 is the far finger with id 0. It lifts, comes back and lifts again while
		// finger 1 stays on the button, and moveLeft must hold through all of it.
		fingers(MotionEvent.ACTION_POINTER_UP, 0, 0, 20, 20, 1, 40, 420);
		fingers(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 20, 20, 1, 40, 420);
		fingers(MotionEvent.ACTION_POINTER_UP, 0, 0, 20, 20, 1, 40, 420);
		assertTrue(runner.isMoveLeft());
		// Only finger 1 is left, so this final ACTION_UP lifts the button finger and must clear
		// moveLeft.
		fingers(MotionEvent.ACTION_UP, 0, 1, 40, 420);
		assertFalse(runner.isMoveLeft());
		// The test expects the runner's trail in the logic bitmap, drawn in its identifier colour.
		waitFor(() -> find(field().getBackgroundLogicBitmap(), runner.getIdentifierColor()) != null);

		// Waits for a second round and then for the runner's lives to read 1 again.
		waitFor(() -> field().getRoundCount() >= 2);
		waitFor(() -> runner.getLifes() == 1);
	}

	@Test
	public void fastGameEndsTheRoundWithOneLeftAndShowsTheBoardUntilTheGameIsWon() {
		// Sets the goal to 1 point, which the board's first line then shows.
		setting("settings_game_points", "1");
		SaveSettings.saveQuantityPlayers(context, 2);
		start(Settings.GAME_MODUS_MULTIPLAYER_FAST_GAME);
		assertEquals(2, runners().size());
		waitFor(() -> thread().isRunning());

		waitFor(() -> game.findViewById(500).getVisibility() == View.VISIBLE);
		// The runner whose lives are still above 0 at the end of the round is taken as its winner.
		CurveRunnerModel winner = runners().get(0).getLifes() > 0 ? runners().get(0) : runners().get(1);
		assertEquals(1, winner.getPoints());
		assertEquals("Goal: 1 points", boardLine(0));
		assertEquals(winner.getName() + ": 1 (+1)", boardLine(2));

		game.onBackPressed(); // back hides the board mid-game and play goes on
		idle();
		assertEquals(View.GONE, game.findViewById(500).getVisibility());
		assertFalse(thread().isPaused());
		waitFor(() -> field().getRoundCount() == 2);

		// Raising the winner's points to 5, past the goal of 1, makes the next board show the game
		// as over.
		winner.setPoints(5);
		waitFor(() -> game.findViewById(500).getVisibility() == View.VISIBLE);
		assertEquals("Game over", boardLine(0));
		assertEquals(field().getCurveRunnerModelsSortedByPoints().get(0).getName() + " wins!", boardLine(1));
		Button button = (Button) game.findViewById(504);
		assertEquals("New game", button.getText().toString());
		// New game is expected to reset points to 0, turn the button back into Next round and hide
		// the board.
		button.performClick();
		idle();
		assertEquals(0, winner.getPoints());
		assertEquals("Next round", button.getText().toString());
		assertEquals(View.GONE, game.findViewById(500).getVisibility());
		waitFor(() -> field().getRoundCount() == 3);

		game.onBackPressed(); // pauses
		game.onBackPressed(); // leaves for the main menu, and the game's thread ends
		// Runs the rest of the lifecycle, after which the game thread has to finish.
		controller.pause().stop().destroy();
		waitFor(() -> !thread().isAlive());
	}

	@Test
	public void fastGameTakesTheNextRunnersAndSetsTheirButtonsForEachCount() {
		// Runners 2 to 5 by standard name are expected, taking the first n for n players. For
		// example, two players get Red and Green.
		String[] names = {Settings.STANDARD_CURVERUNNER_NAME_2, Settings.STANDARD_CURVERUNNER_NAME_3,
				Settings.STANDARD_CURVERUNNER_NAME_4, Settings.STANDARD_CURVERUNNER_NAME_5};
		for (int players = 2; players <= 4; players++) {
			SaveSettings.saveQuantityPlayers(context, players);
			start(Settings.GAME_MODUS_MULTIPLAYER_FAST_GAME);
			assertEquals(players, runners().size());
			java.util.Set<String> playing = new java.util.HashSet<String>();
			// Iterates over a copy, so changes to the live list meanwhile cannot disturb this
			// loop.
			for (CurveRunnerModel runner : new java.util.ArrayList<CurveRunnerModel>(runners())) {
				playing.add(runner.getName());
				assertNotNull(runner.getButtonRight());
				// A runner's two buttons may not share both coordinates.
				assertTrue(runner.getButtonLeft().getPosY() != runner.getButtonRight().getPosY()
						|| runner.getButtonLeft().getPosX() != runner.getButtonRight().getPosX());
			}
			assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(names).subList(0, players)), playing);
			assertEquals(View.GONE, game.findViewById(502).getVisibility());
			// Stops this count's game before the next start replaces game.
			stopGame();
		}
	}

	@Test
	public void advancedGamePlaysTheActivePlayersWhoPlaceTheirButtonsInTurn() {
		// Only slots 1 and 4 are active, so two runners play in slot order. Slot 1 keeps its
		// default name, standard name 3.
		SaveSettings.savePlayerStatusActive(context, 1, true);
		SaveSettings.savePlayerStatusActive(context, 4, true);
		SaveSettings.savePlayerName(context, 4, "Anna");
		SaveSettings.savePlayerColor(context, 4, Color.CYAN);
		start(Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME);
		assertEquals(2, runners().size());
		assertEquals(Settings.STANDARD_CURVERUNNER_NAME_3, runners().get(0).getName());
		assertEquals("Anna", runners().get(1).getName());
		assertEquals(Color.CYAN, runners().get(1).getColor());

		// The runners place left then right in turn, so after two taps the prompt moves to the
		// second runner.
		touch(40, 420);
		touch(280, 420);
		assertEquals("Anna, touch where your left button goes", infoText());
		touch(280, 40);
		touch(40, 40);
		waitFor(() -> thread().isRunning());
		// Waits until the leader board is flagged as shown.
		waitFor(() -> field().getLeaderBoardController().isShowLeaderBoard());
	}

	@Test
	public void aRunnerWithALifeLeftTurnsGhostAfterACrashAndGoesOn() {
		// With two lives per round, the first crash has to cost one life and turn the runner
		// invisible while round 1 goes on.
		setting("settings_game_lifes_per_round", "2");
		CurveRunnerModel runner = startTraining();
		waitFor(() -> runner.getLifes() == 1 && runner.isInvisible());
		assertEquals(1, field().getRoundCount());
		float x = runner.getPositionX(), y = runner.getPositionY();
		// The runner has to move on while invisible and later become visible again.
		waitFor(() -> runner.getPositionX() != x || runner.getPositionY() != y);
		waitFor(() -> !runner.isInvisible());
	}

	@Test
	public void withoutWallsARunnerComesInAtTheOppositeEdge() {
		// Written as a boolean directly into the default store, since setting() only writes
		// strings.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Settings.PREFERENCE_NAME_WALL_IS_ENABLED, false).commit();
		CurveRunnerModel runner = startTraining();
		boolean wrapped = false;
		long end = System.currentTimeMillis() + 15000;
		float x = runner.getPositionX(), y = runner.getPositionY();
		// Samples every 10 ms for up to 15 s. A jump of more than 100 in x or y between samples
		// counts as a wrap to the opposite edge.
		while (!wrapped && System.currentTimeMillis() < end) {
			sleep(10);
			wrapped = Math.abs(runner.getPositionX() - x) > 100 || Math.abs(runner.getPositionY() - y) > 100;
			x = runner.getPositionX();
			y = runner.getPositionY();
		}
		assertTrue(wrapped);
		// Still round 1, so crossing the edge did not end the round.
		assertEquals(1, field().getRoundCount());
	}

	@Test
	public void powerUpsAppearAndMoveWhileTheyAreSwitchedOn() {
		// Sets the power-up frequency preference to "0.01" so that one appears within the wait.
		setting("settings_powerups_frequency", "0.01");
		startTraining().setStopped(true); // the runner stays put and leaves the power-ups alone
		// The exact colour searched for in the power-up bitmap.
		int firstPowerUp = Color.rgb(2, 0, 0);
		waitFor(() -> find(field().getBackgroundPowerUpBitmap(), firstPowerUp) != null);
		Point appeared = find(field().getBackgroundPowerUpBitmap(), firstPowerUp);
		// The first pixel of that colour has to turn up at a different point, which shows the
		// power-up moving.
		waitFor(() -> {
			Point now = find(field().getBackgroundPowerUpBitmap(), firstPowerUp);
			return now != null && !now.equals(appeared);
		});
	}

	@Test
	public void pauseAndBack() {
		startTraining();
		View pause = game.findViewById(503);
		// A tap at (160, 235) after the buttons are placed toggles pause view 503 and the thread's
		// pause flag.
		touch(160, 235);
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertTrue(thread().isPaused());
		idle(); // lays the pause view out
		touch(160, 235);
		assertEquals(View.GONE, pause.getVisibility());
		assertFalse(thread().isPaused());

		// Calling onPause directly is expected to show the pause view and pause the thread.
		game.onPause();
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertTrue(thread().isPaused());
		// Resets both by hand so the back checks start from a running game.
		thread().setPaused(false);
		pause.setVisibility(View.GONE);

		// The first back only pauses. The second starts MainMenuActivity and finishes the game.
		game.onBackPressed();
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertTrue(thread().isPaused());
		assertNull(shadowOf(game).getNextStartedActivity());
		game.onBackPressed();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	/**
	 * Places both buttons along the bottom, then waits until the thread runs and the power-up
	 * controller is set.
	 */
	private CurveRunnerModel startTraining() {
		start(Settings.GAME_MODUS_SINGLEPLAYER);
		touch(40, 420);
		touch(280, 420);
		waitFor(() -> thread().isRunning() && field().getPowerUpController() != null);
		return runners().get(0);
	}

	/**
	 * Saves the mode first so the activity sees it during setup().
	 */
	private void start(int gameModus) {
		SaveSettings.saveGameModus(context, gameModus);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
	}

	private GameFieldController field() {
		return game.getGameFieldController();
	}

	private GameControllerThread thread() {
		return field().getGameControllerThread();
	}

	private java.util.List<CurveRunnerModel> runners() {
		return field().getCurveRunnerModels();
	}

	private void setting(String key, String value) {
		// commit writes at once, so the value is stored before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	private String infoText() {
		// The info box's first child holds the prompt.
		return ((TextView) ((ViewGroup) game.findViewById(502)).getChildAt(0)).getText().toString();
	}

	private String boardLine(int index) {
		// Reads child views of board layout 501 by index. Index 0 is the heading line.
		return ((TextView) ((LinearLayout) game.findViewById(501)).getChildAt(index)).getText().toString();
	}

	private void touch(float x, float y) {
		down(x, y);
		up(x, y);
	}

	private void down(float x, float y) {
		long time = SystemClock.uptimeMillis();
		// A single-pointer event whose down time and event time are the same, with no meta state.
		game.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void up(float x, float y) {
		long time = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A touch event of several fingers, given as id, x and y each, where the finger at index acts. */
	private void fingers(int action, int index, float... idXY) {
		// Each finger takes three values, so six values make two fingers.
		int count = idXY.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int) idXY[3 * i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = idXY[3 * i + 1];
			coords[i].y = idXY[3 * i + 2];
		}
		long time = SystemClock.uptimeMillis();
		// The acting finger's index goes into the action bits. For example, ACTION_POINTER_DOWN
		// (5) with index 1 gives 5 | 1 << 8 = 261.
		game.dispatchTouchEvent(MotionEvent.obtain(time, time, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms for up to 20 s and fails with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
			idle();
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Scans row by row, so the result is the first match from the top left. Returns null when the
	 * colour is absent.
	 */
	private static Point find(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) {
					return new Point(x, y);
				}
			}
		}
		return null;
	}
}
