/*
 * Keeps a field of drifting dust specks around the player. Dust owns up to 50 DustParticle
 * objects. Each one waits a random delay, appears somewhere near the player, fades in and out, and
 * then marks itself DESTROY. render() advances and draws every particle, removes the destroyed
 * ones and adds at most one new particle per call, so the pool refills gradually.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Dust {
    private World world;
    public float worldWidth;
    public float worldHeight;

    public static final float DISTANCE_FROM_PLAYER_HORIZONTAL = 10f;
    public static final float DISTANCE_FROM_PLAYER_VERTICAL = 8f;
    public static final float MAX_PARTICLES = 50f;

    public Array<TextureRegion> regions = new Array<>();
    public Array<DustParticle> dustParticles = new Array<>();

    public Dust(World world) {
        this.world = world;
        worldWidth = this.world.width;
        worldHeight = this.world.height;

        // These must be filled before the particles below are built, because each particle's
        // constructor picks its texture from this list.
        regions.add(Assets.instance.atlas.findRegion("dust_a"));
        regions.add(Assets.instance.atlas.findRegion("dust_b"));
        regions.add(Assets.instance.atlas.findRegion("dust_c"));

        for (int i = 0; i < MAX_PARTICLES; i++) {
            dustParticles.add(new DustParticle());
        }
    }

    public void render(SpriteBatch batch, float delta) {
        // Only one particle is added per call, so after several are removed in one frame the count
        // climbs back toward 50 over the following frames.
        if  (dustParticles.size < MAX_PARTICLES) {
            dustParticles.add(new DustParticle());
        }
        for (int i = 0; i < dustParticles.size; i++) {
            DustParticle part = dustParticles.get(i);
            part.update(delta);
            // Every speck is drawn white at 0.4 alpha, and the batch colour goes back to white
            // after each draw so other sprites are not affected.
            batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, .4f);
            batch.draw(part.region,
                    part.bounds.x, part.bounds.y,
                    part.bounds.width / 2f, part.bounds.height / 2f,
                    part.bounds.width, part.bounds.height,
                    1.0f, 1.0f,
                    part.angle);
            batch.setColor(Color.WHITE);

            // The particle was already drawn this frame before removal; the index steps back so
            // the next one is not skipped.
            if (part.state == ParticleState.DESTROY) {
                dustParticles.removeIndex(i--);
            }
        }
    }

    enum ParticleState {
        DELAY, SHOW, HIDE, DESTROY
    }

    /**
     * Inner, non-static class: it reads the enclosing Dust's regions list and world.player.
     */
    class DustParticle {
        /**
         * Velocities are added to the position once per update with no delta, so they are
         * distances per frame; horizontal drift is always positive.
         */
        public final float VELOCITY_X_MIN = 0.01f;
        public final float VELOCITY_X_MAX = 0.05f;

        public final float VELOCITY_Y_MIN = -0.05f;
        public final float VELOCITY_Y_MAX = 0.05f;

        public final float ALPHA_MAX = 1.0f;
        public final float ALPHA_MIN = 0.0f;

        public float angle = 0.0f;
        public float angleSpeed = 0.0f;
        public float size = 0.0f;

        public float alpha = 0.0f;
        public float alphaFactor = 0.01f;

        private float stateTime = 0.0f;
        private float delayTime = 0.0f;

        private Vector2 position = new Vector2();
        private Vector2 velocity = new Vector2();

        ParticleState state = ParticleState.DELAY;

        public TextureRegion region;
        public Rectangle bounds;

        public DustParticle() {
            velocity.x = MathUtils.random(VELOCITY_X_MIN, VELOCITY_X_MAX);
            velocity.y = MathUtils.random(VELOCITY_Y_MIN, VELOCITY_Y_MAX);

            // The int overload of MathUtils.random includes both ends, so with three regions the
            // index is 0, 1 or 2.
            region = regions.get(MathUtils.random(0, regions.size - 1));
            size = MathUtils.random(.1f, .25f);

            bounds = new Rectangle();
            bounds.setSize(size);

            // Seconds spent in DELAY before the speck is placed; stateTime only matters in that
            // state.
            delayTime = MathUtils.random(0.5f, 3.0f);
        }

        public void update(float delta) {
            switch (state) {
                case DELAY:
                    if (stateTime > delayTime) {
                        stateTime = 0.0f;

                        // Placed within 10 units left or right and 8 units up or down of the
                        // player's bounds corner.
                        position.x = MathUtils.random(world.player.bounds.x - DISTANCE_FROM_PLAYER_HORIZONTAL, world.player.bounds.x + DISTANCE_FROM_PLAYER_HORIZONTAL);
                        position.y = MathUtils.random(world.player.bounds.y - DISTANCE_FROM_PLAYER_VERTICAL, world.player.bounds.y + DISTANCE_FROM_PLAYER_VERTICAL);
                        angleSpeed = MathUtils.random(.05f, .3f);

                        state = ParticleState.SHOW;
                    }
                    break;
                case SHOW:
                    // Exact equality works because the clamp below pins alpha to 1.0. With the
                    // 0.01 step the fade-in takes about 100 updates, and the speck switches to
                    // HIDE with a new drift velocity one update after reaching 1.
                    if (alpha == 1.0f) {
                        velocity.x = MathUtils.random(VELOCITY_X_MIN, VELOCITY_X_MAX);
                        velocity.y = MathUtils.random(VELOCITY_Y_MIN, VELOCITY_Y_MAX);

                        state = ParticleState.HIDE;
                    }
                    alpha += alphaFactor;
                    break;
                case HIDE:
                    // The same pattern in reverse: about 100 updates into HIDE the clamp pins
                    // alpha at 0, and the next update sets DESTROY, which render() then removes.
                    if (alpha == 0.0f) {
                        state = ParticleState.DESTROY;
                    }
                    alpha -= alphaFactor;
                    break;
            }

            alpha = MathUtils.clamp(alpha, ALPHA_MIN, ALPHA_MAX);
            position.x += velocity.x;
            position.y += velocity.y;
            bounds.setPosition(position);

            angle += angleSpeed;
            angle = angle % 360;
            stateTime += delta;
        }
    }
}
