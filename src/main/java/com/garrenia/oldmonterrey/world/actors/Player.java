/*
 * Simulates and draws the player character of a tile-based platformer. A caller sets the four
 * button flags, then calls update once per frame and render afterwards. update runs a small state
 * machine (spawn, active, dying, dead); in the active and dying states it integrates velocity
 * under gravity and resolves it against the solid tile layer and any spinner in its OFF state, one
 * axis at a time. render reads the state, direction, fall flag, mini-jump flags and stateTime left
 * by update to pick one animation frame, tinted by the colour and alpha set during the update.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.garrenia.oldmonterrey.world.renderers.CameraZoom;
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

/**
 * The World passed in is kept for the whole life of the player and is read on every movement step
 * for its tile map, spinners, camera zoom and effects.
 */
public class Player {

    /**
     * SPAWN waits, IDLE, RUN and JUMP take input and move, DYING only moves under gravity, and
     * DEAD is not advanced by update at all.
     */
    public enum State { SPAWN, IDLE, RUN, JUMP, DYING, DEAD }

    /**
     * Both durations are in the same units as the delta given to update, and are compared against
     * stateTime.
     */
    public static final float DYING_TIME = 1.2f;
    public static final float SPAWN_TIME = 0.5f;

    public static final float MINI_JUMP_SPIN_ANIMATION = 0.3f;
    public static final int DIRECTION_LEFT = -1;
    public static final int DIRECTION_RIGHT = 1;
    /**
     * These equal the 15 by 19 frame size divided by 16, so the drawn sprite keeps the frame's
     * aspect ratio.
     */
    public static final float WIDTH = 0.9375f;
    public static final float HEIGHT = 1.1875f;
    
    /**
     * Horizontal speed is clamped to plus or minus this value in updateMovement; reaching it
     * exactly is also what drives the zoom increase.
     */
    public static final float MAX_VELOCITY = 8.0f;
    public static final float JUMP_VELOCITY = 4.2f;
    public static final float MINI_JUMP_VELOCITY = 9.5f;
    public static final float JUMP_VELOCITY_MAX = 7.2f;
    
    /**
     * Bounds for the zoom value, which grows while running at top speed and shrinks back
     * otherwise.
     */
    public static final float MAX_ZOOM_OUT = 1.05f;
    public static final float DEFAULT_ZOOM = 0.87f;

    private static final int FRAME_PLAYER_WIDTH = 15;
    private static final int FRAME_PLAYER_HEIGHT = 19;

    public enum MiniJumpState {OFF, ON}

    /**
     * While ON, the spin animation is shown until stateTime passes MINI_JUMP_SPIN_ANIMATION; it is
     * switched back to OFF on every landing.
     */
    public MiniJumpState miniJumpState = MiniJumpState.OFF;
    public Vector2 velocity = new Vector2();
    public Vector2 acceleration = new Vector2();
    public Vector2 position = new Vector2();
    /**
     * Recomputed at the end of each movement step as position plus half of the bounds size.
     */
    public Vector2 positionCenter = new Vector2();
    
    /**
     * Kept in step with position after each movement step and used for drawing, effects and the
     * fall-out check in processKeys.
     */
    public Rectangle bounds;

    /**
     * Reused list of candidate collision rectangles; its contents come from rectPool and go back
     * to it at the start of the next getTiles call.
     */
    public Array<Rectangle> layerTiles = new Array<Rectangle>();
    public TiledMapTileLayer.Cell cell;
    public Pool<Rectangle> rectPool;
    private Rectangle cellRect;

    /**
     * Set on landing and cleared whenever vertical velocity is negative, so landing effects fire
     * once per touchdown.
     */
    public boolean grounded = false;

    public State state;
    /**
     * Seconds spent in the current state; reset to 0 on the spawn-to-idle, dying and dying-to-dead
     * transitions, and also used as the animation clock.
     */
    public float stateTime;
    public int direction;

    // Player animation
    private TextureRegion regionPlayer;
    private Animation<TextureRegion> playerIdleRight;
    private Animation<TextureRegion> playerIdleLeft;
    private TextureRegion playerIdleRightAction;
    private TextureRegion playerIdleLeftAction;
    private Animation<TextureRegion> playerRunRight;
    private Animation<TextureRegion> playerRunLeft;
    private Animation<TextureRegion> playerRunActionRight;    
    private Animation<TextureRegion> playerRunActionLeft;
    private Animation<TextureRegion> playerJumpUpRight;
    private Animation<TextureRegion> playerJumpUpLeft;
    private Animation<TextureRegion> playerJumpDownRight;
    private Animation<TextureRegion> playerJumpDownLeft;
    private TextureRegion playerJumpUpRightAction;
    private TextureRegion playerJumpUpLeftAction;
    private TextureRegion playerJumpDownRightAction;
    private TextureRegion playerJumpDownLeftAction;    
    private Animation<TextureRegion> playerMiniJumpRight;    
    private Animation<TextureRegion> playerMiniJumpLeft;    
    private Animation<TextureRegion> playerDying;

    /**
     * Input flags set from outside; processKeys reads them each active frame, with left taking
     * priority over right.
     */
    public boolean leftButton = false;
    public boolean rightButton = false;
    public boolean actionButton = false;
    public boolean jumpButton = false;

    /**
     * When false, hitPlayer does nothing, so the player cannot be killed.
     */
    public boolean activeHitPlayer = true;
    public boolean isFalling = false;
    public boolean miniJumpAnimationComplete = true;

    /**
     * Stays within DEFAULT_ZOOM and MAX_ZOOM_OUT while the camera zoom is in its NORMAL state.
     */
    public float zoom = DEFAULT_ZOOM;
    /**
     * Zoom change per second of delta.
     */
    public float zoomFactor = 0.1f;

    /**
     * Scratch tile range reused by both collision passes; each pass overwrites all four before
     * calling getTiles.
     */
    private int startX, startY, endX, endY;

    private float alpha;
    private Color color;
    private Rectangle bodyRect;
    
    private World world;

    /**
     * ACCELERATION is in units per second squared for both running and gravity; DAMP is applied
     * once per frame, not per second.
     */
    public static final float ACCELERATION = 20f;
    public static final float DAMP = 0.9f;

    /**
     * bounds and position start at the same spot; the new position vector replaces the one created
     * by the field initializer.
     */
    public Player(World world, float positionX, float positionY) {
        this.world = world;
        this.bounds = new Rectangle(positionX, positionY, WIDTH, HEIGHT);
        this.position = new Vector2(positionX, positionY);
        load();
    }

    /**
     * Builds the rectangle pool and every animation from one atlas region cut into 15 by 19 pixel
     * frames, one row per action.
     */
    private void load() {
        try {
            state = State.SPAWN;
            color = Color.WHITE;
            direction = DIRECTION_RIGHT;

            // One pool serves bodyRect and all tile rectangles, so collision checks do not
            // allocate per frame.
            rectPool = new Pool<Rectangle>() {
                @Override
                protected Rectangle newObject() {
                    return new Rectangle();
                }
            };

            // Animation - Idle
            regionPlayer = Assets.instance.atlas.findRegion("player_animation");
            // Each row is split twice because every split call returns new regions; flipping the
            // left copy horizontally leaves the right-facing frames untouched.
            TextureRegion[] playerIdleRightFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[0];
            TextureRegion[] playerIdleLeftFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[0];                        
            for (TextureRegion frame : playerIdleLeftFrames) {
                frame.flip(true, false);
            }            
            // Frame 2 of the idle row is the still pose shown while the action button is held;
            // frames 0 and 1 alternate every 0.5 seconds.
            playerIdleRightAction = playerIdleRightFrames[2];
            playerIdleLeftAction = playerIdleLeftFrames[2];            
            playerIdleRight = new Animation<TextureRegion>(0.5f, playerIdleRightFrames[0], playerIdleRightFrames[1]);
            playerIdleLeft = new Animation<TextureRegion>(0.5f, playerIdleLeftFrames[0], playerIdleLeftFrames[1]);

            // Animation - Run
            TextureRegion[] playerRunRightFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[1];
            TextureRegion[] playerRunLeftFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[1];                                    
            for (TextureRegion frame : playerRunLeftFrames) {
                frame.flip(true, false);
            }            
            // Run frames play 0, 1, 2, 1 at 0.1 seconds each, a 0.4 second ping-pong loop.
            playerRunRight = new Animation<TextureRegion>(0.1f, playerRunRightFrames[0], playerRunRightFrames[1], playerRunRightFrames[2], playerRunRightFrames[1]);
            playerRunLeft = new Animation<TextureRegion>(0.1f, playerRunLeftFrames[0], playerRunLeftFrames[1], playerRunLeftFrames[2], playerRunLeftFrames[1]);

            // Animation - Run Action
            TextureRegion[] playerRunActionRightFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[5];
            TextureRegion[] playerRunActionLeftFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[5];                                    
            for (TextureRegion frame : playerRunActionLeftFrames) {
                frame.flip(true, false);
            }            
            playerRunActionRight = new Animation<TextureRegion>(0.1f, playerRunActionRightFrames[0], playerRunActionRightFrames[1], playerRunActionRightFrames[2], playerRunActionRightFrames[1]);
            playerRunActionLeft = new Animation<TextureRegion>(0.1f, playerRunActionLeftFrames[0], playerRunActionLeftFrames[1], playerRunActionLeftFrames[2], playerRunActionLeftFrames[1]);

            // Animation - Jump
            TextureRegion[] playerJumpRightFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[2];
            TextureRegion[] playerJumpLeftFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[2];                                    
            for (TextureRegion frame : playerJumpLeftFrames) {
                frame.flip(true, false);
            }            
            // In the jump row, frames 0 and 1 are rising and falling, and frames 2 and 3 are their
            // action-button variants.
            playerJumpUpRightAction = playerJumpRightFrames[2];
            playerJumpDownRightAction = playerJumpRightFrames[3];
            playerJumpUpLeftAction = playerJumpLeftFrames[2];
            playerJumpDownLeftAction = playerJumpLeftFrames[3];
            playerJumpUpRight = new Animation<TextureRegion>(0.1f, playerJumpRightFrames[0]);
            playerJumpUpLeft = new Animation<TextureRegion>(0.1f, playerJumpLeftFrames[0]);
            playerJumpDownRight = new Animation<TextureRegion>(0.1f, playerJumpRightFrames[1]);
            playerJumpDownLeft = new Animation<TextureRegion>(0.1f, playerJumpLeftFrames[1]);

            // Animation - Mini Jump
            TextureRegion[] playerMiniJumpRightFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[4];
            TextureRegion[] playerMiniJumpLeftFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[4];                                                
            for (TextureRegion frame : playerMiniJumpLeftFrames) {
                frame.flip(true, false);
            }            
            // Four frames at 0.08 seconds span 0.32 seconds, just past the 0.3 second
            // MINI_JUMP_SPIN_ANIMATION after which render stops showing the spin.
            playerMiniJumpRight = new Animation<TextureRegion>(0.08f, playerMiniJumpRightFrames[0], playerMiniJumpRightFrames[1], playerMiniJumpRightFrames[2], playerMiniJumpRightFrames[3]);
            playerMiniJumpLeft = new Animation<TextureRegion>(0.08f, playerMiniJumpLeftFrames[0], playerMiniJumpLeftFrames[1], playerMiniJumpLeftFrames[2], playerMiniJumpLeftFrames[3]);

            // Animation - Dying
            TextureRegion[] playerDyingRightFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[3];
            TextureRegion[] playerDyingLeftFrames = (new TextureRegion(regionPlayer)).split(FRAME_PLAYER_WIDTH, FRAME_PLAYER_HEIGHT)[3];                                                
            for (TextureRegion frame : playerDyingLeftFrames) {
                frame.flip(true, false);
            }                        
            // Mixing right frames with flipped left frames makes the body turn as it dies: four
            // frames at 0.2 seconds form a 0.8 second loop, played one and a half times during the
            // 1.2 second DYING_TIME.
            playerDying = new Animation<TextureRegion>(0.2f,
                    playerDyingRightFrames[0], playerDyingLeftFrames[1],
                    playerDyingRightFrames[1], playerDyingLeftFrames[0]);
        } catch (Exception e) {
            // A failure is only logged; load returns at that point, and any animation not yet
            // assigned stays null.
            Gdx.app.error("GdxGame", "Error = " +  e.getMessage());
        }
    }

    /**
     * delta must be above zero, because updateMovement divides by it to restore velocity to units
     * per second.
     */
    public void update (float delta) {
    	// DEAD has no case here, so a dead player stops moving but stateTime and the flags below
    	// still update.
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
        }

        // With the spin at 0.3 seconds, a frame with stateTime 0.31 sets the flag and render
        // switches to the regular jump frames.
        switch (miniJumpState) {
            case OFF:
                miniJumpAnimationComplete = false;
                break;
            case ON:
                if (stateTime > MINI_JUMP_SPIN_ANIMATION) {
                    miniJumpAnimationComplete = true;
                } else {
                    miniJumpAnimationComplete = false;
                }
                break;
        }

        // Computed after movement, so render sees the direction of the latest vertical velocity.
        isFalling = velocity.y < 0;
        // Off the ground again, also after walking off a ledge, so the next landing is felt.
        if (isFalling) grounded = false;
        // stateTime advances after the state handlers run, so each check above sees the time up to
        // the previous frame.
        stateTime += delta;
    }

    private void spawn() {
        color = Color.WHITE;
        alpha = 1f;

        // With SPAWN_TIME 0.5 and a steady delta of 0.1, the switch to IDLE happens on the frame
        // where stateTime is about 0.6.
        if (stateTime > SPAWN_TIME) {
            stateTime = 0;
            state = State.IDLE;
        }
    }

    /**
     * Restores full, untinted drawing each frame, then turns input into acceleration before
     * integrating it.
     */
    private void active(float delta) {
        color = Color.WHITE;
        alpha = 1f;

        processKeys();
        updateMovement(delta);
    }

    /**
     * Picks a random alpha and tint every frame, which makes the dying sprite flicker between
     * yellow and orange.
     */
    private void dying(float delta) {
        alpha = (MathUtils.randomBoolean()) ? 0.9f : 0.4f;
        color = (MathUtils.randomBoolean()) ? Color.YELLOW : Color.ORANGE;

    	// The body keeps falling and colliding while dying; landing does not change the DYING
    	// state.
    	updateMovement(delta);

        if (stateTime > DYING_TIME) {
            stateTime = 0;
            state = State.DEAD;
        }
    }
    
    /**
     * True only in the three states that take input and run processKeys.
     */
    public boolean readyForMove() {
    	return state == State.IDLE || state == State.RUN || state == State.JUMP;
    }
    
    /**
     * Runs only from active, after state and input flags are current and before updateMovement
     * uses acceleration.x.
     */
    private void processKeys() {
    	if (world.levelComplete == true || state == State.DYING || state == State.DEAD) return;
        
        boolean isProcessKey = readyForMove();
        if (isProcessKey) {
	        if (leftButton) {
	        	moveLeft();
	        } else if (rightButton) {
	        	moveRight();
	        } else {
	        	// Key exception case where the player may has pressed the left key
	        	// before entering in the JUMP state and when the player release the key in the air
	        	stopHorizontalMove();
	        }
        }

        // Kills the player once the bottom edge falls below one body height; with HEIGHT 1.1875, a
        // y of 1.0 gives -0.1875 and triggers hitPlayer.
        if (bounds.y - bounds.height < 0) {
        	hitPlayer();        	
        }
    }
    
    /**
     * acceleration.x is overwritten every active frame, so the push lasts only while the button is
     * held; a JUMP state is kept so steering works in the air.
     */
    public void moveLeft() {
    	if (state != State.JUMP) state = State.RUN;
    	direction = DIRECTION_LEFT;
    	acceleration.x = -1 * Player.ACCELERATION;
    }
    
    public void moveRight() {
    	if (state != State.JUMP) state = State.RUN;
    	direction = DIRECTION_RIGHT;
    	acceleration.x = 1 * Player.ACCELERATION;
    }

    /**
     * With acceleration.x at 0, updateMovement damps horizontal speed instead of accelerating it.
     */
    public void stopHorizontalMove() {
    	if (state != State.JUMP) state = State.IDLE;
    	acceleration.x = 0;
    }
    
    /**
     * Returns early once the level is complete or while already dying, so a death is started only
     * once.
     */
    public void hitPlayer() {
    	if (world.levelComplete) return;

    	if (activeHitPlayer && state != State.DYING) {
            world.explosion.hit(bounds.x, bounds.y);
            Assets.instance.playSoundExplosion();
			// The death bounce launches the body upwards at JUMP_VELOCITY before gravity takes it
			// down, and stateTime is reset to time the dying state.
			velocity.y = Player.JUMP_VELOCITY;
			grounded = false;
            state = State.DYING;
			stateTime = 0;
        }
    }
    
    /**
     * Integrates velocity in units per second, then scales it to this frame's displacement so
     * collisions can be tested per axis with the body's rectangle.
     */
    private void updateMovement(float delta) {
        acceleration.y = -Player.ACCELERATION;
        // Scaling acceleration in place turns it into this frame's velocity change; with delta
        // 1/60, a run push of 20 becomes about 0.333, which matters for the landing check below.
        acceleration.scl(delta);
        velocity.add(acceleration.x, acceleration.y);
        // Damping is per frame, so with no push 8 falls to 7.2, then 6.48, and never reaches
        // exactly zero.
        if (acceleration.x == 0) velocity.x *= Player.DAMP;        

        if (velocity.x > Player.MAX_VELOCITY)
            velocity.x = Player.MAX_VELOCITY;
        if (velocity.x < -Player.MAX_VELOCITY)
            velocity.x = -Player.MAX_VELOCITY;

        // Zoom follows speed only while the camera zoom is NORMAL; at top speed, going from 0.87
        // to 1.05 takes 1.8 seconds at 0.1 per second.
        if (world.cameraZoom.state == CameraZoom.State.NORMAL) {
            if ((velocity.x == Player.MAX_VELOCITY) || (velocity.x == -Player.MAX_VELOCITY))
                zoom += zoomFactor * delta;
            else
                zoom -= zoomFactor * delta;

            if (world.cameraZoom.state == CameraZoom.State.NORMAL) {
            	zoom = MathUtils.clamp(zoom, Player.DEFAULT_ZOOM, Player.MAX_ZOOM_OUT);
            }
        }

        // From here until the end of the method, velocity holds this frame's displacement rather
        // than a speed.
        velocity.scl(delta);
        bodyRect = rectPool.obtain();
        bodyRect.set(position.x, position.y, bounds.width, bounds.height);
        
        // Only the column at the leading edge after the move is tested; a body at x 3.2 moving
        // 0.13 right gives column (int)(3.2 + 0.9375 + 0.13) = 4, across rows 5 to 6 when y is
        // 5.0.
        if (velocity.x > 0) {
        	startX = endX = (int) (position.x + bounds.width + velocity.x);
        } else {
        	startX = endX = (int) (position.x + velocity.x);
        }
        startY = (int) (position.y);
        endY = (int) (position.y + bounds.height);
        getTiles(startX, startY, endX, endY, layerTiles);        
        // The rectangle is moved only along x here, so the horizontal test ignores this frame's
        // vertical motion.
        bodyRect.x += velocity.x;

        for (Rectangle tile : layerTiles) {
            if (bodyRect.overlaps(tile)) {
                // Solid layer cells are always 1 wide, so only a spinner rectangle can match here;
                // touching it keeps horizontal speed and pushes the player on in the facing
                // direction.
                if (tile.width == 3) {
                    acceleration.x = Player.ACCELERATION * direction;
                } else {
                    velocity.x = 0;
                }
                // Only the first overlapping rectangle is handled on each axis.
                break;
            }
        }
        // Restores the rectangle's x so the vertical test starts from the unmoved position.
        bodyRect.x = position.x;

        // Mirrors the horizontal pass, testing the row just above the head when rising or the row
        // under the moved feet when falling, across every column the body spans.
        if (velocity.y > 0) {
        	startY = endY = (int) (position.y + bounds.height + velocity.y);
        } else {
        	startY = endY = (int) (position.y + velocity.y);
        }
        startX = (int) (position.x);
        endX = (int) (position.x + bounds.width);
        getTiles(startX, startY, endX, endY, layerTiles);        
        bodyRect.y += velocity.y;

        for (Rectangle tile : layerTiles) {
            if (bodyRect.overlaps(tile)) {
                // Rising into a tile puts the head just under it; falling onto one puts the feet
                // on its top edge.
                if (velocity.y > 0) {
                    position.y = tile.y - bounds.height;
                } else {
                    position.y = tile.y + tile.height;
                    // Camera shake, sound and dust fire only on the first frame of contact, since
                    // grounded stays true while standing.
                    if (!grounded) {
                    	world.cameraVerticalHit.hitDown(1.0f);
                    	Assets.instance.playSoundHitGround();
                        world.jumpDust.hit(bounds);
                    }
                    grounded = true;
                    miniJumpState = MiniJumpState.OFF;
                    if (state != State.DEAD && state != State.DYING) {
                    	// Compares the already scaled acceleration, so any held direction key
                    	// lands in RUN and no key lands in IDLE.
                    	state = (Math.abs(acceleration.x) > 0.1f ? State.RUN : State.IDLE);
                    }
                }
                // Vertical speed is zeroed for both ceiling and floor hits, so adding it below
                // moves nothing vertically after a snap.
                velocity.y = 0;
                break;
            }
        }
        // bodyRect goes back to the pool every frame, after both passes are done with it.
        rectPool.free(bodyRect);

        // A snapped y plus zero vertical speed keeps the player on the surface; otherwise the full
        // frame displacement is applied.
        position.add(velocity);
        bounds.setPosition(position);
        positionCenter.x = position.x + bounds.width / 2;
        positionCenter.y = position.y + bounds.height / 2;
        // Turns the displacement back into units per second for the next frame and for the
        // isFalling check in update.
        velocity.scl(1 / delta);
    }

    /**
     * Fills tiles with the solid cells in the inclusive cell range plus the bounds of every
     * spinner in its OFF state, wherever they are.
     */
    private void getTiles(int startX, int startY, int endX, int endY, Array<Rectangle> tiles) {
    	// The previous frame's rectangles are returned to the pool before the list is emptied, so
    	// pooled objects are reused and not lost.
    	rectPool.freeAll(tiles);
        tiles.clear();

        // Both ranges are inclusive, so a single column or row is checked when start equals end.
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
	            // A null cell means empty space; each solid cell becomes a 1 by 1 rectangle at its
	            // grid coordinates.
	            cell = world.tiledMap.layerSolid.getCell(x, y);
	            if (cell != null) {
	                cellRect = rectPool.obtain();
	                cellRect.set(x, y, 1, 1);
	                tiles.add(cellRect);
	            }
            }
        }

        // Spinners in the OFF state act as solid blocks with their own size.
        for (Spinner spinner : world.spinners) {
            if (spinner.state == Spinner.State.OFF) {
                cellRect = rectPool.obtain();
                cellRect.set(spinner.bounds.x, spinner.bounds.y, spinner.bounds.width, spinner.bounds.height);
                tiles.add(cellRect);	
            }
        }

        // The shared fields are cleared so no pooled rectangle stays referenced outside the tiles
        // list.
        cell = null;
        cellRect = null;
    }

    /**
     * Must run after update in the same frame, as the frame choice depends on the state,
     * isFalling, the mini-jump flags and stateTime set there.
     */
    public void render(SpriteBatch batch) {
        // SPAWN shares the idle frames; a held action button swaps the animation for its single
        // still pose.
        if (state == State.IDLE || state == State.SPAWN) {
            if (direction == DIRECTION_RIGHT) {
                // Each branch tints the batch with the state colour and alpha, then resets it to
                // white so later sprites are not tinted.
                batch.setColor(color.r, color.g, color.b, alpha);
                if (actionButton)
                    batch.draw(playerIdleRightAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                else
                    batch.draw(playerIdleRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                batch.setColor(Color.WHITE);
            } else {
                batch.setColor(color.r, color.g, color.b, alpha);
                if (actionButton)
                    batch.draw(playerIdleLeftAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);                
                else
                    batch.draw(playerIdleLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);                            
                batch.setColor(Color.WHITE);
            }
        } else if (state == State.RUN) {
            if (direction == DIRECTION_RIGHT) {
                batch.setColor(color.r, color.g, color.b, alpha);
                if (actionButton) {
                    batch.draw(playerRunActionRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                } else {
                    batch.draw(playerRunRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                }
                batch.setColor(Color.WHITE);
            } else {
                batch.setColor(color.r, color.g, color.b, alpha);
                if (actionButton)
                    batch.draw(playerRunActionLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                else
                    batch.draw(playerRunLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                batch.setColor(Color.WHITE);
            }
        } else if (state == State.JUMP) {
            // While the spin is still within its time, its frames play without looping and
            // override the action-button poses.
            if (miniJumpState == MiniJumpState.ON) {
                if (!miniJumpAnimationComplete) {
                    if (direction == DIRECTION_RIGHT) {
                        batch.setColor(color.r, color.g, color.b, alpha);
                        // Non-looping playback holds the last spin frame if stateTime runs past
                        // the end of the animation.
                        batch.draw(playerMiniJumpRight.getKeyFrame(stateTime, false), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        batch.setColor(Color.WHITE);
                    } else {
                        batch.setColor(color.r, color.g, color.b, alpha);
                        batch.draw(playerMiniJumpLeft.getKeyFrame(stateTime, false), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        batch.setColor(Color.WHITE);
                    }
                } else {
                    // Once the spin is over, rising or falling frames are chosen from the sign of
                    // the last vertical velocity, as in a normal jump.
                    if (!isFalling) {
                        if (direction == DIRECTION_RIGHT) {
                            batch.setColor(color.r, color.g, color.b, alpha);
                            if (actionButton)
                                batch.draw(playerJumpUpRightAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            else
                                batch.draw(playerJumpUpRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            batch.setColor(Color.WHITE);
                        } else {
                            batch.setColor(color.r, color.g, color.b, alpha);
                            if (actionButton)
                                batch.draw(playerJumpUpLeftAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            else
                                batch.draw(playerJumpUpLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            batch.setColor(Color.WHITE);
                        }
                    } else {
                        if (direction == DIRECTION_RIGHT) {
                            batch.setColor(color.r, color.g, color.b, alpha);
                            if (actionButton)
                                batch.draw(playerJumpDownRightAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            else
                                batch.draw(playerJumpDownRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            batch.setColor(Color.WHITE);
                        } else {
                            batch.setColor(color.r, color.g, color.b, alpha);
                            if (actionButton)
                                batch.draw(playerJumpDownLeftAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            else
                                batch.draw(playerJumpDownLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                            batch.setColor(Color.WHITE);
                        }
                    }
                }
            } else {
                // An ordinary jump picks the rising or falling frame, or the matching action pose
                // when the button is held.
                if (!isFalling) {
                    if (direction == DIRECTION_RIGHT) {
                        batch.setColor(color.r, color.g, color.b, alpha);
                        if (actionButton)
                            batch.draw(playerJumpUpRightAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        else
                            batch.draw(playerJumpUpRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        batch.setColor(Color.WHITE);
                    } else {
                        batch.setColor(color.r, color.g, color.b, alpha);
                        if (actionButton)
                            batch.draw(playerJumpUpLeftAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        else
                            batch.draw(playerJumpUpLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        batch.setColor(Color.WHITE);
                    }
                } else {
                    if (direction == DIRECTION_RIGHT) {
                        batch.setColor(color.r, color.g, color.b, alpha);
                        if (actionButton)
                            batch.draw(playerJumpDownRightAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        else
                            batch.draw(playerJumpDownRight.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        batch.setColor(Color.WHITE);
                    } else {
                        batch.setColor(color.r, color.g, color.b, alpha);
                        if (actionButton)
                            batch.draw(playerJumpDownLeftAction, bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        else
                            batch.draw(playerJumpDownLeft.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
                        batch.setColor(Color.WHITE);
                    }
                }
            }
        } else if (state == State.DYING || state == State.DEAD) {
            // Dying and dead share the looping death animation, drawn with the flickering tint set
            // in dying.
            batch.setColor(color.r, color.g, color.b, alpha);
            batch.draw(playerDying.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width/2, bounds.height/2, bounds.width, bounds.height, 1, 1, 0);
            batch.setColor(Color.WHITE);
        }
    }

}
