/*
 * Drives a running game through the menu and checks what it does by reading its fields, its sound
 * playbacks and the pixels it draws. Each test starts a game with play and lets the game's own
 * threads run. Before it reads values, a test stops those threads with freeze, and restore lets
 * them go on. Drawn numbers are read back by matching fixed screen positions against the digit
 * images, so the score, level and final score are checked as the player sees them. Game over is
 * driven by posting the handler message directly, which swaps in the score screen.
 */
package com.dorrino.pengu.skyice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;

import com.dorrino.pengu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends AppTest {
	/**
	 * Left edges of the four HUD score digits, which are read at y 20.
	 */
	private static final int[] HUD_X = { 680, 710, 740, 770 };
	/**
	 * Left edges of the score screen's four digits, which are read at y 200.
	 */
	private static final int[] SCORE_X = { 500, 550, 600, 650 };

	/** Reads the digit drawn at (x, y) by matching the frame against each digit image. */
	private int digitAt(Bitmap frame, int x, int y, String images) {
		// Tries digits 0 to 9 in order and returns the first whose image matches; -1 means none
		// matched, which appears as "-1" in the string that digits builds.
		for (int digit = 0; digit < 10; digit++) {
			// The drawable name is the prefix followed by the digit, so prefix "s" with digit 7
			// looks up s7.
			Bitmap image = BitmapFactory.decodeResource(activity.getResources(), activity.getResources()
					.getIdentifier(images + digit, "drawable", activity.getPackageName()));
			boolean same = true;
			// Only the middle half of the image is compared in each direction: for a 40-pixel-wide
			// image, that is columns 10 through 29. The loops stop at the first pixel that
			// differs.
			for (int i = image.getWidth() / 4; same && i < image.getWidth() * 3 / 4; i++) {
				for (int j = image.getHeight() / 4; same && j < image.getHeight() * 3 / 4; j++) {
					// Frame pixels are read at the same offset from (x, y) as the image pixel, so
					// x and y must be the top-left corner where the digit was drawn.
					same = frame.getPixel(x + i, y + j) == image.getPixel(i, j);
				}
			}
			if (same) {
				return digit;
			}
		}
		return -1;
	}

	/**
	 * Joins the digit read at each x along one row, so four positions give a string such as
	 * "0042", or one containing "-1" where nothing matched.
	 */
	private String digits(Bitmap frame, int[] xs, int y, String images) {
		StringBuilder shown = new StringBuilder();
		for (int x : xs) {
			shown.append(digitAt(frame, x, y, images));
		}
		return shown.toString();
	}

	/**
	 * Renders one frame by calling onDraw on the test thread into a fresh 800x480 bitmap; any view
	 * that is not a GameView is cast to FailureView.
	 */
	private Bitmap draw(android.view.SurfaceView view) {
		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		if (view instanceof GameView) {
			((GameView) view).onDraw(new Canvas(frame));
		} else {
			((FailureView) view).onDraw(new Canvas(frame));
		}
		return frame;
	}

	/** Ends the game as GameoverTask does, with the score in the message. */
	private FailureView gameOver(int score) {
		// Obtaining the message from myHandler ties it to that handler, so sendMessage delivers it
		// there.
		Message msg = activity.myHandler.obtainMessage(Constants.MSG_GAME_OVER);
		Bundle bundle = new Bundle();
		bundle.putInt("score", score);
		msg.setData(bundle);
		activity.myHandler.sendMessage(msg);
		// Running the main looper delivers the message, after which the score screen is the
		// content view.
		idle();
		FailureView failure = (FailureView) shown();
		// Creating the surface runs the score screen's surfaceCreated, which the music checks
		// depend on, and registers the surface to be destroyed after the test.
		surface(failure);
		return failure;
	}

	@Test
	public void skiingScrollsCountsAndShowsLevelAndCappedScore() {
		GameView game = play();
		AdventureSky skier = game.getSkier();
		// Waiting for at least five ticks gives a distance with a nonzero digit to read back.
		waitFor("ticks pass", () -> skier.getDistance() >= 5);
		freeze(game);
		// After freeze, distance is the number of ticks run. With nothing hit, the score equals
		// it, and the background has moved 20 left and 5 up per tick: seven ticks put backgroundX
		// at -140 and backgroundY at -35.
		int ticks = skier.getDistance();
		assertEquals(ticks, skier.getScore());
		assertEquals(-20 * ticks, (int) ReflectionHelpers.getField(game, "backgroundX"));
		assertEquals(-5 * ticks, (int) ReflectionHelpers.getField(game, "backgroundY"));
		// The HUD shows the score padded to four digits, so a score of 7 is drawn as "0007".
		assertEquals(String.format("%04d", ticks), digits(draw(game), HUD_X, 20, "s"));

		// The first number of each pair is set as the score. The expected level is worked out from
		// the score once a tick has added to it: 3999 plus one tick is 4000, which gives 4000 /
		// 2000 + 1 = 3, and 17999 plus one gives 10, which is capped to 9.
		int[][] scores = { { 3998, 2 }, { 3999, 3 }, { 9999, 5 }, { 12345, 7 }, { 17999, 9 } };
		for (int[] score : scores) {
			skier.setScore(score[0]);
			// restore resumes the game that freeze paused, and the wait needs a tick to raise the
			// score past the value just set.
			game.restore();
			waitFor("a tick counts", () -> skier.getScore() > score[0]);
			freeze(game);
			int now = skier.getScore();
			assertEquals(Math.min(now / 2000 + 1, 9), game.getLevel());
			Bitmap frame = draw(game);
			// Scores of 10000 and up are drawn as 9999, so the four-digit HUD never shows more
			// than four digits.
			assertEquals(now >= 10000 ? "9999" : String.format("%04d", now), digits(frame, HUD_X, 20, "s"));
			// The level is drawn as a single digit at x 160, and the digit at x 440 reads 0 for
			// every score in the list.
			assertEquals(game.getLevel(), digitAt(frame, 160, 20, "s"));
			assertEquals(0, digitAt(frame, 440, 20, "s"));
		}
	}

	@Test
	public void tapJumpsPeaksAndLandsAndTapInAirJumpsOnceMore() {
		GameView game = play();
		AdventureSky skier = game.getSkier();
		ShadowSoundPool sounds = shadowOf(game.getSoundPool());
		// A tap in mid-screen, away from the pause box, starts the jump at once on the main
		// thread.
		tap(game, 400, 300);
		assertTrue(skier.isJumpFlag());
		// Holds the lowest y seen while polling; it starts at 210, the ground y that the skier
		// lands back on.
		int[] top = { 210 };
		waitFor("it turns at its peak", () -> {
			top[0] = Math.min(top[0], skier.getY());
			// A positive v means the skier has begun to fall, so the wait ends at the peak.
			return skier.getSkierThread().v > 0;
		});
		// Screen y grows downward, so a y of 70 or less, reached from 210, is a climb of at least
		// 140.
		assertTrue("it climbs 140 before it turns, peak " + top[0], top[0] <= 70);
		waitFor("it lands", () -> !skier.isJumpFlag());
		assertEquals(210, skier.getY());
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.jump_landing).size());

		// A tap while the skier is rising above y 160 sets rejump_flag. The fourth tap, made while
		// that flag is set, plays no jump sound, so the three jump playbacks show that only one
		// extra jump is allowed per flight.
		tap(game, 400, 300);
		waitFor("it rises", () -> skier.getY() < 160);
		tap(game, 400, 300);
		assertTrue(skier.rejump_flag);
		tap(game, 400, 300);
		assertEquals(3, sounds.getResourcePlaybacks(R.raw.jump).size());
		waitFor("it lands", () -> !skier.isJumpFlag());
		assertEquals(210, skier.getY());
		// Landing clears rejump_flag, so the next flight may again jump once in the air.
		assertFalse(skier.rejump_flag);
	}

	@Test
	public void returnFromBackgroundKeepsSoundsAndJumps() {
		GameView game = play();
		SoundPool released = game.getSoundPool();
		// Destroying and recreating the surface mirrors a trip to the background and back. The
		// game must then hold a new SoundPool and loop its background music again, where loop -1
		// means forever.
		CanvasSurface.destroy(game);
		CanvasSurface.create(game);
		ShadowSoundPool sounds = shadowOf(game.getSoundPool());
		assertNotSame(released, game.getSoundPool());
		assertEquals(-1, sounds.getResourcePlaybacks(R.raw.game_background).get(0).loop);
		AdventureSky skier = game.getSkier();
		tap(game, 400, 300);
		waitFor("it rises", () -> skier.getY() < 210);
		waitFor("it lands", () -> !skier.isJumpFlag());
		// Jumping and the landing sound still work on the new pool.
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.jump_landing).size());
	}

	@Test
	public void jumpSpriteFollowsHeightAndDirection() {
		GameView game = play();
		AdventureSky skier = game.getSkier();
		AdventureSky.SkierThread thread = skier.getSkierThread();
		// The jump thread is stopped first, so that only the test sets y and v while the sprite is
		// read.
		thread.setFlag(false);
		waitFor("the jump thread stops", () -> !thread.isAlive());
		skier.setJumpFlag(true);
		int[] heights = { 200, 100, 60 };
		for (int i = 0; i < 3; i++) {
			skier.setY(heights[i]);
			// A negative v means rising. The rising sprites at heights 200, 100 and 60 are taken
			// as the ids counting up from jump0, and the falling sprites as the ids counting down
			// from jump5.
			thread.v = -150;
			// Sprites are told apart by the colour of a single pixel at (18, 18).
			assertEquals("rising at " + heights[i], colour(R.drawable.jump0 + i), skier.getMap().getPixel(18, 18));
			thread.v = 150;
			assertEquals("falling at " + heights[i], colour(R.drawable.jump5 - i), skier.getMap().getPixel(18, 18));
		}
	}

	private int colour(int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(18, 18);
	}

	@Test
	public void pauseBoxFreezesRestoreBoxResumesAndOtherTapsWait() {
		GameView game = play();
		AdventureSky skier = game.getSkier();
		waitFor("ticks pass", () -> skier.getDistance() >= 2);
		// (130, 460) lies inside the pause box. The sleep lets a tick that is already under way
		// finish before the score and scroll are read.
		tap(game, 130, 460);
		sleep(250);
		int score = skier.getScore();
		int scroll = ReflectionHelpers.getField(game, "backgroundX");
		// While the game is paused, these taps start no jump and do not resume it; (471, 310) lies
		// just beside the restore box.
		tap(game, 319, 160);
		tap(game, 471, 310);
		tap(game, 400, 100);
		sleep(300);
		assertEquals(score, skier.getScore());
		assertEquals(scroll, (int) ReflectionHelpers.getField(game, "backgroundX"));
		assertFalse(skier.isJumpFlag());
		// (470, 310) lies inside the restore box, one pixel left of the tap that did nothing.
		tap(game, 470, 310);
		waitFor("the game resumes", () -> skier.getScore() > score);
		// (49, 380) lies just beside the pause box, so it counts as an ordinary tap and starts a
		// jump.
		tap(game, 49, 380);
		assertTrue("beside the pause box a tap jumps", skier.isJumpFlag());
	}

	@Test
	public void gameOverStopsGameAndShowsScoreWithMusic() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Music volume is set to 5 so the score screen's playback volume can be checked against
		// it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		GameView game = play();
		FailureView failure = gameOver(2073);
		// Game over stops all three threads: the logic thread, the background drawing thread and
		// the skier's jump thread.
		waitFor("the game's threads stop", () -> !game.logicthread.isAlive()
				&& !game.gamebackgrounddrawthread.isAlive() && !game.getSkier().getSkierThread().isAlive());
		assertEquals("2073", digits(draw(failure), SCORE_X, 200, "num"));
		SoundPool sounds = ReflectionHelpers.getField(failure, "soundPool");
		ShadowSoundPool.Playback music = shadowOf(sounds).getResourcePlaybacks(R.raw.start_welcome).get(0);
		assertEquals(-1, music.loop);
		// The music plays at the stream volume set above.
		assertEquals(5f, music.leftVolume, 0f);
		// A score beyond four digits is drawn as 9999.
		failure.setScore(10000);
		assertEquals("9999", digits(draw(failure), SCORE_X, 200, "num"));
		// After a trip to the background, the score screen holds a new SoundPool and loops its
		// music on it.
		CanvasSurface.destroy(failure);
		CanvasSurface.create(failure);
		assertNotSame(sounds, ReflectionHelpers.getField(failure, "soundPool"));
		sounds = ReflectionHelpers.getField(failure, "soundPool");
		assertEquals(-1, shadowOf(sounds).getResourcePlaybacks(R.raw.start_welcome).get(0).loop);
	}

	@Test
	public void restartStartsNewGameAloneInLayout() {
		GameView first = play();
		FailureView failure = gameOver(10);
		// (439, 379) lies on the restart button, one pixel left of x 440.
		tap(failure, 440 - 1, 379);
		assertSame(activity.layout1, shown());
		// The new game replaces the old one, so layout1 has exactly one child.
		assertEquals(1, activity.layout1.getChildCount());
		GameView second = (GameView) activity.layout1.getChildAt(0);
		assertNotSame(first, second);
		surface(second);
		waitFor("the new game runs", () -> second.getSkier().getDistance() > 0);
		gameOver(10);
		// MSG_AGAIN posted directly also starts a new game that runs.
		activity.myHandler.sendEmptyMessage(Constants.MSG_AGAIN);
		idle();
		GameView third = (GameView) shown();
		surface(third);
		waitFor("the game run again runs", () -> third.getSkier().getDistance() > 0);
	}

	@Test
	public void backOnScoreScreenReturnsToMenuAndTapsBesideButtonsDoNothing() {
		play();
		FailureView failure = gameOver(10);
		// Each point lies just outside the score screen's buttons, so none of these taps may start
		// an activity or change the view.
		float[][] beside = { { 480, 340 }, { 240, 300 }, { 240, 380 }, { 721, 340 }, { 40, 340 } };
		for (float[] point : beside) {
			tap(failure, point[0], point[1]);
		}
		assertSame(failure, shown());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// (520, 340) lies on the menu button, which relaunches ControlActivity and finishes this
		// activity.
		tap(failure, 520, 340);
		assertEquals(ControlActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adFailureShowsItsReasonInToast() {
		// Running the main looper delivers the ad load failure posted during launch, and the
		// activity shows its reason in a toast.
		idle();
		assertEquals("onAdFailedToLoad (Network Error)", ShadowToast.getTextOfLatestToast());
	}
}
