/*
 * Moves a point back and forth along a straight line through (ox, oy). init normalizes the
 * direction into cosTheta and sinTheta. Each update sets the displacement s =
 * ±amplitude·sin(2π·frequency·t) along that line. The no-argument constructor needs init before
 * use.
 */
package com.evvanex;

public class SHMAnimation {
	/*An animation oscillating along a straight line*/
	private float t, x, y, ox, oy, frequency, cosTheta, sinTheta, phi, amplitude;
	
	public SHMAnimation(float ox, float oy, float dirX, float dirY, float amplitude, float frequency){
		t = 0;
		init(ox, oy, dirX, dirY, amplitude, frequency);
	}
	
	public SHMAnimation(){
		t = 0;
	}
	
	public void init(float ox, float oy, float dirX, float dirY, float amplitude, float frequency){
		this.ox = ox;
		this.oy = oy;
		this.amplitude = amplitude;
		this.frequency = frequency;
		t = 0;
		x = ox;
		y = oy;
		
		float z = (float)Math.sqrt(dirX * dirX + dirY * dirY);
		cosTheta = dirX / z;
		sinTheta = dirY / z;
		
		// phi becomes +1 or -1 with equal odds, which randomizes the side the motion starts
		// toward.
		phi = (float) Math.random();
		
		if(phi >= .5f)
			phi = 1;
		else
			phi = -1;
	}
	
	public void update(float deltaTime){
		t += deltaTime;
		float s = phi * amplitude * (float)Math.sin(2 * (float)Math.PI * frequency * t);
		
		x = ox + cosTheta * s;
		y = oy + sinTheta * s;
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}

	public void reset() {
		t = 0;
		x = ox;
		y = oy;
	}
}
