/*
 * Models an obstacle that reports code 1 when the skier touches it without jumping and, once a
 * caller sets the crash flag, plays a six-frame break-up animation before disappearing. The
 * constructor preloads the six frames for the current Constants.gameName. draw pulls each frame
 * through getMap, which advances the frame counter, so the animation moves one frame per draw
 * call. When the last frame has been handed out, getMap marks the object dead, clears its lock and
 * turns off the skier's protection.
 */
package com.dorrino.pengu.skyice.Collision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.dorrino.pengu.R;
import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.Constants;
import com.dorrino.pengu.skyice.GameView;

public class Snowdrift extends Collision {

	/**
	 * Six break-up frames filled by initBitmap; the entries stay null when gameName matches none
	 * of the tested values, and getMap would then hand out null frames during a crash.
	 */
	private Bitmap bitmap_array[] = new Bitmap[6]; // 破坏效果图
	/**
	 * Set from outside through setCrash_flag; getMap reads it to choose between the normal bitmap
	 * and the break-up frames, and resets it after the last frame.
	 */
	private boolean crash_flag = false; // 若为真则调用破坏效果图
	/**
	 * Index of the next break-up frame, in 0..5 between calls to getMap; it reaches 6 only briefly
	 * before being reset to 0.
	 */
	private int crash_count = 0; // 统计破坏效果图调用次数
	/**
	 * Read and written by callers through isLock/setLock; inside this class only getMap touches
	 * it, clearing it when the break-up animation ends.
	 */
	private boolean lock = false;

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/**
	 * Starting the animation only flips this flag; frames begin at whatever crash_count holds,
	 * which is 0 after a completed run.
	 */
	public void setCrash_flag(boolean crashFlag) {
		crash_flag = crashFlag;
	}

	public Snowdrift(GameView gameview) {
		super(gameview);
		// Loads the frames right away, so each new Snowdrift decodes six bitmaps from resources
		// when gameName matches one of the tested values.
		initBitmap();
	}


	/**
	 * Picks the frame set by exact string match of Constants.gameName against S, C, SP, D, E, F,
	 * G, H, J and K. Each test is independent, but the values are distinct, so at most one block
	 * fills the array. A null gameName would throw at the first equals call.
	 */
	public void initBitmap() {	//初始化冰块撞上小企鹅后的效果
		if (Constants.gameName.equals("S")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.snowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.snowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.snowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.snowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.snowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.snowcrash5);
		}

		if (Constants.gameName.equals("C")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.csnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.csnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.csnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.csnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.csnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.csnowcrash5);
		}

		if (Constants.gameName.equals("SP")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.spsnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.spsnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.spsnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.spsnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.spsnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.spsnowcrash5);
		}

		if (Constants.gameName.equals("D")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.dsnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.dsnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.dsnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.dsnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.dsnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.dsnowcrash5);
		}

		if (Constants.gameName.equals("E")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.esnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.esnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.esnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.esnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.esnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.esnowcrash5);
		}

		if (Constants.gameName.equals("F")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.fsnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.fsnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.fsnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.fsnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.fsnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.fsnowcrash5);
		}

		if (Constants.gameName.equals("G")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.gsnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.gsnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.gsnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.gsnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.gsnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.gsnowcrash5);
		}

		if (Constants.gameName.equals("H")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.hsnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.hsnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.hsnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.hsnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.hsnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.hsnowcrash5);
		}

		if (Constants.gameName.equals("J")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.jsnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.jsnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.jsnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.jsnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.jsnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.jsnowcrash5);
		}

		if (Constants.gameName.equals("K")) {
			bitmap_array[0] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.ksnowcrash0);
			bitmap_array[1] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.ksnowcrash1);
			bitmap_array[2] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.ksnowcrash2);
			bitmap_array[3] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.ksnowcrash3);
			bitmap_array[4] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.ksnowcrash4);
			bitmap_array[5] = BitmapFactory.decodeResource(
					gameview.getResources(), R.drawable.ksnowcrash5);
		}
	}

	/**
	 * Skipped entirely while the skier is jumping, so a jump always passes over the obstacle
	 * without a hit.
	 */
	public int collision(AdventureSky skier) {	//碰撞检测
		if (!skier.isJumpFlag()) {
			int l_x = (skier.getX() + skier.getR())
					- ((this.x) + Constants.SNOW_R);
			int l_y = (skier.getY() + skier.getR())
					- ((this.y) + Constants.SNOW_R);
			// Centres are (x+R, y+R) and (x+25, y+25). With R = 18, a distance of 43 hits (43 ≤
			// 43), and since sqrt is truncated, 43.9 also hits. Returns 1.
			if (((int) Math.sqrt(l_x * l_x + l_y * l_y)) <= skier
					.getR() + Constants.SNOW_R) {
				return 1;
			}
		}
		return 0;
	}

	
	public void draw(Canvas canvas) {	//描绘冰块
		Bitmap bitmap = this.getMap();
		// getMap has already run by this point, so the frame counter advances even when nothing is
		// painted; the else branch logs for a dead object as well as for a null bitmap.
		if (bitmap != null && life) {	//life=true，表明冰块存活
			canvas.drawBitmap(bitmap, this.x, this.y, null);
		} else {
			Log.e("snowdrift", "bitmap null");
		}
	}
	
	/**
	 * Returns the next break-up frame while crash_flag is set, and otherwise the normal bitmap.
	 * Example: after setCrash_flag(true), calls one to six return frames 0 to 5. The sixth call
	 * sees crash_count become 6, resets the counter and the flag, and marks the object dead, so
	 * the next draw paints nothing.
	 */
	public Bitmap getMap() {
		Bitmap bitmap;
		if (crash_flag) {
			bitmap = bitmap_array[crash_count];
			crash_count++;
			if (crash_count == 6) {
				crash_count = 0;
				crash_flag = false;
				this.setLife(false);
				this.setLock(false);
				// Needs gameview.getSkier() to be non-null when the last frame is handed out; the
				// skier's protection ends at the same moment the obstacle dies.
				this.gameview.getSkier().setIsprotected(false);
			}
		} else {
			bitmap = this.getBitmap();
		}
		return bitmap;

	}
	
	
}
