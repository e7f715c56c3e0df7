/*
 * Runs the game field as a SurfaceView. It holds three bitmaps of the view's size, each with its
 * own canvas: the visible field, a logic layer and a power-up layer. It also holds the list of
 * runner models and the sub-controllers that work on them. doActionAndDraw takes a frame canvas;
 * the first call while isInitialized is false runs init, which builds the bitmaps, shuffles and
 * resets the runners and clears the field. Each frame then updates power-ups, moves live runners,
 * copies the visible bitmap onto the frame and runs the after-draw steps. When at most one runner
 * has lives (none in single player), it sets newGame on the thread. Scoring helpers give the
 * target points and decide when the game is over; the leader board reads its ranking from here.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.base.GameControllerThread;
import at.talrilia.peter.curvecrash.base.GameIcons;
import at.talrilia.peter.curvecrash.base.LayoutConstants;
import at.talrilia.peter.curvecrash.exceptions.UnknownObjectOnGameViewException;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.registry.ObjectOnGameViewRegistry;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ViewConstructor")
public class GameFieldController extends SurfaceView {

	/**
	 * Created with this view; doActionAndDraw sets its newGame flag and init sets its firstRun
	 * flag.
	 */
	private GameControllerThread gameControllerThread;
	private GameIcons gameIcons;

	private PowerUpController powerUpController;
	private LeaderBoardController leaderBoardController;
	private InfoBoxController infoBoxController;

	private ObjectOnGameViewRegistry gameViewObjectRegistry;

	private ArrayList<CurveRunnerModel> curveRunnerModels;
	private CurveRunnerController curveRunnerController;

	private GameActivity gameActivity;

	/**
	 * Incremented once per init, so it reads 1 after the first frame and rises each time the field
	 * is rebuilt.
	 */
	private int roundCount = 0;

	/**
	 * Stays false until init completes; setInitialized(false) from outside makes the next
	 * doActionAndDraw rebuild the bitmaps and reset all runners.
	 */
	private boolean isInitialized;

	/**
	 * The visible bitmap uses RGB_565, which has no alpha, while the logic and power-up bitmaps
	 * use ARGB_8888. All three, and their canvases, stay null until init runs, so their getters
	 * return null before the first frame.
	 */
	private Bitmap visibleGameFieldBitmap;
	private Bitmap backgroundLogicBitmap;
	private Bitmap backgroundPowerUpBitmap;

	private Canvas visibleGameFieldCanvas;
	private Canvas backgroundLogicCanvas;
	private Canvas backgroundPowerUpCanvas;

	private Paint paintDefault;
	private Paint paintBlack;
	private Paint paintBackgroundPowerUp;

	public int getMaxHeight() {
		return getHeight();
	}

	public int getMaxWidth() {
		return getWidth();
	}

	public Bitmap getBackgroundLogicBitmap() {
		return backgroundLogicBitmap;
	}

	public Paint getPaintBlack() {
		return paintBlack;
	}

	public Bitmap getBackgroundPowerUpBitmap() {
		return backgroundPowerUpBitmap;
	}

	public Canvas getBitmapCanvas() {
		return visibleGameFieldCanvas;
	}

	public Canvas getBackgroundLogicCanvas() {
		return backgroundLogicCanvas;
	}

	public Bitmap getVisibleGameFieldBitmap() {
		return visibleGameFieldBitmap;
	}

	public GameIcons getGameIcons() {
		return gameIcons;
	}

	public CurveRunnerController getCurveRunnerController() {
		return curveRunnerController;
	}

	public GameControllerThread getGameControllerThread() {
		return gameControllerThread;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public GameActivity getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public LeaderBoardController getLeaderBoardController() {
		return leaderBoardController;
	}

	public void setLeaderBoardController(
			LeaderBoardController leaderBoardController) {
		this.leaderBoardController = leaderBoardController;
	}

	public int getRoundCount() {
		return roundCount;
	}

	public InfoBoxController getInfoBoxController() {
		return infoBoxController;
	}

	public void setInfoBoxController(InfoBoxController infoBoxController) {
		this.infoBoxController = infoBoxController;
	}

	public ArrayList<CurveRunnerModel> getCurveRunnerModels() {
		return curveRunnerModels;
	}

	/**
	 * Builds new models that copy only points, round points, name and color, then sorts this copy
	 * using CurveRunnerModel's own ordering, so the live list keeps its order. Every call
	 * allocates a fresh list. Callers use index 0 as the leader.
	 */
	public ArrayList<CurveRunnerModel> getCurveRunnerModelsSortedByPoints() {
		ArrayList<CurveRunnerModel> curveRunnerModelsSorted = new ArrayList<CurveRunnerModel>();
		for (CurveRunnerModel crm : curveRunnerModels) {
			CurveRunnerModel curveRunnerModelSorted = new CurveRunnerModel();
			curveRunnerModelSorted.setPoints(crm.getPoints());
			curveRunnerModelSorted.setPointsInRound(crm.getPointsInRound());
			curveRunnerModelSorted.setName(crm.getName());
			curveRunnerModelSorted.setColor(crm.getColor());

			curveRunnerModelsSorted.add(curveRunnerModelSorted);
		}

		Collections.sort(curveRunnerModelsSorted);
		return curveRunnerModelsSorted;
	}

	public Canvas getBackgroundPowerUpCanvas() {
		return backgroundPowerUpCanvas;
	}

	public ObjectOnGameViewRegistry getGameViewObjectRegistry() {
		return gameViewObjectRegistry;
	}

	public PowerUpController getPowerUpController() {
		return powerUpController;
	}

	/**
	 * Bitmaps, canvases and powerUpController are not created here but in init, because the view
	 * has no width or height yet.
	 */
	public GameFieldController(GameActivity gameActivity) {
		super(gameActivity);

		this.gameActivity = gameActivity;

		this.gameControllerThread = new GameControllerThread(this);
		this.gameIcons = new GameIcons(this);

		this.leaderBoardController = new LeaderBoardController(gameActivity);
		this.infoBoxController = new InfoBoxController(gameActivity);

		this.gameViewObjectRegistry = new ObjectOnGameViewRegistry(this);

		this.curveRunnerModels = new ArrayList<CurveRunnerModel>();
		this.curveRunnerController = new CurveRunnerController(this);

		this.paintDefault = new Paint();

		this.paintBackgroundPowerUp = new Paint();
		this.paintBackgroundPowerUp.setAntiAlias(true);

		this.paintBlack = new Paint();
		this.paintBlack.setColor(Color.BLACK);
		this.paintBlack.setAntiAlias(true);
	}

	/**
	 * Funktion, die alle Updates der Spiellogik ausführen soll. Hier wird
	 * vorrangig die Position der Spieler/Bot berechnet und der erhaltene Bonus
	 * erkannt.
	 * 
	 * @param canvas
	 */
	public void doActionAndDraw(Canvas canvas) {

		// Must come first, since powerUpController and the bitmaps used below are null until init
		// has run.
		if (!this.isInitialized)
			init();

		// zuerst die PowerUps updaten
		if (GetSettings.getBoolean(this.getContext(),
				"settings_powerups_status", true))
			this.powerUpController.doActionAndDraw(canvas);

		// Position der Spiele updaten
		for (CurveRunnerModel curveRunnerModel : curveRunnerModels) {
			// Only runners with lives left that are not stopped move. After each move the alive
			// count is checked again, so the loop stops at the first moment the round has ended.
			if (curveRunnerModel.getLifes() > 0 && !curveRunnerModel.isStopped()) {
				this.curveRunnerController.doActionAndDraw(curveRunnerModel,
						canvas);
				if (isOnlyOneCurveRunnerAlive()) {
					this.gameControllerThread.setNewGame(true);
					break;
				}
			}
		}

		// doAfterDraw below gets this same frame canvas, so whatever it draws there lies over the
		// copied field.
		canvas.drawBitmap(getVisibleGameFieldBitmap(), 0, 0, paintDefault);

		// Unlike the first pass, this one skips only runners with no lives, so stopped runners
		// still get their after-draw step.
		for (CurveRunnerModel curveRunnerModel : curveRunnerModels) {
			if (curveRunnerModel.getLifes() <= 0)
				continue;

			this.curveRunnerController.doAfterDraw(curveRunnerModel, canvas);
			if (isOnlyOneCurveRunnerAlive()) {
				this.gameControllerThread.setNewGame(true);
				break;
			}
		}

		if (GetSettings.getBoolean(this.getContext(),
				"settings_powerups_status", true))
			this.powerUpController.doAfterDraw(canvas);
	}

	/**
	 * In dieser Funktion wird das Spielfeld (hier mit der Bitmap des
	 * SurfaceViews) erzeugt. Da beim ersten Aufrufen von doActionAndDraw() das
	 * SurfaceView noch nicht alle Informationen über seine Maße erhalten, kann
	 * dies nicht im Konstruktor definiert werden.
	 */
	private void init() {
		// Shuffling before the reset changes the order in which runners are processed each round,
		// and so which one moves first in every frame.
		Collections.shuffle(this.curveRunnerModels);

		this.roundCount++;

		// Sizes come from the view at this moment, which is why this work waits for the first
		// frame instead of the constructor.
		this.visibleGameFieldBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.RGB_565);
		this.backgroundLogicBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		this.backgroundPowerUpBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);

		this.visibleGameFieldCanvas = new Canvas();
		this.visibleGameFieldCanvas.setBitmap(this.visibleGameFieldBitmap);

		this.backgroundLogicCanvas = new Canvas();
		this.backgroundLogicCanvas.setBitmap(this.backgroundLogicBitmap);

		this.backgroundPowerUpCanvas = new Canvas();
		this.backgroundPowerUpCanvas.setBitmap(this.backgroundPowerUpBitmap);

		this.powerUpController = new PowerUpController(this);

		// alle Curverunner Werte reseten
		for (CurveRunnerModel curveRunnerModel : curveRunnerModels)
			this.curveRunnerController.init(curveRunnerModel);

		this.gameControllerThread.setFirstRun(true);

		// Spielfeld (Canvas) leeren
		clearGameField();
		// Set last, so if anything above throws, the flag stays false and init runs again on the
		// next frame.
		this.isInitialized = true;
	}

	/**
	 * The model joins the list only if registration succeeds; an UnknownObjectOnGameViewException
	 * leaves the list unchanged and does not reach the caller.
	 */
	public void addCurveRunnerModel(CurveRunnerModel curveRunnerModel) {
		try {
			this.gameViewObjectRegistry.registerObject(curveRunnerModel);
			this.curveRunnerModels.add(curveRunnerModel);
		} catch (UnknownObjectOnGameViewException e) {
		}

	}

	/**
	 * Counts models with lives above zero, stopped or not. The limit is 1, or 0 in single player.
	 * With 3 runners and 1 alive, 1 <= 1 is true. In single player with the player alive, 1 <= 0
	 * is false, so the round ends only when nobody is left. An empty list returns true.
	 */
	public boolean isOnlyOneCurveRunnerAlive() {
		int curveRunnersAliveQuantity = 0;
		int curveRunnersMaxAliveQuantity = 1;

		for (CurveRunnerModel curveRunnerModel : curveRunnerModels) {
			if (curveRunnerModel.getLifes() > 0)
				curveRunnersAliveQuantity++;
		}

		if (GetSettings.getGameModus(this.getContext()) == Settings.GAME_MODUS_SINGLEPLAYER)
			curveRunnersMaxAliveQuantity = 0;

		return (curveRunnersAliveQuantity <= curveRunnersMaxAliveQuantity);
	}

	/**
	 * Needs the canvases from init. The logic and power-up layers are reset to black, and the
	 * visible layer gets either the default background image or the chosen color.
	 */
	public void clearGameField() {
		// Canvas leeren
		this.backgroundLogicCanvas.drawColor(Color.BLACK);
		this.backgroundPowerUpCanvas.drawColor(Color.BLACK);

		if (GetSettings.getBoolean(this.getContext(),
				"settings_game_field_background_default", true)) {
			this.visibleGameFieldCanvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.background_default), 0, 0, new Paint());
		} else {
			// Einfärben mit 2 Farben, da Transparenz möglicherweise enthalten
			// sein kann und ansonsten bei der Senk- bzw. Waagrechte nur die
			// Farbe ohne Transparenz angezeigt wird!
			this.visibleGameFieldCanvas.drawColor(Color.BLACK);
			this.visibleGameFieldCanvas.drawColor(GetSettings
					.getBackgroundColor(this.getContext()));
		}

		// Spielfeld-Umrandung aktiviert?
		if (GetSettings.isWallEnabled(this.getContext()))
			drawGameFieldStroke();
	}

	/**
	 * The rectangle is inset 1 px from the canvas clip bounds. For an 800×480 view, the bounds
	 * 0,0,800,480 give an outline of 1,1,799,479. A STROKE paint centers its line on that path, so
	 * half the wall width falls outside it.
	 */
	public void drawGameFieldStroke() {
		/* Stroke für das Feld */
		Paint strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(Settings.WALL_STROKE_WIDTH_PX);
		strokePaint.setColor(GetSettings.getWallColor(this.getContext()));

		final Rect rect = visibleGameFieldCanvas.getClipBounds();
		Rect outline = new Rect(1, 1, rect.right - 1, rect.bottom - 1);

		visibleGameFieldCanvas.drawRect(outline, strokePaint);
	}

	/**
	 * Needs at least two runners. The game ends when the first entry of the sorted copy leads the
	 * second by 2 or more and has reached getReachingPoints. With 3 players and the setting at 10
	 * the target is 20: a score of 21 against 19 finishes, but 20 against 19 does not.
	 */
	public boolean isGameFinished() {
		boolean gameFinished = false;

		if (getCurveRunnerModels().size() >= 2) {
			int pointsFirstPlayer = getCurveRunnerModelsSortedByPoints().get(0)
					.getPoints();
			int pointsSecondPlayer = getCurveRunnerModelsSortedByPoints()
					.get(1).getPoints();

			if (pointsFirstPlayer >= (pointsSecondPlayer + 2)
					&& pointsFirstPlayer >= getReachingPoints())
				gameFinished = true;
		}

		return gameFinished;
	}

	/**
	 * (players − 1) × the points setting, default 10. With 4 players that is 30; with 1 player it
	 * is 0.
	 */
	public int getReachingPoints() {
		int quantityPlayers = getCurveRunnerModels().size();
		return (quantityPlayers - 1)
				* GetSettings.getInt(this.getContext(),
						"settings_game_points", 10);
	}

	/**
	 * Speichert Rangliste und Spielfeld in der Galerie.
	 * 
	 * @return die Bilddatei des Spielfelds
	 */
	private File saveVisibleGameFieldCanvas() {
		// Draws the power-up overlay onto the visible bitmap's canvas so that it appears in the
		// saved image.
		this.powerUpController.doAfterDraw(this.visibleGameFieldCanvas);

		RelativeLayout layoutLeaderBoard = (RelativeLayout) this.gameActivity
				.findViewById(LayoutConstants.LAYOUT_ID_LEADER_BOARD);
		// The drawing cache is on only while the leader board layout's bitmap is taken. The file
		// for the leader board is not returned; only the game field file is.
		layoutLeaderBoard.setDrawingCacheEnabled(true);
		saveBitmapToGallery("leaderboard", layoutLeaderBoard.getDrawingCache());
		layoutLeaderBoard.setDrawingCacheEnabled(false);

		return saveBitmapToGallery("gamefield",
				this.getVisibleGameFieldBitmap());
	}

	/**
	 * Writes a JPEG at quality 90 into a curvecrash folder under external storage, named like
	 * gamefield_<seconds>.jpg. It returns null without adding a media entry if opening or
	 * compressing throws.
	 */
	private File saveBitmapToGallery(String imageName, Bitmap bitmap) {
		File storagePath = new File(Environment.getExternalStorageDirectory()
				+ "/curvecrash/");
		storagePath.mkdirs();

		long ts = System.currentTimeMillis() / 1000;
		imageName += "_" + String.valueOf(ts);

		File myImage = new File(storagePath, String.format("%s.jpg", imageName));

		FileOutputStream out = null;

		try {
			out = new FileOutputStream(myImage);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
			}
		}

		// Registers the file's absolute path with MediaStore under the external images URI, so the
		// gallery can list it.
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.MediaColumns.TITLE, imageName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.MediaColumns.DATA, myImage.getAbsolutePath());

		this.gameActivity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		return myImage;
	}
}
