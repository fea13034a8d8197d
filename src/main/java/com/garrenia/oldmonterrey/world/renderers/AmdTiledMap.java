/*
 * Loads a TMX map from the levels folder and builds everything drawn from it. That means cached
 * renderers for the BACKGROUND, LEVEL and FRONT layers, the decoration layer, and a
 * width-by-height grid marking which SOLID cells are filled. Each layer renderer receives a copy
 * of the shared gradient pixmap scaled to one pixel per tile. Load errors are logged instead of
 * thrown, so any field assigned after the failing step keeps its default. dispose releases the
 * renderers, the map and the scaled pixmap.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

public class AmdTiledMap {

    /**
     * Values stored in tiles: TILE_SOLID where the SOLID layer has a cell, TILE_AIR everywhere
     * else.
     */
    public static final int TILE_AIR = 0;
    public static final int TILE_SOLID = 1;

    /**
     * Layer names the TMX file must use; each is fetched with getLayers().get and cast to
     * TiledMapTileLayer.
     */
    public static final String LAYER_BACKGROUND = "BACKGROUND";
    public static final String LAYER_LEVEL = "LEVEL";
    public static final String LAYER_SOLID = "SOLID";
    public static final String LAYER_FRONT = "FRONT";
    public static final String LAYER_ACTORS = "ACTORS";

    private TmxMapLoader.Parameters parameters;
    public TiledMap tiledMap;
    private int width;
    private int height;
    private MapProperties mapProperties;
    private Pixmap pixmapMapGradient;
    public TiledMapTileLayer layerSolid;
    public TiledMapTileLayer layerActors;
    private int posX = 0;
    private int posY = 0;
    private TiledMapTileLayer.Cell cell;
    /**
     * Indexed as [x][row], where row 0 is the top of the map, because load reads the rows
     * top-down.
     */
    private int tiles[][];

    public AmdTiledMapLayer layerBackground;
    public AmdTiledMapLayer layerLevel;
    public AmdTiledMapLayer layerFront;
    public AmdFrontTiledMapLayer layerDecoration;
    private String mapName;

    public AmdTiledMap(String mapName) {
        this.mapName = mapName;

        load();
    }

    private void load() {
        try {
            parameters = new TmxMapLoader.Parameters();
            // Nearest filtering keeps tile pixels sharp when scaled instead of blending
            // neighbouring texels.
            parameters.textureMinFilter = Texture.TextureFilter.Nearest;
            parameters.textureMagFilter = Texture.TextureFilter.Nearest;
            TmxMapLoader mapLoader = new TmxMapLoader();

            tiledMap = mapLoader.load("levels/" + mapName, parameters);
            mapProperties = tiledMap.getProperties();
            width = mapProperties.get("width", Integer.class);
            height = mapProperties.get("height", Integer.class);

            // Stretches the whole shared gradient into a pixmap with one pixel per tile; a 100x20
            // map gets a 100x20 pixmap.
            pixmapMapGradient = new Pixmap(width, height, Assets.instance.pixmapGradient.getFormat());
            pixmapMapGradient.drawPixmap(Assets.instance.pixmapGradient,
                    0, 0, Assets.instance.pixmapGradient.getWidth(), Assets.instance.pixmapGradient.getHeight(),
                    0, 0, width, height);

            // BACKGROUND is the one layer built without the shadow pass.
            layerBackground = new AmdTiledMapLayer(tiledMap, pixmapMapGradient, LAYER_BACKGROUND, false);
            layerLevel = new AmdTiledMapLayer(tiledMap, pixmapMapGradient, LAYER_LEVEL, true);
            layerFront = new AmdTiledMapLayer(tiledMap, pixmapMapGradient, LAYER_FRONT, true);

            layerSolid = (TiledMapTileLayer) tiledMap.getLayers().get(LAYER_SOLID);
            layerActors = (TiledMapTileLayer) tiledMap.getLayers().get(LAYER_ACTORS);

            // The decoration layer reads LEVEL and FRONT from the map itself rather than from the
            // renderers above.
            layerDecoration = new AmdFrontTiledMapLayer(tiledMap);

            tiles = new int[width][height];
            for (int yc = 0; yc < height; yc += 1) {
                for (int xc = 0; xc < width; xc += 1) {
                    posX = xc;
                    // Row yc of tiles takes layer row height - 1 - yc: with height 20, tiles[x][0]
                    // holds SOLID row 19.
                    posY = height - yc - 1;
                    cell = layerSolid.getCell(xc, posY);
                    if (cell != null) {
                        tiles[xc][yc] = TILE_SOLID;
                    } else {
                        tiles[xc][yc] = TILE_AIR;
                    }
                }
            }
        } catch (Exception ex) {
            Gdx.app.error("GdxGame", "Error = " + ex.getMessage());
        }
    }

    /**
     * Releases the layers' caches, the map's own tileset textures and the gradient pixmap.
     */
    public void dispose() {
        layerBackground.dispose();
        layerLevel.dispose();
        layerFront.dispose();
        layerDecoration.dispose();
        tiledMap.dispose();
        pixmapMapGradient.dispose();
    }
}
