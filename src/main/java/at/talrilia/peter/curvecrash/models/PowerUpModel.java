/*
 * Plain holder for two int codes, powerUpType and affectType, and a Bitmap; setters store values
 * unchecked and the ints are 0 until set.
 */
package at.talrilia.peter.curvecrash.models;

import android.graphics.Bitmap;

public class PowerUpModel {
    private int powerUpType;
    private int affectType;
    private Bitmap bitmap;
    
	public int getPowerUpType() {
		return this.powerUpType;
	}
	public void setPowerUpType(int powerUpType) {
		this.powerUpType = powerUpType;
	}
	public int getAffectType() {
		return this.affectType;
	}
	public void setAffectType(int affectType) {
		this.affectType = affectType;
	}
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
