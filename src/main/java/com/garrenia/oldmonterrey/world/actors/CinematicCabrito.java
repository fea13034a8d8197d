/*
 * Animates a cutscene actor that waits a random delay, then runs right across the CinematicWorld.
 * It stops in EXIT once it is past the world's width. update moves it, and render draws the
 * looping run cycle in every state, including while it waits at its start position.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.CinematicWorld;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CinematicCabrito {

    public enum State {
        DELAY, RUN, EXIT
    }

    public static final float WIDTH = 1.375f;
    public static final float HEIGHT = 1.125f;

    public State state;

    private float delay, speed, stateTime;

    private Vector2 position;
    private Rectangle bounds;

    private TextureRegion region;
    private Animation<TextureRegion> animation;
    private CinematicWorld cinematicWorld;

    public CinematicCabrito(final CinematicWorld cinematicWorld) {

        // Speed and delay are drawn per instance, so several cabritos spread out. Speed is added
        // per update, not scaled by time.
        this.speed = MathUtils.random(0.1f, 0.2f);
        this.delay = MathUtils.random(0.5f, 1.3f);
        this.state = State.DELAY;
        this.cinematicWorld = cinematicWorld;

        // Starts with its right edge at x 0, just left of the world's origin.
        this.position = new Vector2(-WIDTH, 10);
        this.bounds = new Rectangle(position.x, position.y, WIDTH, HEIGHT);

        this.region = Assets.instance.atlas.findRegion("cabrito_animation");
        this.region.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // Row 1 of the 22x18 grid, played 0,1,2,1 at 0.1 s per frame.
        final TextureRegion[] regions = new TextureRegion(region).split(22, 18)[1];
        this.animation = new Animation<TextureRegion>(0.1f, regions[0], regions[1], regions[2], regions[1]);

    }

    public void update(float deltaTime) {


        switch (state) {
            case RUN:


                // EXIT has no case, so once the cabrito is past the width its x stops changing.
                if (position.x > cinematicWorld.width) {
                    state = State.EXIT;
                } else {
                    position.x += speed;
                }

                break;
            case DELAY:

                if (stateTime > delay) {
                    // Reset so the run cycle begins at its first frame.
                    stateTime = 0;
                    state = State.RUN;
                }

                break;
        }

        // Only x is synced; y stays at 10.
        bounds.x = position.x;
        stateTime += deltaTime;

    }

    public void render(final SpriteBatch spriteBatch) {

        spriteBatch.draw(animation.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);


    }
}
