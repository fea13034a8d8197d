/*
 * Plays the shipped level maps through the real game screen and checks the world's state by
 * reading private fields by reflection. Each test opens a level the way the level select does: it
 * saves the level name and id and shows a new GameScreen. It then presses keys through the
 * screen's input processor and renders frames, often one at a time up to a limit, until an
 * expected state appears. The tests cover movement, freeing goats and level completion, death and
 * respawn, shooting targets, pause, the map, leaving a level and the intro. One test also builds
 * every zone 1 map directly and tallies which actor kinds appear.
 */
package com.garrenia.oldmonterrey.world;

import static com.garrenia.oldmonterrey.Harness.click;
import static com.garrenia.oldmonterrey.Harness.field;
import static com.garrenia.oldmonterrey.Harness.frames;
import static com.garrenia.oldmonterrey.Harness.renderUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.Harness;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.screens.GameScreen;
import com.garrenia.oldmonterrey.screens.IntroScreen;
import com.garrenia.oldmonterrey.screens.MainScreen;
import com.garrenia.oldmonterrey.world.actors.Cabrito;
import com.garrenia.oldmonterrey.world.actors.Player;
import com.garrenia.oldmonterrey.world.actors.Target;
import com.garrenia.oldmonterrey.world.renderers.AmdTiledMap;
import com.garrenia.oldmonterrey.world.renderers.UserMapRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Levels played through GameScreen, World and Controller on the shipped maps. */
public class GameplayTest {

    /**
     * Set by the Before method; screen and world are set by play.
     */
    private GdxGame game;
    private GameScreen screen;
    private World world;

    @Before
    public void freshProgress() {
        game = Harness.start();
        Harness.forgetProgress();
    }

    @After
    public void releaseKeys() {
        // Releases every key a test may press, so none stays held if the test ends or fails early;
        // there may be no processor if no screen set one.
        for (int key : new int[]{Input.Keys.D, Input.Keys.A, Input.Keys.Z, Input.Keys.SPACE}) {
            if (Gdx.input.getInputProcessor() != null) Gdx.input.getInputProcessor().keyUp(key);
        }
    }

    /** Opens a level as the level select does, and waits for the player to have spawned. */
    private void play(String id) {
        // World reads the level from the saved name, so the name must be saved before the screen
        // is made.
        Assets.instance.saveLevelName("1_" + id + ".tmx");
        Assets.instance.saveLevelId(id);
        game.setScreen(new GameScreen(game));
        // The screen is already current, and the 60 frames renderUntil adds give the player time
        // to spawn.
        screen = renderUntil(GameScreen.class, 1);
        // The private world is taken from the screen by reflection.
        world = field(screen, "world");
    }

    private void key(int key, boolean down) {
        // Keys go through whatever processor the current screen set, as keyboard input would.
        if (down) Gdx.input.getInputProcessor().keyDown(key);
        else Gdx.input.getInputProcessor().keyUp(key);
    }

    @Test
    public void playerSpawnsAtItsCellAndRunsAndJumps() {
        play("0");
        // The player spawns at (2, 2) in world units.
        assertEquals(2f, world.player.bounds.x, 0f);
        assertEquals(2f, world.player.bounds.y, 0f);
        assertEquals(Player.State.IDLE, world.player.state);

        key(Input.Keys.D, true);
        frames(30);
        key(Input.Keys.D, false);
        // Half a second of running moves the player more than one unit.
        assertTrue(world.player.bounds.x > 3f);

        key(Input.Keys.Z, true);
        frames(10);
        // Ten frames after the press, the player has risen by more than half a unit.
        assertTrue(world.player.bounds.y > 2.5f);
        key(Input.Keys.Z, false);
        frames(120);
        // Two seconds later the player is back on the floor at y 2.
        assertEquals(2f, world.player.bounds.y, 1e-3f);
    }

    @Test
    public void freeingEveryGoatCompletesAndSavesTheLevel() {
        play("0");
        key(Input.Keys.D, true);
        // Frames are run one at a time, up to 600, until the first goat is caught.
        for (int i = 0; i < 600 && world.cabritosAtrapados == 0; i++) frames(1);
        assertEquals(Cabrito.State.LIBERADO, world.cabritos.get(0).state);
        // the freed goat is the new save point
        assertEquals(12f + World.CABRITO_SAVE_HORIZONTAL_SPACE + 2.0625f, Assets.instance.getPlayerPosition().x, 1e-4f);
        // The label is read one frame later, after the HUD has taken the new count.
        frames(1);
        assertEquals("1 / 3", ((Label) field(screen, "lblScore")).getText().toString());

        // D is still held, so the player keeps running until all three goats are free.
        for (int i = 0; i < 900 && !world.levelComplete; i++) frames(1);
        key(Input.Keys.D, false);
        assertEquals(3, world.cabritosAtrapados);
        // One more frame shows the completion panel.
        frames(1);
        assertTrue(((Table) field(screen, "tableLevelComplete")).isVisible());

        // OK at once, while the panel is still fading in; the completion counter wraps from 2 to 0
        Assets.instance.saveCurrentLevelCompleteCount(2);
        click(field(screen, "btnContinue"));
        renderUntil(MainScreen.class, 60);
        // The level is saved on OK, and the next level is unlocked as the progress rules say.
        assertTrue(Assets.instance.isLevelComplete("1", "0"));
        assertTrue(Assets.instance.isLevelUnlocked("1", "1"));
        assertEquals(0, Assets.instance.getCurrentLevelCompleteCount());
    }

    @Test
    public void hazardKillsThePlayerWhoComesBackAtTheLastSavePoint() {
        // Running right on level 1 reaches a hazard after one goat has been freed.
        play("1");
        Player first = world.player;
        key(Input.Keys.D, true);
        for (int i = 0; i < 900 && first.state != Player.State.DYING; i++) frames(1);
        key(Input.Keys.D, false);
        assertEquals(Player.State.DYING, first.state);
        assertEquals(1, world.cabritosAtrapados);
        // A respawn replaces the player object, so the loop waits for a new instance.
        for (int i = 0; i < 200 && world.player == first; i++) frames(1);
        assertNotSame(first, world.player);
        // The new player stands at the save point that the freed goat left.
        assertEquals(14.5625f, world.player.bounds.x, 1e-4f);
    }

    @Test
    public void aShotLightsATarget() {
        play("0");
        // One press and release fires a single shot.
        key(Input.Keys.SPACE, true);
        key(Input.Keys.SPACE, false);
        frames(60);
        assertEquals(1, world.countTarget);
        assertFalse(world.targets.get(0).state == Target.State.READY);
        // After the hit the first target has left READY; the HUD shows a lit target at full alpha
        // and an unlit one at 0.3.
        assertEquals(1f, ((Image) field(screen, "imgIconTargetA")).getColor().a, 0f);
        assertEquals(0.3f, ((Image) field(screen, "imgIconTargetB")).getColor().a, 0f);
    }

    @Test
    public void pauseStopsTheWorldAndResumeStartsItAgain() {
        play("0");
        click(field(screen, "btnPause"));
        // Pause takes effect on the click itself, with no frame needed.
        assertTrue(world.pause);
        float x = world.player.bounds.x;
        // D stays held from here to the end of the test, so the same key that is ignored while
        // paused moves the player after resume.
        key(Input.Keys.D, true);
        frames(30);
        assertEquals(x, world.player.bounds.x, 0f);

        click(field(screen, "btnResume"));
        // Resume is not immediate: the world is unpaused only after these 40 frames.
        frames(40);
        assertFalse(world.pause);
        frames(30);
        assertTrue(world.player.bounds.x > x);
    }

    @Test
    public void exitLevelGoesToLevelSelectAndReleasesTheLevel() {
        game.setScreen(new MainScreen(game));
        renderUntil(MainScreen.class, 1);
        // The baseline is taken at the level select, since leaving the level returns there.
        int atLevelSelect = Harness.graphicsResources();
        play("4");
        click(field(screen, "btnPause"));
        // Forty frames let the pause panel appear before its back button is clicked.
        frames(40);
        click(field(screen, "btnBack"));
        renderUntil(MainScreen.class, 60);
        assertEquals(atLevelSelect, Harness.graphicsResources());
    }

    @Test
    public void mapOpensAndCloses() {
        play("0");
        UserMapRenderer map = field(screen, "userMapRenderer");
        // Opening the map pauses the world on the click, and the map shows after 40 frames.
        click(field(screen, "btnMap"));
        assertTrue(world.pause);
        frames(40);
        assertTrue(map.showMap);
        frames(20);

        click(field(map, "btnClose"));
        // Closing hides the map within 40 frames, and the world resumes only after another 40.
        frames(40);
        assertFalse(map.showMap);
        frames(40);
        assertFalse(world.pause);
    }

    @Test
    public void theIntroEndsInTheGameOnLevelZero() {
        Assets.instance.saveLevelName("1_0.tmx");
        Assets.instance.saveLevelId("0");
        game.setScreen(new IntroScreen(game));
        // The intro is allowed up to 1200 frames, or 20 seconds, to reach the game.
        screen = renderUntil(GameScreen.class, 1200);
        assertEquals("0", field(screen, "levelId"));
    }

    @Test
    public void everyShippedMapLoadsItsLayersAndActors() {
        int[] kinds = new int[13];
        for (int n = 0; n <= 30; n++) {
            Assets.instance.saveLevelName("1_" + n + ".tmx");
            // Each World is built directly, without a screen, and loads the map whose name was
            // saved just before.
            World level = new World(String.valueOf(n));
            assertNotNull("layers of " + n, level.tiledMap.layerDecoration);
            assertNotNull("player of " + n, level.player);
            // Every map must have at least two goats and exactly three targets.
            assertTrue(level.cabritos.size >= 2);
            assertEquals(3, level.targets.size);
            for (int i = 0; i < 30; i++) {
                level.update(Harness.FRAME);
                level.render(Harness.FRAME);
            }
            // Eleven kinds are counted in this order; people and heroe count as one when present.
            int[] counts = {level.greyAliens.size, level.laserBoxes.size, level.uaps.size, level.sunBoxes.size,
                    level.tictacs.size, level.drones.size, level.spikes.size, level.spinners.size,
                    level.flamaSystems.size, level.people == null ? 0 : 1, level.heroe == null ? 0 : 1};
            for (int i = 0; i < counts.length; i++) kinds[i] += counts[i];
        }
        // Each counted kind must appear in at least one of the 31 maps.
        for (int i = 0; i < 11; i++) assertTrue("actor kind " + i, kinds[i] > 0);

        // The intro map is loaded directly and must have every named layer.
        AmdTiledMap intro = new AmdTiledMap("intro.tmx");
        for (String layer : new String[]{"BACKGROUND", "LEVEL", "SOLID", "FRONT", "ACTORS"})
            assertNotNull(layer, intro.tiledMap.getLayers().get(layer));
    }
}
