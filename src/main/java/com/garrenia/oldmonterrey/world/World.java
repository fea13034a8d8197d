/*
 * Builds a playable level from a tiled map and then drives it frame by frame. The constructor
 * scans the map's actor layer once, placing one actor for each recognised tile id into public
 * lists that the actors handed `this` can read. After that, a caller runs update (movement, hazard
 * hits, cabrito rescues, checkpoints, level completion) and then render (camera follow, then
 * layered drawing) on each frame, calls resize when the screen changes and calls dispose once at
 * the end. The player is the one actor that gets replaced at runtime: on death a new Player is
 * built at the position last saved through Assets.
 */
package com.garrenia.oldmonterrey.world;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.actors.Blast;
import com.garrenia.oldmonterrey.world.actors.Bullet;
import com.garrenia.oldmonterrey.world.actors.Cabrito;
import com.garrenia.oldmonterrey.world.actors.Drone;
import com.garrenia.oldmonterrey.world.actors.Dust;
import com.garrenia.oldmonterrey.world.actors.Explosion;
import com.garrenia.oldmonterrey.world.actors.Flama;
import com.garrenia.oldmonterrey.world.actors.FlamaSystem;
import com.garrenia.oldmonterrey.world.actors.Fog;
import com.garrenia.oldmonterrey.world.actors.FogSystem;
import com.garrenia.oldmonterrey.world.actors.GreyAlien;
import com.garrenia.oldmonterrey.world.actors.Heroe;
import com.garrenia.oldmonterrey.world.actors.IconSave;
import com.garrenia.oldmonterrey.world.actors.JumpDust;
import com.garrenia.oldmonterrey.world.actors.LaserBox;
import com.garrenia.oldmonterrey.world.actors.Line;
import com.garrenia.oldmonterrey.world.actors.People;
import com.garrenia.oldmonterrey.world.actors.Player;
import com.garrenia.oldmonterrey.world.actors.Rain;
import com.garrenia.oldmonterrey.world.actors.RainSystem;
import com.garrenia.oldmonterrey.world.actors.Spark;
import com.garrenia.oldmonterrey.world.actors.SparkBullet;
import com.garrenia.oldmonterrey.world.actors.SparkMiniJump;
import com.garrenia.oldmonterrey.world.actors.Spikes;
import com.garrenia.oldmonterrey.world.actors.Spinner;
import com.garrenia.oldmonterrey.world.actors.SunBox;
import com.garrenia.oldmonterrey.world.actors.Target;
import com.garrenia.oldmonterrey.world.actors.Thunder;
import com.garrenia.oldmonterrey.world.actors.Tictac;
import com.garrenia.oldmonterrey.world.actors.Uap;
import com.garrenia.oldmonterrey.world.renderers.AmdTiledMap;
import com.garrenia.oldmonterrey.world.renderers.CameraVerticalHit;
import com.garrenia.oldmonterrey.world.renderers.CameraZoom;
import com.garrenia.oldmonterrey.world.renderers.CerroDeLaSilla;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Iterator;

public class World {

    // ============================================================================
    // CONST
    // ============================================================================

    public static final float CABRITO_SAVE_HORIZONTAL_SPACE = 0.5f;

    /**
     * Tile ids as stored here are one less than the ids read from the map, because every
     * comparison goes through getCellIdFix; for example CELL_ID_PLAYER 9 matches a tile whose id
     * is 10.
     */
    public static final int CELL_ID_PLAYER = 9;
    public static final int CELL_ID_CABRITO = 28;
    public static final int CELL_ID_ENEMY = 29;
    public static final int CELL_ID_LASER_BOX = 10;
    public static final int CELL_ID_UAP = 30;
    public static final int CELL_ID_SUNBOX = 48;
    public static final int CELL_ID_TICTAC = 49;
    private static final int CELL_ID_DRONE = 50;
    private static final int CELL_ID_SPIKES_A = 188;
    private static final int CELL_ID_SPIKES_B = 189;
    private static final int CELL_ID_SPIKES_C = 190;
    private static final int CELL_ID_SPINNERS = 39;
    private static final int CELL_ID_SPINNERS_SECOND = 59;
    private static final int CELL_ID_FLAMA_SYSTEM_5 = 239;
    private static final int CELL_ID_FLAMA_SYSTEM_10 = 259;
    private static final int CELL_ID_FLAMA_SYSTEM_20 = 279;
    public static final int CELL_ID_TARGET = 299;
    private static final int CELL_ID_PEOPLE = 329;
    private static final int CELL_ID_HEROE = 333;

    public static final int GRAVITY = 20;

    // Comprobar si se puede modificar esta constante con el zoom
    public static final float ICON_SAVE_VERTICAL_SPACE = 1.8f;

    /**
     * Scales the per-frame camera lerp factor: at 60 fps, deltaTime is about 0.0167, so the camera
     * moves about 6.7% of the remaining distance to the player each frame.
     */
    public static final float LERP = 4f;

    /**
     * Both view sizes are multiplied by Tools.getWorldScale() when the viewport is built; the
     * maximum height equals the minimum, so the visible height stays fixed and only the width can
     * grow, up to VIEW_MAX.
     */
    public static final float VIEW_MIN = 11.0f;
    public static final float VIEW_MAX = 33.0f;

    public static final String GRADIENT_COLOR_TOP = "#002f6c";
    public static final String GRADIENT_COLOR_BOTTOM = "#4fc3f7";

    // ============================================================================
    // VARIABLES
    // ============================================================================

    public AmdTiledMap tiledMap;
    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private SpriteBatch spriteBatch;
    private ShapeRenderer shapeRenderer;
    public CameraZoom cameraZoom;

    /**
     * Replaced by a new instance through loadPlayer whenever the player reaches the DEAD state, so
     * actors should not keep a lasting reference to it.
     */
    public Player player;
    /**
     * Stays null when the map has no matching tile, and render checks for that; if several
     * matching tiles exist, the last one in scan order wins.
     */
    public People people;
    public Heroe heroe;
    /**
     * Its size at the end of load becomes maxCabritos, so cabritos are only counted if they are
     * added during the map scan.
     */
    public Array<Cabrito> cabritos = new Array<>();
    public Array<GreyAlien> greyAliens = new Array<>();
    public Array<LaserBox> laserBoxes = new Array<>();
    public Array<SunBox> sunBoxes = new Array<>();
    public Array<Tictac> tictacs = new Array<>();
    public Array<Uap> uaps = new Array<>();
    public Array<Drone> drones = new Array<>();
    public Array<IconSave> iconSaves = new Array<>();
    public Array<Spikes> spikes = new Array<>();
    public Array<Spinner> spinners = new Array<>();
    public Array<FlamaSystem> flamaSystems = new Array<>();
    public Array<Target> targets = new Array<>();

    /**
     * Filled by other actors; render updates these lists and removes each entry once its state
     * reports destroy.
     */
    public Array<Blast> blasts = new Array<>();
    public Array<Bullet> bullets = new Array<>();
    public Array<SparkBullet> sparkBullets = new Array<>();
    public Array<SparkBullet> sparkTargets = new Array<>();

    public Spark spark;
    public SparkMiniJump sparkMiniJump;
    public Dust dust;
    public Explosion explosion;
    public JumpDust jumpDust;
    public CerroDeLaSilla cerroDeLaSilla;
    public CameraVerticalHit cameraVerticalHit;

    /**
     * Reused as the lerp destination so the camera step builds no new vector each frame.
     */
    private Vector3 lerpTarget = new Vector3();
    /**
     * Points at the player's own bounds rectangle after the first camera step, so the instance
     * created here is only a placeholder.
     */
    private Rectangle rectLerp = new Rectangle();
    private String mapName = "";
    /**
     * Map cell coordinates of the tile being examined during the load scan; posY counts upward
     * from the bottom row.
     */
    private int posX = 0;
    private int posY = 0;

    private TiledMapTileLayer.Cell cell;
    private int cellId;

    /**
     * Map size in tiles, taken from the background layer; the camera uses it to keep the view
     * inside the map.
     */
    public int width;
    public int height;
    /**
     * When true, update still advances the camera effects and the completion check but returns
     * before any actor moves.
     */
    public boolean pause = false;
    public int maxCabritos = 0;
    /**
     * Counts cabritos touched while in the ATRAPADO state. The level is complete once it equals
     * maxCabritos, so a map with no cabritos completes on the first update (0 == 0).
     */
    public int cabritosAtrapados = 0;
    public boolean levelComplete = false;

    /**
     * Still false during the first player spawn in load and set right after it, so only later
     * respawns show the spawn spark.
     */
    private boolean activeSpawnSpark = false;

    /**
     * Written from cameraVerticalHit on every update, even while paused.
     */
    public float verticalMovement = 0f;
    private boolean cabritoOverlapX = false;
    private boolean cabritoOverlapY = false;

    /**
     * Chosen once per World; MathUtils.random() returns a value in [0, 1), so the value is true
     * about 20% of the time. It gates fog, rain and thunder updates and drawing, and the camera
     * shake.
     */
    public boolean stormDay = true;

    public FogSystem fogSystem;
    public RainSystem rainSystem;
    public Thunder thunder;
    /**
     * Starts at 3 when Assets reports the level's targets as already complete.
     */
    public int countTarget = 0;
    public boolean isTargetsComplete = false;

    // ============================================================================
    // ============================================================================
    // ============================================================================

    public World(String levelId) {
        load(levelId);
    }

    /**
     * Any exception is caught and only its message is logged, so the constructor still returns and
     * every field not yet assigned stays null.
     */
    private void load(String levelId) {
        try {
            camera = new OrthographicCamera();
            viewport = new ExtendViewport(VIEW_MIN * Tools.getWorldScale(), VIEW_MIN * Tools.getWorldScale(), VIEW_MAX * Tools.getWorldScale(), VIEW_MIN * Tools.getWorldScale(), camera);
            spriteBatch = new SpriteBatch();
            shapeRenderer = new ShapeRenderer();

            // Estado del tiempo
            stormDay = MathUtils.random() > 0.8f;

            // The map to load comes from Assets and not from levelId; levelId is used only for the
            // target lookup below.
            mapName = Assets.instance.getLevelName();

            tiledMap = new AmdTiledMap(mapName);
            width = tiledMap.layerBackground.width;
            height = tiledMap.layerBackground.height;

            spark = new Spark();
            // Built before the scan because actors created during the scan receive this World and
            // may reach its sparks.
            sparkMiniJump = new SparkMiniJump(this);

            isTargetsComplete = Assets.instance.isTargetsLevelComplete("1", levelId);

            if (isTargetsComplete) {
                countTarget = 3;
            }

            // Scans rows from the top of the map down: with a height of 20, row 0 reads posY 19
            // and row 19 reads posY 0. Within each row, cells are read from left to right.
            for (int row = 0; row < height; row++) {
                posY = height - row - 1;

                for (int col = 0; col < width; col++) {
                    posX = col;

                    // Empty cells come back null and are skipped. Every other cell is checked
                    // against every id below, so each tile can match at most one of them.
                    cell = tiledMap.layerActors.getCell(posX, posY);
                    if (cell != null) {
                        cellId = cell.getTile().getId();

                        /////////////////////////////////
                        // SPAWN PLAYER
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_PLAYER)) {
                            // The spawn point is stored first and then read back by loadPlayer, so
                            // the same saved position serves both the first spawn and respawns. A
                            // second player tile would build another Player and overwrite the
                            // first.
                            Assets.instance.savePlayerPosition(posX, posY, false);
                            loadPlayer();
                            activeSpawnSpark = true;
                        }

                        /////////////////////////////////
                        // SPAWN CABRITOS
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_CABRITO)) {
                            // The cabrito's tile position also becomes its startPosition, which
                            // the rescue code later uses to find its icon and the checkpoint.
                            cabritos.add(new Cabrito(posX, posY));
                            // Each cabrito gets its own save icon above it. The update loop later
                            // pairs a cabrito with its icon by comparing whole-number x and y
                            // values.
                            iconSaves.add(new IconSave(posX, posY + ICON_SAVE_VERTICAL_SPACE, 1));
                        }

                        /////////////////////////////////
                        // SPAWN GREY_ALIENS
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_ENEMY)) {
                            greyAliens.add(new GreyAlien(this, posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN SPIKES
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_SPIKES_A) || cellId == getCellIdFix(CELL_ID_SPIKES_B) || cellId == getCellIdFix(CELL_ID_SPIKES_C)) {
                            // Each spike keeps the texture of its own tile, so the three spike ids
                            // draw their own art with the same behaviour.
                            spikes.add(new Spikes(posX, posY, cell.getTile().getTextureRegion()));
                        }

                        /////////////////////////////////
                        // SPAWN LASER_BOX
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_LASER_BOX)) {
                            laserBoxes.add(new LaserBox(posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN UAP
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_UAP)) {
                            uaps.add(new Uap(posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN SUN_BOX
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_SUNBOX)) {
                            sunBoxes.add(new SunBox(posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN TICTAC
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_TICTAC)) {
                            tictacs.add(new Tictac(this, posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN DRONE
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_DRONE)) {
                            drones.add(new Drone(this, posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN SPINNERS
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_SPINNERS)) {
                            // The two spinner ids differ only in the boolean passed to Spinner.
                            spinners.add(new Spinner(true, posX, posY));
                        }

                        if (cellId == getCellIdFix(CELL_ID_SPINNERS_SECOND)) {
                            spinners.add(new Spinner(false, posX, posY));
                        }

                        /////////////////////////////////
                        // SPAWN FLAMA_SYSTEM 5
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_FLAMA_SYSTEM_5)) {
                            // All three flame variants are placed a quarter tile in from the cell
                            // corner; the first argument matches the number in the constant's
                            // name.
                            flamaSystems.add(new FlamaSystem(5, 0.7f, posX + 0.25f, posY + 0.25f));
                        }

                        /////////////////////////////////
                        // SPAWN FLAMA_SYSTEM 10
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_FLAMA_SYSTEM_10)) {
                            flamaSystems.add(new FlamaSystem(10, 0.5f, posX + 0.25f, posY + 0.25f));
                        }

                        /////////////////////////////////
                        // SPAWN FLAMA_SYSTEM 20
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_FLAMA_SYSTEM_20)) {
                            flamaSystems.add(new FlamaSystem(20, 0.2f, posX + 0.25f, posY + 0.25f));
                        }

                        /////////////////////////////////
                        // SPAWN TARGET
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_TARGET)) {
                            // Targets are told whether the level's targets were already completed.
                            targets.add(new Target(posX, posY, isTargetsComplete));
                        }

                        /////////////////////////////////
                        // SPAWN PEOPLE
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_PEOPLE)) {
                            people = new People(posX, posY);
                        }

                        /////////////////////////////////
                        // SPAWN HEROE
                        /////////////////////////////////
                        if (cellId == getCellIdFix(CELL_ID_HEROE)) {
                            heroe = new Heroe(posX, posY);
                        }
                    }
                }
            }

            // Built after the scan so that maxCabritos and the objects given this World see the
            // full actor lists.
            cameraVerticalHit = new CameraVerticalHit();
            maxCabritos = cabritos.size;
            cerroDeLaSilla = new CerroDeLaSilla(this);
            jumpDust = new JumpDust(JumpDust.SIZE);
            explosion = new Explosion(this);
            dust = new Dust(this);
            cameraZoom = new CameraZoom(this);

            // OUTSIDE ENVIROMENT
            rainSystem = new RainSystem();
            fogSystem = new FogSystem();
            thunder = new Thunder(10f, 10f);

        } catch (Exception ex) {
            Gdx.app.error("GdxGame", "Error = " + ex.getMessage());
        }
    }

    // ============================================================================
    // UPDATE
    // ============================================================================

    public void update(float deltaTime) {
        // Camera effects and the completion check run before the pause test, so they keep going
        // while paused.
        verticalMovement = cameraVerticalHit.update(deltaTime);

        cameraZoom.update(deltaTime);

        // Fires once, because levelComplete latches. The sound and zoom only start if the zoom is
        // in NORMAL or AJUSTAR; in any other state the level is still marked complete, with no
        // sound.
        if (cabritosAtrapados == maxCabritos && !levelComplete) {
            levelComplete = true;
            if (cameraZoom.state == CameraZoom.State.NORMAL || cameraZoom.state == CameraZoom.State.AJUSTAR) {
                Assets.instance.playSoundComplete();
                cameraZoom.state = CameraZoom.State.ZOOM;
            }
        }

        if (pause) return;

        player.update(deltaTime);

        // A dead player is replaced in the same frame it dies, at the last saved position, which
        // is either the map spawn or a cabrito checkpoint.
        if (player.state == Player.State.DEAD) {
            loadPlayer();
        }

        // Hazards do not stop after a hit, so a player overlapping several of them calls hitPlayer
        // once for each in one frame.
        for (Spikes spike : spikes) {
            if (player.bounds.overlaps(spike.bounds)) {
                player.hitPlayer();
            }
        }

        for (LaserBox laserBox : laserBoxes) {
            laserBox.update(deltaTime);

            if (player.bounds.overlaps(laserBox.fireBounds)) {
                player.hitPlayer();
            }
        }

        // Contact with an alien that is handling a hit of its own does not hurt the player.
        for (Uap uap : uaps) {
            uap.update(deltaTime);
            if (player.bounds.overlaps(uap.bounds)) {
                if (!uap.isProcessingHit) {
                    player.hitPlayer();
                }
            }
        }

        for (GreyAlien greyAlien : greyAliens) {
            greyAlien.update(deltaTime);
            if (player.bounds.overlaps(greyAlien.bounds)) {
                if (!greyAlien.isProcessingHit) {
                    player.hitPlayer();
                }
            }
        }

        for (SunBox sunBox : sunBoxes) {
            sunBox.update(deltaTime);
            if (player.bounds.overlaps(sunBox.bounds)) {
                player.hitPlayer();
            }
        }

        for (Tictac tictac : tictacs) {
            tictac.update(deltaTime);
            if (player.bounds.overlaps(tictac.bounds)) {
                player.hitPlayer();
            }
        }

        // Drones, spinners and targets are only advanced here; none of them is tested against the
        // player in this method.
        for (Drone drone : drones) {
            drone.update(deltaTime);
        }

        for (Spinner spinner : spinners) {
            spinner.update(deltaTime);
        }

        for (Target target : targets) {
            target.update(deltaTime);
        }

        for (FlamaSystem flamaSystem : flamaSystems) {
            flamaSystem.update(deltaTime);

            // Each flame of a system is tested on its own, so one system can hit the player more
            // than once per frame.
            for (Flama flama : flamaSystem.flamas) {
                if (player.bounds.overlaps(flama.bounds)) {
                    player.hitPlayer();
                }
            }
        }

        // Only ATRAPADO and LIBRE cabritos react to touch. A touch counts toward cabritosAtrapados
        // only from ATRAPADO, and after completion the cabrito keeps its state.
        for (Cabrito cabrito : cabritos) {
            if (player.bounds.overlaps(cabrito.bounds)) {
                if (cabrito.state == Cabrito.State.ATRAPADO || cabrito.state == Cabrito.State.LIBRE) {

                    // Comprobar si el cabrito anteriomente ya se había salvado
                    // para no volver a sumarlo a los salvados
                    if (cabrito.state == Cabrito.State.ATRAPADO) {
                        cabritosAtrapados++; // sumar 1 al salvado
                    }

                    if (!levelComplete) {
                        cabrito.state = Cabrito.State.LIBERADO;
                        cabrito.direction = 1;

                        // The icon and checkpoint step runs only while more cabritos remain: with
                        // 3 cabritos, touching the third raises the count to 3, which is not below
                        // 3, so no checkpoint is saved and completion takes over on the next
                        // update.
                        if (cabritosAtrapados < maxCabritos) {
                            for (int i = 0; i < iconSaves.size; i++) {

                                // Pairs cabrito and icon by their whole-number coordinates. The
                                // icon was placed ICON_SAVE_VERTICAL_SPACE above the cabrito, so
                                // subtracting that value brings it back to the cabrito's row.
                                cabritoOverlapX = (int) cabrito.startPosition.x == (int) iconSaves.get(i).bounds.x;
                                cabritoOverlapY = (int) cabrito.startPosition.y == (int) (iconSaves.get(i).bounds.y - ICON_SAVE_VERTICAL_SPACE);

                                // Only READY icons switch to SAVE, so touching the same cabrito
                                // again does not replay the coin sound or move the checkpoint.
                                if (cabritoOverlapX && cabritoOverlapY && iconSaves.get(i).state == IconSave.READY) {
                                    iconSaves.get(i).state = IconSave.SAVE;
                                    spark.hit(cabrito.bounds.x, cabrito.bounds.y);
                                    Assets.instance.playSoundCoin();

                                    // The checkpoint is half a tile to the right of the cabrito's
                                    // start cell, and the next respawn uses it.
                                    Assets.instance.savePlayerPosition(cabrito.startPosition.x + CABRITO_SAVE_HORIZONTAL_SPACE, cabrito.startPosition.y, true);
                                }
                            }
                        }
                    }

                }
            }

            // Every cabrito advances each frame, whether or not it was touched.
            cabrito.update(deltaTime);
        }

        for (IconSave iconSave : iconSaves) {
            iconSave.update(deltaTime);
        }

        // Spark bullets only advance here; render removes those marked for destruction.
        for (SparkBullet sparkBullet : sparkBullets) {
            sparkBullet.update(deltaTime);
        }

        for (SparkBullet sparkTarget : sparkTargets) {
            sparkTarget.update(deltaTime);
        }

        spark.update(deltaTime);
        sparkMiniJump.update(deltaTime);

        if (stormDay) {
            fogSystem.update(deltaTime, player);
            rainSystem.update(deltaTime, player);
            thunder.update(deltaTime);
        }
    }

    // ============================================================================
    // RENDER
    // ============================================================================

    public void render(float deltaTime) {
        // The camera moves and updates before any drawing, so every layer uses this frame's
        // matrices.
        centerCameraOnTarget(deltaTime);

        // The batch is closed before each tiled-layer render and before the laser lines, then
        // opened again. This gives the depth order: sky and fog, map background and level, actors,
        // front and decoration layers, lasers, then rain, thunder, spark bullets and flames on
        // top.
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        cerroDeLaSilla.render(deltaTime);

        if (stormDay) {
            renderFog(spriteBatch);
        }

        spriteBatch.end();

        tiledMap.layerBackground.render(camera);

        tiledMap.layerLevel.render(camera);

        spriteBatch.begin();

        for (IconSave iconSave : iconSaves) {
            iconSave.render(spriteBatch);
        }

        for (Cabrito cabrito : cabritos) {
            cabrito.render(spriteBatch);
        }

        for (GreyAlien greyAlien : greyAliens) {
            greyAlien.render(spriteBatch);
        }

        for (Spikes spike : spikes) {
            spike.render(spriteBatch);
        }

        for (LaserBox laserBox : laserBoxes) {
            laserBox.render(spriteBatch);
        }

        for (Uap uap : uaps) {
            uap.render(spriteBatch);
        }

        for (SunBox sunBox : sunBoxes) {
            sunBox.render(spriteBatch);
        }

        for (Tictac tictac : tictacs) {
            tictac.render(spriteBatch);
        }

        for (Drone drone : drones) {
            drone.render(spriteBatch);
        }

        for (Spinner spinner : spinners) {
            spinner.render(spriteBatch);
        }

        for (Target target : targets) {
            target.render(spriteBatch);
        }

        // Removing at i and then decrementing keeps the index on the element that moved down: with
        // three entries and index 1 destroyed, the old index 2 is checked next at index 1.
        for (int i = 0; i < sparkTargets.size; i++) {
            SparkBullet sparkTarget = sparkTargets.get(i);
            if (sparkTarget.state == SparkBullet.STATE_DESTROY) {
                sparkTargets.removeIndex(i--);
                continue;
            }

            sparkTarget.render(spriteBatch);
        }

        if (people != null) {
            people.render(spriteBatch);
        }

        if (heroe != null) {
            heroe.render(spriteBatch);
        }

        player.render(spriteBatch);
        // These effects update and draw in a single call, so they advance only when render runs,
        // including while paused.
        jumpDust.update(deltaTime, spriteBatch);
        explosion.update(deltaTime, spriteBatch);

        spark.render(spriteBatch);
        sparkMiniJump.render(spriteBatch);
        dust.render(spriteBatch, deltaTime);

        // Bullets and blasts move inside render instead of update, with the same
        // removal-while-iterating pattern as above.
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            if (bullet.state == Blast.STATE_DESTROY) {
                bullets.removeIndex(i--);
                continue;
            }

            bullet.update(deltaTime, spriteBatch);
        }

        for (int i = 0; i < blasts.size; i++) {
            Blast blast = blasts.get(i);
            if (blast.state == Blast.STATE_DESTROY) {
                blasts.removeIndex(i--);
                continue;
            }

            blast.update(deltaTime, spriteBatch);
        }

        spriteBatch.end();

        tiledMap.layerFront.render(camera);
        tiledMap.layerDecoration.render(camera);

        renderLaserLines();

        spriteBatch.begin();

        if (stormDay) {
            renderRain(spriteBatch);
            renderThunder(spriteBatch);
        }

        for (int i = 0; i < sparkBullets.size; i++) {
            SparkBullet sparkBullet = sparkBullets.get(i);
            if (sparkBullet.state == SparkBullet.STATE_DESTROY) {
                sparkBullets.removeIndex(i--);
                continue;
            }

            sparkBullet.render(spriteBatch);
        }

        for (FlamaSystem flamaSystem : flamaSystems) {
            flamaSystem.render(spriteBatch);
        }

        spriteBatch.end();
    }

    // ============================================================================
    // RAIN SYSTEM
    // ============================================================================

    private void renderRain(SpriteBatch batch) {
        for (Rain rain : rainSystem.rainArray) {
            rain.render(batch);
        }
    }

    // ============================================================================
    // FOG SYSTEM
    // ============================================================================

    private void renderFog(SpriteBatch batch) {
        for (Fog fog : fogSystem.fogArray) {
            fog.render(batch);
        }
    }

    // ============================================================================
    // THUNDER SYSTEM
    // ============================================================================

    private void renderThunder(SpriteBatch batch) {
        thunder.render(batch, camera);
    }

    // ============================================================================
    // CAMERA
    // ============================================================================

    private void centerCameraOnTarget(float deltaTime) {

        // Keeps a reference to the current player's bounds, so it follows a respawned player from
        // the next frame on.
        rectLerp = player.bounds;

        // Moves the camera a fraction of the way toward the centre of the player's bounds, which
        // makes it trail behind and catch up smoothly.
        camera.position.lerp(
                lerpTarget.set(rectLerp.x + (rectLerp.width / 2.0f), rectLerp.y + (rectLerp.height / 2.0f), 0),
                deltaTime * LERP
        );

        // Keeps the view inside the map: with a map width of 100 and a viewport width of 22, x
        // stays between 11 and 89.
        camera.position.x = MathUtils.clamp(camera.position.x, camera.viewportWidth / 2.0f, width - camera.viewportWidth / 2.0f);
        camera.position.y = MathUtils.clamp(camera.position.y, camera.viewportHeight / 2.0f, height - camera.viewportHeight / 2.0f);

        // The zoom is reset to 1 on every frame, so any zoom effect has to come from the viewport
        // rather than this field.
        camera.zoom = 1.0f;
        // OrthographicCamera.rotate is relative, so a non-zero angle turns the camera further on
        // each frame.
        camera.rotate(cameraZoom.angle);

        if (stormDay) {
            if (thunder.state == Thunder.State.THUNDER) {
                // Shake happens only while the thunder is in its THUNDER state and runs after
                // clamping, so it can move the view past the map edge.
                thunder.shakeCamera(camera);
            }
        }

        // Recomputes the combined matrix after lerp, clamp, rotation and shake, before any
        // renderer reads it.
        camera.update();
    }

    private void debug() {
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.end();
    }

    // ============================================================================
    // RESIZE
    // ============================================================================

    public void resize(int width, int height) {
        // The parameters are screen pixels and hide the tile-count fields of the same names. The
        // viewport is updated without re-centring, so the camera keeps its follow position.
        viewport.update(width, height);
        cerroDeLaSilla.resize(width, height);
    }

    // ============================================================================
    // LOAD PLAYER
    // ============================================================================

    private void loadPlayer() {
        // Reads the spawn from Assets each time, so the result depends on the last
        // savePlayerPosition call, whether from the map scan or a cabrito checkpoint.
        player = new Player(this, Assets.instance.getPlayerPosition().x, Assets.instance.getPlayerPosition().y);

        if (activeSpawnSpark) {
            // Placed at the corner of the player's bounds and skipped on the first spawn.
            spark.hitMute(player.bounds.x, player.bounds.y);
        }
    }

    // ============================================================================
    // RENDER LASER LINES
    // ============================================================================

    private void renderLaserLines() {
        // Projection and view are set separately; their product is the same transform as
        // camera.combined.
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        shapeRenderer.setColor(Tools.toRGB(27, 254, 237));

        for (LaserBox laserBox : laserBoxes) {
            // Each laser's line is drawn in about 15% of frames, chosen separately per laser,
            // which makes the beams flicker.
            if (MathUtils.random() > 0.85f) {
                renderLine(laserBox.line);
            }
        }

        shapeRenderer.end();
    }

    // ============================================================================
    // RENDER LINE
    // ============================================================================

    private void renderLine(Line line) {
        // Line thickness is 0.1 in about 15% of draws and 0.2 otherwise, in world units.
        shapeRenderer.rectLine(line.getX1(), line.getY1(), line.getX2(), line.getY2(), MathUtils.random() > 0.85f ? 0.1f : 0.2f);
    }

    // ============================================================================
    // CELL_ID FIX
    // ============================================================================

    private int getCellIdFix(int id) {
        // Turns a stored id into the id read from the map: CELL_ID_CABRITO 28 returns 29.
        return id + 1;
    }

    /**
     * Releases the native resources this World created. It should run exactly once, after the last
     * render, since nothing here guards later use.
     */
    public void dispose() {
        spriteBatch.dispose();
        shapeRenderer.dispose();
        tiledMap.dispose();
        cerroDeLaSilla.dispose();
    }
}
