/*
 * Loads the crash and heart bitmaps once from the field's resources and returns them by the index
 * constants.
 */
package at.talrilia.peter.curvecrash.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.controllers.GameFieldController;

import java.util.ArrayList;

public class GameIcons {

	public static final int GAME_ICON_CURVE_RUNNER_CRASHED = 0;
	public static final int GAME_ICON_HEART = 1;

	private ArrayList<Bitmap> icons;

	public GameIcons(GameFieldController gameView) {
		icons = new ArrayList<Bitmap>();
		// Order matters. add(index, …) at 0 and then 1 only works while the list size equals the
		// index, so the constants must stay 0, 1, … in add order.
		icons.add(GAME_ICON_CURVE_RUNNER_CRASHED, BitmapFactory.decodeResource(gameView.getResources(), R.drawable.crash));
		icons.add(GAME_ICON_HEART, BitmapFactory.decodeResource(gameView.getResources(), R.drawable.life));
	}

	public Bitmap getIcon(int index) {
		return icons.get(index);
	}
}
