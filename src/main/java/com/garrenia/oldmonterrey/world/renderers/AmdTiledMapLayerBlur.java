/*
 * Caches a named tile layer the same way the plain layer renderer does, but draws it through a
 * blur. On each render the cache is drawn into fboA, blurred by a two-pass shader and then drawn
 * through the caller's SpriteBatch. The offscreen buffers are sized at 16 pixels per tile.
 * applyBlur runs a horizontal pass from fboA into fboB and a vertical pass back into fboA. A
 * vertically flipped region over fboA's texture is then drawn across the camera's viewport.
 * dispose frees the cache, the shader and both buffers.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class AmdTiledMapLayerBlur {

    public static final float ALPHA = 0.25f;

    public static final int SIZE = 1;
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
    private FrameBuffer fboA;
    private FrameBuffer fboB;
    private TextureRegion region;
    private ShaderProgram shader;
    private int virtualWidth;
    private int virtualHeight;

    public AmdTiledMapLayerBlur(TiledMap tiledMap, Pixmap pixmapGradient, String layerName, boolean enableShadow) {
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
            // Reserves four sprites per cell when SIZE is 1, enough for the shadow-plus-tile pair
            // of every cell.
            spriteCache = new SpriteCache((width * SIZE * 2 * (height * SIZE * 2)), false);
            spriteCache.beginCache();
            for (int yc = 0; yc < height; yc += 1) {
                for (int xc = 0; xc < width; xc += 1) {
                    posX = xc;
                    // Rows are visited top-down, so yc 0 reads layer row height - 1.
                    posY = height - yc - 1;
                    cell = layer.getCell(xc, posY);
                    if (cell != null) {
                        try {
                            if (enableShadow) {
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

            // The offscreen size follows the layer at 16 pixels per tile: a 50x10 layer gives
            // 800x160 buffers.
            virtualWidth = width * 16;
            virtualHeight = height * 16;

            shader = new ShaderProgram(Gdx.files.internal("shaders/blur.vert"), Gdx.files.internal("shaders/blur.frag"));
            fboA = new FrameBuffer(Pixmap.Format.RGBA8888, virtualWidth, virtualHeight, false);
            fboB = new FrameBuffer(Pixmap.Format.RGBA8888, virtualWidth, virtualHeight, false);
            // Frame buffer textures come out upside down relative to batch drawing, so the region
            // over fboA is flipped on y.
            region = new TextureRegion(fboA.getColorBufferTexture());
            region.flip(false, true);
            // A failed compile only requests an exit; Gdx.app.exit takes effect later, so the
            // lines below still run.
            if (!shader.isCompiled()) {
                Gdx.app.exit();
            }
            shader.bind();
            // The shader gets the offscreen width as resolution once here, and the value stays on
            // the program for later passes.
            shader.setUniformf("resolution", virtualWidth);
            shader.end();

        } catch (Exception ex) {
            Gdx.app.error("GdxGame", "load Error = " + ex.getMessage());
        }
    }

    public void render(OrthographicCamera camera, SpriteBatch batch) {
        spriteCache.setProjectionMatrix(camera.combined);
        batch.setProjectionMatrix(camera.combined);
        // Clearing to fully transparent keeps areas without tiles see-through after the blur.
        fboA.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteCache.begin();
        // The batch shader is reset before the cache draws. The flush that follows also renders
        // any sprites the batch was still holding into fboA.
        batch.setShader(null);
        spriteCache.draw(cacheId);
        batch.flush();
        spriteCache.end();

        fboA.end();

        // Draws inside a batch the caller has begun, as batch.draw and flush require. The blurred
        // layer is left in fboA and drawn with the default shader.
        applyBlur(6f, batch, camera);
        batch.setShader(null);
        batch.draw(region, 0, 0, camera.viewportWidth, camera.viewportHeight);
    }

    /**
     * Checks the raw tile id against 0, 1 and 2; a null cell or tile throws inside the try and
     * yields false.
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

    /**
     * A separable blur: the same radius is used with dir (1, 0) and then (0, 1), and each pass
     * draws the previous buffer's texture across the camera viewport. The uniforms can be set
     * right after setShader because a batch that is already drawing binds the new shader there.
     */
    private void applyBlur(float radius, SpriteBatch batch, OrthographicCamera camera) {
        fboB.begin();
        batch.setShader(shader);
        shader.setUniformf("dir", 1f, 0f);
        shader.setUniformf("radius", radius);
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.draw(fboA.getColorBufferTexture(), 0, 0, camera.viewportWidth, camera.viewportHeight);
        // Flushing before end makes the pass render into fboB instead of staying pending for
        // whatever target is bound next.
        batch.flush();
        fboB.end();

        // The second pass blurs fboB vertically, with dir (0, 1), back into fboA.
        fboA.begin();
        shader.setUniformf("dir", 0f, 1f);
        shader.setUniformf("radius", radius);
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.draw(fboB.getColorBufferTexture(), 0, 0, camera.viewportWidth, camera.viewportHeight);
        batch.flush();
        fboA.end();
    }

    public void dispose() {
        spriteCache.dispose();
        shader.dispose();
        fboA.dispose();
        fboB.dispose();
    }
}
