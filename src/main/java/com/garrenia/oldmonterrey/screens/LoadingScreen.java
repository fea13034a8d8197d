/*
 * Shows a spinning icon in the middle of the screen while Assets loads its resources step by step.
 * show() sets up the camera, batch and icon, then starts loading through Assets.instance.load().
 * Each render() rotates and draws the icon, then polls the asset manager. On the first frame the
 * manager reports done, it calls setResources() and switches to SplashScreen.
 */
package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class LoadingScreen extends BaseScreen {

    /* Variables */
    private boolean isLoadingComplete = false;

    /**
     * Rotation of the icon in degrees, kept within (-360, 0] by the modulo in render().
     */
    private float angle;

    /* Assets */
    private Rectangle rectIconLoading;
    private TextureRegion region;

    private OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private ExtendViewport viewport;

    public LoadingScreen(GdxGame game) {
        super(game);
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        // Unlike the other screens, this viewport is not multiplied by a device scale; it is
        // 1440x1080 at least and can widen to 3240.
        viewport = new ExtendViewport(1440.0f,
                                      1080.0f,
                                      3240.0f,
                                      1080.0f, camera);

        spriteBatch = new SpriteBatch();

        region = new TextureRegion(Assets.instance.textureIconLoading);

        // The 108x108 icon starts at the origin; resize() moves it to the center of the view.
        rectIconLoading = new Rectangle(0, 0, 108, 108);

        Assets.instance.load();
    }

    @Override
    public void render(float delta) {
        if (delta > 0.0f) {
            /* CLEAR */
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            /* RENDER */
            angle = (angle - 7.0f) % 360f;
            camera.update();
            spriteBatch.setProjectionMatrix(camera.combined);

            spriteBatch.begin();
            // The origin at half width and half height makes the icon spin around its own center.
            spriteBatch.draw(region,
                    rectIconLoading.x, rectIconLoading.y,
                    rectIconLoading.getWidth() / 2, rectIconLoading.getHeight() / 2,
                    rectIconLoading.getWidth(), rectIconLoading.getHeight(),
                    1, 1, angle);
            spriteBatch.end();

            /* Update Load Assets */
            if (Assets.instance.assetManager.update() && !isLoadingComplete) {
                isLoadingComplete = true;
                Assets.instance.setResources();
                game.setScreen(new SplashScreen(game));
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
        // Centers the icon in the world units set by the viewport update just above; with a
        // 1920-wide view, x = 960 - 54 = 906.
        rectIconLoading.x = (camera.viewportWidth / 2) - (rectIconLoading.width / 2);
        rectIconLoading.y = (camera.viewportHeight / 2) - (rectIconLoading.height / 2);
    }

    @Override
    public void dispose() {
        // Only the batch is freed here.
        spriteBatch.dispose();
    }
}
