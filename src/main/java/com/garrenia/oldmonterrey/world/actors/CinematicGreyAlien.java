/*
 * Drives a cutscene alien that waits 2.5 to 2.9 seconds, then walks right across the
 * CinematicWorld at a random per-update speed. It stops in EXIT once it is past the world's width.
 * Its delay range begins later than CinematicCabrito's range of 0.5 to 1.3 s. render draws the
 * looping walk in every state.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.CinematicWorld;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CinematicGreyAlien {

    public enum State {
        DELAY, RUN, EXIT
    }

    public static final float WIDTH = 0.6875f;
    public static final float HEIGHT = 1.125f;

    private float speed, stateTime, delay;
    public State state;

    private Animation<TextureRegion> animation;
    private Rectangle bounds;
    private Vector2 position;
    private TextureRegion region;
    private CinematicWorld cinematicWorld;

    public CinematicGreyAlien(final CinematicWorld cinematicWorld) {

        this.speed = MathUtils.random(0.1f, 0.2f);
        // Compared with stateTime in seconds; speed, in contrast, is a distance added per update.
        this.delay = MathUtils.random(2.5f, 2.9f);
        this.state = State.DELAY;
        this.cinematicWorld = cinematicWorld;

        this.position = new Vector2(-WIDTH, 10);
        this.bounds = new Rectangle(position.x, position.y, WIDTH, HEIGHT);

        this.region = Assets.instance.atlas.findRegion("alien_grey_animation");
        // Row 1 of an 11x18 grid; frames 0,1,2,1 at 0.08 s each give a 0.32 s cycle.
        final TextureRegion[] regions = new TextureRegion(region).split(11, 18)[1];
        this.animation = new Animation<TextureRegion>(0.08f, regions[0], regions[1], regions[2], regions[1]);

    }

    public void update(float deltaTime) {

        switch (state) {
            case RUN:

                // With a width of 20 and speed 0.15, about 138 updates take it from x -0.69 to
                // beyond 20.
                if (position.x > cinematicWorld.width) {
                    state = State.EXIT;
                } else {
                    position.x += speed;
                }

                break;
            case DELAY:

                if (stateTime > delay) {
                    // Reset so the walk starts at its first frame.
                    stateTime = 0;
                    state = State.RUN;
                }

                break;
        }

        // Only x follows position; y stays at 10.
        bounds.x = position.x;
        stateTime += deltaTime;

    }

    public void render(final SpriteBatch spriteBatch) {

        spriteBatch.draw(animation.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);

    }

}
