/*
 * Building this exception changes game state. It takes one life from the given runner, and if that
 * was its last life, every runner on the same game field that still has lives gains a point. A
 * runner already at zero lives is left unchanged.
 */
package at.talrilia.peter.curvecrash.exceptions;

import at.talrilia.peter.curvecrash.models.CurveRunnerModel;

public class CurveRunnerIsDeadException extends GameException {

    private static final long serialVersionUID = -7187491034426787277L;

    public CurveRunnerIsDeadException(CurveRunnerModel curveRunnerModel) {

        if (curveRunnerModel.getLifes() > 0) {
            curveRunnerModel.setLifes(curveRunnerModel.getLifes() - 1);

            if (curveRunnerModel.getLifes() <= 0) {
                for (CurveRunnerModel crm : curveRunnerModel.getGameFieldController().getCurveRunnerModels()) {

                    if (crm.getLifes() > 0) {
                        crm.addPoint();
                    }
                }
            }
        }
    }
}
