/*
 * Fills the rectangle from (0, 0) to (width, height) with a vertical gradient that runs from a
 * bottom color to a top color, using a ShapeRenderer. The colors come either as hex strings, which
 * load parses with Tools.fromHex, or as ready Color objects. render draws the rectangle in the
 * camera's world space, and dispose frees the renderer.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.utils.Tools;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class AmdGradientBackground {

    private ShapeRenderer shapeRenderer;
    private String colorHexBottom;
    private String colorHexTop;
    private Color colorTop;
    private Color colorBottom;
    private float width;
    private float height;

    public AmdGradientBackground(String colorHexBottom, String colorHexTop, float width, float height) {
        this.colorHexBottom = colorHexBottom;
        this.colorHexTop = colorHexTop;
        this.width = width;
        this.height = height;

        load();
    }

    public AmdGradientBackground(Color colorBottom, Color colorTop, float width, float height) {
        this.colorBottom = colorBottom;
        this.colorTop = colorTop;
        this.width = width;
        this.height = height;

        shapeRenderer = new ShapeRenderer();
    }

    /**
     * The renderer is created after both fromHex calls, so if parsing throws, the error is logged
     * and shapeRenderer stays unset.
     */
    private void load() {
        try {
            colorBottom = Tools.fromHex(colorHexBottom);
            colorTop = Tools.fromHex(colorHexTop);
            shapeRenderer = new ShapeRenderer();
        } catch (Exception ex) {
            Gdx.app.error("GdxGame", "Error = " + ex.getMessage());
        }
    }

    public void render(OrthographicCamera camera) {
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // The corner colors are given in the order lower-left, lower-right, upper-right,
        // upper-left, so both bottom corners take colorBottom and both top corners take colorTop.
        shapeRenderer.rect(0, 0, width, height, colorBottom, colorBottom, colorTop, colorTop);
        shapeRenderer.end();
    }

    public void dispose() {
        shapeRenderer.dispose();
    }
}
