package com.dorrino.pengu.skyice.Collision;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.GameView;

/**
 * Base of every obstacle in a Group. A new obstacle is dead until Group.setLife wakes it at its
 * distance, and it starts at the right edge on the slope, (800, 350).
 */
public abstract class Collision {
	protected GameView gameview;
	protected int x = 800;
	protected int y = 350;
	protected boolean life = false;
	private Bitmap bitmap;

	public Collision(GameView gameview) {
		this.gameview = gameview;
	}

	/**
	 * Returns the obstacle's code when it meets the skier (1 snowdrift, 2 tree, 3 accelerator,
	 * 4 protector, 5 flighter, 6 bonus), else 0.
	 */
	public abstract int collision(AdventureSky skier);

	public abstract void draw(Canvas canvas);

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isLife() {
		return life;
	}

	public void setLife(boolean life) {
		this.life = life;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
