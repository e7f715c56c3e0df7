package at.talrilia.peter.curvecrash.models;

/**
 * One player row of the advanced game; the id is the player's index in the settings.
 */
public class ListViewAdvancedGameItemModel {
	private int id;

	public int getId() {
		return this.id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
