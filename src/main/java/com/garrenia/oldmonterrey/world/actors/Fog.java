/*
 * Animates one fog puff. It waits a short random delay, appears near the player, grows while
 * fading in to MAX_ALPHA, then fades out and sets END so its owner can drop it. Every rate is
 * rolled once in the constructor and applied per update call, not per second; only the starting
 * delay uses delta.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Fog {
    public static final float TIME_DELAY_MIN = 0.080f;
    public static final float TIME_DELAY_MAX = 0.09f;
    public static final float SIZE_FACTOR_MIN = 0.30f;
    public static final float SIZE_FACTOR_MAX = 0.41f;
    public static final float ALPHA_MIN_FACTOR = 0.001f;
    public static final float ALPHA_MAX_FACTOR = 0.0028f;
    public static final float MAX_ALPHA = .4f;

    public static final float  SPEED_MIN = 0.020f;
    public static final float  SPEED_MAX = 0.03f;

    public static final float ANGLE_SPEED_MIN = 0.6f;
    public static final float ANGLE_SPEED_MAX = 0.7f;

    public static final float PLAYER_BOUNDS = 2.0f;
    public static final float BOUNDS_FACTOR = 1.0f;

    public float angle = 0.0f;
    private float angleSpeed = 0.0f;
    public float alpha = 0.0f;
    public float alphaFactor = 0.0f;
    public float speed = 0.0f;
    public float sizeFactor = 0.0f;
    public float size = 0.0f;

    private float stateTime = 0.0f;
    private float delayTime = 0.0f;

    private TextureRegion region;

    public Rectangle bounds = new Rectangle();
    public Vector2 position = new Vector2();

    private boolean setDirectionUp;

    public enum State {
        PREPARE, SHOW, HIDE, END;
    }
    public State state = State.PREPARE;

    public Fog() {
        alphaFactor = MathUtils.random(ALPHA_MIN_FACTOR, ALPHA_MAX_FACTOR);
        speed = MathUtils.random(SPEED_MIN, SPEED_MAX);
        sizeFactor = MathUtils.random(SIZE_FACTOR_MIN, SIZE_FACTOR_MAX);
        delayTime = MathUtils.random(TIME_DELAY_MIN, TIME_DELAY_MAX);

        // Zero size until update() grows it, so a puff drawn before SHOW covers no area.
        bounds.setSize(0f);

        region = Assets.instance.atlas.findRegion("fog");
    }

    public void update(float delta, Player player) {

        switch (state) {
            case PREPARE:
                if (stateTime > delayTime) {
                    // A random whole number of degrees from 1 to 270 for the starting rotation.
                    angle = MathUtils.random(1, 270);
                    angleSpeed = MathUtils.random(ANGLE_SPEED_MIN, ANGLE_SPEED_MAX);

                    // x runs from 20 units left to 10 units right of the player, while y runs from
                    // a fixed -5 up to 5 above the player.
                    position.x = MathUtils.random(player.bounds.x - 20.0f, player.bounds.x + 10.0f);
                    position.y = MathUtils.random(-5.0f, player.bounds.y + 5.0f);

                    setDirectionUp = MathUtils.randomBoolean();

                    state = State.SHOW;
                }
                break;

            case SHOW:
                // Rising puffs move up by speed while showing and down by alphaFactor while
                // hiding, and falling puffs do the opposite, so the two phases move at different
                // rates.
                if (setDirectionUp) {
                    position.y += speed;
                } else {
                    position.y -= alphaFactor;
                }

                alpha += alphaFactor;
                // The clamp pins alpha to exactly 0.4, which is what lets the equality test below
                // switch to HIDE.
                alpha = MathUtils.clamp(alpha, 0.0f, MAX_ALPHA);

                // Size grows only during SHOW: with alphaFactor 0.002 the fade-in takes about 200
                // updates, so a sizeFactor of 0.35 ends near 70 units across, and HIDE keeps that
                // size.
                size += sizeFactor;
                if (alpha == MAX_ALPHA) {
                    state = State.HIDE;
                }
                break;

            case HIDE:
                if (setDirectionUp) {
                    position.y -= alphaFactor;
                } else {
                    position.y += speed;
                }

                alpha -= alphaFactor;
                alpha = MathUtils.clamp(alpha, 0.0f, MAX_ALPHA);

                // The clamp pins alpha to 0, so this test is reached and END is set.
                if (alpha == 0) {
                    state = State.END;
                }
                break;

        }

        // Rotation and sideways drift run in every state, including PREPARE before the puff is
        // placed.
        angle = (angle + angleSpeed) % 360;
        position.x += speed;

        bounds.x = position.x;
        bounds.y = position.y;
        bounds.setSize(size);

        stateTime += delta;
    }

    public void render(SpriteBatch spriteBatch) {
        // Keeps the batch's current RGB and replaces only the alpha, then restores plain white
        // after drawing.
        spriteBatch.setColor(spriteBatch.getColor().r, spriteBatch.getColor().g, spriteBatch.getColor().b, alpha);
        spriteBatch.draw(region,
                bounds.x,
                bounds.y,
                bounds.width / 2.0f, bounds.height / 2.0f,
                bounds.width, bounds.height, 1.0f, 1.0f, angle);
        spriteBatch.setColor(Color.WHITE);
    }
}
