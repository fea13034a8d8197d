/*
 * Renders a backdrop scene 60 by 20 units that follows the player. The player's game-world
 * position is scaled into scene units and the camera eases toward it horizontally. Each frame
 * draws a sky gradient, a back cloud layer, the mountain image and a front cloud layer. On storm
 * days the gradient uses the rain colors and is the only thing drawn. renderTexture runs the same
 * pass with a caller-supplied texture in place of the mountain image and ignores the storm flag.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class CerroDeLaSilla {

    public static final float WORLD_WIDTH = 60f;
    public static final float WORLD_HEIGHT = 20f;
    /**
     * Height is fixed at 17 units; the visible width stretches between these two bounds with the
     * screen's aspect ratio.
     */
    public static final float VIEW_WORLD_WIDTH_MIN = 22.666668f;
    public static final float VIEW_WORLD_WIDTH_MAX = 51f;
    public static final float VIEW_WORLD_HEIGHT = 17f;


    public static final String GRADIENT_RAIN_COLOR_BOTTOM = "#637269";
    public static final String GRADIENT_RAIN_COLOR_TOP = "#4c5951";
    public static final String GRADIENT_COLOR_BOTTOM = "#4fc3f7";
    public static final String GRADIENT_COLOR_TOP = "#002f6c";


    /**
     * Multiplied by deltaTime, this gives the fraction of the remaining gap closed per frame, e.g.
     * 2.5 × 0.016 ≈ 0.04 at 60 fps.
     */
    public static final float LERP = 2.5f;


    private World world;
    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private SpriteBatch spriteBatch;
    private Vector3 lerpTarget = new Vector3();
    private TextureRegion region;
    private AmdGradientBackground gradientBackground;
    private Clouds clouds;
    private Clouds cloudsFront;
    private Rectangle bounds;


    public CerroDeLaSilla(World world) {
        this.world = world;

        camera = new OrthographicCamera();

        viewport = new ExtendViewport(VIEW_WORLD_WIDTH_MIN, VIEW_WORLD_HEIGHT, VIEW_WORLD_WIDTH_MAX, VIEW_WORLD_HEIGHT, camera);
        // Starts the camera on the player so the first frame does not slide in; e.g. a player at
        // half of world.width maps to x = 30.
        camera.position.x = (world.player.position.x * WORLD_WIDTH) / world.width;
        camera.position.y = (world.player.position.y * WORLD_HEIGHT) / world.height;

        spriteBatch = new SpriteBatch();
        region = Assets.instance.regionCerroDeLaSilla;

        if (world.stormDay) {
            gradientBackground = new AmdGradientBackground(GRADIENT_RAIN_COLOR_BOTTOM, GRADIENT_RAIN_COLOR_TOP, WORLD_WIDTH, WORLD_HEIGHT);
        } else {
            gradientBackground = new AmdGradientBackground(GRADIENT_COLOR_BOTTOM, GRADIENT_COLOR_TOP, WORLD_WIDTH, WORLD_HEIGHT);
        }

        clouds = new Clouds(WORLD_WIDTH, WORLD_HEIGHT);
        cloudsFront = new Clouds(WORLD_WIDTH, WORLD_HEIGHT);
        bounds = new Rectangle(0f, 0f, WORLD_WIDTH, WORLD_HEIGHT);
    }

    public void render(float deltaTime) {


        camera.position.lerp(lerpTarget.set((world.player.position.x * WORLD_WIDTH) / world.width,
                        (world.player.position.y * WORLD_HEIGHT) / world.height, 0f),
                LERP * deltaTime);

        // Keeps the view inside the scene: with a 22.67-wide viewport, x stays within
        // 11.33..48.67.
        camera.position.x = MathUtils.clamp(camera.position.x, camera.viewportWidth / 2f, WORLD_WIDTH - camera.viewportWidth / 2f);


        // The vertical lerp result is overwritten; pinning y to half the viewport height keeps the
        // scene's bottom edge at the bottom of the screen.
        camera.position.y = camera.viewportHeight / 2f;
        camera.update();

        gradientBackground.render(camera);

        // A storm day skips both cloud layers and the mountain image, leaving only the rain
        // gradient.
        if (!world.stormDay) {
            spriteBatch.begin();
            clouds.render(deltaTime, spriteBatch);
            spriteBatch.end();
        }

        // The front pass uses the camera's matrices so the image and the front clouds scroll with
        // the scene.
        spriteBatch.setProjectionMatrix(camera.combined);


        spriteBatch.begin();
        spriteBatch.setShader(null);
        if (!world.stormDay) {
            spriteBatch.draw(region, 0f, 0f, WORLD_WIDTH, WORLD_HEIGHT);

            cloudsFront.render(deltaTime, spriteBatch);
        }


        spriteBatch.end();
    }

    public void renderTexture(float deltaTime, Texture texture) {

        camera.position.lerp(lerpTarget.set((world.player.position.x * WORLD_WIDTH) / world.width,
                        (world.player.position.y * WORLD_HEIGHT) / world.height, 0f),
                LERP * deltaTime);

        camera.position.x = MathUtils.clamp(camera.position.x, camera.viewportWidth / 2f, WORLD_WIDTH - camera.viewportWidth / 2f);


        camera.position.y = camera.viewportHeight / 2f;
        camera.update();

        gradientBackground.render(camera);


        spriteBatch.begin();
        clouds.render(deltaTime, spriteBatch);
        spriteBatch.end();

        spriteBatch.setProjectionMatrix(camera.combined);


        spriteBatch.begin();
        spriteBatch.draw(texture, 0, 0, WORLD_WIDTH, WORLD_HEIGHT);
        cloudsFront.render(deltaTime, spriteBatch);


        spriteBatch.end();
    }

    /**
     * Recomputes the viewport's world width for the new aspect ratio; the clamp in render reads
     * the resulting viewportWidth.
     */
    public void resize(int width, int height) {
        viewport.update(width, height);
        camera.update();
    }

    /**
     * Only the batch and the gradient are disposed here; the region comes from the shared Assets
     * instance.
     */
    public void dispose() {
        spriteBatch.dispose();
        gradientBackground.dispose();
    }
}
