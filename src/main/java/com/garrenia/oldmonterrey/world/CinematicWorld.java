/*
 * Runs a fixed intro scene on the intro.tmx map. Loading builds the camera, viewport, sprite
 * batch, map, clouds and gradient backdrop, then fills pools of cabrito and grey alien actors and
 * creates the player, each given this world. Each frame, update advances every actor and drops any
 * enemy whose state reaches EXIT. Render then draws the layers back to front, with the camera held
 * at the map centre. The host must forward resize calls so the viewport matches the screen, and
 * call dispose to free the batch, gradient and map.
 */
package com.garrenia.oldmonterrey.world;

import com.garrenia.oldmonterrey.world.actors.CinematicCabrito;
import com.garrenia.oldmonterrey.world.actors.CinematicGreyAlien;
import com.garrenia.oldmonterrey.world.actors.CinematicPlayer;
import com.garrenia.oldmonterrey.world.renderers.AmdGradientBackground;
import com.garrenia.oldmonterrey.world.renderers.AmdTiledMap;
import com.garrenia.oldmonterrey.world.renderers.Clouds;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class CinematicWorld {

   /**
    * Pool sizes: exactly this many enemies are created at load, and the pools only shrink as
    * actors exit.
    */
   public static final int MAX_CABRITOS = 50;
   public static final int MAX_GREY_ALIENS = 30;
   public static final String GRADIENT_COLOR_TOP = "#002f6c";
   public static final String GRADIENT_COLOR_BOTTOM = "#4fc3f7";
   /**
    * Viewport bounds in world units: at least 11 units stay visible on each axis, extended up to
    * 33 depending on the screen's aspect ratio.
    */
   public static final float VIEW_MIN = 11.0F;
   public static final float VIEW_MAX = 33.0F;

   private ExtendViewport viewport;
   private OrthographicCamera camera;
   private SpriteBatch spriteBatch;
   private Clouds clouds;
   private AmdGradientBackground gradientBackground;

   public AmdTiledMap tiledMap;
   public CinematicPlayer player;
   private String mapName = "";
   public int width;
   public int height;
   private int posX = 0;
   private int posY = 0;

   // Identificador de celda
   private int cellId;

   public CinematicWorld() {
      load();
   }

   private void load() {
      try {
         // camera
         camera = new OrthographicCamera();
         viewport = new ExtendViewport(VIEW_MIN, VIEW_MIN, VIEW_MAX, VIEW_MAX, camera);

         // renderer
         spriteBatch = new SpriteBatch();

         // INIT VARS
         mapName = "intro.tmx";
         tiledMap = new AmdTiledMap(mapName);
         // The background layer's size drives the cloud and gradient sizes and the point the
         // camera is centred on.
         width = tiledMap.layerBackground.width;
         height = tiledMap.layerBackground.height;
         clouds = new Clouds(width, height);
         gradientBackground = new AmdGradientBackground(GRADIENT_COLOR_BOTTOM, GRADIENT_COLOR_TOP, width, height);

         rectLerp = new Rectangle(0, 0, 1, 1);

         // CARGAMOS TODOS LOS ENEMIGOS PARA TENERLOS DISPONIBLES
         for (int i = 0; i < MAX_CABRITOS; i++){
            cabritos.add(new CinematicCabrito(this));
         }
         for (int i = 0; i < MAX_GREY_ALIENS; i++){
            aliens.add(new CinematicGreyAlien(this));
         }

         player = new CinematicPlayer(this);

      } catch (Exception e) {
         // A failure during loading is only logged, so the constructor still returns.
         Gdx.app.error("GdxGame", "Error = " + e.getMessage());
      }
   }

   public void update(float delta) {
      for (int i = 0; i < cabritos.size; i++){
         CinematicCabrito cabrito = cabritos.get(i);
         cabrito.update(delta);
         if (cabrito.state == CinematicCabrito.State.EXIT){
            // The post-decrement steps back so the actor that slides into slot i after removal is
            // not skipped.
            cabritos.removeIndex(i--);
         }
      }

      for (int i = 0; i < aliens.size; i++){
         CinematicGreyAlien alien = aliens.get(i);
         alien.update(delta);
         if (alien.state == CinematicGreyAlien.State.EXIT){
            aliens.removeIndex(i--);
         }
      }

      player.update(delta);
   }

   public void render(float delta) {
      centerCameraOnTarget(delta);

      // Render gradiente
      gradientBackground.render(camera);

      // Render clouds
      spriteBatch.begin();
      clouds.render(delta, spriteBatch);
      spriteBatch.end();

      // Render tiledMap
      tiledMap.layerBackground.render(this.camera);
      tiledMap.layerLevel.render(this.camera);

      // Render personajes
      spriteBatch.setProjectionMatrix(camera.combined);
      // The batch now draws with the camera's projection. Aliens go first, then cabritos, then the
      // player, so later sprites appear on top.
      spriteBatch.begin();
      for (CinematicGreyAlien alien : aliens){
         alien.render(spriteBatch);
      }
      for (CinematicCabrito cabrito : cabritos){
         cabrito.render(spriteBatch);
      }

      player.render(spriteBatch);
      spriteBatch.end();

      // RENDER MAP FRONT (SIEMPRE AL FINAL PARA QUE PASE POR ENCIMA DE TODO)
      tiledMap.layerFront.render(this.camera);
   }

   /**
    * Field initialisers run before the constructor body, so these pools already exist when load()
    * fills them.
    */
   private Array<CinematicCabrito> cabritos = new Array<>();
   private Array<CinematicGreyAlien> aliens = new Array<>();

   private Rectangle rectLerp = new Rectangle();

   private void centerCameraOnTarget(float delta){
      this.camera.position.x = width / 2;
      this.camera.position.y = height / 2;
      camera.update();
   }

   /**
    *
    * Recibe un call back al resize del stage
    *
    */
   public void resize(int width, int height) {
      // Recomputes the visible world size within VIEW_MIN and VIEW_MAX for the new screen size in
      // pixels.
      viewport.update(width, height);
   }

   public void dispose() {
      spriteBatch.dispose();
      gradientBackground.dispose();
      tiledMap.dispose();
   }
}
