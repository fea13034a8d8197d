/*
 * Builds a fixed set of random decorations on top of tiles from the LEVEL and FRONT layers, bakes
 * them into one SpriteCache, then replays that cache each frame. The constructor looks up both
 * layers by the names in AmdTiledMap and runs loadDecorations. That method scans every cell and,
 * on a random roll, passes the cell to addDecoration. addDecoration adds a translucent black
 * shadow and a randomly picked decoration one tile higher, but only if the tile id is listed and
 * the FRONT cell above is empty. All choices are made once at load, so the layout stays the same
 * until a new instance is built.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class AmdFrontTiledMapLayer {

    /**
     * Opacity of the black shadow copy drawn under each decoration.
     */
    public static final float ALPHA = 0.25f;

    public static final int SIZE = 1;
    /**
     * Shadow offset in tile units: right by 0.15 and down by 0.15 from the decoration.
     */
    public static final float MOVE = 0.15f;

    /**
     * A cell gets a decoration attempt only when MathUtils.random(), which lies in [0, 1), exceeds
     * this value, so about 60% of present cells are tried.
     */
    public static final float DECORATION_FACTOR = 0.40f;

    private TiledMapTileLayer.Cell cell;
    private TiledMapTileLayer.Cell cellDecoration;

    private TiledMapTileLayer.Cell cellSolidBase;
    private TiledMapTileLayer layerLevel;
    private TiledMapTileLayer layerFront;

    public int width;
    public int height;
    private TiledMap tiledMap;
    private int posX;
    private int posY;
    private SpriteCache spriteCache;
    private int cacheId;
    private int cellId;

    /**
     * Tile ids, already shifted down by one, on which a decoration may stand; addDecoration tests
     * membership with contains.
     */
    private List<Integer> idsTileForDecoration;
    private int idTileDecoration;

    public AmdFrontTiledMapLayer(TiledMap tiledMap) {
        this.tiledMap = tiledMap;

        layerLevel = (TiledMapTileLayer) tiledMap.getLayers().get(AmdTiledMap.LAYER_LEVEL);
        layerFront = (TiledMapTileLayer) tiledMap.getLayers().get(AmdTiledMap.LAYER_FRONT);

        loadDecorations();
    }

    private void loadDecorations() {
        try {
            idsTileForDecoration = new ArrayList<>();

            idsTileForDecoration.add(0);
            idsTileForDecoration.add(1);
            idsTileForDecoration.add(2);

            idsTileForDecoration.add(5);
            idsTileForDecoration.add(6);
            idsTileForDecoration.add(7);

            idsTileForDecoration.add(11);
            idsTileForDecoration.add(12);
            idsTileForDecoration.add(13);

            idsTileForDecoration.add(25);
            idsTileForDecoration.add(26);

            idsTileForDecoration.add(43);
            idsTileForDecoration.add(44);

            idsTileForDecoration.add(54);
            idsTileForDecoration.add(55);

            idsTileForDecoration.add(60);
            idsTileForDecoration.add(61);
            idsTileForDecoration.add(62);

            idsTileForDecoration.add(65);
            idsTileForDecoration.add(66);
            idsTileForDecoration.add(67);

            idsTileForDecoration.add(85);
            idsTileForDecoration.add(86);

            idsTileForDecoration.add(103);
            idsTileForDecoration.add(104);

            width = layerLevel.getWidth();
            height = layerLevel.getHeight();
            // Capacity is 4 x width x height sprites when SIZE is 1. Each decoration takes two
            // sprites (shadow and image), so a cell decorated from both LEVEL and FRONT still
            // fits; for example, a 100x20 map reserves 8000.
            spriteCache = new SpriteCache((width * SIZE * 2 * (height * SIZE * 2)), false);
            spriteCache.beginCache();
            for (int yc = 0; yc < height; yc += 1) {
                for (int xc = 0; xc < width; xc += 1) {
                    posX = xc;
                    // Rows are visited from the top row down: with height 20, yc 0 reads layer row
                    // 19 and yc 19 reads row 0.
                    posY = height - yc - 1;
                    cell = layerLevel.getCell(xc, posY);
                    if (cell != null) {

                        // Tile ids are shifted down by one to index the zero-based tiledMapRegions
                        // and the id list, so a tile with id 1 is looked up as 0.
                        cellId = cell.getTile().getId() - 1;

                        if (MathUtils.random() > DECORATION_FACTOR) {
                            addDecoration(layerLevel, cellId, posX, posY);
                        }
                    }
                }
            }

            // The second pass repeats the scan over FRONT. Sprites added in either pass go only
            // into the cache and are never written into layerFront, so the emptiness test in
            // addDecoration sees only the map's own FRONT cells.
            for (int yc = 0; yc < height; yc += 1) {
                for (int xc = 0; xc < width; xc += 1) {
                    posX = xc;
                    posY = height - yc - 1;
                    cell = layerFront.getCell(xc, posY);
                    if (cell != null) {

                        cellId = cell.getTile().getId() - 1;

                        if (MathUtils.random() > DECORATION_FACTOR) {
                            addDecoration(layerFront, cellId, posX, posY);
                        }
                    }
                }
            }

            cacheId = spriteCache.endCache();
        } catch (Exception ex) {

        }
    }

    /**
     * Uses the camera's combined matrix and enables standard alpha blending, so the 0.25-alpha
     * shadows mix with whatever is already in the frame.
     */
    public void render(OrthographicCamera camera) {
        spriteCache.setProjectionMatrix(camera.combined);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteCache.begin();
        spriteCache.draw(cacheId);
        spriteCache.end();
    }

    /**
     * Example: a listed tile at (4, 7) with no FRONT cell at (4, 8) gets a shadow at (4.15, 7.85)
     * and the decoration at (4, 8), each one tile square.
     */
    private void addDecoration(TiledMapTileLayer layer, int cellId, int xc, int yc) {
        try {
            if (yc >= height) return;
            cellSolidBase = layer.getCell(xc, yc);
            if (cellSolidBase == null) return;
            if (!idsTileForDecoration.contains(cellId)) return;

            cellDecoration = layerFront.getCell(xc, yc + 1);

            if (cellDecoration == null) {

                // MathUtils.random(0, n - 1) is inclusive at both ends, so every entry of
                // idTiledMapDecorationRegions can be chosen; the chosen id then indexes
                // tiledMapRegions.
                idTileDecoration = Assets.instance.idTiledMapDecorationRegions.get(MathUtils.random(0, Assets.instance.idTiledMapDecorationRegions.size() - 1));

                // Shadow first, then the decoration itself on the tile above
                spriteCache.setColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, ALPHA);
                spriteCache.add(Assets.instance.tiledMapRegions.get(idTileDecoration), xc + MOVE, yc + 1 - MOVE, 1f, 1);
                spriteCache.setColor(Color.WHITE);
                spriteCache.setColor(Color.WHITE);
                spriteCache.add(Assets.instance.tiledMapRegions.get(idTileDecoration), xc, yc + 1, 1f, 1);
                spriteCache.setColor(Color.WHITE);

            }
        } catch (Exception ex) {

        }
    }

    public void dispose() {
        spriteCache.dispose();
    }
}
