/*
 * Reports code 4 when the skier's circle overlaps a radius-25 circle centred 25 pixels in from the
 * item's top-left corner, and paints only while life is true; the constructor leaves x and y to
 * the caller.
 */
package com.dorrino.pengu.skyice.Collision;

import android.graphics.Canvas;

import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.GameView;

public class Protector  extends Collision{
	
	public Protector(GameView gameview){
		super(gameview);
	}

	public int collision(AdventureSky skier) {
		int l_x = (skier.getX()+skier.getR()) - (this.x + 25);
		int l_y = (skier.getY()+skier.getR()) - (this.y + 25);
		if (((int) Math.sqrt(l_x * l_x + l_y * l_y)) <= skier.getR() + 25) {	//碰撞检测
			return 4;
		}
	
		return 0;
	}
	
	public void draw(Canvas canvas){	//描绘保护罩
		if(this.life){
			canvas.drawBitmap(this.getBitmap(), this.x, this.y, null);
		}
	}
}
