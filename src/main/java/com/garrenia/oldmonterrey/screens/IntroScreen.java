/*
 * Plays an intro cinematic through CinematicWorld, with a scene2d overlay of back and music
 * buttons and a location caption at the bottom. Each frame, render() advances and draws the world,
 * then acts and draws the stage. When the cinematic player reaches its EXIT state, it fades to
 * GameScreen, and the back button fades to MainScreen instead. Both transitions reuse one
 * full-screen fade image. The music choice is read from Assets at load and saved again on every
 * toggle, and checkMusic() keeps the sound button's icon in step with it.
 */
package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.CinematicWorld;
import com.garrenia.oldmonterrey.world.actors.CinematicPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class IntroScreen extends BaseScreen {

    // ACTOR'S
    private Stage stage;
    /**
     * Two icons that checkMusic() swaps into the sound button, depending on enableMusic.
     */
    private Image imgIconMusic, imgIconMusicOff;
    private Image imageFade;

    private Label lblNuevoLeon;

    private Table table;
    private Table tableToolbar;
    private Table tableNuevoLeon;

    private TextButton btnBack;
    private TextButton btnSound;

    // CINEMATIC WORLD
    private CinematicWorld cinematicWorld;

    // BOOLEAN
    private boolean enableMusic = true;
    /**
     * Set on the first back click so later clicks cannot start another fade to MainScreen.
     */
    private boolean isClickOnButtonBack = false;
    /**
     * Keeps loadLevel() to one call, since the player stays in EXIT on every later frame.
     */
    private boolean isIntroComplete = false;

    // VIEWPORT/CAMERA
    private ExtendViewport viewport;
    private OrthographicCamera camera;

    public IntroScreen(GdxGame game) {
        super(game);
    }

    @Override
    public void show() {
        load();
    }

    private void load(){
        try {
            // CAMERA
            camera = new OrthographicCamera();
            // VIEWPORT
            float deviceScale = Tools.getScreenScale();
            float width = 1440.0f * deviceScale;
            float height = 1080.0f * deviceScale;
            float wGrow = 3240.0f * deviceScale;
            float hGrow = height;

            viewport = new ExtendViewport(width, height, wGrow, hGrow, camera);
            stage = new Stage(viewport);

            cinematicWorld = new CinematicWorld();

            // Music
            enableMusic = Assets.playMusic();
            Assets.instance.setMusicVolume();

            // BUTTONS
            btnBack = Assets.instance.getButtonWithIcon("icon_back");
            btnSound = Assets.instance.getButtonWithIcon("icon_music");

            // IMAGES
            imageFade = Assets.instance.getImage("fade");
            // Sized to the widest allowed world plus a margin and offset by -30, so the fade
            // covers the whole view at any aspect ratio up to the 3240-unit limit.
            imageFade.setSize(wGrow + 100, hGrow + 100);
            imageFade.setPosition(-30, -30);

            imgIconMusic = Assets.instance.getImage("icon_music");
            imgIconMusicOff = Assets.instance.getImage("icon_music_off");

            // CLICK LISTENER
            btnBack.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(!isClickOnButtonBack) {
                        isClickOnButtonBack = true;
                        back();
                    }
                }
            });
            btnSound.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Flips the preference, stores it with savePlayMusic, then calls checkMusic()
                    // to reapply the volume and swap the icon.
                    if(enableMusic) {
                        enableMusic = false;
                    } else {
                        enableMusic = true;
                    }
                    Assets.savePlayMusic(enableMusic);
                    checkMusic();
                }
            });

            // Runs once at load so the sound button shows the icon that matches the stored
            // preference before any click.
            checkMusic();

            // The caption sits on a rounded background taken from the shared skin, centered in its
            // own table.
            lblNuevoLeon = new Label("MONTERREY, NUEVO LEON, MEXICO", Assets.instance.skin);
            tableNuevoLeon = new Table(Assets.instance.skin);
            tableNuevoLeon.setBackground("background_rounded_dark_transp");
            tableNuevoLeon.add(lblNuevoLeon).center();
            tableNuevoLeon.row();

            // TABLES
            tableToolbar = new Table();
            tableToolbar.add(btnBack);
            tableToolbar.add().expandX().fillX();
            tableToolbar.add(btnSound);
            tableToolbar.row();

            table = new Table();
            table.setFillParent(true);
            table.add(tableToolbar).expandX().fillX();
            table.row();
            // This empty expanding row fills the middle of the screen, pushing the caption to the
            // bottom edge and the toolbar to the top.
            table.add().expand().fill();
            table.row();
            table.add(tableNuevoLeon).center();
            table.row();
            table.padTop(42);
            table.padBottom(42);
            table.padLeft(84);
            table.padRight(84);

            // ADD TO STAGE
            stage.addActor(table);
            stage.addActor(imageFade);

            // The overlay is hidden at once, then fades in from 0.55 s to 1.1 s, after the cover
            // has cleared.
            table.addAction(Actions.sequence(
                    Actions.fadeOut(0.0f),
                    Actions.delay(0.55f),
                    Actions.fadeIn(0.55f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                        }
                    })
            ));

            // The cover fades out over 0.55 s and is then sent behind the table, so the buttons
            // above it are drawn and hit first.
            imageFade.addAction(Actions.sequence(
                    Actions.delay(0.0f),
                    Actions.fadeOut(0.55f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            imageFade.toBack();
                        }
                    })
            ));

            // INPUT PROCESSOR
            Gdx.input.setInputProcessor(stage);

        } catch (Exception exception) {
            // Errors while building are only logged under the "GdxGame" tag, so the screen may be
            // left partly built.
            Gdx.app.error("GdxGame", "Error = " + exception.getMessage());
        }
    }

    @Override
    public void render(float delta) {
        if (delta > 0.0f) {
            // The step comes from Gdx.graphics.getDeltaTime(), not the delta argument, and is
            // capped at 0.06 s. A 0.2 s stall advances the cinematic by only 0.06 s.
            float deltaTime = Math.min(0.06f, Gdx.graphics.getDeltaTime());
            /* UPDATE */
            cinematicWorld.update(deltaTime);
            /* CLEAR */
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            /* RENDER */
            cinematicWorld.render(deltaTime);
            camera.update();
            stage.act();
            stage.draw();
            /* Start the game once the cinematic player has left */
            if(!isIntroComplete && cinematicWorld.player.state == CinematicPlayer.State.EXIT){
                isIntroComplete = true;
                loadLevel();
            }
        }
    }

    /* Fade out and return to the main screen */
    private void back() {
        imageFade.toFront();

        imageFade.addAction(Actions.sequence(
                Actions.delay(0.0f),
                Actions.fadeIn(0.55f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new MainScreen(game));
                    }
                })
        ));
    }

    private void checkMusic(){
        try {
            // The volume is reapplied before the icon swap, so the audio follows the preference
            // that was just saved.
            checkMusicVolume();
            if(enableMusic) {
                // clearChildren() removes the old icon first, so the button always holds a single
                // 60x60 icon.
                btnSound.clearChildren();
                btnSound.add(imgIconMusic).width(60).height(60);
                btnSound.row();
            } else {
                btnSound.clearChildren();
                btnSound.add(imgIconMusicOff).width(60).height(60);
                btnSound.row();
            }

        } catch (Exception e) {
        }
    }

    private void checkMusicVolume(){
        Assets.instance.setMusicVolume();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
        // The cinematic world gets the new window size too, since it draws outside the stage's
        // viewport.
        cinematicWorld.resize(width, height);
    }

    private void loadLevel(){
        // Same fade as back(), but ending on GameScreen; the image comes to the front because it
        // was left transparent behind the table.
        imageFade.toFront();

        imageFade.addAction(Actions.sequence(
                Actions.delay(0.0f),
                Actions.fadeIn(0.55f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new GameScreen(game));
                    }
                })
        ));
    }

    @Override
    public void dispose() {
        stage.dispose();
        // Releases the stage and the cinematic world.
        cinematicWorld.dispose();
    }
}
