package com.garrenia.oldmonterrey.world.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * One tile of spikes, drawn with the map tile it was placed with; touching it kills the player.
 */
public class Spikes {

	/**
	 * One map tile in world units, so bounds covers exactly the tile at (x, y).
	 */
	public static final float SIZE = 1f;

	public Rectangle bounds;

	private TextureRegion region;

	public Spikes(float x, float y, TextureRegion region) {
		bounds = new Rectangle(x, y, SIZE, SIZE);
		this.region = region;
	}

	public void render(SpriteBatch batch) {
		// Drawn at bounds, so the picture and the area that kills always match.
		batch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
	}
}
