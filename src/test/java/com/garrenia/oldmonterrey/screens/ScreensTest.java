/*
 * Drives the real menu screens through clicks on their own buttons and checks where each click
 * leads. Before each test, progress is cleared and a new title screen is shown. Buttons are
 * private fields, so they are reached by reflection and clicked at their centre through the input
 * processor the screen set. Other checks cover the boot screen order, that every atlas region,
 * skin style and bundle string the code names resolves, and that the links open the addresses from
 * the bundle. They also cover that the music toggle is saved and seen by the next screen, and that
 * leaving a screen frees its graphics resources.
 */
package com.garrenia.oldmonterrey.screens;

import static com.garrenia.oldmonterrey.Harness.click;
import static com.garrenia.oldmonterrey.Harness.field;
import static com.garrenia.oldmonterrey.Harness.frames;
import static com.garrenia.oldmonterrey.Harness.renderUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.Harness;
import com.garrenia.oldmonterrey.data.Assets;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest {

    private GdxGame game;

    @Before
    public void atTitle() {
        // The game is started only once per run, so every test after the first reuses the same
        // game.
        game = Harness.start();
        // Progress is cleared before the title screen is built, so the new screen starts with no
        // level completed and the music on.
        Harness.forgetProgress();
        game.setScreen(new TitleScreen(game));
        // The screen is set synchronously, so one frame is enough; renderUntil then renders 60
        // more so the screen settles.
        renderUntil(TitleScreen.class, 1);
    }

    @Test
    public void startGoesFromLoadingThroughSplashToTitle() {
        // Harness.screens is static and only grows, so its first three entries are always the boot
        // sequence run once by Harness.start.
        assertTrue(Harness.screens.get(0) instanceof LoadingScreen);
        assertTrue(Harness.screens.get(1) instanceof SplashScreen);
        assertTrue(Harness.screens.get(2) instanceof TitleScreen);
        assertNotNull(Assets.instance.skin);
        assertNotNull(Assets.instance.music);
        assertEquals(3, Assets.instance.soundThunders.size);
    }

    @Test
    public void everyNamedRegionStyleAndStringResolves() {
        Assets assets = Assets.instance;
        String[] regions = ("alien_grey_animation background_rounded_dark_transp blast_animation bullet_animation button "
                + "button_down button_transparent cabrito_animation drone dust_a dust_b dust_c explosion_animation fade flama "
                + "fog heroe icon_back icon_cabrito icon_close icon_info icon_lock icon_music icon_music_off icon_pause "
                + "icon_play icon_player icon_store icon_twitter icon_instagram icon_map jump_dust_animation laser_box "
                + "laser_spark logo map_background palmas panel people player_animation rain save_animation "
                + "spark_animation spark_mini_jump spinner sunbox target thunder tictac tile_user_map uap").split(" ");
        // findRegion returns null for a missing name, and the region name is the assertion
        // message.
        for (String region : regions) assertNotNull(region, assets.atlas.findRegion(region));
        for (String style : new String[]{"default", "mini", "title", "borde", "title-primary"})
            assertNotNull(style, assets.skin.get(style, Label.LabelStyle.class).font);
        for (String style : new String[]{"default", "mini", "level", "complete", "locked"})
            assertNotNull(style, assets.skin.get(style, TextButton.TextButtonStyle.class).up);
        for (String style : new String[]{"left", "right", "up", "fire"})
            assertNotNull(style, assets.skin.get(style, ImageButton.ImageButtonStyle.class).imageUp);
        // The unnamed get looks up the style named "default".
        assertNotNull(assets.skin.get(ScrollPane.ScrollPaneStyle.class).vScrollKnob);
        assertNotNull(assets.skin.get("transparent", ScrollPane.ScrollPaneStyle.class));
        String[] keys = ("adventure_select adventure_title_a complete display_info display_info_music display_info_sonidos "
                + "exit_level game_name info level level_select map more_games ok pause_title privacy privacy_settings "
                + "resume_game start_game thanks url_android_more_games url_ios_more_games url_privacy url_user_instagram "
                + "url_user_twitter user_instagram user_twitter version").split(" ");
        // I18NBundle.get throws for a missing key, and an empty value fails the assertion.
        for (String key : keys) assertFalse(key, assets.bundle.get(key).isEmpty());
    }

    @Test
    public void infoAndLevelSelectOpenAndGoBackToTitle() {
        // The baseline is taken at the title, before any other screen has been made.
        int atTitle = Harness.graphicsResources();
        click(field(game.getScreen(), "btnInfo"));
        // Up to 60 frames are allowed for the switch, since the click itself may not change the
        // screen at once.
        InfoScreen info = renderUntil(InfoScreen.class, 60);
        click(field(info, "btnBack"));
        renderUntil(TitleScreen.class, 60);

        click(field(game.getScreen(), "btnStart"));
        MainScreen levels = renderUntil(MainScreen.class, 60);
        click(field(levels, "btnBack"));
        // The 60 frames renderUntil runs after arriving execute the dispose that BaseScreen.hide
        // posted for the level select.
        renderUntil(TitleScreen.class, 60);
        // each screen that was left has released what it made
        assertEquals(atTitle, Harness.graphicsResources());
    }

    @Test
    public void linkButtonsOpenTheAddressesOfTheStrings() {
        // The list is static and keeps addresses from earlier tests, so it is cleared first.
        Harness.openedUris.clear();
        TitleScreen title = (TitleScreen) game.getScreen();
        // The three title links are clicked without rendering in between, since opening an address
        // leaves the screen as it is.
        click(field(title, "btnMoreGames"));
        click(field(title, "btnTwitter"));
        click(field(title, "btnInstagram"));
        click(field(title, "btnInfo"));
        InfoScreen info = renderUntil(InfoScreen.class, 60);
        // The info screen opens its own privacy link and its own more-games link.
        click(field(info, "btnPrivacy"));
        click(field(info, "btnMoreGames"));
        Assets assets = Assets.instance;
        // The order must match the click order, and both more-games buttons are expected to open
        // the Android address.
        assertEquals(java.util.Arrays.asList(assets.getString("url_android_more_games"), assets.getString("url_user_twitter"),
                assets.getString("url_user_instagram"), assets.getString("url_privacy"),
                assets.getString("url_android_more_games")), Harness.openedUris);
    }

    @Test
    public void musicButtonSavesThePreferenceAndTheVolumeFollows() {
        assertEquals(0.5f, Assets.instance.music.getVolume(), 0f);
        TextButton sound = field(game.getScreen(), "btnSound");
        click(sound);
        // The toggle writes the preference at once, so no frame is needed before reading it back.
        assertFalse(Assets.playMusic());
        assertEquals(0f, Assets.instance.music.getVolume(), 0f);
        // The button shows its state by swapping its first child between the two icon images.
        assertSame(field(game.getScreen(), "imgIconMusicOff"), sound.getChildren().first());

        // the next screen starts from the saved state, and its own button turns the music back on
        click(field(game.getScreen(), "btnStart"));
        // The new level select reads the saved off state when it is built.
        MainScreen levels = renderUntil(MainScreen.class, 60);
        TextButton levelsSound = field(levels, "btnSound");
        assertSame(field(levels, "imgIconMusicOff"), levelsSound.getChildren().first());
        click(levelsSound);
        assertTrue(Assets.playMusic());
        assertEquals(0.5f, Assets.instance.music.getVolume(), 0f);
        assertSame(field(levels, "imgIconMusic"), levelsSound.getChildren().first());
    }

    @Test
    public void beforeTheTutorialOnlyLevelZeroCanBeChosen() {
        click(field(game.getScreen(), "btnStart"));
        MainScreen levels = renderUntil(MainScreen.class, 60);
        // The level grid holds one cell per level button, in level order, followed by the footer
        // label.
        Table grid = field(levels, "tableLevels");
        // the footer follows the last row, once
        Label footer = field(levels, "lblMoreLevels");
        // peek returns the last cell.
        assertSame(footer, grid.getCells().peek().getActor());
        for (int i = 0; i < grid.getCells().size - 1; i++) assertNotSame(footer, grid.getCells().get(i).getActor());
        // Cell 1 is level 1, which stays locked until the tutorial level is completed.
        TextButton levelOne = (TextButton) grid.getCells().get(1).getActor();
        assertTrue(levelOne.isDisabled());
        click(levelOne);
        // Sixty frames give a switch time to happen, and the screen must still be the same one.
        frames(60);
        assertSame(levels, game.getScreen());

        // Level 0 opens the intro first, and the saved level name takes the form zone_id.tmx.
        click(grid.getCells().get(0).getActor());
        renderUntil(IntroScreen.class, 60);
        assertEquals("1_0.tmx", Assets.instance.getLevelName());
    }

    @Test
    public void afterTheTutorialEveryLevelCanBeChosenAndShowsItsTarget() {
        // Level 0 is saved as complete with its targets, which counts as finishing the tutorial.
        Assets.instance.saveLevelComplete("1", "0", true);
        click(field(game.getScreen(), "btnStart"));
        MainScreen levels = renderUntil(MainScreen.class, 60);
        Table grid = field(levels, "tableLevels");
        TextButton levelZero = (TextButton) grid.getCells().get(0).getActor();
        // With the targets complete, the first child image of level 0 is drawn fully opaque.
        assertEquals(1f, ((Image) levelZero.getChildren().first()).getColor().a, 0f);

        // Cell 5 is level 5, which opens straight into the game even though only level 0 has been
        // completed.
        click(grid.getCells().get(5).getActor());
        renderUntil(GameScreen.class, 60);
        assertEquals("1_5.tmx", Assets.instance.getLevelName());
        assertEquals("5", Assets.instance.getLevelId());
    }
}
