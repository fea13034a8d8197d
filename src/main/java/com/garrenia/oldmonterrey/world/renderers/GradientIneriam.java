/*
 * Fills the camera's view through a ShapeRenderer like GradientBackground, but with its colors
 * fixed in code rather than passed in.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.utils.Tools;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GradientIneriam {

    private Color colorBottom, colorTop;
    private ShapeRenderer shapeRenderer;

    public GradientIneriam() {
        colorBottom = Tools.fromHex("#008DE7");
        // Both ends share the same hex value, so the gradient call yields a uniform fill.
        colorTop = Tools.fromHex("#008DE7");

        shapeRenderer = new ShapeRenderer();
    }

    public void render(OrthographicCamera camera) {
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        shapeRenderer.rect(0f, 0f, camera.viewportWidth, camera.viewportHeight, colorBottom, colorBottom, colorTop, colorTop);

        shapeRenderer.end();
    }

    public void dispose() {
        shapeRenderer.dispose();
    }
}
