/*
 * Drives Game and the animation classes directly, with no Android, using a 1/60 s step. A round
 * built with fixed speed and frequency is stepped until the triangle is near or far from the
 * target and then clicked. The animations are stepped by hand and read at their ends. distance is
 * shared with GameJobsTest's aim.
 */
package com.evvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The round's rules and the animations it runs on, without Android.
 */
public class GameRulesTest {
	private static final float DT = 1 / 60f;

	private static Game round() {
		Game round = new Game(320f / 364, 762f / 647);
		round.setSpeed(0.85f);
		round.setFrequency(0.6f);
		round.init();
		return round;
	}

	static float distance(Game round) {
		float dx = round.getTriangleX() - round.getTargetX();
		float dy = round.getTriangleY() - round.getTargetY();
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Test
	public void aClickWithinTheToleranceHitsAndSnapsOntoTheTarget() {
		Game round = round();
		// 0.025 is the hit tolerance: a click closer than that succeeds and snaps the triangle
		// onto the target.
		while (distance(round) >= 0.025f) {
			round.update(DT);
		}
		assertEquals(Game.ClickResult.SUCCESS, round.click());
		assertEquals(0, round.getDistanceToTarget(), 0);
		assertEquals(round.getTargetX(), round.getTriangleX(), 0);
		assertTrue(round.getSuccess());
		assertEquals(Game.ClickResult.NEUTRAL, round.click());
		// 61 steps of 1/60 s are just over one second, after which the round plays again.
		for (int i = 0; i <= 60; i++) {
			round.update(DT);
		}
		assertTrue(round.isPlaying());
	}

	@Test
	public void aMissReportsHowFarBeyondTheToleranceItWas() {
		Game round = round();
		float distance = distance(round);
		assertEquals(Game.ClickResult.FAILURE, round.click());
		// A miss reports the distance beyond the tolerance, so a click 0.3 away gives 0.275.
		assertEquals(distance - 0.025f, round.getDistanceToTarget(), 1e-6);
		assertFalse(round.isPlaying());
		round.update(DT);
		assertEquals(Game.ClickResult.NEUTRAL, round.click());
		for (int i = 0; i <= 60; i++) {
			round.update(DT);
		}
		assertTrue(round.isPlaying());
	}

	@Test
	public void animationsEndWhereTheySay() {
		LinearAnimation line = new LinearAnimation(0, 0, 6, 8, 4);
		line.update(1);
		line.update(1);
		// The line is 10 long at speed 4, so 8 after 2 s is short of its end and 12 after 3 s
		// passes it.
		assertFalse(line.isFinished());
		line.update(1);
		assertTrue(line.isFinished());
		// It is not clamped: after 3 s at speed 4 it stands 12 along the 10 long line.
		assertEquals(9.6f, line.getY(), 1e-5);

		ScaleAnimation scale = new ScaleAnimation(1, 1.25f, 1);
		float peak = 0;
		while (!scale.isFinished()) {
			scale.update(0.01f);
			peak = Math.max(peak, scale.getScale());
		}
		assertEquals(1.25f, peak, 0.01f);
		scale.update(1);
		// Once past its end, the scale reads 0.
		assertEquals(0, scale.getScale(), 1e-5);

		ShakeAnimation shake = new ShakeAnimation(0.5f, 0.025f, 7.5f, 1);
		shake.update(0.5f);
		assertFalse(shake.isFinished());
		shake.update(0.5f);
		assertTrue(shake.isFinished());
		shake.update(0);
		// After finishing, the shake rests at its x of 0.5.
		assertEquals(0.5f, shake.getX(), 1e-6);
	}
}
