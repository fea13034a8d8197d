/*
 * Runs an enemy drone that idles at its spawn point, chases the player once within
 * PLAYER_DISTANCE, and after touching the player flickers while drifting back toward its spawn for
 * PROCESSING_TIME seconds. hit() starts a shorter flicker in place instead. update() runs the
 * state machine and advances stateTime, which both times each state and picks the frame that
 * render() draws. pos is the logical position, while bounds, offset from it, is what collides and
 * is drawn.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Drone {
    private World world;
    public Rectangle bounds;

    private TextureRegion[] region;
    private Animation<TextureRegion> animation;
    private float stateTime = 0.0f;

    public State state = State.WAITING;

    private Vector2 pos = new Vector2();
    private Vector2 vel = new Vector2();
    /**
     * Spawn point, kept so the PROCESSING state can steer back to it.
     */
    private Vector2 ori= new Vector2();

    private float scale = 1f;
    private float alpha = 1.0f;
    private Color color = Color.WHITE;

    public static final float PROCESSING_TIME = 5f;
    public static final float PROCESSING_TIME_HIT = 2f;
    public static final float ANIM_SPEED = 0.09f;
    public static final float SIZE = 1f;
    public static final float PLAYER_DISTANCE = 6f;
    public static final float VELOCITY = 2.7f;

    public Drone(World world, float x, float y) {
        this.world = world;

        bounds = new Rectangle(x, y, SIZE, SIZE);

        TextureAtlas.AtlasRegion regionDrone = Assets.instance.atlas.findRegion("drone");
        // Takes the first row of 16x16 tiles from the atlas region; the animation uses three of
        // them at 0.09 s each, so one loop lasts 0.27 s.
        this.region = new TextureRegion(regionDrone).split(16, 16)[0];
        this.animation = new Animation<>(ANIM_SPEED, region[0], region[1], region[2]);

        pos.set(x, y);
        ori.set(x, y);
        // Both moving states recompute vel before using it, so this starting value is overwritten.
        vel.set(-VELOCITY, 0);
    }

    public void update(float delta) {
        double dis;
        switch (state) {
            case WAITING:
                scale = 1;
                alpha = 1.0f;
                color = Color.WHITE;

                // Euclidean distance: a player 3 right and 4 up of the drone is 5 units away,
                // under 6, so the drone switches to FLYING and, through break, its timer advances
                // this frame.
                dis = distance(world.player.position, pos);
                if (dis < PLAYER_DISTANCE) {
                    state = State.FLYING;
                    break;
                }
                // while idle out of range the state timer stays put
                return;
            case FLYING:
                dis = distance(world.player.position, pos);
                // At exactly 6 units the drone keeps chasing; only a strictly greater distance
                // sends it back to WAITING.
                if (dis > PLAYER_DISTANCE) {
                    state = State.WAITING;
                    break;
                }

                vel.set(world.player.position);
                // Direction to the player scaled to 2.7 units per second, then multiplied by delta
                // so the speed does not depend on frame rate.
                vel.sub(pos).nor().scl(VELOCITY);
                pos.add(vel.x * delta, vel.y * delta);
                // bounds sits 0.2 units up and right of pos and keeps its full 1x1 size, so
                // collision and drawing both use that offset box.
                bounds.x = pos.x + SIZE * .2f;
                bounds.y = pos.y + SIZE * .2f;

                if (bounds.overlaps(world.player.bounds)) {
                    world.player.hitPlayer();
                    // stateTime restarts so the 5 s PROCESSING countdown begins at the moment of
                    // contact.
                    stateTime = 0.0f;
                    state = State.PROCESSING;
                }
                break;
            case PROCESSING:
                // The flicker is rerolled every frame: scale is 1.1 about one frame in five and
                // 0.8 otherwise, and alpha and tint are each picked by a coin toss.
                scale = MathUtils.random() > 0.8f ? 1.1f : 0.8f;
                alpha = MathUtils.randomBoolean() ? .5f : .3f;
                color = MathUtils.randomBoolean() ? Color.YELLOW : Color.ORANGE;

                vel.set(ori);
                // Heads back to the spawn point; once pos equals ori, libGDX nor() leaves the zero
                // vector as it is, so the drone stays put.
                vel.sub(pos).nor().scl(VELOCITY);
                pos.add(vel.x * delta, vel.y * delta);
                bounds.x = pos.x + SIZE * .2f;
                bounds.y = pos.y + SIZE * .2f;

                if (stateTime > PROCESSING_TIME) {
                    stateTime = 0.0f;
                    scale = 1f;
                    alpha = 1.0f;
                    color = Color.WHITE;
                    state = State.WAITING;
                }
                break;
            // Unlike PROCESSING, the drone stays where it was hit and recovers after 2 s.
            case PROCESSING_HIT:
                scale = MathUtils.random() > 0.8f ? 1.1f : 0.8f;
                alpha = MathUtils.randomBoolean() ? .5f : .3f;
                color = MathUtils.randomBoolean() ? Color.YELLOW : Color.ORANGE;

                if (stateTime > PROCESSING_TIME_HIT) {
                    stateTime = 0.0f;
                    scale = 1f;
                    alpha = 1.0f;
                    color = Color.WHITE;
                    state = State.WAITING;
                }
                break;
        }

        stateTime += delta;
    }

    public void hit() {
        // Hits during either flicker state are ignored, so a repeated hit cannot restart the
        // recovery timer.
        if (state == State.WAITING || state == State.FLYING) {
            stateTime = 0.0f;
            scale = 1f;
            alpha = 1.0f;
            color = Color.WHITE;
            state = State.PROCESSING_HIT;
        }
    }

    public void render(SpriteBatch batch) {
        batch.setColor(color.r, color.g, color.b, alpha);
        TextureRegion reg = animation.getKeyFrame(stateTime, true);
        // With the origin at the box centre, the flicker scale grows and shrinks around the
        // middle; the batch colour is reset afterwards so later draws are not tinted.
        batch.draw(reg, bounds.x, bounds.y, bounds.width / 2f, bounds.height / 2f, bounds.width, bounds.height, scale, scale, 0f);
        batch.setColor(Color.WHITE);
    }

    private double distance(Vector2 p1, Vector2 p2) {
        return Math.sqrt(Math.pow((p2.x - p1.x), 2) + Math.pow((p2.y - p1.y), 2));
    }

    public enum State {
        WAITING, FLYING, PROCESSING, PROCESSING_HIT
    }
}
