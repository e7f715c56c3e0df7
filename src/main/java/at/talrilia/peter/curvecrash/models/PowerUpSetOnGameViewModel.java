/*
 * Adds a float position, a per-axis speed and the carried PowerUpModel to the base field object.
 * The accessors only store and return values. No method here moves the power-up, so adding the
 * speed to the position is left to callers.
 */
package at.talrilia.peter.curvecrash.models;

/**
 * A power-up placed on the game field: its centre, its speed per frame and its kind.
 */
public class PowerUpSetOnGameViewModel extends ObjectOnGameViewModel {
	private float posX;
	private float posY;
	private float speedX;
	private float speedY;
	private PowerUpModel powerUp;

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
	public float getSpeedX() {
		return this.speedX;
	}
	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}
	public float getSpeedY() {
		return this.speedY;
	}
	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}
	public PowerUpModel getPowerUp() {
		return this.powerUp;
	}
	public void setPowerUp(PowerUpModel powerUp) {
		this.powerUp = powerUp;
	}
}
