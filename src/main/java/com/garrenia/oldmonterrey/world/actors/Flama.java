/*
 * Moves one flame sprite around a circle about a fixed centre while it also spins about its own
 * middle. The orbit and the spin each step by a fixed number of degrees per update call, so their
 * rate follows the frame rate; only the short start delay uses delta.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Flama {
    public static final float SIZE = .75f;
    public static final float SPEED_FACTOR = 1f;
    public static final float SPIN_FACTOR = .5f;
    public static final float DELAY_FACTOR = 0.05f;
    public static final float SPEED = 2f;
    public static final float SPIN_SPEED = 10.0f;
    public static final float SPIN_SPEED_FACTOR = .5f;


    private double x = 0.0f;
    private double y = 0.0f;
    private float alpha = 0.0f;
    private float angle = 0.0f;
    private float stateTime = 0f;

    private float distance;
    private float speed;
    private float delay;
    private float spinSpeed;
    private Vector2 start;

    public Rectangle bounds;

    private TextureRegion region;

    public Flama(int id, float pSpeed, float startX, float startY) {
        // The orbit radius grows with id: id 0 sits on the centre, and id 2 orbits at 1.5 units.
        distance = SIZE * id;
        speed = SPEED * pSpeed;
        delay = DELAY_FACTOR;
        // Each id spins 0.5 degrees per update slower than the one before: id 4 turns 8 degrees
        // per update, and at id 20 the spin is zero.
        spinSpeed = SPIN_SPEED - (SPIN_SPEED_FACTOR * id);

        start = new Vector2();
        start.x = startX - 0.125f;
        start.y = startY - 0.125f;

        bounds = new Rectangle(start.x, start.y, SIZE, SIZE);

        region = Assets.instance.getRegion("flama");
    }

    public void update(float delta) {
        if (stateTime > delay) {
            // alpha holds the orbit angle in degrees, and the offset is taken before alpha
            // advances: with id 2 and pSpeed 1 the flame first sits 1.5 units right of start, then
            // alpha becomes 2.
            x = (distance * Math.cos(alpha * MathUtils.degreesToRadians));
            y = (distance * Math.sin(alpha * MathUtils.degreesToRadians));


            alpha = (alpha + speed) % 360;
            bounds.x = start.x + (float) x;
            bounds.y = start.y + (float) y;

            // The spin is separate from the orbit; render() applies it as a rotation about the
            // sprite's centre.
            angle = (angle + spinSpeed) % 360;
        }
        stateTime += delta;
    }

    public void render(SpriteBatch spriteBatch) {
        spriteBatch.draw(region,
                bounds.x,
                bounds.y,
                bounds.width / 2.0f, bounds.height / 2.0f,
                bounds.width, bounds.height, 1.0f, 1.0f, angle);
    }
}
