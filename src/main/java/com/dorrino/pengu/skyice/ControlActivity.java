/*
 * Runs every screen of the game inside one activity, swapping the content view among the welcome,
 * game, failure and about screens. Screens post a Message code to myHandler. Each branch clears
 * the outgoing view's thread flag and drops its reference, then builds and installs the next view,
 * so the old screen stops before the new one starts. welFlag records whether the welcome screen is
 * up and decides whether Back leaves the activity or becomes MSG_BACK. An interstitial ad is
 * requested in onCreate and shown, if loaded, at game over and on retry.
 */
package com.dorrino.pengu.skyice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorrino.pengu.R;

public class ControlActivity extends Activity {
	private GameView gameview;
	private FailureView failureview;
	private WelcomView welcomview;
	private Button enter=null;
	private Button exit=null;
	public boolean isMusicOn = true;
	private boolean welFlag = true;
	private InterstitialAd interstitial;
	Handler myHandler;
	protected static final String TAG = null;
	RelativeLayout.LayoutParams zoutparams;
	RelativeLayout layout1;
	RelativeLayout.LayoutParams scrollparams;
	/**
	 * Back on the welcome screen falls through to Activity's default handling; elsewhere it posts
	 * MSG_BACK. welFlag starts true, so myHandler is never used before onCreate builds it. Other
	 * keys return false and are left unhandled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!welFlag){
				Message m = myHandler.obtainMessage(Constants.MSG_BACK);
             	myHandler.sendMessage(m);		
			}else{
				result = super.onKeyDown(keyCode, event);
			}
			
		}
		else{
			result = false;
		}
		return result;
	}
	public void onCreate(Bundle savedInstanceState) {
		layout1 = new RelativeLayout(this);
        layout1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
        zoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
		    public void onAdLoaded() {		      	
		    }
			@Override
			public void onAdFailedToLoad(int errorCode) {
			        String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
			        Log.d("Denememmmmmmmmmmmmmmmmmmmmmmmmmmmm", message);
			        Toast.makeText(ControlActivity.this, message, Toast.LENGTH_SHORT).show();
			}});
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before any setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		welcomview = new WelcomView(this);
		System.out.println("Yuklumu usta");
		this.setContentView(this.welcomview);
		// Built on the main thread in onCreate, so every branch runs on the UI thread and may
		// change the content view.
		myHandler = new Handler() {
		
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The score arrives in the message's data bundle under "score"; getInt yields 0
				// when the key is absent.
				if (msg.what == Constants.MSG_GAME_OVER) {
					if (gameview != null) {
						gameview.gamebackgrounddrawthread.setFlag(false);
						gameview.logicthread.setFlag(false);
		                gameview.getSkier().getSkierThread().setFlag(false);
		                displayInterstitial();
		                gameview = null;
		            }
					Bundle bundle = msg.getData();
					failureview = new FailureView(ControlActivity.this);
					ControlActivity.this.setContentView(failureview);
					// Set after the view is installed; the digits are first drawn by the thread
					// that surfaceCreated starts.
					failureview.setScore(bundle.getInt("score"));
				} else if (msg.what == Constants.MSG_AGAIN) {	
					if(failureview!= null){
						displayInterstitial();
						failureview.thread.setFlag(false);
	            	    failureview = null;	
					}	
					// The game view was dropped at game over, so the game starts again in a new one.
					gameview = new GameView(ControlActivity.this);
					ControlActivity.this.setContentView(gameview);
				} else if(msg.what == Constants.MSG_BACK){
					if (failureview != null) {
	                	 failureview.thread.setFlag(false);
	            	    failureview = null;	
					}
					// Relaunches this activity and finishes the current one, which brings back the
					// welcome screen with fresh fields and a new ad request.
					getBackScene();
					welFlag = true;
					}
                    else if(msg.what == Constants.MSG_PLAY){
                    	if (welcomview != null) {
			                welcomview.thread.setFlag(false);
			                welcomview = null;
    					}
                    	gameview = new GameView(ControlActivity.this);
    					welFlag = false;
    					// Cleared first so a repeated MSG_PLAY leaves only the new GameView in
    					// layout1.
    					layout1.removeAllViews();
    					layout1.addView(gameview);
    					ControlActivity.this.setContentView(layout1);
				}else if(msg.what == Constants.MSG_EXIT){
					if (welcomview != null) {
		                welcomview.thread.setFlag(false);
		                welcomview = null;
					}
					// Ends the whole process at once, skipping the usual activity shutdown.
					System.exit(0);
				}
				else if(msg.what == Constants.MSG_ABOUT){
					if (welcomview != null) {
		                welcomview.thread.setFlag(false);
		                welcomview = null;
				}
					// welFlag false makes Back post MSG_BACK, which relaunches the activity to the
					// welcome screen.
					setContentView(R.layout.aboutview);					
					welFlag = false;
				}
			}
		};
	}
	/**
	 * Maps the ad library's error codes to short text for the log and toast; any other code gives
	 * an empty string.
	 */
	private String getErrorReason(int errorCode) {  
	    String errorReason = "";  
	    switch(errorCode) {  
	    case AdRequest.ERROR_CODE_INTERNAL_ERROR:  
	        errorReason = "Internal error";  
	        break;  
	    case AdRequest.ERROR_CODE_INVALID_REQUEST:  
	        errorReason = "Invalid request";  
	        break;  
	    case AdRequest.ERROR_CODE_NETWORK_ERROR:  
	        errorReason = "Network Error";  
	        break;  
	    case AdRequest.ERROR_CODE_NO_FILL:  
	        errorReason = "No fill";  
	        break;  
	    }  
	    return errorReason;  
	}
	/**
	 * Does nothing until loading has finished. loadAd is called only in onCreate, so one activity
	 * instance never requests a second ad.
	 */
	public void displayInterstitial() {
		  if (interstitial.isLoaded()) {
		    interstitial.show();
		    
		  }
	}
 public void getBackScene() {	
	 Intent intent=new Intent(ControlActivity.this,ControlActivity.class); 
     startActivity(intent);  
     finish();
	}
}
