/*
 * Makes a hovering sprite patrol around its start point. It drifts left for TIME_MOVE seconds,
 * spins, returns to the start and spins again, then does the same to the right before starting a
 * new lap. Movement and spin are fixed steps per update call, while the timed states use
 * accumulated seconds. hit() pauses the patrol for PROCESSING_TIME_HIT seconds, during which
 * update only flickers scale, alpha and colour, and render applies those values to the draw.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Uap {
	public static final float SIZE = 1f;
	public static final float SPEED = 0.06f;
	public static final float TIME_MOVE = 0.7f;
	public static final float TIME_SPIN = 1f;
	public static final float SPEED_SPIN = 2.5f;
	public static final float PROCESSING_TIME_HIT = 2.0f;
	
	private enum State {
		READY, 
		MOVE_LEFT, SPIN_LEFT, MOVE_TO_ORIGIN_FROM_LEFT, 
		SPIN_ORIGIN, 
		MOVE_RIGHT, SPIN_RIGHT, MOVE_TO_ORIGIN_FROM_RIGHT, SPIN_FROM_RIGHT 
	}
	private State state;
	
	/**
	 * True while a hit flash runs; while it is set, the patrol state does not advance.
	 */
	public boolean isProcessingHit;
	
	private float scale;
	private float angle;
	private float stateTime;
	private float alpha;
	
	private TextureRegion region;
	private Vector2 startPosition;
	public Rectangle bounds;
	private Color color;
	
	public Uap(float x, float y) {
		state = State.READY;
		stateTime = 0;
		scale = 1f;
		isProcessingHit = false;
		color = Color.WHITE;
		alpha = 1.0f;
		
		startPosition = new Vector2(x, y);
		bounds = new Rectangle(x, y, SIZE, SIZE);
		bounds.x = startPosition.x;
		bounds.y = startPosition.y;

		region = Assets.instance.getRegion("uap");
	}
	
	public void hit() {
		if (!isProcessingHit) {
			isProcessingHit = true;
			// Hits that arrive during a flash are ignored rather than extending it; resetting the
			// timer makes the flash last PROCESSING_TIME_HIT from this hit.
			stateTime = 0;
		}
	}

	public void update(float deltaTime) {
		if (isProcessingHit) {
			scale = (MathUtils.random() > 0.8f) ? 1.1f : 0.8f;
			alpha = (MathUtils.randomBoolean()) ? 0.5f : 0.3f;
			color = (MathUtils.randomBoolean()) ? Color.YELLOW : Color.ORANGE;
			if (stateTime > PROCESSING_TIME_HIT) {
				// Clearing the shared timer means the interrupted timed state restarts its full
				// duration: a MOVE_LEFT cut off at 0.5 seconds runs another 0.7 seconds
				// afterwards.
				stateTime = 0;
				scale = 1f;
				alpha = 1.0f;
				color = Color.WHITE;
				isProcessingHit = false;
			}
			
		} else {
			switch (state) {
			case READY:
				// READY lasts a single call: it snaps bounds back to the start and begins the next
				// lap.
				state = State.MOVE_LEFT;
				bounds.x = startPosition.x;
				bounds.y = startPosition.y;
				break;
						
			case MOVE_LEFT:
				if (stateTime >= Uap.TIME_MOVE) {
					stateTime = 0;
					state = State.SPIN_LEFT;
	
				} else {
					// SPEED is applied per call, not scaled by deltaTime, so the distance covered
					// in TIME_MOVE depends on the frame rate.
					bounds.x -= Uap.SPEED;
				}	
				break;
	
			case SPIN_LEFT:
				if (stateTime >= Uap.TIME_SPIN) {
					stateTime = 0;
					angle = 0;
					state = State.MOVE_TO_ORIGIN_FROM_LEFT;
	
				} else {
					// Advances 2.5 degrees per call and wraps at 360; each spin state ends by
					// zeroing angle, so the move that follows is drawn upright.
					angle = (angle + Uap.SPEED_SPIN) % 360;
				}	
				break;
	
			case MOVE_TO_ORIGIN_FROM_LEFT:
				// The return legs end on position rather than time, and they snap to the start to
				// drop any overshoot from the fixed step.
				if (bounds.x >= startPosition.x) {
					bounds.x = startPosition.x;
					stateTime = 0;
					state = State.SPIN_ORIGIN;
	
				} else {
					bounds.x += Uap.SPEED;
				}
				break;
	
			case SPIN_ORIGIN:
				if (stateTime >= Uap.TIME_SPIN) {
					stateTime = 0;
					angle = 0;
					state = State.MOVE_RIGHT;
	
				} else {
					angle = (angle + Uap.SPEED_SPIN) % 360;
				}
				break;
	
			case MOVE_RIGHT:
				if (stateTime >= Uap.TIME_MOVE) {
					stateTime = 0;
					state = State.SPIN_RIGHT;
	
				} else {
					bounds.x += Uap.SPEED;
				}
				break;
	
			case SPIN_RIGHT:
				if (stateTime >= Uap.TIME_SPIN) {
					stateTime = 0;
					angle = 0;
					state = State.MOVE_TO_ORIGIN_FROM_RIGHT;
					
				} else {
					angle = (angle + Uap.SPEED_SPIN) % 360;
				}
				break;
	
			case MOVE_TO_ORIGIN_FROM_RIGHT:
				if (bounds.x <= startPosition.x) {
					bounds.x = startPosition.x;
					stateTime = 0;
					state = State.SPIN_FROM_RIGHT;
					
				} else {
					bounds.x -= Uap.SPEED;
				}
				break;
	
			case SPIN_FROM_RIGHT:
				if (stateTime >= Uap.TIME_SPIN) {
					stateTime = 0;
					angle = 0;
					state = State.READY;
					
				} else {
					angle = (angle + Uap.SPEED_SPIN) % 360;
				}
				break;
			}
			
			// angle is 0 in every move state and in READY, so the sprite keeps full size while it
			// travels and pulses between 1.1 (about 20% of calls) and 0.8 while it spins.
			if (angle == 0) {
				scale = 1;
			} else {
				scale = (MathUtils.random() > 0.8f) ? 1.1f : 0.8f;
			}
		}
		
		stateTime += deltaTime;
	}

	public void render(SpriteBatch batch) {
		// Tints with the current colour and alpha and rotates about the centre; resetting to white
		// keeps the tint off later draws.
		batch.setColor(color.r, color.g, color.b, alpha);
		batch.draw(region, bounds.x, bounds.y, bounds.width / 2,
				bounds.height / 2, bounds.width, bounds.height, scale, scale,
				angle);
		batch.setColor(Color.WHITE);
	}
}
