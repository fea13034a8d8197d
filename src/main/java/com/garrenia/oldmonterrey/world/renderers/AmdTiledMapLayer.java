/*
 * Bakes one named tile layer of a TiledMap into a SpriteCache once, at construction, and replays
 * it each frame with alpha blending. Each present cell becomes a one-by-one sprite at its tile
 * coordinates, using the tiledMapRegions entry at tile id minus one. When enableShadow is set, a
 * translucent black copy shifted right and down is added first so it lies beneath the tile. render
 * needs only a camera, and dispose frees the cache.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class AmdTiledMapLayer {

    /**
     * Opacity of the black shadow copy added before each tile.
     */
    public static final float ALPHA = 0.25f;

    public static final int SIZE = 1;
    /**
     * Shadow offset in tile units, applied as +MOVE on x and -MOVE on y.
     */
    public static final float MOVE = 0.15f;

    private TiledMapTileLayer.Cell cell;

    private TiledMapTileLayer layer;

    public int width;
    public int height;
    private TiledMap tiledMap;
    private int posX;
    private int posY;
    private SpriteCache spriteCache;
    private String layerName;

    private int cacheId;
    private Pixmap pixmapMapGradient;
    private boolean enableGradient;
    private boolean enableShadow;

    public AmdTiledMapLayer(TiledMap tiledMap, Pixmap pixmapGradient, String layerName, boolean enableShadow) {
        this.tiledMap = tiledMap;
        this.pixmapMapGradient = pixmapGradient;
        this.layerName = layerName;
        this.enableShadow = enableShadow;

        load();
    }

    private void load() {
        try {
            layer = (TiledMapTileLayer) tiledMap.getLayers().get(layerName);

            width = layer.getWidth();
            height = layer.getHeight();
            // Reserves four sprites per cell when SIZE is 1, which covers the shadow-plus-tile
            // pair; for example, a 50x10 layer reserves 2000.
            spriteCache = new SpriteCache((width * SIZE * 2 * (height * SIZE * 2)), false);
            spriteCache.beginCache();
            for (int yc = 0; yc < height; yc += 1) {
                for (int xc = 0; xc < width; xc += 1) {
                    posX = xc;
                    // Rows are visited top-down: with height 10, yc 0 reads layer row 9.
                    posY = height - yc - 1;
                    cell = layer.getCell(xc, posY);
                    if (cell != null) {
                        // A failure for one cell, such as a missing region, skips only that cell
                        // and lets the rest of the layer finish caching.
                        try {
                            if (enableShadow) {
                                // The shadow is added before the tile so it draws underneath; for
                                // a cell at (3, 5) it sits at (3.15, 4.85).
                                spriteCache.setColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, ALPHA);
                                spriteCache.add(Assets.instance.tiledMapRegions.get(cell.getTile().getId() - 1), posX + MOVE, posY - MOVE, 1, 1);
                                spriteCache.setColor(Color.WHITE);
                            }

                            spriteCache.setColor(Color.WHITE);
                            spriteCache.add(Assets.instance.tiledMapRegions.get(cell.getTile().getId() - 1), posX, posY, 1, 1);
                            spriteCache.setColor(Color.WHITE);
                        } catch (Exception ex) {

                        }

                    }
                }
            }

            cacheId = spriteCache.endCache();
        } catch (Exception ex) {
            Gdx.app.error("GdxGame", "load Error = " + ex.getMessage());
        }
    }

    public void render(OrthographicCamera camera) {
        spriteCache.setProjectionMatrix(camera.combined);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteCache.begin();

        spriteCache.draw(cacheId);
        spriteCache.end();
    }

    /**
     * Checks the raw tile id, not shifted by one, against 0, 1 and 2; a null cell or tile throws
     * inside the try and yields false.
     */
    private boolean isFloor(TiledMapTileLayer.Cell cell) {
        boolean result = false;
        try {
            int tileId = cell.getTile().getId();
            if (tileId == 0 ||
                    tileId == 1 ||
                    tileId == 2) {
                result = true;
            }
        } catch (Exception ex) {

        }

        return result;
    }

    public void dispose() {
        spriteCache.dispose();
    }
}
