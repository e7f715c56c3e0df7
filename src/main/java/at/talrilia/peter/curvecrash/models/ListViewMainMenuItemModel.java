package at.talrilia.peter.curvecrash.models;

/**
 * One entry of the main menu: its icon, its title and what a tap on it runs.
 */
public class ListViewMainMenuItemModel {
	private int icon;
	private String title;
	private Runnable onClickRunnable;

	public int getIcon() {
		return this.icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Runnable getOnClickRunnable() {
		return this.onClickRunnable;
	}
	public void setOnClickRunnable(Runnable onClickRunnable) {
		this.onClickRunnable = onClickRunnable;
	}
}
