/*
 * Draws the adventure selection screen as a scene2d stage over a gradient background. show builds
 * everything in load: a toolbar with back, title and sound buttons, and a horizontally scrolling
 * row of adventure buttons. A full-screen fade image is drawn over all of it and fades out as the
 * table fades in. Leaving the screen reverses this: the fade image comes to the front and fades
 * in, then the game switches to the title or main screen. The two click flags stop a second tap
 * from queuing another transition while one is running.
 */
package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.renderers.GradientBackground;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class AdventureScreen extends BaseScreen {

    public static final float ICON_MINI_SIZE = 45.0f;

    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private Stage stage;

    private boolean enableMusic = true;

    private Table table;
    private TextButton btnAdventureA;

    private Table tableAdventures;
    private ScrollPane scrollPane;
    private GradientBackground gradientBackground;

    private Label lblTitle;
    private Table tableToolbar;

    private TextButton btnBack;
    private TextButton btnSound;
    private Image imgIconMusic;
    private Image imgIconMusicOff;

    private Image imageFade;

    /**
     * Shared guard for both the back and adventure-A buttons, so once either one fires, neither
     * fires again on this screen.
     */
    private boolean isClickOnButtonBack = false;
    private boolean isClickOnButtonLevel = false;

    public AdventureScreen (GdxGame game) {
        super(game);
    }

    @Override
    public void show() {

        load();
    }

    private void load() {

        try {

            // Set up camera
            camera = new OrthographicCamera();
            // With a scale of 1, the world is at least 1440x1080 and can stretch to 3240 wide on
            // wide screens, while the height stays 1080.
            float scale = Tools.getScreenScale();
            viewport = new ExtendViewport(1440.0f * scale, 1080.0f * scale, 3240.0f * scale, 1080.0f * scale, camera);
            stage = new Stage(viewport);

            // Check the music is ON or OFF
            enableMusic = Assets.playMusic();
            // The saved on/off state is read first so checkMusic can pick the matching icon later
            // in this method.
            Assets.instance.setMusicVolume();

            gradientBackground = new GradientBackground("#1bf0f0", "#002f6c");

            lblTitle = Assets.instance.getLabel("adventure_select", "title");

            btnBack = Assets.instance.getButtonWithIcon("icon_back");
            btnSound = Assets.instance.getButtonWithIcon("icon_music");

            imageFade = Assets.instance.getImage("fade");
            // Sized to the widest world width plus a margin and shifted by -30 so it covers every
            // edge, whatever width the viewport settles on.
            imageFade.setSize(3240.0f * scale + 100, 1080.0f * scale + 100);
            imageFade.setPosition(-30, -30);

            imgIconMusic = Assets.instance.getImage("icon_music");
            imgIconMusicOff = Assets.instance.getImage("icon_music_off");

            btnBack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isClickOnButtonBack) {
                        isClickOnButtonBack = true;

                        back();
                    }
                }
            });

            btnSound.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Flips the state, saves it so it persists across screens, then swaps the icon
                    // and reapplies the volume.
                    if (enableMusic) {

                        enableMusic = false;
                    } else {
                        enableMusic = true;
                    }

                    Assets.savePlayMusic(enableMusic);

                    checkMusic();
                }
            });

            checkMusic();

            // Add widgets.
            tableToolbar = new Table();
            tableToolbar.add(btnBack);
            // The empty expanding cells on both sides push the title to the middle, between the
            // back and sound buttons.
            tableToolbar.add().expandX().fillX();
            tableToolbar.add(lblTitle).padLeft(42);
            tableToolbar.add().expandX().fillX();
            tableToolbar.add(btnSound);
            tableToolbar.row();

            btnAdventureA = Assets.instance.getTextButtonAdventure("adventure_title_a", "icon_play");
            // This second button reuses adventure A's title and icon, and no listener is added to
            // it.
            TextButton btnAdventureB = Assets.instance.getTextButtonAdventure("adventure_title_a", "icon_play");

            btnAdventureA.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isClickOnButtonBack) {
                        isClickOnButtonBack = true;

                        loadAdventure();
                    }
                }
            });

            tableAdventures = new Table();
            tableAdventures.add(btnAdventureA).expandY().fillY().padRight(42);
            tableAdventures.add(btnAdventureB).expandY().fillY();
            tableAdventures.row();
            tableAdventures.pad(42);

            scrollPane = new ScrollPane(tableAdventures, Assets.instance.skin, "transparent");
            // Only horizontal scrolling is allowed. Scrollbars are forced on along x and stay
            // visible, without fading.
            scrollPane.setScrollingDisabled(false, true);
            scrollPane.setForceScroll(true, false);
            scrollPane.setScrollbarsVisible(true);
            scrollPane.setFadeScrollBars(false);
            scrollPane.setVariableSizeKnobs(false);

            table = new Table();
            table.setFillParent(true);
            table.setDebug(false);

            table.add(tableToolbar).expandX().fillX().padLeft(84).padRight(84);
            table.row();
            table.add(scrollPane).expand().fill();
            table.row();
            table.padTop(42);

            // Add table to stage
            stage.addActor(table);

            stage.addActor(imageFade);

            // The table is hidden at once, waits 0.55s while the fade image fades out, then fades
            // in over 0.55s, so the content appears after the cover is gone.
            table.addAction(Actions.sequence(
                    Actions.fadeOut(0f),
                    Actions.delay(0.55f),
                    Actions.fadeIn(0.55f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })
            ));

            imageFade.addAction(Actions.sequence(
                    Actions.delay(0f),
                    Actions.fadeOut(0.55f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Sends the faded image behind the table, so the buttons draw over it
                            // and get touches first.
                            imageFade.toBack();
                        }
                    })
            ));

            // Input goes to the stage only after all listeners are attached.
            Gdx.input.setInputProcessor(stage);

            // 16:9 width for the visible scroll height
            float width = scrollPane.getHeight() * 1.777777778f;

            // For example, if the scroll pane reports a height of 600, the button width becomes
            // about 1066.7. The value depends on the height the pane has at this point in load.
            btnAdventureA.setWidth(width);

        } catch (Exception ex) {

            Gdx.app.error("GdxGame", "Error = " + ex.getMessage());
        }
    }

    @Override
    public void render(float delta) {

        // A frame with zero delta draws nothing and does not advance the actions.
        if (delta > 0f) {
            // Clear Screen
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            camera.update();

            // The background is drawn before the stage, so the widgets sit on top of it.
            gradientBackground.render(camera);

            stage.act();
            // draw stage actors
            stage.draw();
        }
    }

    /**
     * Check the music is ON or OFF
     */
    private void checkMusic() {

        try {

            checkMusicVolume();

            // Replaces the sound button's content with a single 60x60 icon that matches the
            // current state.
            if (enableMusic) {

                btnSound.clearChildren();
                btnSound.add(imgIconMusic).width(60f).height(60f);
                btnSound.row();
            } else {

                btnSound.clearChildren();
                btnSound.add(imgIconMusicOff).width(60f).height(60f);
                btnSound.row();
            }

        } catch (Exception ex) {


        }
    }

    /**
     * Check the Music volume
     */
    private void checkMusicVolume() {

        Assets.instance.setMusicVolume();
    }

    private void back() {


        // Brought to the front again so the fade-in covers the widgets before the title screen
        // replaces this one.
        imageFade.toFront();

        imageFade.addAction(Actions.sequence(
                Actions.delay(0f),
                Actions.fadeIn(0.55f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        // Runs only after the 0.55s fade-in ends, so the switch happens under a
                        // fully opaque cover.
                        game.setScreen(new TitleScreen(game));
                    }
                })
        ));
    }

    /**
     * Load the adventure
     */
    private void loadAdventure() {

        try {

            // Works the same way as back, except the target is the main screen.
            imageFade.toFront();

            imageFade.addAction(Actions.sequence(
                    Actions.delay(0f),
                    Actions.fadeIn(0.55f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            game.setScreen(new MainScreen(game));
                        }
                    })
            ));

        } catch (Exception ex) {


        }
    }

    @Override
    public void resize(int width, int height) {
        // Centers the camera on the newly fitted viewport, so the stage stays aligned after a size
        // change.
        viewport.update(width, height, true);
    }

    @Override
    public void dispose() {
        // Frees the stage and the background's resources. After this call, the screen must not
        // render again.
        stage.dispose();
        gradientBackground.dispose();
    }
}
