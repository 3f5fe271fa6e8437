package com.dorrino.pengu.skyice.Collision;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.Constants;
import com.dorrino.pengu.skyice.GameView;

public class Bonus extends Collision {
	public boolean isOnground = false;

	public Bonus(GameView gameview) {
		super(gameview);
		this.setX(800);
		// isOnground is still false when the constructor runs; Group marks an on-ground bonus
		// afterwards and puts it on the ground (y 340) itself.
		if (isOnground) {
			this.setY(340);
		} else {
			// Y spans 231..330, because 150 + 100*random truncates to 150..249.
			this.setY(480 - (int) (150 + 100 * Math.random()));
		}
	}

	public int collision(AdventureSky skier) { // 碰撞检测
		int l_x = (skier.getX() + skier.getR()) - (this.x + Constants.BONUS_R);
		int l_y = (skier.getY() + skier.getR()) - (this.y + Constants.BONUS_R);
		// A hit within R + 15 of the centre (x+15, y+15) returns 6.
		if (((int) Math.sqrt(l_x * l_x + l_y * l_y)) <= skier.getR() + Constants.BONUS_R) {
			return 6;
		}

		return 0;

	}

	public void draw(Canvas canvas) {
		Paint p = new Paint();

		if (this.getBitmap() != null) {
			canvas.drawBitmap(this.getBitmap(), this.x, this.y, p);
		} else {
			Log.e("Bonus_draw", "bitmap null");
		}
	}
}
