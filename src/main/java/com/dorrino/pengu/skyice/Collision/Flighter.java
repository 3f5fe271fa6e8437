/*
 * Spawns an obstacle at x 800 with a random height and reports code 5 when the skier's circle
 * overlaps one of radius Constants.BONUS_R around it; draw logs instead of painting when no bitmap
 * is set.
 */
package com.dorrino.pengu.skyice.Collision;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.Constants;
import com.dorrino.pengu.skyice.GameView;

public class Flighter extends Collision{

	public Flighter(GameView gameview) {
		super(gameview);
		this.setX(800);
		// (int)(230 + 80 * random) lies in 230..309, so y lies in 171..250; for example, random
		// 0.5 gives 270 and y 210.
		this.setY(480 - (int)(230 + 80 * Math.random()));	//对障碍物的位置进行随机设置	
	}
	
	public int collision(AdventureSky skier) {//碰撞检测
		int l_x = (skier.getX() + skier.getR()) - (this.x + Constants.BONUS_R);
		int l_y = (skier.getY() + skier.getR()) - (this.y + Constants.BONUS_R);
		if (((int) Math.sqrt(l_x * l_x + l_y * l_y)) <= skier.getR() + Constants.BONUS_R) {
			return 5;
		}	
		
		return 0;
		
	}
	
	public void draw(Canvas canvas) {	//描绘障碍物
		Paint p = new Paint();
		
		if(this.getBitmap()!=null){
			canvas.drawBitmap(this.getBitmap(), this.x, this.y, p);
		}else{
			Log.e("Flighter_draw", "bitmap null");
		}
		
		
	}

}
