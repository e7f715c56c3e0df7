/*
 * Controls the centered info box layout of GameActivity, which it looks up by id on every use. It
 * shows or hides the box and fills it with a multi-line TextView sized from the screen width.
 * showCorrectTextInInfoBox walks the field controller's runners and asks for the first missing
 * left or right button. Once every runner has both buttons, it hides the box.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.base.LayoutConstants;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;

public class InfoBoxController {

	private GameActivity gameActivity;

	public InfoBoxController(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public void showInfoBox(boolean showInfoBox) {
		if (showInfoBox)
			getInfoBox().setVisibility(View.VISIBLE);
		else
			getInfoBox().setVisibility(View.GONE);
	}

	/**
	 * The text size is screen width / 20 px, and the box is a square 65 % of that width. For a
	 * 1080 px screen that gives 54 px text in a 702×702 view. Existing views are not removed here,
	 * so callers that want a single message clear the box first.
	 */
	public void setInfoBoxText(String text, int color) {
		DisplayMetrics dm = new DisplayMetrics();
		gameActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int textSize = dm.widthPixels / 20;

		LayoutParams layoutParamsCenterCenter = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsCenterCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParamsCenterCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);

		TextView textView = new TextView(gameActivity);
		textView.setTextColor(color);
		textView.setText(text);
		textView.setSingleLine(false);
		textView.setHeight((int)(dm.widthPixels * 0.65));
		textView.setWidth((int)(dm.widthPixels * 0.65));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setGravity(Gravity.CENTER);

		getInfoBox().addView(textView, layoutParamsCenterCenter);

		showInfoBox(true);
	}

	private RelativeLayout getInfoBox() {
		return ((RelativeLayout) gameActivity
				.findViewById(LayoutConstants.LAYOUT_ID_INFO_BOX));
	}

	/**
	 * Stops at the first runner that lacks a button, checking left before right, and replaces
	 * {name} in the prompt. If the list is empty or every button is set, the box is hidden.
	 */
	public void showCorrectTextInInfoBox() {
		String name;
		String text;

		boolean allButtonsDefined = true;

		for (CurveRunnerModel curveRunnerModel : this.gameActivity
				.getGameFieldController().getCurveRunnerModels()) {
			name = curveRunnerModel.getName();
			int color = curveRunnerModel.getColor();

			if (curveRunnerModel.getButtonLeft() == null) {
				allButtonsDefined = false;
				text = this.gameActivity.getResources().getString(
						R.string.choose_button_left);
				text = text.replace("{name}", name);
				getInfoBox().removeAllViews();
				setInfoBoxText(text, color);
				break;
			} else if (curveRunnerModel.getButtonRight() == null) {
				allButtonsDefined = false;
				text = this.gameActivity.getResources().getString(
						R.string.choose_button_right);
				text = text.replace("{name}", name);
				getInfoBox().removeAllViews();
				setInfoBoxText(text, color);
				break;
			}
		}

		if (allButtonsDefined)
			showInfoBox(false);
	}
}
