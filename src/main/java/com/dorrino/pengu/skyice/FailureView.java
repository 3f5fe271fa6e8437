/*
 * Draws the game-over screen: a stretched background, restart and back buttons, and the score as
 * four digit images, repainted about every 500 ms by TutorialThread. Sound comes from a SoundPool
 * built in the constructor and rebuilt on each later surfaceCreated, because surfaceDestroyed
 * releases it. A touch down on a button sets isRestart or isback to draw its pressed image. A
 * touch up over a button posts MSG_PLAY or MSG_BACK to the activity's handler. The activity
 * supplies the score through setScore and stops the thread with setFlag(false).
 */
package com.dorrino.pengu.skyice;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrino.pengu.R;

import java.util.HashMap;

/**
 * WrongCall is suppressed because TutorialThread calls onDraw directly with the locked canvas
 * instead of going through invalidate.
 */
@SuppressLint("WrongCall")
public class FailureView extends SurfaceView implements SurfaceHolder.Callback {
	private SoundPool soundPool;
	private int loadId_background;
	private int loadId_button;
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	ControlActivity activity;
	Paint paint;
	private Bitmap back1;
	private Bitmap back2;
	private Bitmap fail_background;
	private Bitmap restart1;
	private Bitmap restart2;
	private Bitmap bitmap_score;
	private Bitmap[] bitmap_number_array = new Bitmap[10];

	private int maxVol;
	/**
	 * Music-stream volume index, refreshed by the drawing thread each frame and by surfaceCreated,
	 * and passed to every play call.
	 */
	private int currentVol;
	AudioManager audioManager;
	public TutorialThread thread;

	/**
	 * Pressed states written on the UI thread in onTouchEvent and read by the drawing thread in
	 * onDraw.
	 */
	private boolean isRestart;
	/**
	 * True while the background loop still needs a start that play could not make yet.
	 */
	private boolean isMusicWaiting;
	private boolean isback;

	private int number1;
	private int number2;
	private int number3;
	private int number4;
	

	public FailureView(ControlActivity context) {
		super(context);
		this.activity = context;
		getHolder().addCallback(this);
		initBitmap();
		initSound();
	}

	/**
	 * Splits the score into thousands, hundreds, tens and units: 2073 gives 2, (2073 - 2000) / 100
	 * = 0, 73 / 10 = 7 and 3. Scores of 10000 or more show 9999. Expects a non-negative score,
	 * since each digit indexes bitmap_number_array.
	 */
	public void setScore(int score) {  //score shd be variable with the score value 
		if (score >= 10000) {
			number1 = 9;
			number2 = 9;
			number3 = 9;
			number4 = 9;	
		} else {
			number1 = score / 1000;
			number2 = (score - number1 * 1000) / 100;
			number3 = (score - number1 * 1000 - number2 * 100) / 10;
			number4 = score - number1 * 1000 - number2 * 100 - number3 * 10;
		}
	}

	public void initSound() {
		audioManager = (AudioManager) activity
				.getSystemService(activity.AUDIO_SERVICE);
		maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Up to four sounds at once, all on the music stream so the volume keys control them.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		// play fails while the sample is still loading; surfaceCreated then leaves the music to
		// this listener, which starts it once the sample has loaded.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// play returns 0 on failure, so the flag stays set if this attempt fails too.
				if (sampleId == loadId_background && isMusicWaiting) {
					isMusicWaiting = pool.play(loadId_background, currentVol,
							currentVol, 1, -1, 1.0f) == 0;
				}
			}
		});
		// load returns the sample ID at once while decoding goes on in the background; the
		// listener is registered first so no completion is missed.
		loadId_background = soundPool.load(activity, R.raw.start_welcome, 1);
		loadId_button = soundPool.load(activity, R.raw.push_button, 1);
		map.put(1, loadId_button);
		map.put(2, loadId_background);
	}

	public void initBitmap() {
		paint = new Paint();
		fail_background = BitmapFactory.decodeResource(getResources(),
				R.drawable.fail_background);
		restart1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.restart1);
		restart2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.restart2);
		back1 = BitmapFactory.decodeResource(getResources(), R.drawable.back1);
		back2 = BitmapFactory.decodeResource(getResources(), R.drawable.back2);
		bitmap_number_array[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num0);
		bitmap_number_array[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num1);
		bitmap_number_array[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num2);
		bitmap_number_array[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num3);
		bitmap_number_array[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num4);
		bitmap_number_array[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num5);
		bitmap_number_array[6] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num6);
		bitmap_number_array[7] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num7);
		bitmap_number_array[8] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num8);
		bitmap_number_array[9] = BitmapFactory.decodeResource(getResources(),
				R.drawable.num9);

	}

	public void onDraw(Canvas canvas) {
		// Scaled to the view's size, which is read on every frame, so surfaceChanged has nothing
		// to do.
		Rect dest = new Rect(0, 0, getWidth(), getHeight());
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(fail_background, null, dest, paint);
		
		// While pressed, back draws back1 and restart draws restart2.
		if (isback == true) {
			canvas.drawBitmap(back1, 440, Constants.FAIL_Y, null);
		} else
			canvas.drawBitmap(back2, 440, Constants.FAIL_Y, null);

		if (isRestart == true) {
			canvas.drawBitmap(restart2, Constants.FAIL_X, Constants.FAIL_Y, null);
		} else
			canvas.drawBitmap(restart1, Constants.FAIL_X, Constants.FAIL_Y, null);

		// Digits sit 50 px apart from x = 500, thousands first, so 2073 reads 2 0 7 3.
		canvas.drawBitmap(bitmap_number_array[number1], 500, 200, null);
		canvas.drawBitmap(bitmap_number_array[number2], 550, 200, null);
		canvas.drawBitmap(bitmap_number_array[number3], 600, 200, null);
		canvas.drawBitmap(bitmap_number_array[number4], 650, 200, null);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * The drawing thread starts only here because lockCanvas needs a live surface. A loop count of
	 * -1 repeats the sound until the pool stops it. The pool was released with the last surface,
	 * if any.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread != null) {
			initSound();
		}
		thread = new TutorialThread(getHolder(), this);
		thread.setFlag(true);
		thread.start();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Read before play so the loop starts at the current music level; music plays only when
		// the activity's isMusicOn is set.
		currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (activity.isMusicOn) {
			isMusicWaiting = soundPool.play(loadId_background, currentVol,
					currentVol, 1, -1, 1.0f) == 0;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		soundPool.release();
		boolean retry = true;
		// Clearing the flag ends the loop after its current frame and sleep. join is retried
		// through interrupts, so this returns only once run has exited and can no longer lock the
		// departing surface.
		thread.setFlag(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	class TutorialThread extends Thread {
		private int span = 500;
		/**
		 * Volatile so a setFlag from the UI thread is seen by the loop.
		 */
		private volatile boolean flag = false;
		private SurfaceHolder surfaceHolder;
		private FailureView failureView;

		public TutorialThread(SurfaceHolder surfaceHolder, FailureView failureView) {
			this.surfaceHolder = surfaceHolder;
			this.failureView = failureView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			Canvas c;
			while (flag) {
				c = null;
				try {
					// The finally block posts the canvas even if onDraw throws, so the surface is
					// not left locked.
					c = surfaceHolder.lockCanvas(null);
					// Read each frame so the button sound follows volume-key changes made on this
					// screen.
					currentVol = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					synchronized (surfaceHolder) {
						failureView.onDraw(c);
					}
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}

				try {
					Thread.sleep(span);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Plays for every event delivered, including moves and touches outside the buttons.
		soundPool.play(loadId_button, currentVol, currentVol, 1, 0, 1.0f);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Both buttons share the band 300 < y < 380. Restart covers 40 < x < 440 and back
				// 520 <= x <= 720, so a touch at (600, 350) presses back.
				if ((event.getY() > Constants.FAIL_Y)&&(event.getY() < Constants.FAIL_Y+80)){
				if ((event.getX() > Constants.FAIL_X)&&(event.getX()<Constants.FAIL_X+400)) {
						isRestart = true;
    			}else if((event.getX() >= Constants.FAIL_X+480)&&(event.getX() <= Constants.FAIL_X+680)){
    				isback = true;
    			}
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
				// Release is tested against the same areas, not against where the press began, so
				// releasing over the other button triggers that one.
				if ((event.getY() > Constants.FAIL_Y)&&(event.getY() < Constants.FAIL_Y+80)){
				if ((event.getX() > Constants.FAIL_X)&&(event.getX() < Constants.FAIL_X+400)) {
					isRestart= false;
					Message msg1 = activity.myHandler
							.obtainMessage(Constants.MSG_PLAY);
					activity.myHandler.sendMessage(msg1);
    			}else if((event.getX() >= Constants.FAIL_X+480)&&(event.getX() <= Constants.FAIL_X+680)){
    				isback = false;
    				Message msg1 = activity.myHandler
							.obtainMessage(Constants.MSG_BACK);
					activity.myHandler.sendMessage(msg1);
    			}
		}
		  
	}
		// Returning true claims the gesture, which lets the later ACTION_UP reach this view.
		return true;
}}
