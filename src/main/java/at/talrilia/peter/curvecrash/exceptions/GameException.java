/*
 * Checked base type that several of the game's exceptions extend.
 */
package at.talrilia.peter.curvecrash.exceptions;

public class GameException extends Exception {

    private static final long serialVersionUID = -4794769858127040772L;

}
