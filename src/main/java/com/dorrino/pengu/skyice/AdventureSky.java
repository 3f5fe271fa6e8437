/*
 * Holds the position, jump motion and sprite state of the player figure, and draws it. A
 * background SkierThread moves y along a straight up-then-down path while jumpFlag is set, and
 * draw(), through getMap(), picks a frame from the fly, jump, collision and accelerator states.
 * Both threads read and write x, y, timeY, jumpFlag and rejump_flag through plain fields with no
 * locking; only the thread's runFlag is volatile. The constructor starts the thread before
 * initBitmap() runs, so bitmaps may still be null while the first motion steps execute.
 */
package com.dorrino.pengu.skyice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.dorrino.pengu.R;

/**
 * Callers drive the state through the setters and jump()/rejump(); the render loop then calls
 * draw() each frame, and draw() advances the animation counters as it goes.
 */
public class AdventureSky {
	private Bitmap bitmap_normal;
	private Bitmap bitmap_accelerator;
	private Bitmap bitmap_circle;
	private Bitmap bitmap_tail;
	/**
	 * Set once in the constructor, before the thread starts; the thread uses it only to play the
	 * landing sound.
	 */
	private GameView gameView = null;
	/**
	 * Screen coordinates of the sprite's top-left corner; ORG_Y is the ground line that a jump
	 * starts from and lands back on.
	 */
	private int x = Constants.ORG_X;
	private int y = Constants.ORG_Y;
	/**
	 * Raised by rejump() and cleared by the thread on landing; nothing in this class reads it, so
	 * it only reports a second jump to outside code.
	 */
	public boolean rejump_flag = false;
	/**
	 * Only stored and returned here; it takes no part in drawing or motion within this class.
	 */
	private int r = 18;

	private Bitmap bitmap = null;
	/**
	 * Counter that outside code bumps with addCountflight() and zeroes with clearCountflight(); it
	 * has no other effect here.
	 */
	private int countflight = 0;
	private int distance = 0;
	/**
	 * Created by a field initializer that runs after x and y are set, so the thread's startY picks
	 * up ORG_Y; moving this declaration above x and y would give startY the default 0.
	 */
	public SkierThread skierThread = new SkierThread();
	/**
	 * While set, getMap() plays the snow-collision frames; snow_col_count is the frame step, from
	 * 0 to 8.
	 */
	private boolean snow_col_flag = false;
	private int snow_col_count = 0;
	/**
	 * Shared with SkierThread: set by jump(), cleared by the thread on landing and by getMap()
	 * when the fly state takes over.
	 */
	private boolean jumpFlag = false;
	/**
	 * When true, draw() overlays bitmap_circle on the sprite; it has no other effect here.
	 */
	private boolean isprotected = false;
	/**
	 * Fly state and its frame counter; getMap() runs fly_count from 0 up to 10 and then holds it.
	 */
	private boolean fly_flag = false;
	private int fly_count = 0;
	/**
	 * Shows the accelerator sprite when nothing else applies, and also blocks the jump frames
	 * while set.
	 */
	private boolean accelerate_flag = false;
	/**
	 * Tree-collision state; like the snow one it wins over acceleration but not over the fly
	 * state.
	 */
	private boolean tree_col_flag = false;
	private int tree_col_count = 0;

	Matrix m = new Matrix();
	int degree = 0;
	/**
	 * nanoTime stamp of when the current leg of the jump began; the thread measures elapsed
	 * seconds from it.
	 */
	private double timeY = 0;
	private int score = 0;
	public boolean life = true;
	/**
	 * Frame tables: bitmap_jump has six frames split by height band and direction, and the other
	 * tables are read at index count / 2.
	 */
	private Bitmap[] bitmap_jump = new Bitmap[6];
	private Bitmap[] bitmap_snow_col = new Bitmap[5];
	private Bitmap[] bitmap_fly = new Bitmap[6];
	private Bitmap[] bitmap_tree_col = new Bitmap[6];

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public boolean isAccelerate_flag() {
		return accelerate_flag;
	}

	public void setAccelerate_flag(boolean accelerate_flag) {
		this.accelerate_flag = accelerate_flag;
	}

	public void setFly_count(int fly_count) {
		this.fly_count = fly_count;
	}

	public void setTree_col_flag(boolean tree_col_flag) {
		this.tree_col_flag = tree_col_flag;
	}

	public boolean isTree_col_flag() {
		return tree_col_flag;
	}

	public boolean isLife() {
		return life;
	}

	public void setLife(boolean life) {
		this.life = life;
	}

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

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * Returns the live thread object, so callers can pause or stop it through setControlFlag or
	 * setFlag.
	 */
	public SkierThread getSkierThread() {
		return skierThread;
	}

	/**
	 * Swaps only the reference; the new thread is not started here and the old one keeps running
	 * until its runFlag is cleared.
	 */
	public void setSkierThread(SkierThread skierThread) {
		this.skierThread = skierThread;

	}

	public int getCountflight() {
		return countflight;
	}

	public void addCountflight() {
		this.countflight = countflight + 1;
	}

	public void clearCountflight() {
		this.countflight = 0;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isProtected() {
		return isprotected;
	}

	public void setIsprotected(boolean isprotected) {
		this.isprotected = isprotected;
	}

	public boolean isJumpFlag() {
		return jumpFlag;
	}

	public void setJumpFlag(boolean jumpFlag) {
		this.jumpFlag = jumpFlag;
	}

	public void setFly_flag(boolean fly_flag) {
		this.fly_flag = fly_flag;
	}

	/**
	 * The constructor needs a non-null GameView, since initBitmap() reads its resources right
	 * away.
	 */
	public AdventureSky(GameView gameView) {
		this.gameView = gameView;
		// The thread starts before the bitmaps load; its loop does not read bitmaps, so this order
		// only matters to draw().
		skierThread.start();
		// If Constants.gameName matches none of the listed values, every bitmap stays null and
		// draw() logs instead of drawing.
		initBitmap();

	}

	/**
	 * Decodes every sprite from the app resources. Each of the ten name checks loads exactly the
	 * same resources, so any listed gameName gives the same look. A null Constants.gameName throws
	 * a NullPointerException at the first equals call. Only slots 0 to 4 of bitmap_tree_col are
	 * filled; getMap() never reads past index 4.
	 */
	public void initBitmap() {
		// The checks are separate ifs, not else-ifs, but one string can equal only one of them, so
		// the resources load at most once per call.
		if (Constants.gameName.equals("S")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("C")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("SP")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("D")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("E")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("F")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("G")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("H")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("J")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}
		if (Constants.gameName.equals("K")) {
			bitmap_normal = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier);
			bitmap_jump[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump0);
			bitmap_jump[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump1);
			bitmap_jump[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump2);
			bitmap_jump[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump3);
			bitmap_jump[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump4);
			bitmap_jump[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.jump5);
			bitmap_snow_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col0);
			bitmap_snow_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col1);
			bitmap_snow_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col2);
			bitmap_snow_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col3);
			bitmap_snow_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.snow_col4);
			bitmap_fly[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly0);
			bitmap_fly[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly1);
			bitmap_fly[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly2);
			bitmap_fly[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly3);
			bitmap_fly[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly4);
			bitmap_fly[5] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.fly5);
			bitmap_tree_col[0] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col0);
			bitmap_tree_col[1] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col1);
			bitmap_tree_col[2] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col2);
			bitmap_tree_col[3] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col3);
			bitmap_tree_col[4] = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tree_col4);
			bitmap_accelerator = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.skier_accelerator);
			bitmap_circle = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.circle);
			bitmap_tail = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.tail);

		}

	}

	/**
	 * Starts a jump by setting the flag and the timer. It does not reset startY or v, so it relies
	 * on the values set at construction or by the last landing: startY = ORG_Y and v = -JUMP_V.
	 */
	public void jump() {
		setJumpFlag(true);
		// The thread measures time from this stamp, so a jump that starts later still begins at t
		// = 0.
		timeY = System.nanoTime();

	}

	/**
	 * Restarts the upward leg from the current height, whether the figure is rising or falling. It
	 * does not set jumpFlag, so the thread moves y only if a jump is already in progress.
	 */
	public void rejump() {

		timeY = System.nanoTime();
		// The new leg starts where the figure is now, so y = startY + v * t is continuous and does
		// not jump back to the ground.
		skierThread.startY = y;
		rejump_flag = true;
		// start_v must turn negative too, or the thread's top-of-jump check, which tests start_v <
		// 0, would never fire for this leg.
		skierThread.start_v = -Constants.JUMP_V;
		skierThread.v = -Constants.JUMP_V;

	}

	/**
	 * Draws the sprite at (x, y) using whatever frame getMap() picks. Each call also moves the fly
	 * and collision animations on by one step, so their speed follows the frame rate.
	 */
	public void draw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(Color.RED);
		// getMap() changes state (counters, and jumpFlag in the fly case), so calling it more than
		// once per frame would speed up the animations.
		bitmap = getMap();
		if (bitmap != null) {

			// The tail is drawn first so the figure covers it, and it is drawn only when the
			// figure is on the ground, neither jumping nor flying.
			if (!jumpFlag && !fly_flag)
				canvas.drawBitmap(bitmap_tail, x - 50, y - 20, null);
			canvas.drawBitmap(bitmap, x, y, null);
			if (isprotected) {
				// The protection circle is drawn last so it sits on top, offset to the upper right
				// of the sprite.
				canvas.drawBitmap(bitmap_circle, x + 30, y - 40, null);
			}

		}

		else {

			// Reached when the chosen frame is null, for instance when initBitmap() matched no
			// game name.
			Log.e("Tag", "bitmap null!");
		}

	}

	/**
	 * Picks the current frame in a fixed order of priority: fly (unless a collision is on), then
	 * jump (unless accelerating or colliding), then snow collision, then tree collision, then
	 * accelerator, and otherwise the normal sprite.
	 */
	public Bitmap getMap() {
		// Default when no branch matches, including a jump whose height band falls outside 0 to 3.
		Bitmap bitmap = bitmap_normal;
		if (fly_flag && !snow_col_flag && !tree_col_flag) {
			// Entering the fly state ends the jump: the thread stops moving y, and y stays
			// wherever the jump had reached.
			jumpFlag = false;
			// fly_count 0 to 9 maps to frames 0 to 4, two draws each; from 10 on, frame 5 is held
			// and the count is clamped so it cannot overflow. For example, fly_count 7 shows frame
			// 3 and becomes 8.
			if (fly_count >= 10) {
				bitmap = bitmap_fly[5];
				fly_count = 10;
			} else {
				// Integer division gives two draws per frame; fly_count stays at most 9 here, so
				// the index stays at most 4.
				bitmap = bitmap_fly[fly_count / 2];
				fly_count++;
			}
		}

		else if (jumpFlag && !accelerate_flag && !snow_col_flag && !tree_col_flag) {
			// Scales height to a band value: k = 3 on the ground (y = ORG_Y) and 0 at the top of
			// the screen. For example, y = ORG_Y / 2 gives k = 1.5, which shows frame 1 while
			// rising and frame 4 while falling.
			float k = y / (float) Constants.ORG_Y * 3;
			// v <= 0 means rising, since y decreases toward the top. Checks run in order and the
			// first match wins, so at a band edge such as k = 2 the higher band's frame is used,
			// and v = 0 counts as rising.
			if (k <= 3 && k >= 2 && skierThread.v <= 0) {
				bitmap = bitmap_jump[0];
			} else if (k <= 2 && k >= 1 && skierThread.v <= 0) {
				bitmap = bitmap_jump[1];
			} else if (k <= 1 && k >= 0 && skierThread.v <= 0) {
				bitmap = bitmap_jump[2];

			} else if (k <= 1 && k >= 0 && skierThread.v >= 0) {
				bitmap = bitmap_jump[3];

			} else if (k <= 2 && k >= 1 && skierThread.v >= 0) {
				bitmap = bitmap_jump[4];

			} else if (k <= 3 && k >= 2 && skierThread.v >= 0) {
				bitmap = bitmap_jump[5];

			}

		} else if (snow_col_flag) {
			// snow_col_count runs 0 to 8, so the index runs 0 to 4 and the last frame is held once
			// the count is clamped.
			bitmap = bitmap_snow_col[snow_col_count / 2];
			snow_col_count++;
			// Holds the counter at 8 so the final frame repeats. Nothing in this class sets it
			// back to 0, so a later snow collision starts on the last frame.
			if (snow_col_count == 9) {
				snow_col_count = 8;
			}
		} else if (tree_col_flag) {
			// Same two-draws-per-frame scheme as the snow collision: index at most 4, matching the
			// five tree frames that are loaded.
			bitmap = bitmap_tree_col[tree_col_count / 2];
			tree_col_count++;
			// Clamped like the snow counter, and setTree_col_flag does not reset it either.
			if (tree_col_count == 9) {
				tree_col_count = 8;
			}
		} else if (accelerate_flag) {
			bitmap = bitmap_accelerator;

		}

		// May be null if the chosen slot was never decoded; draw() handles that case.
		return bitmap;
	}

	/**
	 * Background loop that moves y during a jump. The jump goes up at constant speed until it
	 * reaches JUMP_Y_TOP or rises JUMP_HEIGHT, then comes down at the same speed until it reaches
	 * ORG_Y. Each leg is timed from timeY and starts from startY, so motion follows elapsed time,
	 * not loop count.
	 */
	class SkierThread extends Thread {
		/**
		 * Velocity in pixels per second along y; negative means upward. It reads -JUMP_V for a
		 * rising leg and +JUMP_V for a falling one.
		 */
		float v = -Constants.JUMP_V;
		/**
		 * Sign of the current leg's starting speed; the top-of-jump check fires only while it is
		 * negative.
		 */
		float start_v = v;
		/**
		 * When false, the loop skips its whole body, sleep included, so the position is frozen but
		 * the thread stays alive.
		 */
		private boolean controlFlag = true;
		/**
		 * Volatile so that setFlag(false) from another thread is seen; the loop then exits after
		 * its current pass.
		 */
		private volatile boolean runFlag = true;
		/**
		 * Runs as part of AdventureSky's field setup, so it reads y, which already holds ORG_Y.
		 */
		int startY = getY();

		public SkierThread() {
		}

		public void setControlFlag(boolean flag) {
			controlFlag = flag;
		}

		public void setFlag(boolean flag) {
			runFlag = flag;
		}

		/**
		 * Each pass, while jumping, recomputes y from the time elapsed in the current leg, flips
		 * to a falling leg at the top, and lands at ORG_Y. It then sleeps 50 ms, giving about 20
		 * updates per second.
		 */
		public void run() {
			while (runFlag) {
				if (controlFlag) {
					// Goes through the outer class's getter, so jump() and landing changes to
					// jumpFlag decide whether this pass moves the figure.
					if (isJumpFlag()) {
						double t;
						double t_y = System.nanoTime();
						// Converts nanoseconds to seconds, so v is in pixels per second.
						t = (t_y - timeY) / 1000.0 / 1000.0 / 1000.0;
						// Straight-line motion with no gravity curve. If JUMP_V were 400 and a
						// rising leg were 0.25 s old, y would be startY - 100.
						y = (int) (startY + v * t);
						// Ends the rising leg at whichever comes first, the screen cap JUMP_Y_TOP
						// or a rise of JUMP_HEIGHT above where the leg began. The timer and startY
						// are restarted at the current y so the fall continues smoothly from
						// there.
						if (start_v < 0 && ((y < Constants.JUMP_Y_TOP) || startY - y >= Constants.JUMP_HEIGHT)) {
							timeY = System.nanoTime();
							v = Constants.JUMP_V;
							start_v = v;
							startY = y;
						}
						// Since v > 0 is required, a rising leg that starts below ORG_Y cannot
						// count as a landing. y is clamped back to ORG_Y in case the last step
						// went past it.
						if (y >= Constants.ORG_Y && v > 0) {
							v = -Constants.JUMP_V;
							y = Constants.ORG_Y;
							startY = y;
							start_v = v;
							// Clearing jumpFlag here stops further updates and returns draw() to
							// the normal sprite and tail; v and startY are already reset for the
							// next jump().
							jumpFlag = false;
							rejump_flag = false;
							// Plays the landing sound from this background thread through the
							// GameView's sound pool, using its current volume for both channels.
							gameView.getSoundPool().play(gameView.loadId_jump_landing, gameView.currentVol, gameView.currentVol, 1, 0, 1.0f);
						}
						
					}
					// An interrupt is caught and printed, and the loop goes on, so only runFlag
					// can end the thread.
					try {
						Thread.sleep(50);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		}
	}

	/**
	 * Read by outside code to tell whether the snow-collision animation is active.
	 */
	public boolean isSnow_col_flag() {
		return snow_col_flag;
	}

	/**
	 * Turning it on starts the snow frames on the next draw(); the frame counter is not reset
	 * here.
	 */
	public void setSnow_col_flag(boolean snow_col_flag) {
		this.snow_col_flag = snow_col_flag;
	}

}
