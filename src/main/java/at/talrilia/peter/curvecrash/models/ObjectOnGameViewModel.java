/*
 * Plain mutable base bean with an int type, a name, and two separate colours: the identifier
 * colour that objects are looked up by and the colour that is shown. Either colour can change
 * without the other, and no accessor checks its input.
 */
package at.talrilia.peter.curvecrash.models;

/**
 * Anything on the game field that ObjectOnGameViewRegistry can find by its identifier colour.
 */
public class ObjectOnGameViewModel {
	private int type;
	private int identifierColor;
	private int color;
	private String name;

	public int getType() {
		return this.type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIdentifierColor() {
		return this.identifierColor;
	}
	public void setIdentifierColor(int identifierColor) {
		this.identifierColor = identifierColor;
	}
	public int getColor() {
		return this.color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
