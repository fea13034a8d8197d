/*
 * Builds an information screen: a toolbar with back, privacy and store-link buttons sits above a
 * column of text labels, laid out in nested scene2d tables on a Stage. show() builds everything
 * once through load(). render() then clears the frame, draws a gradient background with the shared
 * camera, and acts and draws the stage on top of it. One full-screen fade image covers the stage
 * at start and fades away. It is brought back in front to fade to black before back() switches to
 * TitleScreen, and the isClickOnButtonBack flag lets that transition start only once.
 */
package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.renderers.GradientBackground;
import com.badlogic.gdx.Application;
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

public class InfoScreen extends BaseScreen {

    /* CONSTANTS */
    public static final float ICON_MINI_SIZE = 45.0f;

    /* ACTOR'S */
    private Stage stage;
    /**
     * Full-screen image used for the fade in at start and the fade out before leaving; its draw
     * order is swapped with toFront/toBack.
     */
    private Image imageFade;

    private Label lblTitle;
    private Label lblGame;
    private Label lblVersion;
    private Label lblInfo;
    private Label lblMusic;
    private Label lblSounds;

    private Table table;
    private Table tableToolbar;
    private Table tableInfo;

    private TextButton btnBack;
    private TextButton btnPrivacy;
    private TextButton btnMoreGames;

    /* BACKGROUND */
    private GradientBackground gradientBackground;

    private ExtendViewport viewport;
    private OrthographicCamera camera;

    /**
     * Set on the first back click so repeated clicks during the 0.55 s fade cannot queue more
     * transitions.
     */
    private boolean isClickOnButtonBack = false;

    /**
     * Holds the store link for the running platform, picked from the two platform-specific links
     * in load().
     */
    private String urlDeveloper = "";
    private String urlDeveloperAndroid = "";
    private String urlDeveloperIOS = "";
    private String urlUserTwitter = "";
    private String urlUserInstagram = "";
    private String urlPrivacy = "";

    public InfoScreen(GdxGame game) {
        super(game);
    }

    @Override
    public void show() {
        load();
    }

    private void load() {
        try {
            /* CAMERA | VIEWPORT (Using ExtendViewport) */
            camera = new OrthographicCamera();

            float deviceScale = Tools.getScreenScale();
            // The world is at least 1440x1080 scaled units and may widen up to 3240 but never grow
            // taller. With scale 1 on a 16:9 window, height fits 1080 and the visible width
            // becomes 1920, which is under the 3240 limit.
            float width = 1440.0f * deviceScale;
            float height = 1080.0f * deviceScale;
            float wGrow = 3240.0f * deviceScale;
            float hGrow = height;

            viewport = new ExtendViewport(width, height, wGrow, hGrow, camera);
            stage = new Stage(viewport);

            /*
             * GRADIENT BACKGROUND
             */
            gradientBackground = new GradientBackground("#1bf0f0", "#002f6c");

            /*
             * BUTTONS
             */
            btnBack = Assets.instance.getButtonWithIcon("icon_back");
            btnPrivacy = Assets.instance.getTextButtonWhiteText("privacy");

            /* FADE IMAGE */
            imageFade = Assets.instance.getImage("fade");
            // The fade image uses the widest allowed world plus 100, and is shifted by -30 so it
            // overlaps every edge. The 100 and -30 are not multiplied by deviceScale.
            imageFade.setSize(wGrow + 100, hGrow + 100);
            imageFade.setPosition(-30, -30);

            /* LABELS */
            lblTitle = Assets.instance.getLabel("info", "title");
            lblInfo = Assets.instance.getLabel("display_info");
            lblGame = Assets.instance.getLabel("game_name");
            lblVersion = Assets.instance.getLabel("version");
            lblMusic = Assets.instance.getLabel("display_info_music");
            lblSounds = Assets.instance.getLabel("display_info_sonidos");

            btnMoreGames = Assets.instance.getTextButtonWithIconMini("more_games", "icon_store");

            /* URLS */
            urlDeveloper = "";
            urlDeveloperAndroid = Assets.instance.getString("url_android_more_games");
            urlDeveloperIOS = Assets.instance.getString("url_ios_more_games");
            urlUserTwitter = Assets.instance.getString("url_user_twitter");
            urlUserInstagram = Assets.instance.getString("url_user_instagram");
            urlPrivacy = Assets.instance.getString("url_privacy");

            /* Pick the store link for the current platform */
            if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                urlDeveloper = urlDeveloperIOS;
            } else {
                urlDeveloper = urlDeveloperAndroid;
            }

            /*
             * CLICK LISTENER
             */
            btnMoreGames.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Uses urlDeveloper as it was chosen once in load(); the platform is not
                    // checked again on click.
                    Gdx.net.openURI(urlDeveloper);
                }
            });

            btnBack.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Ignores every click after the first, because back() replaces the screen only
                    // after its fade ends.
                    if(!isClickOnButtonBack) {
                        isClickOnButtonBack = true;
                        back();
                    }
                }
            });

            btnPrivacy.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI(urlPrivacy);
                }
            });

            /*
            * TABLE's
            */
            tableToolbar = new Table();
            tableToolbar.add(btnBack);
            // This empty expanding cell takes all the spare width, pushing privacy and more-games
            // to the right edge and leaving back on the left.
            tableToolbar.add().expandX().fillX().center();
            tableToolbar.add(btnPrivacy).padRight(42);
            tableToolbar.add(btnMoreGames);
            tableToolbar.row();

            /*
            * TABLE INFO
            */
            tableInfo = new Table();
            tableInfo.add(lblGame);
            tableInfo.row();
            // Vertical spacing: 84 units after the version and the main info, and 42 between the
            // music and sounds credits.
            tableInfo.add(lblVersion).padBottom(84);
            tableInfo.row();
            tableInfo.add(lblInfo).padBottom(84);
            tableInfo.row();
            tableInfo.add(lblMusic).padBottom(42);
            tableInfo.row();
            tableInfo.add(lblSounds);
            tableInfo.row();

            /*
             * TABLE
             */
            table = new Table();
            table.setFillParent(true);
            // The toolbar row spans the full width, inset 84 units on each side; the info table
            // below takes all remaining space.
            table.add(tableToolbar).expandX().fillX().padLeft(84).padRight(84);
            table.row();
            table.add(tableInfo).expand().fill();
            table.row();
            table.padTop(42);

            /* ADD ACTOR'S TO STAGE */
            stage.addActor(table);
            // Added after the table so it is drawn over it and is first in hit order, covering the
            // layout until its fade finishes.
            stage.addActor(imageFade);

            // The table turns transparent at once, waits 0.55 s, then fades in over 0.55 s, so it
            // is fully visible about 1.1 s after show().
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

            // The cover fades out over the first 0.55 s, while the table is still hidden, and is
            // then sent behind the table. From then on the toolbar buttons are drawn and hit
            // before it.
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

            /* PROCESSOR */
            Gdx.input.setInputProcessor(stage);

        } catch (Exception exception) {
            // Any exception while building is only logged under the "GdxGame" tag, so the screen
            // may be left partly built.
            Gdx.app.error("GdxGame", "Error = " + exception.getMessage());
        }
    }

    @Override
    public void render(float delta) {
        // Frames with a zero or negative delta draw nothing.
        if (delta > 0.0f) {

            /* CLEAR */
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            /* RENDER */
            camera.update();
            // The background is drawn before the stage so the labels and buttons appear above it.
            gradientBackground.render(camera);
            stage.act();
            stage.draw();
        }
    }

    /* Fade out and return to the title screen */
    private void back() {
        // The fade image was left at alpha 0 behind the table, so it must come to the front before
        // its fade in can cover the screen.
        imageFade.toFront();

        imageFade.addAction(Actions.sequence(
                Actions.delay(0.0f),
                Actions.fadeIn(0.55f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new TitleScreen(game));
                    }
                })
        ));
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centers the camera so the world's bottom-left corner stays at the
        // screen's bottom-left after each resize.
        viewport.update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
        gradientBackground.dispose();
    }
}
