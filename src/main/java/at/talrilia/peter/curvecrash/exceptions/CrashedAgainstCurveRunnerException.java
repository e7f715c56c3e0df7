/*
 * Signals that one curve runner crashed into another; only the crashed runner is handed to the
 * shared life and point bookkeeping.
 */
package at.talrilia.peter.curvecrash.exceptions;

import at.talrilia.peter.curvecrash.models.CurveRunnerModel;

public class CrashedAgainstCurveRunnerException extends CurveRunnerIsDeadException {
    private static final long serialVersionUID = 6313139630621030181L;

    public CrashedAgainstCurveRunnerException(CurveRunnerModel curveRunnerCrashed, CurveRunnerModel intoCurveRunner) {
        super(curveRunnerCrashed);
    }

}
