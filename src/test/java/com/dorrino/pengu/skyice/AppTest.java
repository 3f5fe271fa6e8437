package com.dorrino.pengu.skyice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: launches ControlActivity as its users do, creates the menu's surface, and offers
 * touches, the Back key and a game started from the menu. Every surface made is destroyed after
 * the test, which stops its threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CanvasSurface.class)
public abstract class AppTest {
	protected ControlActivity activity;
	protected WelcomView menu;
	private final List<SurfaceView> surfaces = new ArrayList<>();

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(ControlActivity.class);
		menu = (WelcomView) shown();
		surface(menu);
	}

	@After
	public void stopThreads() {
		for (SurfaceView view : surfaces) {
			CanvasSurface.destroy(view);
		}
	}

	protected CanvasSurface.Holder surface(SurfaceView view) {
		surfaces.add(0, view);
		return CanvasSurface.create(view);
	}

	protected View shown() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Down then up at one point, then runs what the tap posted to the main thread. */
	protected static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Taps Play on the menu and creates the new game's surface, as Android would. */
	protected GameView play() {
		tap(menu, 100, 190);
		GameView game = (GameView) activity.layout1.getChildAt(activity.layout1.getChildCount() - 1);
		surface(game);
		return game;
	}

	/** Pauses the game and lets a tick already under way end, so the game's state holds still. */
	protected static void freeze(GameView game) {
		game.pause();
		sleep(250);
	}

	/** Waits up to eight seconds for what the game's threads are to bring about. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 8000;
		boolean met;
		while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
			sleep(10);
		}
		assertTrue(what, met);
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
