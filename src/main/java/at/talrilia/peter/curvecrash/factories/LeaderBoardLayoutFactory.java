/*
 * Builds the leader board overlay that appears between rounds. It is a hidden container holding a
 * vertical stats list and a button, and both carry LayoutConstants ids so other code can fill or
 * find them. The button's click handler reaches the game through the activity's field controller:
 * it hides the board and unpauses the game controller thread. Sizes come from the display metrics
 * read once, at creation.
 */
package at.talrilia.peter.curvecrash.factories;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.base.LayoutConstants;

public class LeaderBoardLayoutFactory {

    /**
     * Returns a hidden, centred leader board that is 90% of the screen width wide and 1.5 times
     * that tall. For example, 1080 px gives 972 x 1458. It holds a vertical list and a next-round
     * button.
     */
    public static RelativeLayout create(final GameActivity gameActivity) {

        DisplayMetrics displaymetrics = new DisplayMetrics();

        gameActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        ViewGroup.LayoutParams layoutParamsMatchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams layoutParamsCenterCenter = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 1.5));
        layoutParamsCenterCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamsCenterCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams layoutParamsCenterBottom = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsCenterBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsCenterBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button sits one twelfth of the screen height above the bottom edge; for example, a
        // 1920 px tall screen gives 160 px.
        layoutParamsCenterBottom.bottomMargin = screenHeight / 12;

        RelativeLayout.LayoutParams layoutParamsLeftBottom = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLeftBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsLeftBottom.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParamsLeftBottom.bottomMargin = screenHeight / 12;


        RelativeLayout layoutLeaderBoard = new RelativeLayout(gameActivity);
        LinearLayout linearLayout = new LinearLayout(gameActivity);

        layoutLeaderBoard.setVisibility(View.GONE);
        layoutLeaderBoard.setBackgroundResource(R.drawable.leaderboard);
        layoutLeaderBoard.setLayoutParams(layoutParamsCenterCenter);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Other code looks the list up by this id to add the per-runner stats rows.
        linearLayout.setId(LayoutConstants.LAYOUT_ID_LEADER_BOARD_LINEAR_STATS);
        // Reserves a tenth of the screen height at the bottom of the list, for example 192 px on a
        // 1920 px screen. Its rows are centred vertically in the space left.
        linearLayout.setPadding(0, 0, 0, screenHeight / 10);
        linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

        Button button = new Button(gameActivity);
        button.setText(R.string.start_next_round);
        button.setId(LayoutConstants.LAYOUT_ID_LEADER_BOARD_BUTTON);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The field controller is looked up at click time, so it must exist whenever the
                // board is visible. The board is hidden before the thread is unpaused, so the next
                // round starts with the board already dismissed.
                gameActivity.getGameFieldController().getLeaderBoardController().setShowLeaderBoard(false);
                gameActivity.getGameFieldController().getGameControllerThread().setPaused(false);
            }
        });

        layoutLeaderBoard.addView(button, layoutParamsCenterBottom);
        // The list uses match-parent params and so fills the whole board, while the button keeps
        // its own bottom-centred params.
        layoutLeaderBoard.addView(linearLayout, layoutParamsMatchParent);

        return layoutLeaderBoard;
    }
}
