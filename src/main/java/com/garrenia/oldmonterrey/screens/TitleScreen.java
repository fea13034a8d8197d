/*
 * Builds and runs the title menu: load creates a scene2d stage on an extend viewport sized from
 * Tools.getScreenScale, wires buttons to open links, toggle music or start a screen change, and
 * queues the intro animations. Each frame with a positive delta, render clears, draws the gradient
 * behind the stage, then acts and draws the stage. A fade image covers everything at start, fades
 * out and drops to the back; startGame and openInfoScreen bring it forward and fade it in before
 * swapping screens. The music flag is read from Assets in load, flipped by the sound button and
 * saved back each time.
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class TitleScreen extends BaseScreen {

    // elements
    private Stage stage;
    /**
     * Overlay used for both the opening fade-out and the closing fade-in; it is sized past the
     * widest world and shifted so its edges never show.
     */
    private Image imageFade;
    private Label lblInfo;
    private Label lblVersion;
    private Label lblMusic;
    private Label lblSounds;
    private Image imageLogo;
    private Table table;
    private Table tableFooter;
    private Table tableLogo;
    private Table tableToolbar;
    private TextButton btnStart;
    private TextButton btnTwitter;
    private TextButton btnInstagram;
    private TextButton btnMoreGames;
    private TextButton btnPrivacy;
    private TextButton btnInfo;
    private Table tableSocialMedia;
    private Table tableInfo;
    private Table tableMoreGames;

    // camera
    private OrthographicCamera camera;

    // viewport
    private ExtendViewport viewport;
    private GradientBackground gradientBackground;
    /**
     * Mirrors the saved music preference; checkMusic uses it to pick the sound button icon.
     */
    private boolean enableMusic = true;
    private TextButton btnSound;
    private Image imgIconMusic;
    private Image imgIconMusicOff;

    /**
     * Set on the first click and never cleared on this screen, so repeated taps during the 0.55 s
     * fade start only one screen change.
     */
    private boolean isClickOnButtonStart = false;
    private boolean isClickOnButtonInfo = false;

    /**
     * Filled in load with the iOS or Android link depending on the running platform.
     */
    private String urlDeveloper = "";
    private String urlDeveloperAndroid = "";
    private String urlDeveloperIOS = "";
    private String urlUserTwitter = "";
    private String urlUserInstagram = "";

    public TitleScreen(GdxGame game) {
        super(game);
    }
    @Override
    public void show() {
        load();
    }

    /**
     * Every step sits inside one try; an exception is logged with its message and the steps after
     * it don't run.
     */
    private void load() {
        try {
            Assets.instance.startMusic();

            camera = new OrthographicCamera();

            float screenScale = Tools.getScreenScale();

            // Example: a 16:9 desktop window gives scale 1.3, so the virtual size is 1872 by 1404
            // with width allowed up to 4212; a 16:10 phone gives 1.6, so 2304 by 1728 and up to
            // 5184.
            float virtualWidth = screenScale * 1440f;
            float virtualHeight = screenScale * 1080f;
            float maxWorldWidth = screenScale * 3240f;

            // Height stays at virtualHeight while width may extend up to maxWorldWidth, so wider
            // screens show more horizontally instead of letterboxing.
            viewport = new ExtendViewport(virtualWidth, virtualHeight, maxWorldWidth, virtualHeight, camera);
            stage = new Stage(viewport);

            // Must be read before the checkMusic call below so the first icon matches the saved
            // setting.
            enableMusic = Assets.playMusic();
            Assets.instance.setMusicVolume();

            gradientBackground = new GradientBackground("#002f6c", "#1bf0f0");
            lblInfo = Assets.instance.getLabel("display_info", "mini");
            lblVersion  = Assets.instance.getLabel("version", "mini");
            lblMusic  = Assets.instance.getLabel("display_info_music", "mini");
            lblSounds  = Assets.instance.getLabel("display_info_sonidos", "mini");
            btnStart = Assets.instance.getTextButtonWithIcon("start_game", "icon_play");
            btnTwitter = Assets.instance.getTextButtonWithIconSocial("user_twitter", "icon_twitter");
            btnInstagram = Assets.instance.getTextButtonWithIconSocial("user_instagram", "icon_instagram");
            btnMoreGames = Assets.instance.getTextButtonWithIconMini("more_games", "icon_store");
            btnPrivacy = Assets.instance.getTextButtonWhiteText("privacy_settings");
            urlDeveloper = "";
            urlDeveloperAndroid = Assets.instance.getString("url_android_more_games");
            urlDeveloperIOS = Assets.instance.getString("url_ios_more_games");
            urlUserTwitter = Assets.instance.getString("url_user_twitter");
            urlUserInstagram = Assets.instance.getString("url_user_instagram");

            // Every platform other than iOS, desktop included, gets the Android link.
            if (Gdx.app.getType() == Application.ApplicationType.iOS){
                urlDeveloper = urlDeveloperIOS;
            } else {
                urlDeveloper = urlDeveloperAndroid;
            }

            btnMoreGames.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI(urlDeveloper);
                }
            });

            btnTwitter.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI(urlUserTwitter);
                }
            });

            btnInstagram.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI(urlUserInstagram);
                }
            });

            // sound button
            imgIconMusic = Assets.instance.getImage("icon_music");
            imgIconMusicOff = Assets.instance.getImage("icon_music_off");
            btnSound = Assets.instance.getButtonWithIcon("icon_music");
            btnSound.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Flip, persist, then refresh volume and icon in that order so the saved value
                    // and the shown icon agree.
                    if (enableMusic){
                        enableMusic = false;
                    }else{
                        enableMusic = true;
                    }
                    Assets.savePlayMusic(enableMusic);
                    checkMusic();
                }
            });
            checkMusic();

            btnStart.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isClickOnButtonStart) {
                        isClickOnButtonStart = true;
                        startGame();
                    }
                }
            });

            imageLogo = Assets.instance.getImage("logo");
            // Centred origin makes the logo's scale actions grow and shrink from its middle
            // instead of its bottom-left corner.
            imageLogo.setOrigin(imageLogo.getWidth() / 2, imageLogo.getHeight() / 2);
            imageLogo.setScaling(Scaling.fit);

            imageFade = Assets.instance.getImage("fade");
            // 100 extra units with a -30 offset leave a margin on every side of the largest world
            // area.
            imageFade.setSize(maxWorldWidth + 100, virtualHeight + 100);
            imageFade.setPosition(-30, -30);

            btnInfo = Assets.instance.getButtonWithIcon("icon_info");
            btnInfo.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isClickOnButtonInfo) {
                        isClickOnButtonInfo = true;
                        openInfoScreen();
                    }
                }
            });

            tableInfo = new Table();
            tableInfo.add(btnStart).padBottom(42f);
            tableInfo.row();
            tableInfo.add(lblVersion).padBottom(8.4f);
            tableInfo.row();
            tableInfo.add(lblInfo);
            tableInfo.row();

            tableMoreGames = new Table();
            tableMoreGames.add(btnMoreGames).left();
            tableMoreGames.add().expandX().fillX();
            tableMoreGames.row();

            tableSocialMedia = new Table();
            tableSocialMedia.add().expandX().fillX();
            tableSocialMedia.add(btnTwitter).right().padBottom(21f);
            tableSocialMedia.row();

            tableSocialMedia.add().expandX().fillX();
            tableSocialMedia.add(btnInstagram).right();
            tableSocialMedia.row();

            // The privacy row is added only on Android and only when the game has
            // showPrivacySettings set.
            if (game.showPrivacySettings && Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                tableSocialMedia.add().expandX().fillX();
                tableSocialMedia.add(btnPrivacy).right().padBottom(21f);
                tableSocialMedia.row();
            }

            tableFooter = new Table();
            // The side cells each take a third of the width, more games on the left and the social
            // links on the right, so the info block stays centered.
            tableFooter.add(tableMoreGames).left().bottom().width(Value.percentWidth(0.33f, tableFooter));
            tableFooter.add(tableInfo).center().width(Value.percentWidth(0.33f, tableFooter));
            tableFooter.add(tableSocialMedia).bottom().width(Value.percentWidth(0.33f, tableFooter));
            tableFooter.row();

            tableToolbar = new Table();
            tableToolbar.add(btnInfo);
            tableToolbar.add().expandX().fillX();
            tableToolbar.add(btnSound);
            tableToolbar.row();

            tableLogo = new Table();
            // Fills the stage on its own, separate from the menu table, so the logo centres on the
            // whole screen; the empty cell below it pushes the logo upward by screenScale * 210.
            tableLogo.setFillParent(true);
            tableLogo.add(imageLogo);
            tableLogo.row();
            tableLogo.add().height(screenScale * 210f);
            tableLogo.row();

            table = new Table();
            table.setFillParent(true);
            table.add(tableToolbar).expandX().fillX();
            table.row();
            // Empty expanding cell takes all spare height, pushing the toolbar to the top and the
            // footer to the bottom.
            table.add().expand().fill().pad(42f);
            table.row();
            table.add(tableFooter).expandX().fillX();
            table.row();
            table.padTop(42f);
            table.padBottom(42f);
            table.padLeft(84f);
            table.padRight(84f);

            // Add order is draw order: logo first, menu over it, fade overlay on top of both.
            stage.addActor(tableLogo);
            stage.addActor(table);
            stage.addActor(imageFade);

            // After the 0.55 s fade-out the overlay moves behind the other actors, so it no longer
            // lies over the buttons and catches their touches.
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

            // Menu is hidden at once, waits out the overlay's 0.55 s fade, then fades in over 0.55
            // s, so it is fully visible at 1.1 s.
            table.addAction(Actions.sequence(
                    Actions.fadeOut(0.0f),
                    Actions.delay(0.55f),
                    Actions.fadeIn(0.55f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // when finished

                        }
                    })
            ));

            // Logo starts at scale 0, waits 0.4 s, grows to 0.8, overshoots to 1.5, settles at
            // 1.2, pauses 0.2 s, so bobbing begins 3.1 s in and then repeats 100 units up and down
            // every 4 s.
            imageLogo.addAction(Actions.sequence(
                    Actions.scaleTo(0, 0, 0),
                    Actions.delay(0.4f),
                    Actions.scaleTo(0.8f, 0.8f, 1f, Interpolation.circleIn),
                    Actions.scaleTo(1.5f, 1.5f, 0.5f, Interpolation.exp10),
                    Actions.scaleTo(1.2f, 1.2f, 1f, Interpolation.elasticOut),
                    Actions.delay(0.2f),
                    Actions.forever(Actions.sequence(
                        Actions.moveBy(0, 100, 2f, Interpolation.circle),
                        Actions.moveBy(0, -100, 2f, Interpolation.circle)
                    ))
            ));

            // start
            Gdx.input.setInputProcessor(stage);
        } catch (Exception e) {
            Gdx.app.error("GdxGame", "Error = " + e.getMessage());
        }
    }

    /**
     * toFront is needed because the overlay was sent to the back after the intro; the new screen
     * is set only once the 0.55 s fade-in ends.
     */
    private void startGame() {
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

    /**
     * Same fade-then-switch sequence as startGame, ending on the info screen instead.
     */
    private void openInfoScreen() {
        imageFade.toFront();
        imageFade.addAction(Actions.sequence(
                Actions.delay(0.0f),
                Actions.fadeIn(0.55f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new InfoScreen(game));
                    }
                })
        ));
    }

    @Override
    public void render(float deltaTime) {
        // A frame with zero or negative delta is skipped entirely: nothing is cleared, acted or
        // drawn.
        if(deltaTime > 0f){
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            camera.update();
            // Camera is updated first so the gradient uses the current projection, and it is drawn
            // before the stage so the menu lies over it.
            gradientBackground.render(camera);
            // Without an argument the stage advances by the graphics delta time, not by the
            // deltaTime passed to render.
            stage.act();
            stage.draw();
        }
    }
    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera so world origin sits at the bottom-left, matching the
        // overlay's position and the filling tables.
        viewport.update(width, height, true);
    }

    /**
     * clearChildren before adding keeps exactly one icon in the button; exceptions here are
     * ignored.
     */
    private void checkMusic() {
        try {
            checkMusicVolume();

            if (enableMusic) {
                // music on
                btnSound.clearChildren();
                btnSound.add(imgIconMusic).width(60f).height(60f);
                btnSound.row();
            } else {
                // music off
                btnSound.clearChildren();
                btnSound.add(imgIconMusicOff).width(60f).height(60f);
                btnSound.row();
            }
        } catch (Exception e) {

        }
    }

    private void checkMusicVolume() {
        Assets.instance.setMusicVolume();
    }

    @Override
    public void dispose() {
        // Only the stage and the gradient are disposed here.
        stage.dispose();
        gradientBackground.dispose();
    }
}
