/*
 * Runs a small actor through three states. ATRAPADO loops one animation in place, LIBERADO makes a
 * single hop VERTICAL_MOVE_HEIGHT above the start and back down, and LIBRE loops another
 * animation. The class never leaves ATRAPADO by itself; a caller sets the public state to LIBERADO
 * and direction to DIRECTION_UP to start the hop. update moves the position and copies it to
 * bounds, and render picks the frame from the state and, while hopping, the direction.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Cabrito {

    public Vector2 startPosition;

    public static final float WIDTH = 1.375f;
    public static final float HEIGHT = 1.125f;
    public static final float VERTICAL_MOVE_HEIGHT = 1;
    /**
     * Added per update call, not scaled by deltaTime, so a 1-unit hop takes about 10 updates up
     * and 10 down.
     */
    public static final float SPEED = 0.1f;

    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;
    /**
     * Defaults to 0, which matches neither case below, so LIBERADO without a direction does not
     * move.
     */
    public int direction;

    public enum State {
        ATRAPADO, LIBERADO, LIBRE
    }

    public Rectangle bounds;
    private Vector2 position;
    public State state;

    private float stateTime;
    private Animation<TextureRegion> animationAtrapado, animationLibre;
    private TextureRegion region, jump, down;

    public Cabrito(final float x, final float y) {

        this.position = new Vector2(x, y);
        this.startPosition = new Vector2(x, y);
        this.bounds = new Rectangle(position.x, position.y, WIDTH, HEIGHT);
        this.state = State.ATRAPADO;
        this.region = Assets.instance.atlas.findRegion("cabrito_animation");
        // The filter is set on the whole atlas texture, so it affects every region drawn from it.
        this.region.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // Rows of the 22x18 grid: row 0 for ATRAPADO, row 2 for LIBRE, row 3 for the rising and
        // falling poses. Frames play 0,1,2,1 to swing back and forth.
        TextureRegion[] regions = new TextureRegion(region).split(22, 18)[0];
        animationAtrapado = new Animation<TextureRegion>(0.1f, regions[0], regions[1], regions[2], regions[1]);

        regions = new TextureRegion(region).split(22, 18)[2];
        animationLibre = new Animation<TextureRegion>(0.1f, regions[0], regions[1], regions[2], regions[1]);

        regions = new TextureRegion(region).split(22, 18)[3];
        jump = regions[0];
        down  = regions[1];

    }

    public void update(float deltaTime) {

        switch (state) {
            case ATRAPADO:

                break;
            case LIBERADO:

                switch (direction) {
                    case DIRECTION_UP:

                        // Rises until it reaches the top, then turns; the down phase starts on the
                        // following update.
                        if (position.y >= startPosition.y + VERTICAL_MOVE_HEIGHT) {
                            direction = DIRECTION_DOWN;
                        } else {
                            position.y += SPEED;
                        }

                        break;
                    case DIRECTION_DOWN:

                        // Back at start height the hop ends in LIBRE, where nothing moves any
                        // more.
                        if (position.y <= startPosition.y) {
                            state = State.LIBRE;
                        } else {
                            position.y -= SPEED;
                        }

                        break;
                }

                break;
            case LIBRE:

                break;
        }

        // Trims float overshoot, e.g. a step past start + 1 is pulled back to start + 1, and keeps
        // every state inside the hop range.
        position.y = MathUtils.clamp(position.y, startPosition.y, startPosition.y + VERTICAL_MOVE_HEIGHT);

        bounds.setPosition(position);

        // Never reset, so LIBRE's animation picks up from the time gathered since creation.
        stateTime += deltaTime;

    }

    public void render(final SpriteBatch spriteBatch) {

        if (state == State.ATRAPADO) {

            spriteBatch.draw(animationAtrapado.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);

        } else if (state == State.LIBERADO) {

            // While hopping, the direction alone chooses between the rising and falling poses.
            if (direction == DIRECTION_UP) {
                spriteBatch.draw(jump, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);
            } else {
                spriteBatch.draw(down, bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);
            }

        } else if (state == State.LIBRE) {

            spriteBatch.draw(animationLibre.getKeyFrame(stateTime, true), bounds.x, bounds.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, 1, 1, 0);

        }

    }
}
