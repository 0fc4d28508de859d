package com.evvanex;

public class ScaleAnimation {
	private float t, s, startScale, finalScale, duration, a, b, constant;
	
	public ScaleAnimation(float startScale, float finalScale, float duration){
		this.startScale = startScale;
		this.finalScale = finalScale;
		this.duration = duration;
		
		//Quadratic scale curve: s = startScale at t = 0 and s = 0 at t = duration
		float delta = finalScale - startScale;
		// The curve peaks at finalScale: 1 to 1.2 over 1s gives k≈1.38, with the
		// peak near t=0.29.
		float k = 2 * ((float)Math.sqrt(finalScale * delta) + delta);
		
		a = -(startScale + k) / (duration * duration);
		b = k / duration;
		
		t = 0;
		s = this.startScale;
	}
	
	public void update(float deltaTime){
		t += deltaTime;
		
		// Clamped so the scale stays 0 after the end.
		if(t >= duration)
			t = duration;
		
		s = a * t * t + b * t + startScale;
	}
	
	public float getScale(){
		return s;
	}
	
	public boolean isFinished(){
		return t >= duration;
	}
	
	public void reset(){
		t = 0;
		s = startScale;
	}
}
