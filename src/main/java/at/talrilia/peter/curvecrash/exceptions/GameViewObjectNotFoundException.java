/*
 * Checked game exception that adds no fields and no custom message.
 */
package at.talrilia.peter.curvecrash.exceptions;

public class GameViewObjectNotFoundException extends GameException {

    private static final long serialVersionUID = -4461412516151726374L;
}
