/*
 * Turns touches into steering for curve runners. Before the game thread runs, each tap places the
 * next missing button on showButtonLayout: left then right for each runner, in list order. While
 * the thread runs, a press finds the nearest button, shows its active image and sets the runner's
 * move flag; release restores the image and clears the flag. A press in the screen's center pauses
 * the game instead. controlButtonModels records which button each pointer holds, by pointer index.
 * Each counted press inserts an entry, null when no button is held, and each release removes one.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.base.LayoutConstants;
import at.talrilia.peter.curvecrash.models.ControlButtonModel;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.settings.Settings;

import java.util.ArrayList;

public class ControlButtonsController {

	/**
	 * Holds the button image views; touches arrive on the other layout.
	 */
	private RelativeLayout showButtonLayout;
	private RelativeLayout pointerDownListenerLayout;

	private GameActivity gameActivity;

	/**
	 * Per-pointer list: the index is the pointer's action index and the value is the held button
	 * or null.
	 */
	private ArrayList<ControlButtonModel> controlButtonModels;
	
	public final static int CONTROL_BUTTON_DIRECTION_LEFT = 0;
	public final static int CONTROL_BUTTON_DIRECTION_RIGHT = 1;

	public ControlButtonsController(GameActivity gameActivity) {
		controlButtonModels = new ArrayList<ControlButtonModel>();
		
		this.gameActivity = gameActivity;
		showButtonLayout = new RelativeLayout(gameActivity);
		pointerDownListenerLayout = new RelativeLayout(gameActivity);
		setOnTouchListener(pointerDownListenerLayout);
	}

	public RelativeLayout getShowButtonLayout() {
		return showButtonLayout;
	}

	public RelativeLayout getPointerDownListenerLayout() {
		return pointerDownListenerLayout;
	}

	private void setOnTouchListener(RelativeLayout pointerDownListenerLayout) {

		pointerDownListenerLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {

				int action = event.getAction();
				// Masking strips the pointer index bits, so ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP from extra fingers are recognized.
				int actionCode = action & MotionEvent.ACTION_MASK;

				DisplayMetrics metrics = new DisplayMetrics();
				gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// The center zone lies strictly inside the middle half on both axes, for example x
				// between 270 and 810 on a 1080-pixel width. It is ignored while the leaderboard
				// shows. A center press when the thread isn't running does nothing and adds no
				// entry.
				if ((actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_POINTER_DOWN) 
						&& (event.getX(event.getActionIndex()) > metrics.widthPixels * 1/4 && event.getX(event.getActionIndex()) < metrics.widthPixels * 3/4) 
						&& (event.getY(event.getActionIndex()) < metrics.heightPixels * 3/4 && event.getY(event.getActionIndex()) > metrics.heightPixels * 1/4)
						&& !gameActivity.getGameFieldController().getLeaderBoardController().isShowLeaderBoard()){
					//Pause Game: Berührung in der Mitte des Bildschirms
					if(gameActivity.getGameFieldController().getGameControllerThread().isRunning()){
						gameActivity.findViewById(LayoutConstants.LAYOUT_ID_PAUSE_SYMBOL).setVisibility(View.VISIBLE);
						gameActivity.getGameFieldController().getGameControllerThread().setPaused(true);
						// auch dieser Pointer ohne Knopf hält null
						addAtPointerIndex(event.getActionIndex(), null);
					}
					
				} else if (actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_POINTER_DOWN) {
					/*
					 * Wenn das Spiel schon läuft, wird der nächste Knopf gedrückt.
					 * Vorher werden die Knöpfe gesetzt.
					 */
					ControlButtonModel controlButtonModel = null;
					// While running, a press far from every button still adds a null entry, so
					// later releases line up with the right pointer.
					if (gameActivity.getGameFieldController().getGameControllerThread().isRunning()) {
						controlButtonModel = getNearestButton(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
						if (controlButtonModel != null) {

							controlButtonModel.getImageView().setImageBitmap(controlButtonModel.getButtonActiveBitmap());

							if (controlButtonModel.getType() == ControlButtonsController.CONTROL_BUTTON_DIRECTION_LEFT){
								controlButtonModel.getCurveRunnerModel().setMoveLeft(true);
							} else if (controlButtonModel.getType() == ControlButtonsController.CONTROL_BUTTON_DIRECTION_RIGHT){
								controlButtonModel.getCurveRunnerModel().setMoveRight(true);
							}
						}

						// ein Pointer ohne Knopf hält null
						addAtPointerIndex(event.getActionIndex(), controlButtonModel);
					} else {
						// Before the game runs, a press places a button instead of steering.
						setNextButton(event.getActionIndex(), (int) event.getX(event.getActionIndex()),	(int) event.getY(event.getActionIndex()));
					}
				}

				if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_POINTER_UP) {

					ControlButtonModel controlButtonModel = null;

					// On release, the entry at the lifted pointer's index is removed, also a null one,
					// which shifts higher entries down by one.
					if (gameActivity.getGameFieldController().getGameControllerThread().isRunning() && controlButtonModels.size() > event.getActionIndex()) {

						controlButtonModel = controlButtonModels.remove(event.getActionIndex());
						if (controlButtonModel != null) {

							controlButtonModel.getImageView().setImageBitmap(controlButtonModel.getButtonBitmap());

							// The layout is rebuilt from the stored position when the button is
							// let go.
							RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							rel_btn.leftMargin = controlButtonModel.getPosX();
							rel_btn.topMargin = controlButtonModel.getPosY();
							controlButtonModel.getImageView().setLayoutParams(rel_btn);

							if (controlButtonModel.getType() == ControlButtonsController.CONTROL_BUTTON_DIRECTION_LEFT){
								controlButtonModel.getCurveRunnerModel().setMoveLeft(false);
							} else if (controlButtonModel.getType() == ControlButtonsController.CONTROL_BUTTON_DIRECTION_RIGHT){
								controlButtonModel.getCurveRunnerModel().setMoveRight(false);
							}
						}
					}
				}


				// Returning true consumes the event, so this layout keeps receiving the rest of
				// the gesture.
				return true;

			}
		});
	}

	/**
	 * Each tap gives a button only to the first runner that lacks one, left before right. If every
	 * runner has both, nothing is placed, but the info box is still refreshed and a null
	 * placeholder added.
	 */
	public void setNextButton(int actionIndex, int leftMargin, int topMargin) {
		for (CurveRunnerModel curveRunnerModel : gameActivity.getGameFieldController().getCurveRunnerModels()) {
			if (curveRunnerModel.getButtonLeft() == null || curveRunnerModel.getButtonRight() == null) {
				if (curveRunnerModel.getButtonLeft() == null) {
					addDummyButton(curveRunnerModel, leftMargin, topMargin, CONTROL_BUTTON_DIRECTION_LEFT);
				} else if (curveRunnerModel.getButtonRight() == null) {
					addDummyButton(curveRunnerModel, leftMargin, topMargin, CONTROL_BUTTON_DIRECTION_RIGHT);
				}
				gameActivity.startGameView();
				break;
			}
		}

		gameActivity.getGameFieldController().getInfoBoxController().showCorrectTextInInfoBox();
		
		//Platzhalter für diesen Pointer
		addAtPointerIndex(actionIndex, null);

	}

	/**
	 * Pads with nulls up to actionIndex, then inserts there, shifting later entries up. Example:
	 * on an empty list, index 2 adds null, null, then the entry at 2, giving size 3.
	 */
	private void addAtPointerIndex(int actionIndex, ControlButtonModel controlButtonModel) {
		//Lücken für Pointer ohne Eintrag auffüllen
		while (controlButtonModels.size() < actionIndex) {
			controlButtonModels.add(null);
		}
		controlButtonModels.add(actionIndex, controlButtonModel);
	}

	public void addDummyButton(CurveRunnerModel curveRunnerModel, int leftMargin, int topMargin, int direction) {

		DisplayMetrics metrics = new DisplayMetrics();
		gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		//die Größe des Buttons wird an die Bildschirmbreite angepasst
		int width =  (int) (metrics.widthPixels / Settings.CONTROL_BUTTON_SIZE);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(curveRunnerModel.getColor());

		ImageView imageView = new ImageView(gameActivity);

		Bitmap buttonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(gameActivity.getGameFieldController().getResources(), R.drawable.but), width, width, true);
		Canvas buttonCanvas = new Canvas(buttonBitmap);
		// The normal and active images each get a radius-10 dot in the runner's color at their
		// center.
		buttonCanvas.drawCircle(width / 2, width / 2, 10.0f, paint);

		Bitmap buttonActiveBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(gameActivity.getGameFieldController().getResources(), R.drawable.but_a), width, width, true);
		Canvas buttonActiveCanvas = new Canvas(buttonActiveBitmap);
		buttonActiveCanvas.drawCircle(width / 2, width / 2, 10.0f, paint);

		imageView.setImageBitmap(buttonBitmap);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The touch position is snapped down to a multiple of 10, then shifted by half the width
		// to center the button. For example, x 437 with width 120 gives 430 − 60 = 370. The result
		// is clamped to stay on screen, so x 20 gives −40, which becomes 0.
		int btnLeft = (leftMargin/10)*10 - width / 2;
		int btnTop = (topMargin/10)*10 - width / 2;
		if (btnLeft < 0) btnLeft = 0;
		if (btnTop < 0) btnTop = 0;
		if (btnLeft + width > metrics.widthPixels) btnLeft = metrics.widthPixels - width;
		if (btnTop + width > metrics.heightPixels) btnTop = metrics.heightPixels - width;

		rel_btn.leftMargin = btnLeft;
		rel_btn.topMargin = btnTop;
		imageView.setLayoutParams(rel_btn);

		showButtonLayout.addView(imageView);

		if (direction == CONTROL_BUTTON_DIRECTION_LEFT) {
			ControlButtonModel controlButtonModel = new ControlButtonModel();
			controlButtonModel.setCurveRunnerModel(curveRunnerModel);
			controlButtonModel.setImageView(imageView);
			controlButtonModel.setType(CONTROL_BUTTON_DIRECTION_LEFT);
			controlButtonModel.setButtonBitmap(buttonBitmap);
			controlButtonModel.setButtonActiveBitmap(buttonActiveBitmap);
			// The stored top-left position is used by getNearestButton and to restore the layout
			// on release.
			controlButtonModel.setPosX(btnLeft);
			controlButtonModel.setPosY(btnTop);

			curveRunnerModel.setButtonLeft(controlButtonModel);
		} else if (direction == CONTROL_BUTTON_DIRECTION_RIGHT) {
			ControlButtonModel controlButtonModel = new ControlButtonModel();
			controlButtonModel.setCurveRunnerModel(curveRunnerModel);
			controlButtonModel.setImageView(imageView);
			controlButtonModel.setType(CONTROL_BUTTON_DIRECTION_RIGHT);
			controlButtonModel.setButtonBitmap(buttonBitmap);
			controlButtonModel.setButtonActiveBitmap(buttonActiveBitmap);
			controlButtonModel.setPosX(btnLeft);
			controlButtonModel.setPosY(btnTop);

			curveRunnerModel.setButtonRight(controlButtonModel);
		}

	}

	/**
	 * Returns the button whose center is nearest the touch, checking all left buttons, then all
	 * right buttons. Only distances under a third of the screen width count, and ties keep the
	 * earlier button, so a left button wins an exact tie. Returns null if none is close enough.
	 * Every runner must already have both buttons, since each is dereferenced.
	 */
	public ControlButtonModel getNearestButton(float posX, float posY) {

		DisplayMetrics metrics = new DisplayMetrics();
		gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width =  (int) (metrics.widthPixels / Settings.CONTROL_BUTTON_SIZE);

		// Starts at Integer.MAX_VALUE, so the first button in range always replaces it.
		float nearestDistance = 2147483647;
		ControlButtonModel nearestButton = null;

		for (CurveRunnerModel curveRunnerModel : gameActivity.getGameFieldController().getCurveRunnerModels()) {

			// width / 2 is integer division; for example, width 121 gives a center offset of 60.
			float buttonPosXCenter = curveRunnerModel.getButtonLeft().getPosX() + width / 2;
			float buttonPosYCenter = curveRunnerModel.getButtonLeft().getPosY() + width / 2;
			float thisDistance = (float) Math.sqrt((posX - buttonPosXCenter) * (posX - buttonPosXCenter) + (posY - buttonPosYCenter) * (posY - buttonPosYCenter));
			if (thisDistance < nearestDistance && thisDistance < metrics.widthPixels / 3) {
				nearestDistance = thisDistance;
				nearestButton = curveRunnerModel.getButtonLeft();
			}
		}

		for (CurveRunnerModel curveRunnerModel : gameActivity.getGameFieldController().getCurveRunnerModels()) {

			float buttonPosXCenter = curveRunnerModel.getButtonRight().getPosX() + width / 2;
			float buttonPosYCenter = curveRunnerModel.getButtonRight().getPosY() + width / 2;

			float thisDistance = (float) Math.sqrt((posX - buttonPosXCenter) * (posX - buttonPosXCenter) + (posY - buttonPosYCenter) * (posY - buttonPosYCenter));
			if (thisDistance < nearestDistance && thisDistance < metrics.widthPixels / 3) {
				nearestDistance = thisDistance;
				nearestButton = curveRunnerModel.getButtonRight();
			}
		}

		return nearestButton;
	}

}
