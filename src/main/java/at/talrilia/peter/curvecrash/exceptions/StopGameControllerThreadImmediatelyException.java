/*
 * Extends Exception directly, so a catch of GameException does not catch it.
 */
package at.talrilia.peter.curvecrash.exceptions;

public class StopGameControllerThreadImmediatelyException extends Exception {

    private static final long serialVersionUID = 5853133335443552132L;
}
