/*
 * Places an item at x 800, y 350 and reports code 3 when the skier's circle, centred at its x and
 * y plus its radius, overlaps a radius-25 circle centred 25 pixels in from the item's corner; draw
 * paints its bitmap with no paint.
 */
package com.dorrino.pengu.skyice.Collision;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.GameView;

public class Accelerator extends Collision {
	
	public Accelerator(GameView gameview){
		super(gameview);
		this.setX(800);
		this.setY(350);
	}
	
	public int collision(AdventureSky skier) {
		int l_x = (skier.getX() + skier.getR()) - (this.x + 25);
		int l_y = (skier.getY() + skier.getR()) - (this.y + 25);
		if (((int) Math.sqrt(l_x * l_x + l_y * l_y)) <= skier.getR() + 25){
			return 3;
		}		
		return 0;
	}
	
	public void draw(Canvas canvas){	//描写加速桶
		
		Bitmap bitmap = this.getBitmap();	//获取位图
		canvas.drawBitmap(bitmap, x, y, null);	//画图，位图、左边、上边、画笔	
	}
}
