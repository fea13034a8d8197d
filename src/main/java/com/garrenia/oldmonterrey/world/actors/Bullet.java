/*
 * Moves a shot horizontally away from the player at SPEED units per second for up to TIME_LIFE
 * seconds. Each update checks it against solid tiles and the World's actor lists before drawing
 * it. Most hits add a SparkBullet to world.sparkBullets and set STATE_DESTROY; a tictac instead
 * turns it around once, after which it passes through uaps and can hit the player. READY targets
 * raise world.countTarget without stopping the shot. update moves, collides and draws in one pass,
 * so it needs an open SpriteBatch.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Bullet {

    /**
     * Units per second, scaled by delta; at 14 with TIME_LIFE 1, a shot covers about 14 one-unit
     * tiles before expiring.
     */
    public static final float SPEED = 14;
    public static final float LATERAL_MARGIN = .2f;
    public static final float VERTICAL_MARGIN = .22f;

    public static final int STATE_HIDDEN = 1;
    public static final int STATE_FLY = 2;
    public static final int STATE_HIT = 3;
    public static final int STATE_DESTROY = 4;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_LEFT = -1;

    public int state = STATE_HIDDEN;
    public int direction;
    public Rectangle bounds;
    private Vector2 position;
    private float animationTime = 0;
    private float stateTime = 0;

    public static final float WIDTH = 0.75f;
    public static final float HEIGHT = 0.375f;
    public static final float TIME_LIFE = 1f;

    private Animation<TextureRegion> animation;
    private Animation<TextureRegion> animationMirror;
    private TextureRegion[] regions, regionsMirror;
    private World world;
    /**
     * Reused between frames; getTiles returns its rectangles to rectPool before refilling it.
     */
    public Array<Rectangle> layerTiles = new Array<Rectangle>();
    public Pool<Rectangle> rectPool;
    private Rectangle cellRect;
    public TiledMapTileLayer.Cell cell;
    private Rectangle bodyRect;
    public static final float ANIM_SPEED = 0.05f;
    private int startX, startY, endX, endY;
    /**
     * Set by the first tictac hit and never cleared, so a reflected shot stays reflected until it
     * is destroyed.
     */
    private boolean isReverse = false;

    public Bullet(final World world) {

        this.bounds = new Rectangle();
        this.position = new Vector2();
        this.world = world;

        bounds.set(0, 0, WIDTH, HEIGHT);

        //animacion
        TextureRegion region = Assets.instance.getRegion("bullet_animation");
        region = new TextureRegion(region);
        this.regions = region.split(12, 6)[0];

        //animacion
        region = Assets.instance.getRegion("bullet_animation");
        region = new TextureRegion(region);
        // A second split gives separate regions, so flipping these for left-flying shots leaves
        // the right-facing frames untouched.
        this.regionsMirror = region.split(12, 6)[0];

        final int length = regionsMirror.length;
        for (int x = 0; x < length; x++) {
            regionsMirror[x].flip(true, false);
        }

        // Only the first four 12x6 frames of the row are used; both animations loop at 0.05 s per
        // frame.
        animation = new Animation<TextureRegion>(ANIM_SPEED, regions[0], regions[1], regions[2], regions[3]);
        animationMirror = new Animation<TextureRegion>(ANIM_SPEED, regionsMirror[0], regionsMirror[1], regionsMirror[2], regionsMirror[3]);

        rectPool = new Pool<Rectangle>() {
            @Override
            protected Rectangle newObject() {
                return new Rectangle();
            }
        };

        hit();

    }

    public void hit() {
        // Compared with this class's DIRECTION_RIGHT, value 1, so the player's direction must also
        // use 1 for right.
        if (world.player.direction == DIRECTION_RIGHT) {
            direction = DIRECTION_RIGHT;
            // Only position is set here; bounds follow it on the next update through setPosition.
            position.x = world.player.bounds.x + world.player.bounds.width - LATERAL_MARGIN;
            position.y = world.player.bounds.y + VERTICAL_MARGIN;
        } else {
            direction = DIRECTION_LEFT;
            position.x = world.player.bounds.x - bounds.width + LATERAL_MARGIN;
            position.y = world.player.bounds.y + VERTICAL_MARGIN;
        }
        // A shot already flying or destroyed keeps its state; only a hidden one starts its flight
        // and lifetime.
        if (state == STATE_HIDDEN) {
            stateTime = 0;
            state = STATE_FLY;
        }
    }


    public void update(float delta, SpriteBatch spriteBatch) {

        if (state == STATE_FLY) {

            // direction is +1 or -1, so e.g. delta 0.016 moves 0.224 units right or left.
            position.x += (SPEED * delta) * direction;
            bounds.setPosition(position);

            // An expired shot is no longer drawn; this class does nothing further with
            // STATE_DESTROY.
            if (stateTime > TIME_LIFE) {

                state = STATE_DESTROY;
                stateTime = 0;

            } else if (stateTime <= TIME_LIFE) {

                bodyRect = rectPool.obtain();
                bodyRect.set(position.x, position.y, bounds.width, bounds.height);

                if (direction == DIRECTION_RIGHT) {
                    // Only the tile column at the leading edge is tested: flying right from x 5.4
                    // gives column (int) 6.15 = 6, while flying left uses the column under x
                    // itself.
                    startX = endX = (int) (position.x + bounds.width);
                } else {
                    startX = endX = (int) (position.x);
                }

                // Rows span the shot's height; y 2.3 with height 0.375 gives rows 2 to 2.
                startY = (int) position.y;
                endY = (int) (position.y + bounds.height);
                getTiles(startX, startY, endX, endY, layerTiles);

                // The first overlapping solid tile ends the shot and adds a spark half a tile back
                // along the flight path.
                for (Rectangle tile : layerTiles) {
                    if (bodyRect.overlaps(tile)) {
                        if (direction == DIRECTION_RIGHT) {
                            world.sparkBullets.add(new SparkBullet(tile.x - (tile.width / 2), tile.y));
                        } else {
                            world.sparkBullets.add(new SparkBullet(tile.x + (tile.width / 2), tile.y));
                        }
                        state = STATE_DESTROY;
                        stateTime = 0;
                        break;
                    }
                }

                bodyRect.x = position.x;
                rectPool.free(bodyRect);

                // Actor checks still run after the tile test sets STATE_DESTROY; a new state only
                // takes effect on the next update, and this frame still draws the shot.
                for (Drone drone : world.drones) {
                    if (this.bounds.overlaps(drone.bounds)) {

                        Assets.instance.playSoundBlastHitMetal();
                        // One shot can hit several overlapping actors in the same pass, each
                        // adding its own spark.
                        hitEntity(drone.bounds);

                        drone.hit();

                    }
                }

                for (LaserBox laserBox : world.laserBoxes) {
                    // Tested against fireBounds rather than bounds, and the laser box gets no hit
                    // call.
                    if (this.bounds.overlaps(laserBox.fireBounds)) {

                        Assets.instance.playSoundBlastHitMetal();
                        hitEntity(laserBox.fireBounds);


                    }
                }

                for (Spikes spikes : world.spikes) {
                    if (this.bounds.overlaps(spikes.bounds)) {

                        Assets.instance.playSoundBlastHitMetal();
                        hitEntity(spikes.bounds);

                    }
                }

                for (SunBox sunBox : world.sunBoxes) {
                    if (this.bounds.overlaps(sunBox.bounds)) {

                        Assets.instance.playSoundBlastHitMetal();
                        hitEntity(sunBox.bounds);

                    }
                }

                for (Tictac tictac : world.tictacs) {
                    if (this.bounds.overlaps(tictac.bounds)) {

                        Assets.instance.playSoundBlastHitMetal();
                        // A tictac does not destroy the shot but reflects it; see
                        // hitEntityAndReverse.
                        hitEntityAndReverse(tictac.bounds);

                    }
                }

                // A reflected shot passes through uaps.
                if (!isReverse) {

                    for (Uap uap : world.uaps) {
                        if (this.bounds.overlaps(uap.bounds)) {

                            Assets.instance.playSoundBlastHitMetal();
                            hitEntity(uap.bounds);

                            uap.hit();

                        }
                    }

                }

                for (GreyAlien greyAlien : world.greyAliens) {
                    if (this.bounds.overlaps(greyAlien.bounds)) {
                    	
                    	// An alien that is already processing a hit lets the shot pass with no
                    	// spark and no destroy.
                    	if (greyAlien.isProcessingHit) {
                            continue;
                        }

                        hitEntity(greyAlien.bounds);

                        greyAlien.hit();

                        Assets.instance.playSoundAlienHit();

                    }
                }


                // a reflected bullet can hit the player
                if (isReverse) {

                    // Only reflected shots test the player, so a fresh shot cannot hit the one who
                    // fired it.
                    if (this.bounds.overlaps(world.player.bounds)) {

                        hitEntity(world.player.bounds);

                        world.player.hitPlayer();

                    }

                }

                for (Target target : world.targets) {
                    if (this.bounds.overlaps(target.bounds)) {
                        // Only READY targets count, and hitting one does not end the shot, so it
                        // can reach more targets.
                        if (target.state == Target.State.READY) {

                            target.hit();

                            Assets.instance.playSoundTarget();

                            world.sparkTargets.add(new SparkBullet(target.bounds.x, target.bounds.y));

                            world.countTarget += 1;
                            // The clamp holds the count at 3 once it is reached, so the check
                            // below is true for each later READY hit too.
                            world.countTarget = MathUtils.clamp(world.countTarget, 0, 3);

                            if (world.countTarget == 3) {

                                Assets.instance.playSoundTargetComplete();

                            }

                        }
                    }
                }

                // Frames come from stateTime, which keeps running through the whole flight.
                if (direction == DIRECTION_RIGHT) {
                    spriteBatch.draw(animation.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width, bounds.height);
                } else {
                    spriteBatch.draw(animationMirror.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width, bounds.height);
                }

            }

        }

        stateTime += delta;
        animationTime += delta;
    }

    private void hitEntity(Rectangle rectangle) {
        // The spark x depends on flight direction: a hit rectangle at x 8, width 1 gives 7.5
        // flying right and 8.5 flying left.
        if (direction == DIRECTION_RIGHT) {
            world.sparkBullets.add(new SparkBullet(rectangle.x - (rectangle.width / 2), rectangle.y));
        } else {
            world.sparkBullets.add(new SparkBullet(rectangle.x + (rectangle.width / 2), rectangle.y));
        }
        state = STATE_DESTROY;
        stateTime = 0;
    }

    private void hitEntityAndReverse(Rectangle rectangle) {
        if (direction == DIRECTION_RIGHT) {
            world.sparkBullets.add(new SparkBullet(rectangle.x - (rectangle.width / 2), rectangle.y));
        } else {
            world.sparkBullets.add(new SparkBullet(rectangle.x + (rectangle.width / 2), rectangle.y));
        }
        // Turns the shot only the first time; later tictac hits just add sparks. stateTime is not
        // reset, so the reflected shot keeps its original lifetime.
        if (!isReverse) {
            if (direction == DIRECTION_RIGHT) {
                direction = DIRECTION_LEFT;
            } else {
                direction = DIRECTION_RIGHT;
            }
            isReverse = true;
        }
    }



    // collects the solid tiles inside the given cell range
    private void getTiles(int startX, int startY, int endX, int endY, Array<Rectangle> tiles) {
        // Returns last frame's rectangles to the pool before clearing the list, so pooled
        // rectangles are reused instead of piling up.
        rectPool.freeAll(tiles);
        tiles.clear();
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
                // Any non-null cell in layerSolid counts as solid; it becomes the 1x1 rectangle at
                // the cell's integer coordinates.
                cell = world.tiledMap.layerSolid.getCell(x, y);
                if (cell != null) {
                    cellRect = rectPool.obtain();
                    cellRect.set(x, y, 1, 1);
                    tiles.add(cellRect);
                }
            }
        }
        // Clears the scratch fields so they hold no cell or pooled rectangle between calls.
        cell = null;
        cellRect = null;
    }

}
