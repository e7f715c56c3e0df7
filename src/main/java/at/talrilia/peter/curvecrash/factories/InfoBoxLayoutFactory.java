/*
 * Builds the game's info box: a hidden, transparent, square overlay centred in its parent, sized
 * to 65% of the screen width. For example, a 1080 px wide screen gives 702 x 702. It carries the
 * id from LayoutConstants so other code can look it up, and it stays GONE until that code shows
 * it.
 */
package at.talrilia.peter.curvecrash.factories;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import at.talrilia.peter.curvecrash.activities.GameActivity;
import at.talrilia.peter.curvecrash.base.LayoutConstants;

public class InfoBoxLayoutFactory {
    public static RelativeLayout create(final GameActivity gameActivity) {


        DisplayMetrics displaymetrics = new DisplayMetrics();

        gameActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Only the width is used, so the box is square and its size follows the screen's current
        // width in either orientation.
        int screenWidth = displaymetrics.widthPixels;
        gameActivity.getWindowManager().getDefaultDisplay().getRotation();

        RelativeLayout.LayoutParams layoutParamsCenterCenter = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.65), (int) (screenWidth * 0.65));
        layoutParamsCenterCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamsCenterCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout layoutInfoBox = new RelativeLayout(gameActivity);
        // Consume all touches so they don't reach the game view underneath
        layoutInfoBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true marks each touch event as handled by the box.
                return true;
            }
        });
        layoutInfoBox.setBackgroundColor(Color.TRANSPARENT);
        layoutInfoBox.setId(LayoutConstants.LAYOUT_ID_INFO_BOX);
        // GONE means the box takes no layout space until it is made visible.
        layoutInfoBox.setVisibility(View.GONE);
        layoutInfoBox.setLayoutParams(layoutParamsCenterCenter);

        return layoutInfoBox;
    }
}
