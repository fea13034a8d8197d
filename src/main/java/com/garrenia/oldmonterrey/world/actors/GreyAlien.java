/*
 * A grey alien enemy that walks left or right across the tile map, turns around when it runs into
 * a solid tile, and falls under the world's gravity. The owner calls update once per frame, then
 * render; both read the same stateTime. While a hit is being processed, update shows a flicker and
 * skips the state machine. Otherwise the alien moves from SPAWN to RUN, IDLE or JUMP, and from
 * DYING to DEAD. Movement is checked one axis at a time against the world's solid layer, using
 * pooled scratch rectangles, and landing after a fall triggers the world's jump dust.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class GreyAlien {

	public static final float HEIGHT = 1.125f;
	public static final float WIDTH = 0.6875f;

	public static final int DIRECTION_RIGHT = +1;
	public static final int DIRECTION_LEFT = -1;

	public static final float JUMP_VELOCITY = 4.2f;
	public static final float ACCELERATION = 15.0f;

	public static final float MAX_VELOCITY = 5.0f;
	public static final float JUMP_VELOCITY_MAX = 7.2f;
	public static final float MINI_JUMP_VELOCITY = 9.5f;
	public static final float SPAWN_TIME = 0.5f;
	public static final float MINI_JUMP_SPIN_ANIMATION = 0.3f;
	public static final float DYING_TIME = 1.2f;
	public static final float PROCESSING_TIME_HIT = 2.0f;
	public static final float DAMP = 0.9f;

	private static final int FRAME_ALIEN_WIDTH = 11;
	private static final int FRAME_ALIEN_HEIGHT = 18;

	public enum State {
		SPAWN, IDLE, RUN, JUMP, DYING, DEAD
	}

	public State state;
	public Rectangle bounds;
	public Vector2 position;
	public Vector2 positionCenter = new Vector2();

	public Vector2 velocity = new Vector2();
	public Vector2 acceleration = new Vector2();
	/**
	 * Set when the alien lands on a tile, and cleared by update once velocity.y ends a frame
	 * negative. Standing still keeps velocity.y at 0, so dust only appears on a real landing.
	 */
	public boolean grounded = false;
	/**
	 * Exactly one of leftButton and rightButton is set at load, and the wall check swaps them, so
	 * the alien always has a walking direction.
	 */
	public boolean leftButton = false;
	public boolean rightButton = false;
	public boolean jumpButton = false;
	public boolean activeHitPlayer = true;
	public boolean isFalling = false;
	public boolean isProcessingHit = false;
	public Pool<Rectangle> rectPool;
	/**
	 * Reused by every tile query; getTiles returns its old rectangles to rectPool before refilling
	 * it.
	 */
	public Array<Rectangle> layerTiles = new Array<Rectangle>();
	/**
	 * One clock for the spawn, dying and hit timers and for animation frames; it is reset to 0 on
	 * each of those transitions.
	 */
	public float stateTime;

	private float alpha = 1.0f;
	private int direction;

	private Animation<TextureRegion> alienRunRight;
	private Animation<TextureRegion> alienRunLeft;
	private Animation<TextureRegion> alienHit;
	private Rectangle bodyRect;
	private Rectangle cellRect;
	private int startY;
	private int endY;
	private int startX;
	private int endX;
	private World world;
	private Color color;
	private TextureRegion regionAlien;
	public TiledMapTileLayer.Cell cell;

	/**
	 * position is the value that movement updates; bounds is copied from it after each move.
	 */
	public GreyAlien(World world, float x, float y) {

		this.world = world;
		this.bounds = new Rectangle(x, y, WIDTH, HEIGHT);
		this.position = new Vector2(x, y);
		load();
	}

	private void load() {
		try {

			// The starting direction is picked at random.
			if (MathUtils.randomBoolean()) {
				leftButton = true;
			} else {
				rightButton = true;
			}

			state = State.SPAWN;
			color = Color.WHITE;
			direction = DIRECTION_RIGHT;
			rectPool = new Pool<Rectangle>() {
				@Override
				protected Rectangle newObject() {
					return new Rectangle();
				}
			};

			regionAlien = Assets.instance.atlas.findRegion("alien_grey_animation");
			// Each direction gets its own split, so flipping the left frames horizontally leaves
			// the right frames untouched.
			TextureRegion[][] tmpRegionRunRight = new TextureRegion(regionAlien).split(
					FRAME_ALIEN_WIDTH, FRAME_ALIEN_HEIGHT);
			TextureRegion[][] tmpRegionRunLeft = new TextureRegion(regionAlien).split(
					FRAME_ALIEN_WIDTH, FRAME_ALIEN_HEIGHT);
			for (TextureRegion[] textureRegions : tmpRegionRunLeft) {
				for (TextureRegion textureRegion : textureRegions) {
					textureRegion.flip(true, false);
				}
			}

			// Row 1 frames 0, 1, 2, 1 at 0.1 s each give a 0.4 s loop that swings back through the
			// middle pose.
			alienRunRight = new Animation<TextureRegion>(0.1f, tmpRegionRunRight[1][0],
					tmpRegionRunRight[1][1], tmpRegionRunRight[1][2], tmpRegionRunRight[1][1]);
			alienRunLeft = new Animation<TextureRegion>(0.1f, tmpRegionRunLeft[1][0],
					tmpRegionRunLeft[1][1], tmpRegionRunLeft[1][2], tmpRegionRunLeft[1][1]);

			/* load hit animation */
			TextureRegion[][] tmpRegionHit = new TextureRegion(regionAlien).split(
					FRAME_ALIEN_WIDTH, FRAME_ALIEN_HEIGHT);
			alienHit = new Animation<TextureRegion>(0.1f, tmpRegionHit[2][0], tmpRegionHit[2][1],
					tmpRegionHit[2][2]);

		} catch (Exception e) {
			// Failures are only logged, and construction goes on with whatever fields were already
			// set.
			Gdx.app.error("GdxGame", "Error = " + e.getMessage());
		}
	}

	/**
	 * Only the first call starts the two-second window; calls made during it neither restart nor
	 * extend it.
	 */
	public void hit() {
		if (!isProcessingHit) {
			isProcessingHit = true;
			stateTime = 0;
		}
	}

	public void update(float delta) {

		// While a hit is processed, the state machine is skipped entirely, so the alien neither
		// moves nor changes state; stateTime still advances below.
		if (isProcessingHit) {
			alpha = MathUtils.randomBoolean() ? 0.5f : 0.3f;
			color = MathUtils.randomBoolean() ? Color.YELLOW : Color.ORANGE;
			if (stateTime > PROCESSING_TIME_HIT) {
				stateTime = 0.0f;
				alpha = 1.0f;
				color = Color.WHITE;
				isProcessingHit = false;
			}
		} else {
			switch (state) {
			case SPAWN:
				spawn();
				break;
			case IDLE:
			case RUN:
			case JUMP:
				active(delta);
				break;
			case DYING:
				dying(delta);
				break;
			default:
				break;
			}
		}

		isFalling = velocity.y < 0;
		// Off the ground again, so the next landing raises dust.
		if (isFalling) grounded = false;

		// stateTime is advanced after the logic, so the first frame in a new state runs with
		// stateTime 0.
		stateTime += delta;
	}

	/**
	 * Transformations on spawn
	 */
	private void spawn() {
		color = Color.WHITE;
		alpha = 1;

		// SPAWN lasts just over 0.5 s, draws nothing, and then hands over to RUN.
		if (stateTime > SPAWN_TIME) {
			stateTime = 0;
			state = State.RUN;
		}
	}

	/**
	 * Actions in normal state
	 * 
	 * @param delta
	 */
	private void active(float delta) {
		color = Color.WHITE;
		alpha = 1;
		// processKeys must set acceleration.x before updateMovement uses and scales it.
		processKeys();
		updateMovement(delta);
	}

	/**
	 * Transformations on dying
	 * 
	 * @param delta
	 */
	private void dying(float delta) {

		alpha = MathUtils.randomBoolean() ? 0.9f : 0.4f;
		color = MathUtils.randomBoolean() ? Color.YELLOW : Color.ORANGE;
		// Physics keeps running while dying, so a dying alien still falls; after about 1.2 s it
		// becomes DEAD and update then does nothing.
		updateMovement(delta);
		if (stateTime > DYING_TIME) {
			stateTime = 0;
			state = State.DEAD;
		}

	}

	private boolean readyForMove() {

		return state == State.IDLE || state == State.RUN || state == State.JUMP;
	}

	/**
	 * Process key pressed
	 */
	private void processKeys() {

		// Once the level is complete, no new input is applied, but updateMovement still runs.
		if (world.levelComplete) {
			return;
		}

		if (state == State.DYING || state == State.DEAD) {
			return;
		}

		if (readyForMove()) {
			if (leftButton) {
				moveLeft();
			} else if (rightButton) {
				moveRight();
			} else {
				stopHorizontalMove();
			}
		}

	}

	public void moveLeft() {
		// A JUMP state is kept while steering, so turning in mid-air does not switch to the run
		// state.
		if (state != State.JUMP) {
			state = State.RUN;
		}
		direction = DIRECTION_LEFT;
		acceleration.x = DIRECTION_LEFT * ACCELERATION;

	}

	public void moveRight() {
		if (state != State.JUMP) {
			state = State.RUN;
		}
		direction = DIRECTION_RIGHT;
		acceleration.x = DIRECTION_RIGHT * ACCELERATION;
	}

	public void stopHorizontalMove() {
		if (state != State.JUMP) {
			state = State.IDLE;
		}
		acceleration.x = 0;
	}

	/**
	 * Velocity is scaled to a per-frame displacement for the collision checks and restored at the
	 * end by 1/delta, so delta must be non-zero. acceleration is scaled in place.
	 */
	private void updateMovement(float delta) {
		// physics

		// gravity and walk impulse
		acceleration.y = -World.GRAVITY;
		acceleration.scl(delta);
		// apply acceleration x or y due to gravity or walk impulse
		velocity.add(acceleration.x, acceleration.y);
		// With no horizontal push, speed decays by 10% per frame: 5.0, then 4.5, then 4.05.
		if (acceleration.x == 0)
			velocity.x *= DAMP;

		if (velocity.x > MAX_VELOCITY)
			velocity.x = MAX_VELOCITY;
		if (velocity.x < -MAX_VELOCITY)
			velocity.x = -MAX_VELOCITY;

		// translate velocity x or y due to gravity to position
		velocity.scl(delta);
		// pool simple object
		bodyRect = rectPool.obtain();
		bodyRect.set(position.x, position.y, bounds.width, bounds.height);

		// Only the single tile column just past the leading edge is checked. For example, x 3.2 +
		// width 0.6875 + step 0.08 = 3.9675, which gives column 3, across rows from the feet to
		// the head.
		if (velocity.x > 0)
			startX = endX = (int) (position.x + bounds.width + velocity.x);
		else
			startX = endX = (int) (position.x + velocity.x);
		startY = (int) (position.y);
		endY = (int) (position.y + bounds.height);
		getTiles(startX, startY, endX, endY, layerTiles);
		bodyRect.x += velocity.x;
		for (Rectangle tile : layerTiles) {
			if (bodyRect.overlaps(tile)) {
				velocity.x = 0;
				// turn around on hitting a wall
				if (leftButton) {
					rightButton = true;
					leftButton = false;
				} else {
					leftButton = true;
					rightButton = false;
				}
				break;
			}
		}
		// x is restored so that the vertical check uses the alien's unmoved column range.
		bodyRect.x = position.x;
		// check collision on y
		if (velocity.y > 0)
			startY = endY = (int) (position.y + bounds.height + velocity.y);
		else
			startY = endY = (int) (position.y + velocity.y);
		startX = (int) (position.x);
		endX = (int) (position.x + bounds.width);
		getTiles(startX, startY, endX, endY, layerTiles);
		bodyRect.y += velocity.y;
		for (Rectangle tile : layerTiles) {
			if (bodyRect.overlaps(tile)) {
				// we actually reset the player y-position here
				// so it is just below/above the tile we collided with
				// this removes bouncing :-)
				if (velocity.y > 0) {
					// Hitting a tile from below snaps the alien just under it.
					position.y = tile.y - bounds.height;
				} else {
					// On landing, the alien snaps onto the tile top and is set back to RUN, even
					// if it was IDLE. Dust appears only if the previous frame was not grounded.
					position.y = tile.y + tile.height;
					if (!grounded) {
						world.jumpDust.hit(bounds);
					}
					grounded = true;
					state = State.RUN;
				}
				velocity.y = 0;
				break;
			}
		}
		// free rectangle to rectPool
		rectPool.free(bodyRect);
		// simple translate velocity x,y due collision
		position.add(velocity);
		bounds.setPosition(position);
		positionCenter.x = position.x + bounds.width / 2.0f;
		positionCenter.y = position.y + bounds.height / 2.0f;
		velocity.scl(1 / delta);
	}

	/**
	 * Start and end are inclusive tile indices. Each non-null cell in the solid layer becomes a
	 * pooled 1×1 rectangle at its integer coordinates.
	 */
	private void getTiles(int startX, int startY, int endX, int endY, Array<Rectangle> tiles) {
		// collect solid tiles in the given range
		rectPool.freeAll(tiles);
		tiles.clear();
		for (int y = startY; y <= endY; y++) {
			for (int x = startX; x <= endX; x++) {
				cell = world.tiledMap.layerSolid.getCell(x, y);
				if (cell != null) {
					cellRect = rectPool.obtain();
					cellRect.set(x, y, 1, 1);
					tiles.add(cellRect);
				}
			}
		}
		// The scratch fields are cleared so no cell or rectangle reference outlives the query.
		cell = null;
		cellRect = null;
	}

	/**
	 * Only the hit flicker or the RUN animation is drawn; SPAWN, IDLE, JUMP and DYING draw
	 * nothing. The batch colour is reset to white after each draw.
	 */
	public void render(SpriteBatch batch) {
		if (isProcessingHit) {
			batch.setColor(color.r, color.g, color.b, alpha);
			TextureRegion regionRunning = alienHit.getKeyFrame(stateTime, true);
			batch.draw(regionRunning, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2,
					bounds.width, bounds.height, 1, 1, 0);
			batch.setColor(Color.WHITE);
		} else if (state == State.RUN) {
			if (direction == DIRECTION_RIGHT) {
				batch.setColor(color.r, color.g, color.b, alpha);
				TextureRegion regionRunning = alienRunRight.getKeyFrame(stateTime, true);
				batch.draw(regionRunning, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2,
						bounds.width, bounds.height, 1, 1, 0);
				batch.setColor(Color.WHITE);
			} else {
				batch.setColor(color.r, color.g, color.b, alpha);
				TextureRegion regionRunning = alienRunLeft.getKeyFrame(stateTime, true);
				batch.draw(regionRunning, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2,
						bounds.width, bounds.height, 1, 1, 0);
				batch.setColor(Color.WHITE);
			}
		}
	}
}
