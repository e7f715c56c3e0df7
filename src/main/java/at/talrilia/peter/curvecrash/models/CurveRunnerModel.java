/*
 * Holds the mutable state of one curve runner on the game view: position, curve radius and
 * direction, steering and status flags, speed multiplier, scores, lives, its two control buttons,
 * paints and links to controllers. Nearly every member is a plain getter or setter with no checks,
 * so fields stay at Java defaults (0, false, null) until set. Only addPoint and compareTo carry
 * logic: scoring keeps a total and a per-round count, and sorting puts higher totals first.
 */
package at.talrilia.peter.curvecrash.models;

import android.graphics.Paint;

import at.talrilia.peter.curvecrash.controllers.CrashDetectorController;
import at.talrilia.peter.curvecrash.controllers.GameFieldController;
import at.talrilia.peter.curvecrash.controllers.PixelDrawerController;

/**
 * Extends ObjectOnGameViewModel, so the registry can classify it as a curve runner by its runtime
 * type.
 */
public class CurveRunnerModel extends ObjectOnGameViewModel implements Comparable<CurveRunnerModel>{
	private float positionX;
	private float positionY;
	private float curveRadius;
	private float curveDirection;
	private boolean moveLeft;
	private boolean moveRight;
	private boolean controlSwitched;
	private boolean invisible;
	private boolean stopped;
	/**
	 * Defaults to 0 until set; nothing here limits its range.
	 */
	private float speedMultiplier;
	/**
	 * points is raised only by addPoint or replaced by setPoints; pointsInRound rises with every
	 * addPoint and addPointInRound call.
	 */
	private int points;
	private int pointsInRound;
	/**
	 * Stored as given; no lower bound is enforced here.
	 */
	private int lifes;
	private ControlButtonModel buttonLeft;
	private ControlButtonModel buttonRight;
	private Paint paint;
	private Paint testpaint;
	private Paint identifierPaint;
	private float curveRunnerWidth;
	/**
	 * Controller references are only stored; this class never creates them, so they are null until
	 * their setters run.
	 */
	private PixelDrawerController pixelDrawer;
	private GameFieldController gameFieldController;
	private CrashDetectorController crashDetector;
	
	public float getPositionX() {
		return this.positionX;
	}
	public void setPositionX(float positionX) {
		this.positionX = positionX;
	}
	public float getPositionY() {
		return this.positionY;
	}
	public void setPositionY(float positionY) {
		this.positionY = positionY;
	}
	public float getCurveRadius() {
		return this.curveRadius;
	}
	public void setCurveRadius(float curveRadius) {
		this.curveRadius = curveRadius;
	}
	public boolean isMoveLeft() {
		return this.moveLeft;
	}
	public void setMoveLeft(boolean moveLeft) {
		this.moveLeft = moveLeft;
	}
	public boolean isMoveRight() {
		return this.moveRight;
	}
	public void setMoveRight(boolean moveRight) {
		this.moveRight = moveRight;
	}
	public Paint getPaint() {
		return this.paint;
	}
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
	public PixelDrawerController getPixelDrawer() {
		return this.pixelDrawer;
	}
	public void setPixelDrawer(PixelDrawerController pixelDrawer) {
		this.pixelDrawer = pixelDrawer;
	}
	public GameFieldController getGameFieldController() {
		return this.gameFieldController;
	}
	public void setGameFieldController(GameFieldController gameFieldController) {
		this.gameFieldController = gameFieldController;
	}
	public CrashDetectorController getCrashDetector() {
		return this.crashDetector;
	}
	public void setCrashDetector(CrashDetectorController crashDetector) {
		this.crashDetector = crashDetector;
	}
	public Paint getTestpaint() {
		return this.testpaint;
	}
	public void setTestpaint(Paint testpaint) {
		this.testpaint = testpaint;
	}
	public float getSpeedMultiplier() {
		return this.speedMultiplier;
	}
	public void setSpeedMultiplier(float speedMultiplier) {
		this.speedMultiplier = speedMultiplier;
	}
	public float getCurveDirection() {
		return this.curveDirection;
	}
	public void setCurveDirection(float curveDirection) {
		this.curveDirection = curveDirection;
	}
	public Paint getIdentifierPaint() {
		return this.identifierPaint;
	}
	public void setIdentifierPaint(Paint identifierPaint) {
		this.identifierPaint = identifierPaint;
	}
	public float getCurveRunnerWidth() {
		return this.curveRunnerWidth;
	}
	public void setCurveRunnerWidth(float curveRunnerWidth) {
		this.curveRunnerWidth = curveRunnerWidth;
	}
	public boolean isControlSwitched() {
		return this.controlSwitched;
	}
	public void setControlSwitched(boolean controlSwitched) {
		this.controlSwitched = controlSwitched;
	}
	public int getLifes() {
		return this.lifes;
	}
	public void setLifes(int lifes) {
		this.lifes = lifes;
	}
	public boolean isInvisible() {
		return this.invisible;
	}
	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}
	public int getPoints() {
		return this.points;
	}
	/**
	 * Increments both counters, so points 4 and pointsInRound 1 become 5 and 2; addPointInRound
	 * alone raises only the round count.
	 */
	public void addPoint() {
		this.addPointInRound();
		this.points++;
	}
	public int getPointsInRound() {
		return this.pointsInRound;
	}
	public void addPointInRound() {
		this.pointsInRound++;
	}
	public ControlButtonModel getButtonLeft() {
		return this.buttonLeft;
	}
	public void setButtonLeft(ControlButtonModel buttonLeft) {
		this.buttonLeft = buttonLeft;
	}
	public ControlButtonModel getButtonRight() {
		return this.buttonRight;
	}
	public void setButtonRight(ControlButtonModel buttonRight) {
		this.buttonRight = buttonRight;
	}
	/**
	 * setPoints and setPointsInRound are the only members that can lower a counter; both add
	 * methods only increment.
	 */
	public void setPoints(int points) {
		this.points = points;
	}

	public void setPointsInRound(int pointsInRound) {
		this.pointsInRound = pointsInRound;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	/**
	 * Sorts by total points descending: A with 5 and B with 3 gives A.compareTo(B) = -1, so A
	 * comes first. Ties return 1 in either direction, never 0.
	 */
	public int compareTo(CurveRunnerModel curveRunnerModelCompare) {
		return (this.getPoints() > curveRunnerModelCompare.getPoints()) ? -1 : 1;
	}
}
