/*
 * Draws a full-screen level map overlay on its own camera and stage: a scene2d stage holds the
 * title/close toolbar, background table and a fade image, and below it a cached grid of squares
 * for every filled cell of the "LEVEL" tile layer, with cabrito and player icons and a brown
 * outline drawn on top. `resize` has to run before the first `render`, because it computes the
 * on-screen map rectangle and tile size and builds the sprite cache that `render` draws. The
 * caller raises `showMap` to open the overlay. The close button fades the screen back in and
 * clears `showMap` once the fade ends.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.World;
import com.garrenia.oldmonterrey.world.actors.Cabrito;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class UserMapRenderer {

    public static final float VIEW_WIDTH = 400.0f;
    public static final float VIEW_HEIGHT = 300.0f;
    public static final float VIEW_RATIO = VIEW_WIDTH / VIEW_HEIGHT;

    private ShapeRenderer shapeRenderer;
    private SpriteBatch spriteBatch;
    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private World world;

    /**
     * Fraction of the 4:3 `bounds` width the map may take before its height is cut by 50 units in
     * `resize`.
     */
    private float mapFactor = 0.8f;
    private Rectangle bounds;
    private float ratio = VIEW_RATIO;
    private Rectangle rectMap;
    private float mapRatio;
    private int mapWidth;
    private int mapHeight;
    public boolean showMap = false;
    public Stage stage;
    private Table table;
    private Label lblTitle;
    private Table tableTitle;
    private Table tableToolbar;
    private TextButton btnClose;
    public boolean isClickOnCloseButton = false;

    public static final float PLAYER_ICON_SIZE = 70.0f;
    private Rectangle rectPlayer;
    private TextureRegion regionPlayer, regionCabrito;

    public static final float CABRITO_ICON_SIZE_WIDTH = PLAYER_ICON_SIZE;
    public static final float CABRITO_ICON_SIZE_HEIGHT = 57.272728f;

    private TextureRegion region;
    private TiledMapTileLayer layer;
    private TiledMapTileLayer.Cell cell;
    private float tileSize;
    private int cacheId;
    private SpriteCache spriteCache;
    private int posX, posY;
    private Image imageFade;
    public boolean fadeAnimation = false;

    private String mapKey = "";
    private String title = "";
    private String levelId = "";
    private String levelIdInfo = "";

    /**
     * Builds all the rendering state straight away from the world's background layer size, so
     * `world.tiledMap` must already be loaded.
     */
    public UserMapRenderer(World world) {
        this.world = world;
        load();
    }

    private void load() {
        try {
            camera = new OrthographicCamera();
            // The world is at least 1440x1080 and can widen to 3240 on wide screens, all scaled by
            // the screen scale, so the camera's viewport height stays at 1080 times that scale.
            viewport = new ExtendViewport(1440.0f * Tools.getScreenScale(), 1080.0f * Tools.getScreenScale(), 3240.0f * Tools.getScreenScale(), 1080.0f * Tools.getScreenScale(), camera);
            stage = new Stage(viewport);
            spriteBatch = new SpriteBatch();
            shapeRenderer = new ShapeRenderer();
            region = Assets.instance.getRegion("tile_user_map");

            /**
             * Map
             */
            mapWidth = world.tiledMap.layerBackground.width;
            mapHeight = world.tiledMap.layerBackground.height;
            mapRatio = (float) mapWidth / mapHeight;
            Gdx.app.log("GdxGame", "mapWidth = " + mapWidth + ", mapHeight = " + mapHeight + ", mapRatio = " + mapRatio);

            /**
             * Bounds
             */
            bounds = new Rectangle();
            rectMap = new Rectangle();

            /**
             * Fade
             */
            imageFade = Assets.instance.getImage("fade");
            // Sized to the widest world plus a margin and shifted by -30 so the fade image covers
            // every edge even at the maximum extended width.
            imageFade.setSize(3240.0f * Tools.getScreenScale() + 100.0f, 1080.0f * Tools.getScreenScale() + 100.0f);
            imageFade.setPosition(-30.0f, -30.0f);

            /**
             * Player
             */
            rectPlayer = new Rectangle(0, 0, PLAYER_ICON_SIZE, PLAYER_ICON_SIZE);
            regionPlayer = Assets.instance.getRegion("icon_player");
            regionCabrito = Assets.instance.getRegion("icon_cabrito");

            /**
             * Buttons
             */
            btnClose = Assets.instance.getButtonWithIcon("icon_close");
            btnClose.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The flag makes repeated clicks during the 0.55 s fade-in start no extra
                    // sequences, and `showMap` is cleared only after the screen is fully covered.
                    if(!isClickOnCloseButton) {
                        isClickOnCloseButton = true;
                        imageFade.toFront();
                        imageFade.addAction(Actions.sequence(Actions.delay(0.0f), Actions.fadeIn(0.55f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showMap = false;
                            }
                        })));
                    }
                }
            });

            /**
             * Toolbar
             */
            levelId = Assets.instance.getLevelId();
            levelIdInfo = Assets.instance.getString("level") + " " + levelId;
            mapKey = Assets.instance.getString("map");
            title = mapKey + ". " + levelIdInfo;
            lblTitle = new Label(title, Assets.instance.skin);
            tableTitle = new Table(Assets.instance.skin);
            tableTitle.setBackground("button_transparent");
            tableTitle.add(lblTitle).center();
            tableTitle.row();
            tableToolbar = new Table();
            tableToolbar.add(tableTitle);
            tableToolbar.add().expandX().fillX();
            tableToolbar.add(btnClose);
            tableToolbar.row();

            table = new Table(Assets.instance.skin);
            table.setBackground("map_background");
            table.setFillParent(true);
            table.add(tableToolbar).expandX().fillX();
            table.row();
            table.add().expand().fill();
            table.row();
            table.padTop(42.0f);
            table.padBottom(42.0f);
            table.padLeft(84.0f);
            table.padRight(84.0f);

            stage.addActor(table);
            stage.addActor(imageFade);
        } catch (Exception e) {
        }
    }

    public void render(float delta) {

        // `fadeAnimation` is set once and never cleared here, so the reveal fade-out runs only on
        // the first frame that shows the map unless the caller resets it. The image is raised
        // first, then fades out over 0.275 s and is sent behind the table so it stops covering the
        // map.
        if(showMap && !fadeAnimation) {
            fadeAnimation = true;
            imageFade.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    imageFade.toFront();
                }
            }), Actions.delay(0.0f), Actions.fadeOut(0.275f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    imageFade.toBack();
                }
            })));
        }

        // The stage (background table and toolbar) is drawn first, so the tile cache, icons and
        // outline below land on top of it.
        stage.act(delta);
        stage.draw();

        /**
         * Draw layers cache
         */
        spriteCache.setProjectionMatrix(camera.combined);
        // Blending is turned on because the cached tiles were added with alpha 0.95.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,	GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteCache.begin();
        spriteCache.draw(cacheId);
        spriteCache.end();

        /**
         * Position player
         */
        rectPlayer.x = rectMap.x + ((int)world.player.bounds.x) * tileSize + (tileSize/2.0f - rectPlayer.width/2.0f);
        rectPlayer.y = rectMap.y + ((int)world.player.bounds.y) * tileSize;

        /**
         * Draw Layers
         */
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();

        /**Draw Cabritos*/
        for(Cabrito cabrito : world.cabritos) {
            // Caught cabritos draw fully opaque and all others at 25 % alpha. The colour is reset
            // after each draw so the player icon is not faded.
            if(cabrito.state == Cabrito.State.ATRAPADO)
                spriteBatch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1.0f);
            else
                spriteBatch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0.25f);

            // The y position adds 1.5 tiles above the truncated tile row and then centres the
            // 57.27-unit-high icon on that tile.
            spriteBatch.draw(regionCabrito, rectMap.x + ((int)cabrito.bounds.x) * tileSize + (tileSize/2.0f - CABRITO_ICON_SIZE_WIDTH / 2.0f), rectMap.y + ((int)cabrito.bounds.y + 1.5f) * tileSize + (tileSize/2.0f - CABRITO_ICON_SIZE_HEIGHT / 2.0f), CABRITO_ICON_SIZE_WIDTH, CABRITO_ICON_SIZE_HEIGHT);
            spriteBatch.setColor(Color.WHITE);
        }

        /**Draw Player*/
        spriteBatch.draw(regionPlayer, rectPlayer.x, rectPlayer.y, rectPlayer.width, rectPlayer.height);

        spriteBatch.end();
        drawRectMap();
    }

    private void drawRectMap() {
        /**
         * Draw rect map
         */
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);
        shapeRenderer.setColor(Color.BROWN);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.rect(rectMap.x, rectMap.y, rectMap.width, rectMap.height);
        shapeRenderer.end();
    }

    /**
     * Worked example at screen scale 1 with a 100x50 map (mapRatio 2): viewportHeight 1080 gives
     * bounds 1440x1080. rectMap.width is first 1152 and the height 1152/2 = 576, minus 50 = 526,
     * so the width becomes 1052. With viewportWidth 1440 the map sits at (194, 277).
     */
    public void resize(int width, int height) {
        viewport.update(width, height, true);
        camera.update();

        bounds.height = camera.viewportHeight;
        bounds.width = bounds.height * ratio;
        rectMap.width = bounds.width * mapFactor;
        // The height is derived from the width, trimmed by 50, and the width is then recomputed
        // from the trimmed height, which keeps the map's aspect ratio exactly.
        rectMap.height = (bounds.width * mapFactor) / mapRatio;
        rectMap.height = rectMap.height - 50.0f;
        rectMap.width = rectMap.height * mapRatio;

        bounds.x = camera.viewportWidth / 2.0f - bounds.width / 2.0f;
        bounds.y = camera.viewportHeight / 2.0f - bounds.height / 2.0f;
        rectMap.x = bounds.x + bounds.width / 2.0f - rectMap.width / 2.0f;
        rectMap.y = bounds.y + bounds.height / 2.0f - rectMap.height / 2.0f;

        // The cache stores absolute positions, so it has to be rebuilt whenever rectMap or
        // tileSize changes.
        loadUi();
    }

    private void loadUi() {
        try {
            // Any cache from an earlier resize is released before building a new one.
            if(spriteCache != null){
                spriteCache.clear();
                spriteCache.dispose();
                spriteCache = null;
            }
            if(layer != null)
                layer = null;

            layer = (TiledMapTileLayer) world.tiledMap.tiledMap.getLayers().get("LEVEL");
            // Tiles are square and fill rectMap's width exactly. In the example above 1052 / 100
            // gives 10.52 units per tile.
            tileSize = rectMap.width / mapWidth;
            // Capacity is one sprite per cell, the most the loop below can add.
            spriteCache = new SpriteCache(mapWidth * mapHeight, false);
            spriteCache.beginCache();

            for(int y = 0; y < mapHeight; y++) {
                for (int x = 0; x < mapWidth; x++) {
                    posX = x;
                    // Rows are walked from the top row down, but the same flipped index is used
                    // for both the lookup and the position, so each cell is drawn at its own row.
                    posY = mapHeight - y - 1;
                    cell = layer.getCell(x , mapHeight - y - 1);

                    // Empty cells add nothing, leaving gaps where the level has no tiles.
                    if(cell == null)
                        continue;

                    spriteCache.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0.95f);
                    spriteCache.add(region, rectMap.x + posX * tileSize, rectMap.y + posY * tileSize, tileSize, tileSize);
                    spriteCache.setColor(Color.WHITE);
                }
            }
            // The returned id is what `render` passes to `spriteCache.draw`.
            cacheId = spriteCache.endCache();
        } catch (Exception e) {
            Gdx.app.error("GdxGame", "Error = " + e.getMessage());
        }
    }

    /**
     * Releases everything `load` and `loadUi` allocated, so `spriteCache` has to exist, which
     * means `resize` must have run at least once.
     */
    public void dispose() {
        stage.dispose();
        spriteBatch.dispose();
        shapeRenderer.dispose();
        spriteCache.dispose();
    }
}
