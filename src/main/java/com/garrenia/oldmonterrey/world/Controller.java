package com.garrenia.oldmonterrey.world;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.actors.Blast;
import com.garrenia.oldmonterrey.world.actors.Bullet;
import com.garrenia.oldmonterrey.world.actors.Player;

import java.util.HashMap;
import java.util.Map;

/**
 * Actuará como nuestra capa de traducción entre la entrada del usuario y nuestro
 * objeto Mundo. Por ejemplo, la función leftPressed() establece la tecla LEFT a true,
 * y processInput() traslada luego el estado de las teclas al jugador.
 */
public class Controller {

   private World world;
   private boolean jumpingPressed = false;
   private long jumpPressedTime;

   /**
    * A jump counts as long once JUMP has been held for 300 ms, measured against
    * System.currentTimeMillis().
    */
   private static final long LONG_JUMP_PRESS = 300L;
   private boolean seHaUsadoLongJump = false;

   private float stateTime = 0;

   // Controlamos los toques de tecla + y de acción
   enum Keys {
      LEFT, RIGHT, JUMP, ACTION
   }

   // Un Map que nos permitirá reaccionar a las pulsaciones
   // de varias teclas al mismo tiempo.
   static Map<Keys, Boolean> keys = new HashMap<Keys, Boolean>();
   static {
      keys.put(Keys.LEFT, false);
      keys.put(Keys.RIGHT, false);
      keys.put(Keys.JUMP, false);
      keys.put(Keys.ACTION, false);
   }

   public Controller(World world) {
      this.world = world;
   }

   /**
    * An den Button von links gedrückt wird
    */
   public void leftPressed() {
      // Only the put matters. Its return value is the previous flag, and that is used as a key to
      // look up a value that is then ignored.
      keys.get(keys.put(Keys.LEFT, true));
   }

   /**
    * An den Button von rechts gedrückt wird
    */
   public void rightPressed() {
      keys.get(keys.put(Keys.RIGHT, true));
   }

   /**
    * An den Button von ACTION gedrückt wird
    */
   public void actionPressed() {
      if (world.player.readyForMove()){
         keys.get(keys.put(Keys.ACTION, true));
         world.player.actionButton = true;

         // A blast and a bullet are added once per press, and only while the player is
         // readyForMove().
         world.blasts.add(new Blast(world));
         world.bullets.add(new Bullet(world));

         // Play sound
         Assets.instance.playSoundBlaster();
      }
   }

   /**
    * An den Button von JUMP gedrückt wird
    */
   public void jumpPressed() {
      keys.get(keys.put(Keys.JUMP, true));
   }

   /**
    * Cuando se libera la tecla de flecha izquierda , se establecerá el miembro de datos izquierdo en false.
    */
   public void leftReleased() {
      keys.get(keys.put(Keys.LEFT, false));
   }

   /**
    * Cuando se libera la tecla de flecha derecha , se establecerá el miembro de datos right en false
    */
   public void rightReleased() {
      keys.get(keys.put(Keys.RIGHT, false));
   }

   /**
    * Libera el boton de action
    */
   public void actionReleased() {
      keys.get(keys.put(Keys.ACTION, false));
      world.player.actionButton = false;
   }

   /**
    * Libera el boton de tirar/saltar
    */
   public void jumpReleased() {
      keys.get(keys.put(Keys.JUMP, false));
      // Clearing this ends the long-jump window, so a new jump needs a fresh press.
      jumpingPressed = false;
   }

   /**
    * Procesa la entrada y actualiza el tiempo del salto largo.
    * @param delta El tiempo transcurrido desde la última llamada al rendere.
    */
   public void update(float delta) {
      processInput();
      // Compares the delta sum since the last long jump against 261. stateTime is reset when the
      // long jump starts.
      if (seHaUsadoLongJump && stateTime > 261.0F){
         seHaUsadoLongJump = false;
      }
      stateTime += delta;
   }

   /**
    * Con las teclas seteadas en el array, obtenemos las entradas correspondientes.
    */
   private void processInput() {
      if (world.levelComplete) {
         return;
      }
      if (world.player.state != Player.State.DYING &&
              world.player.state != Player.State.DEAD){

         if (keys.get(Keys.JUMP)){
            // A new jump only starts when the player is not already jumping and not falling.
            if (!world.player.state.equals(Player.State.JUMP) && !world.player.isFalling){
               // Empieza a pulsar el botón de saltar y se mantiene presionado..
               jumpingPressed = true;
               jumpPressedTime = System.currentTimeMillis();
               world.player.state = Player.State.JUMP;
               // The first frame of a jump sets upward speed to 4.2. While the key is held and
               // jumpingPressed is still true, later frames raise it to 7.2.
               world.player.velocity.y = Player.JUMP_VELOCITY;
               world.player.grounded = false;

               // Play sound
               Assets.instance.playSoundJump();

            } else if((jumpingPressed) && ((System.currentTimeMillis() - jumpPressedTime) >= LONG_JUMP_PRESS)) {
               // Si se ha mantenido pulsado 300 ms o más, termina el salto largo
               jumpingPressed = false;
            } else {
               if (jumpingPressed == true) {
                  // Seguimos pulsando saltar, entonces fijamos una velocidad mayor en el eje Y para un salto más largo
                  seHaUsadoLongJump = true;
                  stateTime = 0;
                  world.player.velocity.y = Player.JUMP_VELOCITY_MAX;
               }
            }
            /*
            ************* DOUBLE JUMP *****************
             */
            if (world.player.state == Player.State.JUMP && !world.player.isFalling && !jumpingPressed && !seHaUsadoLongJump && world.player.miniJumpState == Player.MiniJumpState.OFF){
               // Realizamos el salto estrella después del salto
               world.sparkMiniJump.hit(world.player.bounds.y + 0.2f);
               world.player.stateTime = 0;
               world.player.miniJumpAnimationComplete = false;
               world.player.miniJumpState = Player.MiniJumpState.ON;
               world.player.velocity.y = Player.MINI_JUMP_VELOCITY;
               // Play sound
               Assets.instance.playSoundDoubleJump();
            }
            // FIN DOUBLE JUMP //

         } else {
            // Ya no se mantiene pulsado saltar
            seHaUsadoLongJump = false;
            world.player.jumpButton = false;
         }

         if (keys.get(Keys.LEFT)){
            world.player.leftButton = true;
         } else if (keys.get(Keys.RIGHT)){
            world.player.rightButton = true;
         }

         // Uso del action
         if (keys.get(Keys.ACTION)){
            world.player.actionButton = true;
         }

         // Holding both directions, or neither, clears both flags, so opposite keys cancel out.
         // Left wins only until this check runs.
         if ((keys.get(Keys.LEFT) && keys.get(Keys.RIGHT)) || (!keys.get(Keys.LEFT) && !keys.get(Keys.RIGHT))){
            world.player.leftButton = false;
            world.player.rightButton = false;
         }

      }
   }

}
