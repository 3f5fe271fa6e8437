/*
 * Shared compile-time settings: screen positions, radii, durations, speeds, and the message codes
 * that screens post to ControlActivity's handler, kept as static fields with no behaviour of their
 * own.
 */
package com.dorrino.pengu.skyice;

public class Constants {
	public static final int ORG_X = 160;
	public static final int ORG_Y = 210;
	public static final int TREE_R = 30;
	public static final int BONUS_R = 15;
	public static final int SNOW_R = 25;
	public static final int SNOW_COL_TIME = 1500;
	public static final int TREE_COL_TIME = 3000;
	public static final int BONUS_TIME = 1000;
	public static final int FLIGHT_TIME = 5000;
	public static final int BONUS_V_X = 300;
	public static final int BONUS_V_Y = 75;
	public static final int SKIER_FLY_HEIGHT = 240;
	public static final float JUMP_HEIGHT = 140;
	public static final int JUMP_Y_TOP = 10;
	public static final int IDLE_DISTANCE = 10;
	public static final float JUMP_V = 150;
	/**
	 * Evaluated in float and widened to double: 2 * 140 / 150 gives about 1.867.
	 */
	public static final double JUMP_TIME = 2 * JUMP_HEIGHT / JUMP_V;
	/**
	 * Codes carried in Message.what; the handler tests them in an else-if chain, so two equal
	 * values would both go to the first matching branch.
	 */
	public static final int MSG_GAME_OVER = 1;
	public static final int MSG_AGAIN = 2;
	public static final int MSG_BACK = 3;
	public static final int MSG_PLAY = 4;
	public static final int MSG_EXIT = 5;
	public static final int MSG_ABOUT = 6;
	public static final int SPAN = 100;
	public static String gameName="C";
	public static final int ACCELERATOR_SPAN_X = 80;
	public static final int ACCELERATOR_SPAN_Y = 20;
	public static final int ACCELERATOR_TIME = 2000;
	public static final int SKIER_V_X = 200;
	public static final int SKIER_DISTANT_X = 1;
	public static final int SKIER_V_Y = 50;
	public static final int WEL_X = 50;
	public static final int WEL_Y = 150;
	/**
	 * FailureView draws the restart button at FAIL_X, FAIL_Y and derives both touch areas from
	 * these two values.
	 */
	public static final int FAIL_X = 40;
	public static final int FAIL_Y = 300;

}
