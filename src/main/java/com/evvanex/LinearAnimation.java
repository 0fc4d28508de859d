/*
 * Moves a point from a start to an end at constant speed along a straight line. init splits the
 * speed into x and y components along the direction of travel, and update advances by velocity
 * times delta. isFinished reports true once either axis has covered its full distance.
 */
package com.evvanex;

public class LinearAnimation {
	private float vx, vy, x0, y0, xf, yf, x, y;

	public LinearAnimation() {
	}

	public LinearAnimation(float x0, float y0, float xf, float yf, float speed) {
		init(x0, y0, xf, yf, speed);
	}

	public void init(float x0, float y0, float xf, float yf, float speed) {
		this.x0 = x0;
		this.y0 = y0;
		this.xf = xf;
		this.yf = yf;
		this.x = x0;
		this.y = y0;

		float dx = xf - x0, dy = yf - y0;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		vx = speed * dx / length;
		vy = speed * dy / length;
	}

	public void update(float delta) {
		x += vx * delta;
		y += vy * delta;
	}

	public void reset() {
		x = x0;
		y = y0;
	}

	public boolean isFinished() {
		return Math.abs(x - x0) >= Math.abs(xf - x0) || Math.abs(y - y0) >= Math.abs(yf - y0);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}


}
