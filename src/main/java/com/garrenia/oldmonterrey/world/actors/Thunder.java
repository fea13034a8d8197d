/*
 * Drives a full-screen lightning flash as a four-state cycle that advances once per update call.
 * WAIT lasts a random 2 to 6 seconds, SHOW ramps alpha up to ALPHA_MAX, THUNDER holds it with
 * random blackouts for a random time and may start a random thunder sound, and HIDE ramps it back
 * to zero before the next wait. render stretches the "thunder" region over the current camera
 * viewport at that alpha, so update must run first for the frame's value to be current.
 * shakeCamera is a separate nudge that the caller applies per call.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class Thunder {
	public static final float WAIT_TIME_MIN = 2;
	public static final float WAIT_TIME_MAX = 6;
	public static final float ALPHA_MAX = 0.3f;
	public static final float ALPHA_FACTOR_MIN = 0.05f;
	public static final float ALPHA_FACTOR_MAX = 0.09f;
	public static final float THUNDER_TIME_MIN = 0.8f;
	public static final float THUNDER_TIME_MAX = 1.6f;
	public static final float SHAKE_FACTOR = 0.07f;
	
	public enum State {
		WAIT, SHOW, THUNDER, HIDE
	}
	
	public State state;
	public Rectangle bounds;
	
	private TextureRegion region;
	
	public float alpha;
	private float alphaFactor;
	private float waitTime;
	private float thunderTime;
	/**
	 * Seconds spent in the current state; every transition resets it, and it is advanced after the
	 * switch, so a new state sees 0 on its first call.
	 */
	private float stateTime;
	
	public Thunder(float width, float height) {
		state = State.WAIT;
		bounds = new Rectangle();
		alpha = 0;
		alphaFactor = 0;
		waitTime = 0;
		thunderTime = 0;
		stateTime = 0;
		
		bounds.set(0, 0, width, height);
		waitTime = MathUtils.random(WAIT_TIME_MIN, WAIT_TIME_MAX);
		
		region = Assets.instance.atlas.findRegion("thunder");
	}
	
	public void update(float deltaTime) {
		switch (state) {
		case WAIT:
			if (stateTime > waitTime) {
				stateTime = 0;
				alpha = 0;
				// The step is drawn once per flash and reused by HIDE, so the fade in and the fade
				// out run at the same rate.
				alphaFactor = MathUtils.random(ALPHA_FACTOR_MIN, ALPHA_FACTOR_MAX);
				state = State.SHOW;
			}
			break;
			
		case SHOW:
			// alpha moves by a fixed step per call, not scaled by deltaTime, and the clamp makes
			// the exact equality test below reachable: with a step of 0.09 it goes 0.09, 0.18,
			// 0.27, then 0.36 clamps to 0.3 and the flash starts on the fourth call.
			alpha += alphaFactor;
			alpha = MathUtils.clamp(alpha, 0, ALPHA_MAX);
			
			if (alpha == ALPHA_MAX) {
				stateTime = 0;
				thunderTime = MathUtils.random(THUNDER_TIME_MIN, THUNDER_TIME_MAX);
				if (Assets.playMusic()) {
					// MathUtils.random(int,int) includes both ends, so the index can pick any
					// sound in the array; a sound plays only when Assets.playMusic() returns true.
					Assets.instance.soundThunders.get(MathUtils.random(0, (Assets.instance.soundThunders.size - 1))).play();
				}
				
				state = State.THUNDER;
			}
			break;
			
		case THUNDER:
			if (stateTime > thunderTime) {
				// Forces full alpha so that HIDE always fades out from the top.
				alpha = ALPHA_MAX;
				stateTime = 0;
				state = State.HIDE;
			} else {
				// Each call during the flash has about a 6% chance of blanking the overlay, which
				// produces the flicker.
				alpha = (MathUtils.random() > 0.94f) ? 0 : ALPHA_MAX;
			}
			break;		
			
		case HIDE:
			alpha -= alphaFactor;
			alpha = MathUtils.clamp(alpha, 0, ALPHA_MAX);
			
			if (alpha == 0) {
				stateTime = 0;
				waitTime = MathUtils.random(WAIT_TIME_MIN, WAIT_TIME_MAX);
				state = State.WAIT;
			}
			break;
		}
		
		
		stateTime += deltaTime;
	}
	
	public void render(SpriteBatch batch, OrthographicCamera camera) {
		// Cover the whole camera viewport
		bounds.x = camera.position.x - camera.viewportWidth/2;
		bounds.y = camera.position.y - camera.viewportHeight/2;
		bounds.width = camera.viewportWidth;
		bounds.height = camera.viewportHeight;
		
		// Keeps the batch's current RGB and swaps in only the alpha; resetting to white afterwards
		// stops the transparency from carrying into later draws.
		batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, alpha);
		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
		batch.setColor(Color.WHITE);
	}
	
	public void shakeCamera(OrthographicCamera camera) {
		double rand = MathUtils.random();
		// Half the time the nudge is horizontal and otherwise vertical, each by SHAKE_FACTOR in a
		// random direction; the offset builds up on the camera because nothing here undoes it.
		if (rand > 0.5) {
			camera.position.x += (MathUtils.randomBoolean()) ? SHAKE_FACTOR : -SHAKE_FACTOR;
		} else {
			camera.position.y += (MathUtils.randomBoolean()) ? SHAKE_FACTOR : -SHAKE_FACTOR;
		}
	}
}
