/*
 * Fixed integer ids for views built in code, so they can be found again with findViewById, as the
 * pause symbol is.
 */
package at.talrilia.peter.curvecrash.base;

public class LayoutConstants {

	public static final int LAYOUT_ID_LEADER_BOARD = 500;
	public static final int LAYOUT_ID_LEADER_BOARD_LINEAR_STATS = 501;
	public static final int LAYOUT_ID_INFO_BOX = 502;
	public static final int LAYOUT_ID_PAUSE_SYMBOL = 503;
	public static final int LAYOUT_ID_LEADER_BOARD_BUTTON= 504;

}
