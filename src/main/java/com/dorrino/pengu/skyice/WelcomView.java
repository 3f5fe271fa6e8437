/*
 * Shows the welcome menu on a SurfaceView, with play, about, exit and music buttons over a
 * background, and plays looping background music. The constructor decodes bitmaps and loads
 * sounds. Each surfaceCreated starts a new TutorialThread that redraws the screen every 500 ms and
 * pauses or resumes the music to follow the activity's isMusicOn flag. A touch press shows a
 * pressed button image, and a release inside the same area sends a message to the activity's
 * handler. surfaceDestroyed stops the thread and then releases the sound pool.
 */
package com.dorrino.pengu.skyice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrino.pengu.R;

import java.util.HashMap;

public class WelcomView extends SurfaceView implements SurfaceHolder.Callback{
	public TutorialThread thread;
	Paint paint;
	private Bitmap wel_background  ;			/****游戏欢迎界面背景****/
	private Bitmap play1           ;			/****大部分button****/
	private Bitmap play2 ;
	private Bitmap about1         ;
	private Bitmap about2 ;
	private Bitmap exit1        ; 
	private Bitmap exit2         ;
	private Bitmap musicON          ;
	private Bitmap musicOFF;
	private SoundPool soundPool;						/*****获取SoundPool对象****/
	public AudioManager audioManager;				/*****获取AudioManager对象,用于对音量的控制****/
	/**
	 * Key 1 holds the background sample ID and key 2 the button sample ID.
	 */
	private HashMap<Integer,Integer> map=new HashMap<Integer,Integer>();		/*******建立一个map表来存放音源*********/
	private int loadId_background;
	private int loadId_button;
	private int streamId_background;				/*****the looping music's stream, which pause and resume take*****/
	/**
	 * Read from the music stream's current level and passed as the left and right volume when the
	 * background loop is started.
	 */
	private int currentVol;							/*****标记当前音量*****/
	private int maxVol;								/*****标记最大音量*****/
	private boolean isAbout=false;	
	private boolean isExit=false;
	private boolean isPlay=false;
	ControlActivity activity;   
	private DisplayMetrics dm=new DisplayMetrics(); 
	
	public WelcomView(ControlActivity con){
		super(con);	
		con.getWindowManager().getDefaultDisplay().getMetrics(dm);
		activity=con;  	
		getHolder().addCallback(this);
		initBitmap();				 				/*******初始化资源*******/
		initSound();								/*******初始化声音******/	
		Log.d("wel","gouzou");
	}
	
	/********获取SoundPool对象，初始化并加载音源**********/
    public void initSound(){
    	audioManager= (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);	
		maxVol=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   //最大音量 		
    	// Up to 4 sounds can play at once, all on the music stream.
    	soundPool=new SoundPool(4,AudioManager.STREAM_MUSIC,100);    
    	// play fails while the sample is still loading; the music then starts here once it has
    	// loaded, if surfaceCreated has run.
    	soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
    		public void onLoadComplete(SoundPool pool,int sampleId,int status){
    			// A stream ID of 0 means no play has succeeded yet. thread being non-null means
    			// surfaceCreated has run, so music does not start before the menu is shown.
    			if(sampleId==loadId_background&&streamId_background==0&&thread!=null){
    				// A loop value of -1 repeats the sample forever, here at priority 1 and normal
    				// rate.
    				streamId_background=pool.play(loadId_background,currentVol,currentVol,1,-1,1.0f);
    			}
    		}
    	});
    	loadId_background=soundPool.load(activity, R.raw.start_welcome, 1);
    	loadId_button=soundPool.load(activity, R.raw.push_button,1);   
    	map.put(1,loadId_background);
    	map.put(2, loadId_button);
    }

	/*******初始化图片资源********/
	public void initBitmap(){			
		paint=new Paint();  		
        wel_background=BitmapFactory.decodeResource(getResources(),R.drawable.wel_background);   		
        play1=BitmapFactory.decodeResource(getResources(),R.drawable.play1);
       	play2=BitmapFactory.decodeResource(getResources(),R.drawable.play2);
       	musicON=BitmapFactory.decodeResource(getResources(),R.drawable.music_on);
       	exit1=BitmapFactory.decodeResource(getResources(),R.drawable.exit1);
       	exit2=BitmapFactory.decodeResource(getResources(),R.drawable.exit2);
       	about1=BitmapFactory.decodeResource(getResources(),R.drawable.about1);
       	about2=BitmapFactory.decodeResource(getResources(),R.drawable.about2);
       	musicOFF=BitmapFactory.decodeResource(getResources(),R.drawable.music_off);       
    	}
	
	/*******绘图**********/
    public void onDraw(Canvas canvas){
    	// The background is drawn first so the buttons lie on top. Each button's pressed flag
    	// selects its second image, with play at WEL_Y, about at 250, exit at 330 and music at
    	// 410.
    	canvas.drawBitmap(wel_background,0,0,null);
    	if(isExit){
    		canvas.drawBitmap(exit2, Constants.WEL_X, 330, null);
    	}else{
    		canvas.drawBitmap(exit1, Constants.WEL_X, 330, null);
    	}
		if(isAbout){
			canvas.drawBitmap(about2, Constants.WEL_X, 250, null);
		}else{
			canvas.drawBitmap(about1, Constants.WEL_X, 250, null);
		}		
    	if(isPlay){
    		canvas.drawBitmap(play2, Constants.WEL_X, Constants.WEL_Y, null);
    	}else{
    		canvas.drawBitmap(play1, Constants.WEL_X, Constants.WEL_Y, null);
    	}
    	// The music icon follows the activity's shared flag, which onTouchEvent toggles and the
    	// drawing thread also reads.
    	if(activity.isMusicOn){
    		canvas.drawBitmap(musicON, Constants.WEL_X, 410, null);
    	}else{
    		canvas.drawBitmap(musicOFF, Constants.WEL_X, 410, null);
    	}
    }
 	@Override      /*******如果surface的大小或格式更改时调用*********/
	public void surfaceChanged(SurfaceHolder arg0,int arg1,int arg2,int arg3){
		Log.d("a","surface changed");	
	}
	@Override  	 //创建surface时
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.d("a","surface created");
		// A new thread is created each time the surface is created, because a finished Thread
		// cannot be started again. The sound pool was released with the last surface, if any.
		if(thread!=null){
			initSound();
		}
		// The thread is assigned before play is called, so if the sample is still loading, the
		// load listener's thread check passes and it starts the music later.
		thread=new TutorialThread(getHolder(),this);		
		// Makes the hardware volume keys adjust the music stream while this view is shown.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);/******调节手机音量加减键控制游戏音量********/
    	currentVol=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	//游戏背景音乐
    	streamId_background=soundPool.play(loadId_background,currentVol,currentVol,1,-1,1.0f);   			
		thread.setFlag(true);
		thread.start();
	}
	
	@Override    //SurfaceView在视图层次结构中其它地方隐藏或销毁时
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d("a", "surface destroyed");	
		boolean retry=true;
		// The flag is cleared first so the loop ends. The join is retried after interruption so
		// the method does not return while the thread may still be drawing or using the pool.
		thread.setFlag(false);
		while(retry){
			try{
				thread.join();
				retry=false;
			}catch(InterruptedException e){}
		}
		// Called only after join, so the thread can no longer pause or resume a stream in the
		// released pool. The next surfaceCreated rebuilds the pool.
		soundPool.release() ; 	
	}
	/*******触摸屏幕事件监听*******/
	public boolean onTouchEvent(MotionEvent event){
		//按下
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// Touches count only when x is between WEL_X and 270, exclusive. Bands of y then
			// select the button.
			if((event.getX()>Constants.WEL_X&&event.getX()<270)){
				if((event.getY()>=Constants.WEL_Y&&event.getY()<=230)){
					isPlay=true;
				}else if(event.getY()>230&&event.getY()<=310){
					isAbout=true;
				}else if(event.getY()>310&&event.getY()<=390){
					isExit=true;
				}else if(event.getY()>=390&&event.getY()<=470){
					// Music is toggled on press, not on release. The drawing thread applies the
					// change to the stream on its next pass.
					activity.isMusicOn=!activity.isMusicOn;
				}				
			}	
		}
		//弹起
		else if(event.getAction()==MotionEvent.ACTION_UP){
			if((event.getX()>Constants.WEL_X&&event.getX()<270)){
				// The release bands repeat the press bands. For example, a touch at y=300 sets
				// isAbout on press and sends MSG_ABOUT on release.
				if((event.getY()>Constants.WEL_Y&&event.getY()<230)){
					isPlay=false;
					Message msg=activity.myHandler.obtainMessage(Constants.MSG_PLAY);
					activity.myHandler.sendMessage(msg);
				}else if(event.getY()>=230&&event.getY()<=310){
					isAbout=false;
					Message msg=activity.myHandler.obtainMessage(Constants.MSG_ABOUT);
					activity.myHandler.sendMessage(msg);				
				}else if(event.getY()>=310&&event.getY()<=390){
					isExit=false;							
					Message msg=activity.myHandler.obtainMessage(Constants.MSG_EXIT);
					activity.myHandler.sendMessage(msg);							
				}else if(event.getY()>=390){
					//音乐开关已在按下时切换
				}
			}			
		}		
		return true;
	}	
	/********绘图线程，定时重绘界面并根据开关控制背景音乐********/
	class TutorialThread extends Thread{
		/**
		 * Milliseconds between frames, so about two redraws per second. A music toggle can also
		 * take up to this long to be heard.
		 */
		private int span=500;
		private SurfaceHolder surfaceHolder;
		private WelcomView welcomView;
		/**
		 * Volatile, so a setFlag(false) from the UI thread is seen by the running loop.
		 */
		private volatile boolean flag= false;
		
		public TutorialThread(SurfaceHolder holder, WelcomView panel) {
			surfaceHolder = holder;
			welcomView = panel;
		}
		
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		@SuppressLint("WrongCall")
		@Override
		public void run() {
			while (flag) {
				Canvas c = null;
				try {
					// lockCanvas can return null, which is why the finally block unlocks only a
					// non-null canvas.
					c = surfaceHolder.lockCanvas(null);
					currentVol=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					synchronized (surfaceHolder) {
						welcomView.onDraw(c);
					}
					// Pause or resume is reapplied on every pass, so the stream always follows the
					// current flag.
					if(activity.isMusicOn){
						soundPool.resume(streamId_background);
					}else{
						soundPool.pause(streamId_background);
					}
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					Thread.sleep(span);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
