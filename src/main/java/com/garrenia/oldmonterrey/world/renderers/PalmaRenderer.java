/*
 * Sets up a camera, an extend viewport, a sprite batch and a 30-by-10 world rectangle for a palm
 * scene; render only refreshes the camera matrices.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.ArrayList;

public class PalmaRenderer {
    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private Rectangle rectWorld;
    private SpriteBatch spriteBatch;

    private float width = 30f;
    private float height = 10f;


    public PalmaRenderer() {
        load();

    }

    private void load() {
        try {
            camera = new OrthographicCamera();
            // Height is fixed at 5 units while the width extends from about 6.67 to 15 with the
            // aspect ratio.
            viewport = new ExtendViewport(6.666667f, 5f, 15f, 5f, camera);

            spriteBatch = new SpriteBatch();

            rectWorld = new Rectangle(0f, 0f, width, height);
        } catch (Exception e) {

        }
    }

    public void update(float deltaTime) {
    }


    public void render() {

        camera.update();

    }

    public void resize(int width, int height) {
        // Passing true recenters the camera on the viewport, so the world origin sits at the
        // bottom-left corner.
        viewport.update(width, height, true);
    }

    class Palma {
        ArrayList<TextureRegion> regions = new ArrayList<>();
        ArrayList<Rectangle> tiles = new ArrayList<>();
        Rectangle bounds;
        int cols = 1;
        /**
         * The random range is inclusive, so each palm stacks 2 to 6 unit tiles in a single column,
         * one per row at y = 0, 1, 2 and so on.
         */
        int rows = MathUtils.random(2, 6);

        public Palma() {
            for (int i = 0; i < rows; i++) {
                tiles.add(new Rectangle(0f, i, 1f, 1f));
            }
        }

        public void update(float deltaTime) {

        }

        public void render() {

        }
    }
}
