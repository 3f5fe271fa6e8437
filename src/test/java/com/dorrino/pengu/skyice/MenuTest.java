/*
 * Checks the start menu: its screen setup, its music, each button's effect and the Back key on
 * each screen. The buttons sit in one column, so taps at x 100 and each button's y pick Play,
 * About, Exit or the music switch. Effects are read from the activity's content view, its
 * handler's queued messages, its isMusicOn flag, the activities it starts and the SoundPool the
 * view holds. Drawn images are told apart by the colour of one pixel.
 */
package com.dorrino.pengu.skyice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrino.pengu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends AppTest {
	/**
	 * The y of each button's row; every button is tapped at x 100.
	 */
	private static final int PLAY_Y = 190, ABOUT_Y = 270, EXIT_Y = 350, MUSIC_Y = 430;

	private int colourOf(int drawable) {
		// Button images are compared by the colour of their pixel at (10, 10).
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(10, 10);
	}

	@Test
	public void launchShowsMenuFullScreenLandscapeAndLoopsWelcomeMusic() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		SoundPool sounds = ReflectionHelpers.getField(menu, "soundPool");
		ShadowSoundPool.Playback music = shadowOf(sounds).getResourcePlaybacks(R.raw.start_welcome).get(0);
		assertEquals(-1, music.loop);
		// The menu draws on its own thread into the holder's frame, so the test polls that frame
		// until the Play image shows.
		Bitmap frame = ((CanvasSurface.Holder) menu.getHolder()).frame;
		int play = colourOf(R.drawable.play1);
		waitFor("the menu thread draws the buttons", () -> frame.getPixel(60, 160) == play);
	}

	@Test
	public void returnFromBackgroundLoopsWelcomeMusicOnNewPool() {
		// A trip to the background must give the menu a new SoundPool, loop the music on it and
		// leave the menu thread running.
		SoundPool released = ReflectionHelpers.getField(menu, "soundPool");
		CanvasSurface.destroy(menu);
		CanvasSurface.create(menu);
		SoundPool sounds = ReflectionHelpers.getField(menu, "soundPool");
		assertNotSame(released, sounds);
		assertEquals(-1, shadowOf(sounds).getResourcePlaybacks(R.raw.start_welcome).get(0).loop);
		assertTrue(menu.thread.isAlive());
	}

	@Test
	public void playStartsGameInLayout() {
		tap(menu, 100, PLAY_Y);
		assertSame(activity.layout1, shown());
		assertEquals(1, activity.layout1.getChildCount());
		assertTrue(activity.layout1.getChildAt(0) instanceof GameView);
	}

	@Test
	public void aboutShowsAboutAndBackReturnsToMenu() {
		tap(menu, 100, ABOUT_Y);
		// About puts the about string in a TextView that becomes the content view.
		assertEquals(activity.getString(R.string.about), ((TextView) shown()).getText().toString());
		// Back from About relaunches ControlActivity and finishes this activity, which returns the
		// user to the menu.
		pressBack();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ControlActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitPostsExit() {
		// The exit ends the process, so the message is checked and taken back before it runs.
		touch(menu, MotionEvent.ACTION_DOWN, 100, EXIT_Y);
		touch(menu, MotionEvent.ACTION_UP, 100, EXIT_Y);
		assertTrue(activity.myHandler.hasMessages(Constants.MSG_EXIT));
		activity.myHandler.removeMessages(Constants.MSG_EXIT);
	}

	@Test
	public void musicSwitchFlipsImageAndSilencesGame() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// Each tap flips isMusicOn and the switch's image. The third tap leaves music off for the
		// game started below.
		tap(menu, 100, MUSIC_Y);
		assertFalse(activity.isMusicOn);
		menu.onDraw(new Canvas(frame));
		assertEquals(colourOf(R.drawable.music_off), frame.getPixel(60, 420));
		tap(menu, 100, MUSIC_Y);
		assertTrue(activity.isMusicOn);
		menu.onDraw(new Canvas(frame));
		assertEquals(colourOf(R.drawable.music_on), frame.getPixel(60, 420));
		tap(menu, 100, MUSIC_Y);

		GameView game = play();
		ShadowSoundPool sounds = shadowOf(game.getSoundPool());
		assertFalse(sounds.wasResourcePlayed(R.raw.game_background));
		// With music off, the game does not play its background music, and a tick brings
		// currentVol to 0, so the jump sound plays at volume 0.
		waitFor("a tick mutes the game", () -> game.currentVol == 0);
		tap(game, 400, 200);
		assertEquals(0f, sounds.getResourcePlaybacks(R.raw.jump).get(0).leftVolume, 0f);
	}

	@Test
	public void backOnMenuClosesApp() {
		// On the menu, Back finishes the activity without starting another.
		pressBack();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backInGameReturnsToMenu() {
		play();
		// In a game, Back relaunches ControlActivity, which takes the user back to the menu.
		pressBack();
		assertEquals(ControlActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOutsideEveryButtonChangesNothing() {
		// The points lie beside Play on either side, right of the music switch, and above every
		// button.
		float[][] outside = { { 300, PLAY_Y }, { 50, PLAY_Y }, { 270, MUSIC_Y }, { 100, 100 } };
		for (float[] point : outside) {
			touch(menu, MotionEvent.ACTION_DOWN, point[0], point[1]);
			touch(menu, MotionEvent.ACTION_UP, point[0], point[1]);
		}
		// Message codes from MSG_GAME_OVER to MSG_ABOUT are treated as one run of consecutive
		// values, and none may be queued.
		for (int what = Constants.MSG_GAME_OVER; what <= Constants.MSG_ABOUT; what++) {
			assertFalse(activity.myHandler.hasMessages(what));
		}
		// The music stays on and the menu stays shown, so no tap outside the buttons had any
		// effect.
		assertTrue(activity.isMusicOn);
		assertSame(menu, shown());
	}
}
