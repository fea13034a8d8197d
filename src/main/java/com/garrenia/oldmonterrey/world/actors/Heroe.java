/*
 * A static hero figure: a fixed 2 by 3.5 world-unit rectangle, drawn with the atlas region named
 * heroe stretched to fill it. It has no update logic.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class Heroe {

	public static final float HEIGHT = 3.5f;
	public static final float WIDTH = 2f;

	public Rectangle bounds;

	private TextureRegion region;

	public Heroe(float x, float y) {

		bounds = new Rectangle();
		bounds.set(x, y, WIDTH, HEIGHT);

		region = Assets.instance.getRegion("heroe");
	}

	public void render(SpriteBatch batch) {

		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
	}

}
