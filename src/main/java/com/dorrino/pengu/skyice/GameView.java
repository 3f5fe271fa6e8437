/*
 * Runs the skiing game screen on a SurfaceView. The constructor decodes the bitmaps and loads the
 * sound samples, and surfaceCreated starts a draw thread that calls onDraw about every 60 ms and a
 * logic thread that runs one tick every Constants.SPAN ms. Both threads share this view's fields:
 * the logic thread scrolls the background, advances score, distance and level, moves the current
 * obstacle Group and applies collisions, while the draw thread paints background, skier, group and
 * the digit display from that same state. Touches jump, rejump, pause or restore, and timed
 * effects end through java.util.Timer tasks. surfaceDestroyed stops and joins the draw, logic and
 * skier threads before it releases the SoundPool.
 */
package com.dorrino.pengu.skyice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrino.pengu.R;
import com.dorrino.pengu.skyice.Collision.ColContent;
import com.dorrino.pengu.skyice.Collision.Snowdrift;
import com.dorrino.pengu.skyice.Collision.Tree;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 *	GameView class processes all logic operation and display operation.
 *	 @param soundPool:Plays the short game sounds.
 *	 @param audioManager:To get StreamMaxVolume.
 *	 @param gamebackgrounddrawthread:A thread to call onDraw method to draw GamePanel regularly.
 *	 @param logicthread:Control the whole game logic and Game Screen handling.
 */

public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Cast from the constructor's context; it supplies the window metrics, the audio service, the
	 * isMusicOn switch and the handler that receives game over.
	 */
	private ControlActivity activity;
	/**
	 * Both threads are created anew in every surfaceCreated; a non-null draw thread there means
	 * the surface is coming back after surfaceDestroyed.
	 */
	public GameBackgroundDrawThread gamebackgrounddrawthread;
	public LogicThread logicthread;
	private AdventureSky skier;
	public AdventureSky getSkier() {
		return skier;
	}

	public void setSkier(AdventureSky skier) {
		this.skier = skier;
	}

	private SoundPool soundPool;
	public AudioManager audioManager;
	public int maxVol;
	public int currentVol;
	/**
	 * Both offsets only shrink as the view rolls, until the wrap test in the logic thread resets
	 * them to 0.
	 */
	private int backgroundX=0;//screen leftside top block of coordinates
	private int backgroundY=0;//screen leftside top block of coordinates
	/**
	 * Kept between 1 and 9 by the logic thread, because onDraw uses it as an index into
	 * bitmap_number.
	 */
	private int level=1;
	private int iniDistance=0;//distance at the start of the current group
	private int currDistance=0;//distance record in current group
	private int idleDistance=0;//ticks since the last group ended
	private DisplayMetrics dm;
	private boolean isPaused;//if the game is in pause
	/**
	 * Set when SoundPool.play returns 0, meaning no stream was started; the load listener clears
	 * it once its own play succeeds.
	 */
	private boolean isMusicWaiting;//if the background music waits for its sample to load
	private Group group=null;//group of obstacles
	private int loadId_back,loadId_hit_effect,loadId_jump,loadId_fly,loadId_accelerator,loadId_hit_tree,loadId_hit_snow;
	public int loadId_jump_landing;
	/**
	 * Keys 1 to 5 hold the first five sample ids, in load order.
	 */
	private HashMap<Integer,Integer> map=new HashMap<Integer, Integer>();
	
	/************Bitmap Declaration***************************/

	private Bitmap background;
	/**
	 * Indexed 0 to 9; every number drawn from it (level, score digits, flight count) has to stay
	 * in that range.
	 */
	private Bitmap bitmap_number[]=new Bitmap[10];
	private Bitmap bitmap_level;
	private Bitmap bitmap_level_number;
	private Bitmap bitmap_score;
	private Bitmap bitmap_bonus_fly;
	private Bitmap bitmap_bonus_number;
	private Bitmap bitmap_multiply;
	private Bitmap bitmap_pause;
	private Bitmap bitmap_restore;
	private Bitmap bitmap_bonus_star;
	private Bitmap bitmap_bonus_plus;
	private boolean isBonusOn=false;//if the score bonus indicator is shown
	private int score_number1=0;//thousand
	private int score_number2=0;//hundred
	private int score_number3=0;//ten	
	private int score_number4=0;//unit
	
	/************** GameView'cons -- GameView'cons -- GameView'cons ***************************/
	
	public GameView(Context context) {
		super(context);
		// Throws ClassCastException unless the view is built with a ControlActivity.
		activity=(ControlActivity) context;
		// Registering the callback lets surfaceCreated and surfaceDestroyed start and stop the
		// threads.
		getHolder().addCallback(this);//add listener
		dm=new DisplayMetrics();//get the resolution of Screen 
		// dm holds the screen size that the logic thread uses to decide when the background wraps
		// around.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setKeepScreenOn(true);//keep screen on
		setFocusable(true);
		skier = new AdventureSky(this);
		initBitmap();
		initSound();
	}
	public int getLevel(){
		return level;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}
	
	/************************** initBitmap initBitmap initBitmap ****************************************************/ 
	
	public void initBitmap() {
		
		// Each test compares the same string against a different literal, so at most one
		// background gets decoded.
		if(Constants.gameName.equals("C") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.cbackground);
		if(Constants.gameName.equals("S") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.background);
		if(Constants.gameName.equals("SP") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.spbackground);
		if(Constants.gameName.equals("D") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.dbackground);
		if(Constants.gameName.equals("E") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.ebackground);
		if(Constants.gameName.equals("F") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.fbackground);
		if(Constants.gameName.equals("G") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.gbackground);
		if(Constants.gameName.equals("J") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.jbackground);
		if(Constants.gameName.equals("H") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.hbackground);
		if(Constants.gameName.equals("K") )
			background= BitmapFactory.decodeResource(getResources(), R.drawable.kbackground);
		bitmap_level=BitmapFactory.decodeResource(getResources(), R.drawable.level);
		bitmap_level_number=bitmap_number[1];
		bitmap_score=BitmapFactory.decodeResource(getResources(), R.drawable.score);
		bitmap_bonus_fly=BitmapFactory.decodeResource(getResources(), R.drawable.flighter);
		bitmap_bonus_number=bitmap_number[0];
		bitmap_multiply=BitmapFactory.decodeResource(getResources(), R.drawable.x);
		// onDraw takes the level and flight-count digits from this array again on every frame.
		// That replaces the earlier assignments to bitmap_level_number and bitmap_bonus_number
		// before anything is drawn.
		bitmap_number[0]=BitmapFactory.decodeResource(getResources(), R.drawable.s0);
		bitmap_number[1]=BitmapFactory.decodeResource(getResources(), R.drawable.s1);
		bitmap_number[2]=BitmapFactory.decodeResource(getResources(), R.drawable.s2);
		bitmap_number[3]=BitmapFactory.decodeResource(getResources(), R.drawable.s3);
		bitmap_number[4]=BitmapFactory.decodeResource(getResources(), R.drawable.s4);
		bitmap_number[5]=BitmapFactory.decodeResource(getResources(), R.drawable.s5);
		bitmap_number[6]=BitmapFactory.decodeResource(getResources(), R.drawable.s6);
		bitmap_number[7]=BitmapFactory.decodeResource(getResources(), R.drawable.s7);
		bitmap_number[8]=BitmapFactory.decodeResource(getResources(), R.drawable.s8);
		bitmap_number[9]=BitmapFactory.decodeResource(getResources(), R.drawable.s9);
		bitmap_pause=BitmapFactory.decodeResource(getResources(), R.drawable.pause);
		bitmap_restore=BitmapFactory.decodeResource(getResources(), R.drawable.restore);
		bitmap_bonus_star=BitmapFactory.decodeResource(getResources(), R.drawable.bonus_star);
		bitmap_bonus_plus=BitmapFactory.decodeResource(getResources(), R.drawable.bonus_plus);
	}
	
	/************************** initSound initSound initSound ****************************************************/ 
	
	public void initSound() {
		
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);  
		maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		// At most four sounds play at the same time, all on the music stream, so they follow the
		// media volume.
		soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC,100);
		// play fails while the sample is still loading; surfaceCreated then leaves the music to
		// this listener, which starts it once the sample has loaded.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// Only the background sample counts, and only after surfaceCreated's play attempt
				// came too early.
				if(sampleId==loadId_back&&isMusicWaiting){
					// A loop value of -1 repeats the music without end; if play still returns 0,
					// the flag stays set.
					isMusicWaiting=pool.play(loadId_back, currentVol, currentVol, 1, -1, 1.0f)==0;
				}
			}
		});
		// load returns at once and decodes in the background, so a play call issued right after it
		// can fail.
		loadId_back=soundPool.load(activity,R.raw.game_background,1);
		loadId_hit_effect=soundPool.load(activity,R.raw.hit_effect,1);
		loadId_jump=soundPool.load(activity,R.raw.jump,1);
		loadId_fly=soundPool.load(activity,R.raw.fly,1);
		loadId_accelerator=soundPool.load(activity,R.raw.accelerator,1);
		loadId_hit_tree=soundPool.load(activity,R.raw.hit_tree,1);
		loadId_hit_snow=soundPool.load(activity,R.raw.hit_snow,1);
		loadId_jump_landing=soundPool.load(activity,R.raw.jump_landing,1);
		map.put(1, loadId_back);
		map.put(2, loadId_hit_effect);
		map.put(3, loadId_jump);
		map.put(4, loadId_fly);
		map.put(5, loadId_accelerator);
		// Starting volume; the logic thread reads it again on every tick, or sets it to 0 when
		// music is off.
		currentVol=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
	}
	
	/************************ onDraw onDraw onDraw *****************************************************/
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// lockCanvas returns null when the surface is not ready, so the whole frame is skipped.
		if(canvas!=null){
		// Drawing order matters: background first, then skier and obstacles, with the score
		// display last so it stays on top.
		canvas.drawBitmap(background, backgroundX, backgroundY, null);
		skier.draw(canvas);	
		if(group!=null){
			group.draw(canvas);
		}
		canvas.drawBitmap(bitmap_level, 50, 20, null);
		bitmap_level_number=bitmap_number[level];
		canvas.drawBitmap(bitmap_level_number, 160, 20, null);
		canvas.drawBitmap(bitmap_score, 560, 20, null);
		// Four digits spaced 30 px apart; a score of 1234 draws 1, 2, 3 and 4 from left to right.
		canvas.drawBitmap(bitmap_number[score_number1], 680, 20, null);
		canvas.drawBitmap(bitmap_number[score_number2], 710, 20, null);
		canvas.drawBitmap(bitmap_number[score_number3], 740, 20, null);
		canvas.drawBitmap(bitmap_number[score_number4], 770, 20, null);
		canvas.drawBitmap(bitmap_bonus_fly, 360, 20, null);
		canvas.drawBitmap(bitmap_multiply, 400, 20, null);
		// The logic thread resets the flight count once it reaches 3, so this index stays small.
		bitmap_bonus_number=bitmap_number[skier.getCountflight()];
		canvas.drawBitmap(bitmap_bonus_number, 440, 20, null);
		// The icon positions match the touch boxes in onTouchEvent: 80 by 80 px for pause and 150
		// by 150 px for restore.
		if(!isPaused){
			canvas.drawBitmap(bitmap_pause, 50, 380, null);
		}
		else{
			canvas.drawBitmap(bitmap_restore, 320, 160, null);
		}
		if(isBonusOn==true){
			canvas.drawBitmap(bitmap_bonus_plus, 180,60,null);
		}
		}
	}

	/**
	 * Needs logicthread, so it only works after surfaceCreated has run. The draw thread keeps
	 * painting, which is how the restore icon shows while the game is paused.
	 */
	public void pause(){
		isPaused=true;
		logicthread.setControlFlag(false);
	}
	
	public void restore(){
		logicthread.setControlFlag(true);
		isPaused=false;
	}

	/******** onTouchEvent onTouchEvent onTouchEvent **************************************/
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger-down event acts. Returning true consumes the whole gesture so that later
		// events keep arriving.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(isPaused==false){
				// Raw pixel coordinates, matching where onDraw places the pause icon.
				if(event.getX()>=50&&event.getX()<=130&&event.getY()>=380&&event.getY()<=460){
					pause();
				}else{
					// A tap on the ground jumps; a tap in the air rejumps, but only while
					// rejump_flag is false.
					if(skier.isJumpFlag()==false){
						skier.jump();
						soundPool.play(loadId_jump, currentVol, currentVol, 1, 0, 1.0f);//plays sound
					}
					else if(skier.isJumpFlag()&&!skier.rejump_flag){
						skier.rejump();
						soundPool.play(loadId_jump, currentVol, currentVol, 1, 0, 1.0f);//plays sound
					}
				}
			}else{
				// While paused, touches outside the restore box are ignored.
				if(event.getX()>=320&&event.getX()<=470&&event.getY()>=160&&event.getY()<=310){					
					restore();				
				}
			}
		}
		return true;
	}

	/**
	 * Size changes are ignored; all drawing uses fixed pixel positions.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	/************** Starts the drawing and logic threads and the background music *********************/
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Coming back after the surface went away: the sounds were released and the skier's
		// thread stopped with it.
		if(gamebackgrounddrawthread!=null){
			// surfaceDestroyed released the old SoundPool, so the samples are loaded again into a
			// new one and get new ids.
			initSound();
			// A Java thread that has finished cannot be started again, so the skier gets a new
			// one.
			skier.setSkierThread(skier.new SkierThread());
			skier.getSkierThread().start();
		}
		// New thread objects are created for the same reason, and their run flags start as true.
		gamebackgrounddrawthread=new GameBackgroundDrawThread(this,getHolder());
		logicthread=new LogicThread(this);
		gamebackgrounddrawthread.start();
		logicthread.start();
		// The hardware volume keys then change the music stream, which is the stream every sound
		// here uses.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if(activity.isMusicOn){
			// If the sample is not loaded yet, play returns 0 and the load listener starts the
			// music later.
			isMusicWaiting=soundPool.play(loadId_back, currentVol, currentVol, 1, -1, 1.0f)==0;//plays sound
			Log.d("sound","Gameview_initsound_play");
			}
		else{
			Log.d("sound","Gameview)initsound_notplay");
		}
	}

	/*************** Releases the sounds and stops all threads *********************/
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The flags are cleared before the joins so that each loop can leave its while; otherwise
		// join would wait for ever.
		boolean retry =true;
		gamebackgrounddrawthread.setFlag(false);
		logicthread.setFlag(false);
		skier.getSkierThread().setFlag(false);
		// If the UI thread is interrupted, the joins run again; threads already ended return at
		// once.
		while(retry){
			try{
				gamebackgrounddrawthread.join();
				logicthread.join();
				skier.getSkierThread().join();
				retry=false;
			}catch(InterruptedException e){
				e.printStackTrace();
			}		
		}
		soundPool.release();// only once no thread can play on it
	}
	
	/*********** GameBackgroundDrawThread----GameBackgroundDrawThread----GameBackgroundDrawThread----**************/
	
	class GameBackgroundDrawThread extends Thread{
		/**
		 * volatile, so the UI thread's setFlag(false) becomes visible to the drawing loop.
		 */
		private volatile boolean runFlag=true;
		GameView gameview;
		SurfaceHolder holder;
		
		public  GameBackgroundDrawThread(GameView gameview,SurfaceHolder holder) {
			this.gameview=gameview;
			this.holder=holder;
		}
		public void setFlag(boolean runFlag){
			this.runFlag=runFlag;
		}
		@SuppressLint("WrongCall")
		@Override
		public void run() {
			Canvas canvas=null;
			while(runFlag){
				try{
					canvas=holder.lockCanvas();
					// Drawing happens while this thread holds the holder's lock.
					synchronized (holder) {
						// onDraw is called directly on this thread rather than through invalidate,
						// which is why the lint warning is suppressed.
						gameview.onDraw(canvas);
					}
				}finally{
					if(canvas!=null){
						holder.unlockCanvasAndPost(canvas);
					}
				}
				try{
					sleep(60);
				}catch(Exception  e){
					e.printStackTrace();
					Log.d("Gameview_draw_tread_Exception", "error");
				}			
			}
			// After the loop ends, one redraw is requested on the UI thread.
			gameview.postInvalidate();
		}
	}

	/************************ LogicThread-----LogicThread----LogicThread ************************************/
	
	class LogicThread extends Thread{
		/**
		 * volatile for the same reason as in the draw thread: surfaceDestroyed clears it from
		 * another thread.
		 */
		private volatile boolean runFlag=true;
		/**
		 * c: result of the last collision check; its code tells what was hit
		 *    (1 snowdrift, 2 tree, 3 accelerator, 4 protection, 5 flight bonus, 6 score bonus).
		 */
		ColContent c=null;
		/**
		 * controlFlag is a switch that controls the whole game logic. If it is off,
		 * the logic stops: the view stops rolling, the score and obstacles stop changing.
		 */
		private boolean controlFlag=true;
		GameView gameview;
		
		public LogicThread(GameView gameview) {
			this.gameview=gameview;
		}

		public void setControlFlag(boolean controlFlag) {
			this.controlFlag = controlFlag;
		}

		public void setFlag(boolean runFlag){
			this.runFlag=runFlag;
		}
		
		/**
		 * A collision slows the view to 80, an accelerator raises it to 280, and otherwise the
		 * constant speed applies; a collision wins when both flags are set.
		 */
		public int getStepX(){
			int stepx;			
			if(skier.isSnow_col_flag()||skier.isTree_col_flag())
			{stepx=80;}
			else if(skier.isAccelerate_flag())
			{stepx=280;}
			else
			{stepx=Constants.SKIER_V_X;}		
			return stepx;
		}
		public int getStepY(){
			int stepy;			
			if(skier.isSnow_col_flag()||skier.isTree_col_flag())
			{stepy=20;}
			else if(skier.isAccelerate_flag())
			{stepy=70;}
			else
			{stepy=Constants.SKIER_V_Y;}		
			return stepy;
		}
		
		//******************  core algorithm *****************************************//
		@Override
		public void run() {
			while(runFlag){
				if(controlFlag){
					try{
					
					if(activity.isMusicOn){
							currentVol=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						}
					else{
						currentVol=0;
					}
					/**1-1. Move the background by 100/1000 of the current step */
						
					backgroundX=backgroundX-getStepX()*Constants.SPAN/1000;
					backgroundY=backgroundY-getStepY()*Constants.SPAN/1000;
					// The background returns to 0,0 only once both its right and its bottom edge
					// have come inside the screen.
					if(dm.widthPixels-backgroundX>=background.getWidth()&&dm.heightPixels-backgroundY>=background.getHeight())
					{backgroundX=0;backgroundY=0;}
					/** 1-2.
					 * Distance covered since the current group started, passed to the group.
					 */
					currDistance=skier.getDistance()-iniDistance;
					if(group!=null)
						group.setLife(currDistance); 
					/** 1-3.
					 *  Advance score and distance, derive the level and the score digits.
					 */
					skier.setScore(skier.getScore()+1);		
					skier.setDistance(skier.getDistance()+1);
					// A new level every 2000 points, e.g. score 4100 gives level 3; onDraw uses
					// the level as an index into the digit bitmaps, so it stops at 9.
					level=Math.min(skier.getScore()/2000+1,9);
					// At 10000 or more, four digits cannot show the score, so the display is
					// pinned at 9999.
					if(skier.getScore()>=10000){
						score_number1=9;
						score_number2=9;
						score_number3=9;
						score_number4=9;
					}
					else{
					// Splits the score into place values; 4137 gives 4, 1, 3 and 7.
					score_number1=skier.getScore()/1000;
					score_number2=(skier.getScore()-score_number1*1000)/100;
					score_number3=(skier.getScore()-score_number1*1000-score_number2*100)/10;
					score_number4=skier.getScore()-score_number1*1000-score_number2*100-score_number3*10;
					}
					/**2.
					 * Move the current group, then check whether it hits the skier
					 * and apply the effect of what was hit.
					 */
					if(group!=null){
					// The group keeps moving after the skier has crashed, but collisions are only
					// checked while isLife is true.
					group.moveGroup();
					if(skier.isLife()){
						c=group.collision(skier);
						if(c!=null){
							switch(c.getCode()){
							// With protection, the snowdrift is marked crashed and locked and the
							// skier goes on. Without it, the skier dies and game over follows
							// after SNOW_COL_TIME.
							case 1:{
								soundPool.play(loadId_hit_snow, currentVol, currentVol, 1, 0, 1.0f);
								if(skier.isProtected())
								{
									Snowdrift s=(Snowdrift) c.getCollision();
									s.setCrash_flag(true);
									s.setLock(true);
								}
								else{
									skier.setSnow_col_flag(true);
									// Clearing life stops further collision checks, so only one
									// game-over timer gets scheduled.
									skier.setLife(false);
									c.getCollision().setLife(false);
									// Each Timer runs its task on its own background thread, not
									// on this one.
									Timer snow_col_timer=new Timer();
									snow_col_timer.schedule(new GameoverTask(), Constants.SNOW_COL_TIME);
								}
								break;
							}
							// A tree is handled like a snowdrift, using the tree's own flag and
							// TREE_COL_TIME.
							case 2:{
								soundPool.play(loadId_hit_tree, currentVol, currentVol, 1, 0, 1.0f);
								if(skier.isProtected()){
									Tree tree=(Tree) c.getCollision();
									tree.setCol_flag(true);
									tree.setLock(true);								
								}
								else{
									skier.setTree_col_flag(true);
									skier.setLife(false);
									c.getCollision().setLife(false);
									Timer tree_col_timer=new Timer();
									tree_col_timer.schedule(new GameoverTask(), Constants.TREE_COL_TIME);
								}
								break;
							}
							// Acceleration raises getStepX and getStepY until AcceleratedTask
							// clears it after ACCELERATOR_TIME.
							case 3:{
								soundPool.play(loadId_accelerator, currentVol, currentVol, 1, 0, 1.0f);
								skier.setAccelerate_flag(true);
								c.getCollision().setLife(false);
								Timer t=new Timer();
								t.schedule(new AcceleratedTask(), Constants.ACCELERATOR_TIME);
								break;
							}
							// Turns protection on and uses up the item; nothing in this method
							// turns protection off.
							case 4:{
								soundPool.play(loadId_hit_effect, currentVol, currentVol, 1, 0, 1.0f);
								skier.setIsprotected(true);
								c.getCollision().setLife(false);
								break;
							}
							// The third flight pickup resets the count to 0 and starts a flight,
							// which FlightTask ends after FLIGHT_TIME.
							case 5:{
								soundPool.play(loadId_hit_effect, currentVol, currentVol, 1, 0, 1.0f);
								skier.addCountflight();
								c.getCollision().setLife(false);
								if(skier.getCountflight()==3){
									skier.clearCountflight();
									skier.setFly_flag(true);
									soundPool.play(loadId_fly, currentVol, currentVol, 1, 0, 1.0f);
									Timer t1=new Timer();
									t1.schedule(new FlightTask(), Constants.FLIGHT_TIME);
								}
								break;
							}
							// Adds 20 points at once and shows the plus icon until BonusTask hides
							// it after BONUS_TIME.
							case 6:{
								soundPool.play(loadId_hit_effect, currentVol, currentVol, 1, 0, 1.0f);
								skier.setScore(skier.getScore()+20);
								c.getCollision().setLife(false);
								isBonusOn=true;
								Timer t6=new Timer();
								t6.schedule(new BonusTask(), Constants.BONUS_TIME);
								break;
							}
							}
						}
					}
					}	
					/**3.
					 *  When there is no group or the current one has ended, wait 10 ticks
					 *  and then start a new group for the current level.
					 */
					if(group==null||group.isGroupend()){
						// Idle ticks are counted only while no group is active; when they reach
						// IDLE_DISTANCE, a group for the current level is built.
						idleDistance=idleDistance+1;
						if(idleDistance==Constants.IDLE_DISTANCE){
							group=new Group(GameView.this,level);
							System.gc();
							idleDistance=0;
							// The new group's distance is measured from here, so currDistance
							// starts again at 0 for it.
							iniDistance=skier.getDistance();
							currDistance=0;
						}
					}			
					}catch(IOException e){
						e.printStackTrace();
					}
				}
				try{
					// The thread also sleeps while paused, so a paused loop does not spin.
					sleep(Constants.SPAN);
				}catch(Exception  e){
					e.printStackTrace();
					Log.d("Gameview_tread_Exception", "error");
				}	
			}
		}
		
		/**
		 * Runs on the Timer's thread. It restores skier life, then sends MSG_GAME_OVER with the
		 * final score under the key "score" to the activity's handler.
		 */
		class GameoverTask extends TimerTask{   
			//Sends the final score to the activity's handler.
			@Override
			public void run() {
				skier.setLife(true);
				Message msg=activity.myHandler.obtainMessage(Constants.MSG_GAME_OVER);
				Bundle bundle=new Bundle();
				bundle.putInt("score",skier.getScore());
				msg.setData(bundle);
				activity.myHandler.sendMessage(msg);	
			}
		}
		
		/**
		 * Ending acceleration returns getStepX and getStepY to their normal values.
		 */
		class AcceleratedTask extends TimerTask{
			@Override
			public void run() {
				skier.setAccelerate_flag(false);
			}			
		}
		
		/**
		 * Ending a flight adds 30 points, clears the fly state and puts the skier back at ORG_Y.
		 */
		class FlightTask extends TimerTask{
			@Override
			public void run() {
				skier.setScore(skier.getScore()+30);
				skier.setFly_flag(false);
				skier.setFly_count(0);
				skier.setY(Constants.ORG_Y);
			}
		}
		
		/**
		 * Hides the plus icon that the score bonus showed.
		 */
		class BonusTask extends TimerTask{
			@Override
			public void run() {
				isBonusOn=false;
				}
			}
		}	

}
