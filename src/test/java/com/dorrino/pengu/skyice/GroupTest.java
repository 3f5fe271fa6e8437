/*
 * Checks how groups of obstacles are loaded, woken and moved, and what each kind of obstacle does
 * when the skier meets it. Most tests use send to swap a paused group's obstacles for a single one
 * placed ahead of the skier, then resume the game. They then wait for the effect on the skier, the
 * game's step sizes, the score or the activity's handler. Timed effects are checked against
 * Constants. Two tests build a Group directly and load named group files to check where obstacles
 * are placed and what an empty level gives.
 */
package com.dorrino.pengu.skyice;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dorrino.pengu.R;
import com.dorrino.pengu.skyice.Collision.Accelerator;
import com.dorrino.pengu.skyice.Collision.Bonus;
import com.dorrino.pengu.skyice.Collision.Collision;
import com.dorrino.pengu.skyice.Collision.Flighter;
import com.dorrino.pengu.skyice.Collision.Protector;
import com.dorrino.pengu.skyice.Collision.Snowdrift;
import com.dorrino.pengu.skyice.Collision.Tree;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public class GroupTest extends AppTest {
	private GameView game;
	private AdventureSky skier;

	@Before
	public void start() {
		game = play();
		skier = game.getSkier();
	}

	private Group group() {
		// This reads the game's current group by reflection; it is null until the game has loaded
		// one.
		return ReflectionHelpers.getField(game, "group");
	}

	/**
	 * Waits for the game's group, pauses the game and sends one obstacle down the slope in place of
	 * the group's own, which are put to sleep: it meets a skier on the ground three ticks after the
	 * game resumes.
	 */
	private <T extends Collision> T send(T obstacle, int drawable) {
		waitFor("a group loads", () -> group() != null);
		freeze(game);
		Group group = group();
		// Every obstacle is put to sleep and its distance set to -1, so the sent obstacle is the
		// only one alive.
		for (int i = 0; i < group.distance.length; i++) {
			group.collist.get(i).setLife(false);
			group.distance[i] = -1;
		}
		obstacle.setBitmap(BitmapFactory.decodeResource(activity.getResources(), drawable));
		// The starting point sets the three-tick wait; moving it changes every timing that the
		// tests check.
		obstacle.setX(220);
		obstacle.setY(205);
		obstacle.setLife(true);
		// The sent obstacle takes slot 0, so the group keeps the same number of obstacles.
		group.collist.set(0, obstacle);
		game.restore();
		return obstacle;
	}

	@Test
	public void loadsGroupAfterTenIdleTicksWakesAndMovesObstaclesThenNextGroupFollows() {
		waitFor("a group loads", () -> group() != null);
		freeze(game);
		Group group = group();
		// iniDistance reaching 10 marks the ten idle ticks before the group starts.
		waitFor("it starts at distance 10", () -> (int) ReflectionHelpers.getField(game, "iniDistance") == 10);
		Collision first = group.collist.get(0);
		// The first obstacle's distance is 0, so it wakes as soon as the group starts.
		assertEquals(0, group.distance[0]);
		game.restore();
		waitFor("the first obstacle comes alive at distance 0", first::isLife);
		freeze(game);
		// currDistance + 1 is the number of moves the first obstacle has made. Each move shifts it
		// 20 left and 5 up from (800, 350), so three moves put it at (740, 335).
		int moves = (int) ReflectionHelpers.getField(game, "currDistance") + 1;
		assertEquals(800 - 20 * moves, first.getX());
		assertEquals(350 - 5 * moves, first.getY());
		for (int i = 1; i < group.collist.size(); i++) {
			assertFalse("obstacle " + i + " waits for its distance", group.collist.get(i).isLife());
		}
		// At x 30, the next moves carry it past the left edge, where it dies.
		first.setX(30);
		game.restore();
		waitFor("it dies past the left edge", () -> !first.isLife());
		assertTrue(first.getX() < 0);
		// A new Group object replacing the old one shows that the next group has loaded.
		waitFor("the next group follows", () -> group() != group);
	}

	/**
	 * The hit must kill the skier and remove the obstacle at once. Game over is posted at least
	 * millis after the obstacle was sent, and less than millis plus one second after the hit.
	 */
	private void assertEndsGame(Collision obstacle, long sent, long millis) {
		waitFor("the skier hits it", () -> !skier.isLife());
		long hit = System.currentTimeMillis();
		assertFalse(obstacle.isLife());
		waitFor("game over is posted", () -> activity.myHandler.hasMessages(Constants.MSG_GAME_OVER));
		long now = System.currentTimeMillis();
		assertTrue("game over came after " + (now - hit) + " ms", now - sent >= millis && now - hit < millis + 1000);
		// Delivering the message swaps in the score screen.
		idle();
		assertTrue(shown() instanceof FailureView);
	}

	@Test
	public void snowdriftEndsGameAfterOneAndAHalfSeconds() {
		Snowdrift drift = send(new Snowdrift(game), R.drawable.snowdrift);
		long sent = System.currentTimeMillis();
		assertEndsGame(drift, sent, Constants.SNOW_COL_TIME);
		// A snowdrift hit is recorded in its own flag, apart from a tree hit.
		assertTrue(skier.isSnow_col_flag());
	}

	@Test
	public void treeEndsGameAfterThreeSeconds() {
		Tree tree = send(new Tree(game), R.drawable.tree);
		long sent = System.currentTimeMillis();
		assertEndsGame(tree, sent, Constants.TREE_COL_TIME);
		assertTrue(skier.isTree_col_flag());
	}

	@Test
	public void jumpingSkierPassesOverSnowdriftAndTree() {
		Collision[] obstacles = { new Snowdrift(game), new Tree(game) };
		for (Collision obstacle : obstacles) {
			// The image plays no part here; the Snowdrift and Tree classes alone decide the
			// effect.
			send(obstacle, R.drawable.snowdrift);
			// Jumping at once puts the skier in the air when the obstacle arrives three ticks
			// later.
			tap(game, 400, 200);
			waitFor("it passes under the skier", () -> !obstacle.isLife());
			assertTrue(skier.isLife());
			waitFor("the skier lands", () -> !skier.isJumpFlag());
		}
		// Neither hit flag is set, so neither obstacle counted as a hit.
		assertFalse(skier.isSnow_col_flag() || skier.isTree_col_flag());
	}

	@Test
	public void protectorShieldsAndShieldedSkierBreaksUpSnowdriftAndTree() {
		Collision[] obstacles = { new Snowdrift(game), new Tree(game) };
		for (Collision obstacle : obstacles) {
			// Catching the protector shields the skier and removes the protector.
			Protector protector = send(new Protector(game), R.drawable.protector);
			waitFor("the protector shields", skier::isProtected);
			assertFalse(protector.isLife());
			send(obstacle, R.drawable.tree);
			// A shielded skier breaks up the obstacle and loses the shield but stays alive.
			waitFor("it breaks up and takes the shield", () -> !obstacle.isLife() && !skier.isProtected());
			assertTrue(skier.isLife());
		}
		assertFalse(skier.isSnow_col_flag() || skier.isTree_col_flag());
	}

	@Test
	public void acceleratorSpeedsUpForTwoSeconds() {
		send(new Accelerator(game), R.drawable.accelerator);
		long start = System.currentTimeMillis();
		waitFor("it speeds up", skier::isAccelerate_flag);
		// While the speed-up lasts, the step is 280 across and 70 down; once ACCELERATOR_TIME has
		// passed, the step across is back to 200.
		assertEquals(280, game.logicthread.getStepX());
		assertEquals(70, game.logicthread.getStepY());
		waitFor("it slows down", () -> !skier.isAccelerate_flag());
		assertTrue(System.currentTimeMillis() - start >= Constants.ACCELERATOR_TIME);
		assertEquals(200, game.logicthread.getStepX());
	}

	@Test
	public void thirdFlighterGivesFlightThenThirtyPoints() {
		for (int count = 1; count <= 3; count++) {
			Flighter flighter = send(new Flighter(game), R.drawable.flighter);
			waitFor("the flighter is caught", () -> !flighter.isLife());
			// Countflight counts caught flighters modulo 3: it goes 1, 2, then 0 when the third
			// one starts the flight.
			assertEquals(count % 3, skier.getCountflight());
		}
		assertTrue((boolean) ReflectionHelpers.getField(skier, "fly_flag"));
		freeze(game);
		// Score minus distance is what was gained other than by ticks; the flight must add exactly
		// 30 to it when it ends.
		int gained = skier.getScore() - skier.getDistance();
		waitFor("the flight ends with 30 points", () -> skier.getScore() - skier.getDistance() == gained + 30);
		assertFalse((boolean) ReflectionHelpers.getField(skier, "fly_flag"));
		// The flight ends with the skier back on the ground at y 210.
		assertEquals(210, skier.getY());
	}

	@Test
	public void bonusStarGivesTwentyAndShowsPlusForOneSecond() {
		// The + image is recognised by its pixel at (4, 15), which should appear on screen at
		// (184, 75).
		int plus = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bonus_plus).getPixel(4, 15);
		Bonus star = send(new Bonus(game), R.drawable.bonus_star);
		waitFor("the star is caught", () -> !star.isLife());
		freeze(game);
		// Apart from the ticks, the star alone adds 20 to the score.
		assertEquals(20, skier.getScore() - skier.getDistance());
		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		game.onDraw(new Canvas(frame));
		assertEquals(plus, frame.getPixel(184, 75));
		// The frame is redrawn on each poll until the + is gone, and the wait's eight seconds
		// bound how long it may stay.
		waitFor("the + goes", () -> {
			game.onDraw(new Canvas(frame));
			return frame.getPixel(184, 75) != plus;
		});
	}

	@Test
	public void bonusOnGroundSitsOnGroundAndOthersInAir() throws IOException {
		// This Group is built for level 1 outside the running game, only to read the obstacles
		// that the named files produce.
		Group group = new Group(game, 1);
		group.loadGroup("group1_1");
		Bonus ground = (Bonus) group.collist.get(1);
		// A bonus on the ground sits at y 340, while one in the air is placed between 231 and 330.
		assertTrue(ground.isOnground);
		assertEquals(340, ground.getY());
		group.loadGroup("group1_2");
		Bonus air = (Bonus) group.collist.get(3);
		assertFalse(air.isOnground);
		assertTrue(air.getY() >= 231 && air.getY() <= 330);
	}

	@Test
	public void levelWithoutFileLoadsNoObstacles() throws IOException {
		freeze(game);
		// Once a tick adds to 8000, the level becomes 8001 / 2000 + 1 = 5.
		skier.setScore(8000);
		game.restore();
		waitFor("level 5", () -> game.getLevel() == 5);
		Group group = new Group(game, game.getLevel());
		group.loadGroup("group5_1");
		// With no file for the level, the group has no obstacles and is already ended, and its
		// collision returns null.
		assertTrue(group.collist.isEmpty());
		assertTrue(group.isGroupend());
		assertNull(group.collision(skier));
	}
}
