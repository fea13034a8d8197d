/*
 * Fills the camera's view with a vertical two-color gradient drawn by a ShapeRenderer; colors come
 * from hex strings, and dispose releases the renderer.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.utils.Tools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GradientBackground {

    private Color colorBottom, colorTop;
    private ShapeRenderer shapeRenderer;

    public GradientBackground(String colBottom, String colTop) {
        colorBottom = Tools.fromHex(colBottom);
        colorTop = Tools.fromHex(colTop);

        shapeRenderer = new ShapeRenderer();
    }

    public void render(OrthographicCamera camera) {
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // ShapeRenderer orders corner colors bottom-left, bottom-right, top-right, top-left, so
        // the bottom edge gets colorBottom and the top edge colorTop.
        shapeRenderer.rect(0f, 0f, camera.viewportWidth, camera.viewportHeight, colorBottom, colorBottom, colorTop, colorTop);

        shapeRenderer.end();
    }

    public void dispose() {
        shapeRenderer.dispose();
    }
}
