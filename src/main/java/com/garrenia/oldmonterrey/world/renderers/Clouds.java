/*
 * Keeps a pool of cloud sprites that drift and fade in over their lifetime. The constructor seeds
 * six clouds. While fewer than eight exist, each render call adds one more. It then advances every
 * cloud and drops those whose HyperValue has reached DESTROY. Finally it draws the rest into the
 * caller's already-begun batch.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.HyperValue;
import com.garrenia.oldmonterrey.utils.Tools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Clouds {
    /**
     * Cloud width ranges from 5% to 20% of the scene width: for a 60-unit scene, 3 to 12 units.
     */
    public static final float MAX_WIDTH_CLOUD_FACTOR = 0.2f;
    public static final float MIN_WIDTH_CLOUD_FACTOR = 0.05f;
    public static final float MAX_ITEMS = 8;
    public float worldWidth;
    public float worldHeight;
    public Array<Cloud> items = new Array<>();
    private Rectangle bounds;

    public Clouds(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        bounds = new Rectangle(0f, 0f, this.worldWidth, this.worldHeight);

        for (int i = 0; i < 3; i++) {
            items.add(new Cloud());
            items.add(new Cloud());
        }
    }

    public void render(float deltaTime, SpriteBatch spriteBatch) {
        // At most one cloud is added per call, so the pool refills gradually after removals.
        if (items.size < MAX_ITEMS) {
            items.add(new Cloud());
        }
        for (Cloud cloud : items) {
            cloud.update(deltaTime);
            if (cloud.hyperValue.state == HyperValue.State.DESTROY) {
                items.removeValue(cloud, true);
            }
        }

        for (Cloud cloud : items) {
            cloud.render(spriteBatch);
        }
    }

    class Cloud {
        private Rectangle rect;
        private float width;
        private float height;
        private float ratio = 2.45f;
        private TextureRegion region;
        private HyperValue hyperValue;
        private float alpha;
        private Vector2 velocity;
        private Vector2 position;
        private float time;

        public Cloud() {

            region = Assets.instance.regionCloud;
            width = Tools.randomValue(worldWidth * MIN_WIDTH_CLOUD_FACTOR, worldWidth * MAX_WIDTH_CLOUD_FACTOR, 14);
            // Fixed 2.45 aspect ratio: a 12-unit-wide cloud is about 4.9 units tall.
            height = width / ratio;

            rect = new Rectangle();
            rect.setSize(width, height);
            position = Tools.randomPositionClouds(rect, bounds);
            rect.setPosition(position);

            time = Tools.randomValue(12f, 15f, 8);

            // A lifetime of 12 to 15 seconds drives alpha linearly from 0 to 1.
            hyperValue = new HyperValue(time, 0f, 1f, Interpolation.linear);
            velocity = new Vector2();
            velocity.x = Tools.randomValue(0.001f, 0.02f, 10);
            velocity.y = Tools.randomValue(0.0005f, 0.001f, 3);
        }

        public void update(float deltaTime) {
            // Alpha is read before the update, so it lags the HyperValue by one frame.
            alpha = hyperValue.hyper;
            hyperValue.update(deltaTime);

            // Velocity is added once per update without deltaTime, so drift speed depends on frame
            // rate.
            position.x = position.x + velocity.x;
            position.y = position.y + velocity.y;
            rect.setPosition(position);
        }

        public void render(SpriteBatch spriteBatch) {

            // Tints only this draw with the cloud's alpha, then resets to white so later draws in
            // the same batch are not faded.
            spriteBatch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, alpha);
            spriteBatch.draw(region, rect.x, rect.y, rect.width, rect.height);
            spriteBatch.setColor(Color.WHITE);
        }
    }
}
