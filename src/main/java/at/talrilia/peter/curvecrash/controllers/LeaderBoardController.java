/*
 * Runs the leader board overlay of GameActivity. setShowLeaderBoard rebuilds the ranking, turns
 * the button into a restart action once the game is finished, and toggles the layout's visibility.
 * Every view change is posted as a Runnable to the activity's handler rather than done inline. The
 * rows, target points and finished check all come from GameFieldController.
 */
package at.talrilia.peter.curvecrash.controllers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.base.LayoutConstants;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;

public class LeaderBoardController {

	private GameActivity gameActivity;

	/**
	 * Set at once when setShowLeaderBoard is called, even though the visible change happens later,
	 * when the posted Runnable runs.
	 */
	private boolean showLeaderBoard;

	public LeaderBoardController(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
		this.showLeaderBoard = false;
	}

	public boolean isShowLeaderBoard() {
		return showLeaderBoard;
	}

	/**
	 * The ranking, button and visibility updates are posted to the same handler in this order, so
	 * they run in this order.
	 */
	public void setShowLeaderBoard(final boolean status) {
		refreshLeaderBoardRanking();

		if (this.gameActivity.getGameFieldController()
				.isGameFinished()) {
			refreshLeaderBoardButtonAfterGameIsOver();
		}

		this.showLeaderBoard = status;
		gameActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {
				RelativeLayout layout = (RelativeLayout) LeaderBoardController.this.gameActivity
						.findViewById(LayoutConstants.LAYOUT_ID_LEADER_BOARD);
				if (status)
					layout.setVisibility(View.VISIBLE);
				else
					layout.setVisibility(View.GONE);
			}
		});
	}

	private void refreshLeaderBoardRanking() {
		DisplayMetrics dm = new DisplayMetrics();
		gameActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Base text size is screen width / 13 px; on a 1080 px screen that is 83 px.
		final int textSize = dm.widthPixels / 13;

		gameActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {

				try {
					LinearLayout linearLayout = (LinearLayout) LeaderBoardController.this.gameActivity
							.findViewById(LayoutConstants.LAYOUT_ID_LEADER_BOARD_LINEAR_STATS);
					// Removing the old rows first keeps repeated refreshes from stacking entries.
					linearLayout.removeAllViews();

					// Text für Titel ausgeben (Ziel oder Game Over)
					showTitleMessage(linearLayout, textSize);

					// Rangliste ausgeben
					int count = 0;
					for (CurveRunnerModel curveRunnerModel : LeaderBoardController.this.gameActivity
							.getGameFieldController()
							.getCurveRunnerModelsSortedByPoints()) {
						// The count goes up before the check, so the seventh entry breaks out and
						// at most six rows are shown. Each row reads like "Name: 12 (+3)".
						count++;

						if (count > 6)
							break;

						TextView textView = new TextView(
								LeaderBoardController.this.gameActivity);
						// Jeder Curverunner bekommt ein TextView
						textView.setText(curveRunnerModel.getName() + ": "
								+ curveRunnerModel.getPoints() + " (+"
								+ curveRunnerModel.getPointsInRound() + ")");
						textView.setTextColor(curveRunnerModel.getColor());
						textView.setGravity(Gravity.CENTER);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
						linearLayout.addView(textView);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The button becomes "start game again". Its click marks the field uninitialized, so the next
	 * frame reruns init with new bitmaps and a higher round count. The click then rebinds the
	 * button so later clicks only resume, sets every runner's points and round points to 0, and
	 * resumes the game.
	 */
	private void refreshLeaderBoardButtonAfterGameIsOver() {
		gameActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {
				try {
					final Button button = ((Button) LeaderBoardController.this.gameActivity
							.findViewById(LayoutConstants.LAYOUT_ID_LEADER_BOARD_BUTTON));
					button.setText(R.string.start_game_again);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							LeaderBoardController.this.gameActivity
									.getGameFieldController()
									.setInitialized(false);
							button.setText(R.string.start_next_round);
							button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									disableLeaderBoardAndResumeGame();
								}
							});

							for (CurveRunnerModel curveRunnerModel : LeaderBoardController.this.gameActivity
									.getGameFieldController()
									.getCurveRunnerModels()) {
								curveRunnerModel.setPoints(0);
								curveRunnerModel.setPointsInRound(0);
							}

							disableLeaderBoardAndResumeGame();
						}
					});

				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Hiding goes through setShowLeaderBoard(false), which rebuilds the ranking again before the
	 * thread is unpaused.
	 */
	private void disableLeaderBoardAndResumeGame() {
		gameActivity.getGameFieldController()
				.getLeaderBoardController().setShowLeaderBoard(false);
		gameActivity.getGameFieldController()
				.getGameControllerThread().setPaused(false);
	}

	/**
	 * When the game is finished, it shows an underlined bold game-over title at 1.3× size, plus a
	 * winner line at 0.8× with {player} replaced. Both use the color of the first sorted runner.
	 * Otherwise it shows the goal with {x} set to the reaching points at 0.9×, in white, and a
	 * difference hint at 0.55×. With a base size of 83 these come to 107, 66, 74 and 45 px.
	 */
	private void showTitleMessage(LinearLayout linearLayout, int textSize) {
		if (gameActivity.getGameFieldController()
				.isGameFinished()) {

			// Game Over ausgeben
			String text = gameActivity.getResources().getString(
					R.string.game_over);
			SpannableString spanString = new SpannableString(text);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString
					.length(), 0);

			TextView textView2 = new TextView(gameActivity);
			textView2
					.setTextColor(gameActivity
							.getGameFieldController()
							.getCurveRunnerModelsSortedByPoints().get(0)
							.getColor());
			textView2.setGravity(Gravity.CENTER);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (textSize * 1.3));
			textView2.setText(spanString);
			linearLayout.addView(textView2);

			// Wer hat gewonnen
			TextView textView3 = new TextView(gameActivity);
			textView3
					.setTextColor(gameActivity
							.getGameFieldController()
							.getCurveRunnerModelsSortedByPoints().get(0)
							.getColor());
			// The 30 px bottom padding separates the title block from the ranking rows that
			// follow.
			textView3.setPadding(0, 0, 0, 30);
			textView3.setGravity(Gravity.CENTER);
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (textSize * 0.8));
			text = gameActivity.getResources().getString(
							R.string.player_wins)
					.replace(
							"{player}",
							gameActivity
									.getGameFieldController()
									.getCurveRunnerModelsSortedByPoints()
									.get(0).getName());

			textView3.setText(text);
			linearLayout.addView(textView3);

		} else {
			String text = gameActivity.getResources().getString(
							R.string.goal_text)
					.replace(
							"{x}",
							Integer
									.toString(gameActivity
											.getGameFieldController()
											.getReachingPoints()));
			SpannableString spanString = new SpannableString(text);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString
					.length(), 0);

			final TextView textView = new TextView(gameActivity);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (textSize * 0.9));
			textView.setText(spanString);
			linearLayout.addView(textView);

			TextView textView2 = new TextView(gameActivity);
			textView2.setTextColor(Color.WHITE);
			textView2.setPadding(0, 0, 0, 30);
			textView2.setGravity(Gravity.CENTER);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (textSize * 0.55));
			textView2.setText(R.string.goal_text_diff);
			linearLayout.addView(textView2);
		}
	}
}
