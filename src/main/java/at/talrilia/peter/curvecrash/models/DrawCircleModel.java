/*
 * Plain mutable bean for a circle: float centre and radius, plus the Paint it is drawn with. No
 * accessor checks its input, and the setter stores the Paint reference it is given.
 */
package at.talrilia.peter.curvecrash.models;

import android.graphics.Paint;

/**
 * A circle waiting in a crash detector's buffer.
 */
public class DrawCircleModel {
	private float posX;
	private float posY;
	private float radius;
	private Paint paint;

	public float getPosX() {
		return this.posX;
	}
	public void setPosX(float posX) {
		this.posX = posX;
	}
	public float getPosY() {
		return this.posY;
	}
	public void setPosY(float posY) {
		this.posY = posY;
	}
	public float getRadius() {
		return this.radius;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public Paint getPaint() {
		return this.paint;
	}
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
