/*
 * Plain mutable bean for one control button: the runner it steers, its ImageView, an int type, the
 * idle and pressed bitmaps, and an integer x and y. Every accessor stores or returns its field
 * with no checks, so nulls are kept as given and the caller decides which bitmap is shown.
 */
package at.talrilia.peter.curvecrash.models;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One steering button of a runner: its view, its normal and pressed images and its top-left
 * corner.
 */
public class ControlButtonModel {
	private CurveRunnerModel curveRunnerModel;
	private ImageView imageView;
	private int type;
	private Bitmap buttonBitmap;
	private Bitmap buttonActiveBitmap;
	/**
	 * GameActivityTest expects a runner's left and right buttons to differ in at least one of posX
	 * and posY.
	 */
	private int posX;
	private int posY;

	public CurveRunnerModel getCurveRunnerModel() {
		return this.curveRunnerModel;
	}
	public void setCurveRunnerModel(CurveRunnerModel curveRunnerModel) {
		this.curveRunnerModel = curveRunnerModel;
	}
	public ImageView getImageView() {
		return this.imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public int getType() {
		return this.type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Bitmap getButtonBitmap() {
		return this.buttonBitmap;
	}
	public void setButtonBitmap(Bitmap buttonBitmap) {
		this.buttonBitmap = buttonBitmap;
	}
	public Bitmap getButtonActiveBitmap() {
		return this.buttonActiveBitmap;
	}
	public void setButtonActiveBitmap(Bitmap buttonActiveBitmap) {
		this.buttonActiveBitmap = buttonActiveBitmap;
	}
	public int getPosX() {
		return this.posX;
	}
	public void setPosX(int posX) {
		this.posX = posX;
	}
	public int getPosY() {
		return this.posY;
	}
	public void setPosY(int posY) {
		this.posY = posY;
	}
}
