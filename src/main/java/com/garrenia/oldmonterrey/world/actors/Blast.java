/*
 * Places a short-lived hit sprite just beside the player, on whichever side the player faces, and
 * plays it once. After TIME_LIFE seconds it marks itself STATE_DESTROY. The constructor cuts eight
 * 16-pixel frames and calls hit() itself, so a new Blast is already in STATE_HIT. update both
 * draws and advances time, so it must run between SpriteBatch begin and end.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class Blast {

    public static final float SIZE = .7f;
    public static final float LATERAL_MARGIN = .2f;
    public static final float VERTICAL_MARGIN = .1f;
    public static int STATE_HIDDEN = 1;
    public static int STATE_HIT = 2;
    public static int STATE_DESTROY = 3;
    /**
     * Lifetime in seconds: eight frames at 0.07 s last 0.56 s, and since the animation is not
     * looped the last frame holds for the remaining 0.74 s.
     */
    public static float TIME_LIFE = 1.3f;

    public Rectangle bounds;
    public int state = STATE_HIDDEN;
    public float animationTime = 0;
    public static final float ANIM_SPEED = 0.07f;
    private Animation<TextureRegion> animation;
    private TextureRegion[] regions;
    private World world;
    public float stateTime = 0;


    public Blast(final World world) {
        this.bounds = new Rectangle();
        this.world = world;

        bounds.set(0,0, SIZE, SIZE);

        //animacion
        TextureRegion region = Assets.instance.getRegion("blast_animation");
        region = new TextureRegion(region);
        // Takes the first row of 16x16 tiles; the animation below needs at least eight of them.
        this.regions = region.split(16, 16)[0];

        animation = new Animation<TextureRegion>(ANIM_SPEED, regions[0], regions[1], regions[2], regions[3], regions[4], regions[5], regions[6], regions[7]);

        hit();
    }

    public void hit() {

        // player facing right
        if (world.player.direction == Player.DIRECTION_RIGHT) {
            // Overlaps the player's right edge by LATERAL_MARGIN; e.g. player x 3, width 1 gives x
            // 3.8.
            bounds.x = world.player.bounds.x +  world.player.bounds.width - LATERAL_MARGIN;
            bounds.y = world.player.bounds.y + VERTICAL_MARGIN;
        } else {
            // Mirror case: the right edge sits LATERAL_MARGIN inside the player's left edge, so
            // player x 3 gives 3 - 0.7 + 0.2 = 2.5.
            bounds.x = world.player.bounds.x - bounds.width + LATERAL_MARGIN;
            bounds.y = world.player.bounds.y + VERTICAL_MARGIN;
        }

        // Only a hidden blast restarts its clock; calling hit() during STATE_HIT just moves it.
        if (state == STATE_HIDDEN) {
            stateTime = 0;
            state = STATE_HIT;
        }

    }


    public void update(float delta, SpriteBatch spriteBatch) {

        if (state == STATE_HIT) {

            if (stateTime > TIME_LIFE) {
                state = STATE_DESTROY;
                stateTime = 0;
            } else if (stateTime <= TIME_LIFE) {

                spriteBatch.draw(animation.getKeyFrame(stateTime, false), bounds.x, bounds.y, bounds.width, bounds.height);

            }

        }

        // Time advances in every state, including STATE_DESTROY.
        stateTime += delta;
        animationTime += delta;

    }

}
