/*
 * Shows a one-shot explosion animation that stays visible for TIME_LIFE seconds and then hides
 * until hit() shows it again. update() both advances the timer and draws, so it has to be called
 * between the batch's begin and end. A new instance starts visible at (0, 0).
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class Explosion {
    private World world;

    public Rectangle bounds;

    private TextureRegion[] regionsExplosion;
    private Animation<TextureRegion> animationExplosion;

    public static int STATE_HIDDEN = 1;
    public static int STATE_VISIBLE = 2;

    public static final float ANIM_SPEED = .09f;
    public static final float SIZE = 1.3f;
    public static float TIME_LIFE = SIZE;

    public int state = STATE_VISIBLE;
    public float animationTime = 0.0f;
    public float stateTime = 0.0f;

    public Explosion(World world) {
        bounds = new Rectangle();

        this.world = world;
        bounds.set(0.0f, 0.0f, SIZE, SIZE);

        TextureRegion regionExplosion = Assets.instance.getRegion("explosion_animation");
        this.regionsExplosion = new TextureRegion(regionExplosion).split(16, 16)[0];
        // Eleven frames at 0.09 s last 0.99 s. With TIME_LIFE at 1.3 s, the non-looping key frame
        // holds the last frame for about 0.3 s before the explosion hides.
        this.animationExplosion = new Animation<>(ANIM_SPEED, regionsExplosion[0], regionsExplosion[1], regionsExplosion[2], regionsExplosion[3], regionsExplosion[4], regionsExplosion[5], regionsExplosion[6], regionsExplosion[7], regionsExplosion[8], regionsExplosion[9], regionsExplosion[10]);
    }

    public void hit(float x, float y) {
        bounds.setPosition(x, y);
        // The position always moves, but the timer restarts only when hidden, so hitting a visible
        // explosion moves it without replaying the animation.
        if (state == STATE_HIDDEN) {
            stateTime = 0.0f;
            state = STATE_VISIBLE;
        }
    }

    public void update(float delta, SpriteBatch batcher) {
        // This check runs before the timer advances, so the explosion hides on the first update
        // after 1.3 s; the frame below is chosen from stateTime.
        if (state == STATE_VISIBLE && stateTime > TIME_LIFE) {
            state = STATE_HIDDEN;
            stateTime = 0.0f;
        }

        stateTime += delta;
        animationTime += delta;

        if (state == STATE_VISIBLE) {
            TextureRegion reg = animationExplosion.getKeyFrame(stateTime, false);
            batcher.draw(reg, bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }
}
