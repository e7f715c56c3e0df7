/*
 * Game exception that declares only a serial version and has no fields.
 */
package at.talrilia.peter.curvecrash.exceptions;

public class UnknownObjectOnGameViewException extends GameException {

    private static final long serialVersionUID = 5244122670371267973L;

}
