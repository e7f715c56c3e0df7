/*
 * Signals a runner crashing into a wall and reuses the life and point bookkeeping of
 * CurveRunnerIsDeadException.
 */
package at.talrilia.peter.curvecrash.exceptions;

import at.talrilia.peter.curvecrash.models.CurveRunnerModel;

public class CrashedAgainstWallException extends CurveRunnerIsDeadException {

    private static final long serialVersionUID = 5588748032938109466L;

    public CrashedAgainstWallException(CurveRunnerModel curveRunner) {
        super(curveRunner);
    }
}
