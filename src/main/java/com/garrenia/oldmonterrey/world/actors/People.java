/*
 * A static crowd backdrop: a fixed 8.3125 by 1.25 unit rectangle, drawn with the atlas region
 * named people stretched to fill it. It has no update logic.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class People {

	public static final float HEIGHT = 1.25f;
	public static final float WIDTH = 8.3125f;

	public Rectangle bounds;

	private TextureRegion region;

	public People(float x, float y) {

		bounds = new Rectangle();
		bounds.set(x, y, WIDTH, HEIGHT);

		region = Assets.instance.getRegion("people");
	}

	public void render(SpriteBatch batch) {
		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
	}

}
