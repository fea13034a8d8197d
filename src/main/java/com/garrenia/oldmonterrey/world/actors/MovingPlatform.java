/*
 * A 3 by 0.5 platform that moves 0.01 units right on every update call, whatever delta is. bounds
 * is copied from position so that drawing and overlap tests follow it.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class MovingPlatform {

	public static final float HEIGHT = 0.5f;
	public static final float WIDTH = 3.0f;

	public Rectangle bounds;
	public Vector2 position;

	private TextureRegion region;

	public MovingPlatform(float x, float y) {

		bounds = new Rectangle(x, y, WIDTH, HEIGHT);
		position = new Vector2(x, y);
		region = Assets.instance.getRegion("fade");
	}

	public void update(float delta) {
		// Movement

		position.x += 0.01f;
		bounds.setPosition(position);
	}

	public void render(SpriteBatch batch) {
		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
	}
}
