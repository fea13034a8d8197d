/*
 * Moves a tile-map walker horizontally with acceleration, a speed cap and damping, and turns it
 * around when its next step would overlap a solid tile. Each update turns the two direction flags
 * into acceleration, integrates velocity, and probes the solid layer of world.tiledMap in the
 * column just ahead. It then either moves, or it zeroes velocity and swaps the flags so the next
 * update heads the other way. Collision rectangles come from rectPool and go back on the next
 * probe, so layerTiles holds pooled objects that stay valid only until the next update.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Tictac {
	// Basic states for this object
	private enum State {
		MOVE_RIGHT, MOVE_LEFT
	}
	private State state;
	
	// Movement directions
	public static final int DIRECTION_LEFT = -1;
	public static final int DIRECTION_RIGHT = 1;

	// Configuration
	public static final float WIDTH = 2.0f;
	public static final float HEIGHT = 1.0f;
	public static final float MAX_VELOCITY = 20;
	public static final float DAMP = 0.9f;
	public static final float ACCELERATION = 5.0f;

	// Graphics
	private TextureRegion region;
	private float scale = 1;
	private float angle;

	// Boundaries
	public Rectangle bounds;

	// Collision and position variables
	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;

	private int direction = DIRECTION_RIGHT;

	// Collision attributes
	public Pool<Rectangle> rectPool;
	private Rectangle bodyRect;
	private Rectangle cellRect;
	private int startX, endX, startY, endY;

	public TiledMapTileLayer.Cell cell;

	private World world;
	public Array<Rectangle> layerTiles = new Array<Rectangle>();

	// Current movement direction flags
	public boolean rightButton = false;
	public boolean leftButton = false;

	public Tictac(World world, float x, float y) {
		state = State.MOVE_RIGHT;
		this.world = world;
		position = new Vector2(x, y);
		velocity = new Vector2();
		acceleration = new Vector2();

		bounds = new Rectangle(position.x, position.y, WIDTH, HEIGHT);
		region = Assets.instance.getRegion("tictac");

		// Starts walking right; a collision always sets one of the two flags, so one flag is
		// always on and it keeps moving.
		rightButton = true;

		rectPool = new Pool<Rectangle>() {
			@Override
			protected Rectangle newObject() {
				return new Rectangle();
			}
		};
	}

	public void update(float delta) {
		// Process keys input
		processKeys();
		// move the object
		updateMovement(delta);
		// set the position of the boundaries
		bounds.setPosition(position);
	}

	private void processKeys() {
		// Left takes priority when both flags are set.
		if (leftButton) {
			moveLeft();
			
			} else if (rightButton) {
				moveRight();
				
		}
	}

	private void moveLeft() {
		direction = DIRECTION_LEFT;
		acceleration.x = direction * ACCELERATION;
	}

	private void moveRight() {
		direction = DIRECTION_RIGHT;
		acceleration.x = direction * ACCELERATION;
	}

	// Update the velocity and position variables
	private void updateMovement(float delta) {
		// processKeys rewrites acceleration.x on every call, so scaling it here does not compound
		// across frames.
		acceleration.scl(delta);

		velocity.add(acceleration.x, acceleration.y);

		// de-accelerate
		if (acceleration.x == 0)
			velocity.x *= DAMP;

		if (velocity.x > MAX_VELOCITY)
			velocity.x = MAX_VELOCITY;

		if (velocity.x < -MAX_VELOCITY)
			velocity.x = -MAX_VELOCITY;

		// From here until the last line, velocity holds this frame's displacement in tiles rather
		// than tiles per second; the final line divides delta back out.
		velocity.scl(delta);

		// Body rectangle
		bodyRect = rectPool.obtain();
		bodyRect.set(position.x, position.y, bounds.width, bounds.height);

		// Probes one tile column at the leading edge after this step: for x 3.5, width 2 and a
		// step of 0.1 to the right, (int)5.6 gives column 5. Rows run from the bottom edge's row
		// to the top edge's row inclusive.
		if (velocity.x > 0) {
			startX = endX = (int) (position.x + bounds.width + velocity.x);

		} else {
			startX = endX = (int) ((position.x) + velocity.x);

		}

		startY = (int) (position.y);
		endY = (int) (position.y + bounds.height);

		getTiles(startX, startY, endX, endY, layerTiles);

		// Test X movement
		bodyRect.x += velocity.x;

		// Only the shifted X position is tested; on the first overlap the walker stops for this
		// frame and the flags swap, so processKeys accelerates the other way on the next update.
		for (Rectangle tile : layerTiles) {
			if (bodyRect.overlaps(tile)) {
				velocity.x = 0;
				acceleration.x = 0;
				// Inverse direction states
				if (leftButton) {
					rightButton = true;
					leftButton = false;

					} else {
						rightButton = false;
						leftButton = true;
					
				}
				break;
			}
		}

		bodyRect.x = position.x;

		// Return the rectangle to the pool
		rectPool.free(bodyRect);

		// After a collision velocity.x is 0, so the walker stays in place this frame.
		position.add(velocity);
		bounds.setPosition(position);

		velocity.scl(1 / delta);
	}

	private void getTiles(int startX, int startY, int endX, int endY,
			Array<Rectangle> tiles) {
		// Returns the previous call's rectangles to the pool before clearing, so each probe reuses
		// them instead of allocating new ones.
		rectPool.freeAll(tiles);
		tiles.clear();
		for (int y = startY; y <= endY; y++) {
			for (int x = startX; x <= endX; x++) {
				// Any non-null cell in the solid layer counts as a full 1x1 tile at integer
				// coordinates.
				cell = world.tiledMap.layerSolid.getCell(x, y);
				if (cell != null) {
					cellRect = rectPool.obtain();
					cellRect.set(x, y, 1, 1);
					tiles.add(cellRect);
				}
			}
		}
		cell = null;
		cellRect = null;
	}

	public void render(SpriteBatch batch) {
		// Draws rotated and scaled about the centre of bounds.
		batch.draw(region, bounds.x, bounds.y, bounds.width / 2,
				bounds.height / 2, bounds.width, bounds.height, scale, scale,
				angle);
	}
}
