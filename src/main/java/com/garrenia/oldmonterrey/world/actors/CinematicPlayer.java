/*
 * Moves the player figure in a cutscene. After a fixed 5 second wait it runs right across the
 * CinematicWorld at a random per-update speed, and it ends in EXIT once past the world's width.
 * render draws the looping run cycle from row 1 of a 15x19 grid in every state.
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

public class CinematicPlayer {

    public enum State {
        DELAY, RUN, EXIT
    }

    public static final float WIDTH = 0.9375f;
    public static final float HEIGHT = 1.1875f;

    public State state;
    private CinematicWorld cinematicWorld;

    private Animation<TextureRegion> animation;
    private TextureRegion region;
    private Rectangle bounds;
    private Vector2 position;

    private float speed, delay, stateTime;

    public CinematicPlayer(final CinematicWorld cinematicWorld) {

        this.cinematicWorld = cinematicWorld;
        this.speed = MathUtils.random(0.1f, 0.2f);
        // Fixed, unlike the random delays of the cinematic cabrito and alien, and longer than
        // their largest values of 1.3 and 2.9 seconds.
        this.delay = 5;
        this.state = State.DELAY;

        this.position = new Vector2(-WIDTH, 10);
        this.bounds = new Rectangle(position.x, position.y, WIDTH, HEIGHT);

        this.region = Assets.instance.atlas.findRegion("player_animation");
        final TextureRegion[] regions = new TextureRegion(region).split(15, 19)[1];
        this.animation = new Animation<TextureRegion>(0.1f, regions[0], regions[1], regions[2], regions[1]);

    }

    public void update(float deltaTime) {

        switch (state) {
            case DELAY:

                if (stateTime > delay) {
                    // Reset on the switch so the run cycle starts at its first frame.
                    stateTime = 0;
                    state = State.RUN;
                }

                break;
            case RUN:

                // No EXIT case exists, so the figure stays just past the width.
                if (position.x > cinematicWorld.width) {
                    state = State.EXIT;
                } else {
                    position.x += speed;
                }

                break;
        }

        // y never changes; only x is copied to bounds.
        bounds.x = position.x;
        stateTime += deltaTime;

    }

    public void render(final SpriteBatch spriteBatch) {

        spriteBatch.draw(animation.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);

    }

}
