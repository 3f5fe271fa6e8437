/*
 * Models a tree obstacle that reports code 2 when a non-jumping skier touches it and, once
 * col_flag is set, plays a four-frame crash animation. draw obtains each frame through
 * prepareBitmap, which steps the frame counter, so frames advance one per draw call. After the
 * fourth frame the tree is marked dead and unlocked, and the skier's protection is cleared.
 */
package com.dorrino.pengu.skyice.Collision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.dorrino.pengu.R;
import com.dorrino.pengu.skyice.AdventureSky;
import com.dorrino.pengu.skyice.Constants;
import com.dorrino.pengu.skyice.GameView;

public class Tree extends Collision {

	private Bitmap[] bitmap_tree_crash;	//获取碰撞效果图
	private boolean col_flag = false;	//开关，若为真则调用碰撞效果图
	private int col_count = 0;	//碰撞效果图调用次数
	private boolean lock = false;
	

	public Tree(GameView gameview){
		super(gameview);	//初始化树
		bitmap_tree_crash = new Bitmap[4];
		initBitmap();
	}
	
	public boolean isLock() {
		return lock;
	}
	
	public void setLock(boolean lock) {
		this.lock = lock;
	}
	
	public void setCol_flag(boolean colFlag) {
		col_flag = colFlag;
	}
	
	
	
	public int collision(AdventureSky skier) {
		if (!skier.isJumpFlag()) {  //不跳即可
			int l_x = (skier.getX() + skier.getR())
					- (this.x + Constants.TREE_R);
			int l_y = (skier.getY() + skier.getR())
					- (this.y + Constants.TREE_R);
			if (((int) Math.sqrt(l_x * l_x + l_y * l_y)) <= skier.getR()
					+ Constants.TREE_R) {
				return 2;
			}
		}
		return 0;
	}
	
	
	
	public void initBitmap(){	//初始化树撞上小企鹅后的效果
		bitmap_tree_crash[0] = BitmapFactory.decodeResource(gameview.getResources(), R.drawable.tree_crash0);
		bitmap_tree_crash[1] = BitmapFactory.decodeResource(gameview.getResources(), R.drawable.tree_crash1);
		bitmap_tree_crash[2] = BitmapFactory.decodeResource(gameview.getResources(), R.drawable.tree_crash2);
		bitmap_tree_crash[3] = BitmapFactory.decodeResource(gameview.getResources(), R.drawable.tree_crash3);
	}
	

	public void draw(Canvas canvas){
		Paint p = new Paint();
		
		Bitmap bitmap = prepareBitmap();//获取位图
		
		// The non-short-circuit & evaluates both operands and gives the same result as && for
		// these two booleans; the log also fires once the tree is dead.
		if(bitmap != null & life){	//life=true，表明树存活
			canvas.drawBitmap(bitmap, x, y, p);//画图
		}else{
			Log.e("Tree_draw", "bitmap null");
		}	
		
	}
	
	/**
	 * Steps through the frames the same way as Snowdrift's getMap but with four frames: calls one
	 * to four return frames 0 to 3, and the fourth call resets the counter, flag and lock.
	 */
	public Bitmap prepareBitmap(){	//获取树的位图
		Bitmap bitmap;
		if(col_flag){
			bitmap = bitmap_tree_crash[col_count];
			col_count++;
			if(col_count == 4){
				col_count = 0;
				col_flag = false;
				this.setLife(false);	//树已破坏，消失不再进行描写
				this.setLock(false);	//将树的锁去掉
				gameview.getSkier().setIsprotected(false);	//将罩子取消
			}
		}else{
			bitmap = this.getBitmap();
		}
		return bitmap;
		
	}
	
	

}
