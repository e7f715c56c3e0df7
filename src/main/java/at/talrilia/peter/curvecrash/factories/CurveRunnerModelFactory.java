/*
 * Builds a curve runner model and wires it to its game field. It gives the model an anti-aliased
 * paint in the runner's colour, a white anti-aliased test paint and an identifier paint, then sets
 * the name and colour. Total points and points in the round both start at zero.
 */
package at.talrilia.peter.curvecrash.factories;

import android.graphics.Color;
import android.graphics.Paint;

import at.talrilia.peter.curvecrash.controllers.GameFieldController;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;

public class CurveRunnerModelFactory {

    public static CurveRunnerModel create(GameFieldController gameFieldController, int colorCurveRunner, String name) {

        CurveRunnerModel curveRunnerModel = new CurveRunnerModel();

        Paint paint = new Paint();
        paint.setColor(colorCurveRunner);
        paint.setAntiAlias(true);

        Paint paintTest = new Paint();
        paintTest.setColor(Color.WHITE);
        paintTest.setAntiAlias(true);

        Paint identifierPaint = new Paint();
        // The identifier colour is read from the new model before any setter runs, so it is
        // whatever the model holds by default. This paint is not anti-aliased.
        identifierPaint.setColor(curveRunnerModel.getIdentifierColor());


        curveRunnerModel.setTestpaint(paintTest);
        curveRunnerModel.setIdentifierPaint(identifierPaint);
        curveRunnerModel.setPaint(paint);
        curveRunnerModel.setGameFieldController(gameFieldController);
        curveRunnerModel.setColor(colorCurveRunner);
        curveRunnerModel.setName(name);
        curveRunnerModel.setPoints(0);
        curveRunnerModel.setPointsInRound(0);

        return curveRunnerModel;
    }
}
