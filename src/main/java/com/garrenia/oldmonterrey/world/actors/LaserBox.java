/*
 * A rotating laser hazard: a box with a spark that circles the box's centre, plus a Line from the
 * centre to the spark that other code can test against. Each update advances angle and places the
 * spark at distance along it. render draws the box and draws the spark turned by the same angle.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class LaserBox {

	private TextureRegion region;
	private TextureRegion regionSpark;

	public Rectangle bounds;
	public Rectangle fireBounds;
	public Line line;

	private Vector2 startPoint = new Vector2();
	private Vector2 endPoint = new Vector2();

	public static final float SIZE_FIRE = 0.7f;
	public static final float SIZE = 1f;

	public static final float MAX_DISTANCE = 5f;
	public static final float MIN_DISTANCE = 5f;
	public static final float SIZE_FACTOR = 0.05f;
	public static final float SPEED = 1f;

	public static final int STATE_HIGH = 1;
	public static final int STATE_LOW = 2;

	private float distance = MIN_DISTANCE / 2f;
	private float angle = 0;
	private int state;
	private double x = 0;
	private double y = 0;

	public LaserBox(float x, float y) {

		bounds = new Rectangle(x, y, SIZE, SIZE);

		region = Assets.instance.getRegion("laser_box");
		regionSpark = Assets.instance.getRegion("laser_spark");
		line = new Line();
		// The beam starts at the centre of the 1×1 box.
		startPoint.set(x + 0.5f, y + 0.5f);
		endPoint.set(40, 40);
		fireBounds = new Rectangle();
		fireBounds.x = startPoint.x;
		fireBounds.y = startPoint.y;
		fireBounds.height = SIZE_FIRE;
		fireBounds.width = SIZE_FIRE;
		// chance of state
		state = MathUtils.randomBoolean() ? STATE_HIGH : STATE_LOW;
		// The starting radius is 2.5 × a random value in [0, 1), doubled half the time, so it
		// falls in [0, 2.5) or [0, 5).
		distance = distance * MathUtils.random()
				* (MathUtils.randomBoolean() ? 1 : 2f);
	}

	public void update(float delta) {

		switch (state) {
		case STATE_HIGH:
			distance = MathUtils.clamp(distance += SIZE_FACTOR, MIN_DISTANCE, MIN_DISTANCE);
			if (distance >= MIN_DISTANCE) {
				state = STATE_LOW;
			}
			break;
		case STATE_LOW:
			distance = MathUtils.clamp(distance -= SIZE_FACTOR, MAX_DISTANCE, MIN_DISTANCE);
			if (distance <= MAX_DISTANCE) {
				state = STATE_HIGH;
			}
			break;

		default:
			break;
		}

		// This converts polar to cartesian: at angle 90 and distance 5, the offset is about (0,
		// 5), placing the spark's corner 5 units above the centre.
		x = distance * Math.cos(angle * MathUtils.degreesToRadians);
		y = distance * Math.sin(angle * MathUtils.degreesToRadians);
		// One degree per call, not per second, wrapping at 360.
		angle = (angle + SPEED) % 360;
		fireBounds.x = (float) x + startPoint.x;
		fireBounds.y = (float) y + startPoint.y;
		// The line ends at the spark's centre rather than at its corner.
		endPoint.x = fireBounds.x + SIZE_FIRE / 2f;
		endPoint.y = fireBounds.y + SIZE_FIRE / 2f;
		line.set(startPoint.x, startPoint.y, endPoint.x, endPoint.y);

	}

	public void render(SpriteBatch batch) {
		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
		// The spark is rotated about its own centre by the same angle as its orbit.
		batch.draw(regionSpark, fireBounds.x, fireBounds.y, fireBounds.width / 2f,
				fireBounds.height / 2f, fireBounds.width, fireBounds.height, 1, 1, angle);
	}
}
