/*
 * Game exception type that carries no data beyond what Exception provides.
 */
package at.talrilia.peter.curvecrash.exceptions;

public class GlobalSharedPreferencesNotDefinedException extends GameException {

    private static final long serialVersionUID = -3377808075833064887L;
}
