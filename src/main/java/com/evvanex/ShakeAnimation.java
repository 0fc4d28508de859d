/*
 * A one-axis shake that decays. Each update sets x = origin + amplitude·(1 −
 * t/duration)·sin(2π·frequency·t), so the swing shrinks linearly toward zero. isFinished turns
 * true once t reaches duration.
 */
package com.evvanex;

public class ShakeAnimation {
	private float x, t, origin, amplitude, frequency, duration;
	
	public ShakeAnimation(float origin, float amplitude, float frequency, float duration){
		this.origin = origin;
		this.amplitude = amplitude;
		this.frequency = frequency;
		this.duration = duration;
	}
	
	public void update(float deltaTime){
		x = origin + amplitude * (1 - t / duration) * (float) Math.sin(2 * Math.PI * frequency * t);
		t += deltaTime;
	}
	
	public void setOrigin(float origin){
		this.origin = origin;
	}
	
	public float getX(){
		return x;
	}

	public void reset() {
		t = 0;
		x = 0;
	}
	
	public boolean isFinished(){
		return t >= duration;
	}
}
