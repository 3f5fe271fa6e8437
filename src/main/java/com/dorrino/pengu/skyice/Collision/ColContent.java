/*
 * Pairs an integer collision code with the Collision object that produced it, so a caller can pass
 * both as one value.
 */
package com.dorrino.pengu.skyice.Collision;

public class ColContent {
	private int code;
	private Collision collision;
	

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public Collision getCollision() {
		return collision;
	}

	public void setCollision(Collision collision) {
		this.collision = collision;
	}
}
