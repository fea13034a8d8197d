/*
 * Runs one playable level as a libGDX screen. It builds a World and Controller for the level id
 * held by Assets, a map overlay renderer, and a scene2d HUD with a toolbar, an on-screen pad,
 * pause and level-complete panels and a full-screen fade image. Input passes through a
 * multiplexer: the map overlay's stage first, then the HUD stage, then this screen's key handler,
 * which feeds the Controller. Each frame steps the controller and world with a clamped delta,
 * draws the world, refreshes targets and score, draws the HUD, then draws the map overlay while it
 * is shown. The flags world.pause, userMapRenderer.showMap and the isClickOn* latches tie the fade
 * animations to the game state.
 */
package com.garrenia.oldmonterrey.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.Controller;
import com.garrenia.oldmonterrey.world.World;
import com.garrenia.oldmonterrey.world.renderers.UserMapRenderer;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * The screen is also the last processor in the multiplexer, so it receives any key or touch event
 * that neither stage consumes.
 */
public class GameScreen extends BaseScreen implements InputProcessor {
    private World world;
    private Controller controller;
    private UserMapRenderer userMapRenderer;

    private OrthographicCamera camera;
    private ExtendViewport viewport;
    private Stage stage;
    private InputMultiplexer inputMultiplexer;
    private Table table;
    private Table tableController;
    private Table tableToolbar;
    private Table tablePause;
    private Table tableScore;
    private Table tableTarget;
    private Table tableLevelComplete;

    /**
     * Holds the saved music preference; the sound button flips it and checkMusic uses it to choose
     * the button's icon.
     */
    private boolean enableMusic = true;
    private ImageButton btnLeft;
    private ImageButton btnRight;
    private ImageButton btnUp;
    private ImageButton btnAction;
    private Image imageFade;
    private TextButton btnMap;
    private TextButton btnPause;
    private TextButton btnSound;
    private Image imgIconMusic;
    private Image imgIconMusicOff;
    private Image imgIconCabrito;
    private Image imgIconTargetA;
    private Image imgIconTargetB;
    private Image imgIconTargetC;
    private TextButton btnResume;
    private TextButton btnBack;
    private TextButton btnContinue;
    private Label lblLevelName;
    private Label lblLevelTitle;
    private Label lblLevelNameComplete;
    private Label lblPauseTitle;
    private Label lblScore;
    private Label lblTitleComplete;

    /**
     * One latch per button, so that repeated taps during a 0.55 s fade queue only one action; the
     * back and continue latches are never cleared here, so those buttons act once per screen
     * instance.
     */
    private boolean isClickOnButtonBack = false;
    private boolean isClickOnButtonResume = false;
    private boolean isClickOnButtonPause = false;
    private boolean isClickOnButtonMap = false;
    private boolean isClickOnButtonContinue = false;
    private String scoreText = "";
    private String levelId = "";
    private String levelIdInfo = "";
    /**
     * Makes hideController run only once, on the first frame in which world.levelComplete is true.
     */
    private boolean isHideController = false;
    /**
     * While false, render starts a fade-out of imageFade on the next frame in which the map is
     * hidden and then sets this true; btnMap's fade callback sets it false again, so closing the
     * map triggers a fade-out followed by an unpause.
     */
    public boolean fadeAnimationMap = false;

    public GameScreen(GdxGame game) {
        super(game);
    }

    @Override
    public void show() {
        load();
    }

    private void load() {
        try {
            camera = new OrthographicCamera();
            float scale = Tools.getScreenScale();
            // The visible world is at least 1440x1080 and may widen up to 3240x1080, times the
            // screen scale. For example, with scale 1 a 4:3 window shows 1440x1080 and a 16:9
            // window shows 1920x1080.
            viewport = new ExtendViewport(1440 * scale, 1080 * scale, 3240 * scale, 1080 * scale, camera);
            stage = new Stage(viewport);

            levelId = Assets.instance.getLevelId();

            world = new World(levelId);
            controller = new Controller(world);

            userMapRenderer = new UserMapRenderer(world);

            // Configure multiplexer
            inputMultiplexer = new InputMultiplexer();
            // Order matters: while the map is open its widgets get touches before the HUD, and
            // keys reach this screen only after both stages pass on them.
            inputMultiplexer.addProcessor(userMapRenderer.stage);
            inputMultiplexer.addProcessor(stage);
            inputMultiplexer.addProcessor(this);

            // The preference must be read before the first checkMusic call below, which builds the
            // icon from it.
            enableMusic = Assets.playMusic();
            Assets.instance.setMusicVolume();

            // The localized "level" text, a space, then the level id; the same string is used by
            // the toolbar and by both panels.
            levelIdInfo = Assets.instance.getString("level") + " " + levelId;

            // Set labels
            lblScore = new Label("0 / 0", Assets.instance.skin);
            lblLevelName = new Label(levelIdInfo, Assets.instance.skin, "title-primary");
            lblLevelTitle = new Label(levelIdInfo, Assets.instance.skin, "borde");
            lblTitleComplete = Assets.instance.getLabel("complete", "title");
            lblLevelNameComplete = new Label(levelIdInfo, Assets.instance.skin, "title-primary");

            // Set buttons
            btnContinue = Assets.instance.getTextButton("ok");
            btnPause = Assets.instance.getButtonWithIcon("icon_pause");
            btnSound = Assets.instance.getButtonWithIcon("icon_music");
            btnMap = Assets.instance.getTextButtonWithIcon("map", "icon_map");

            btnLeft = new ImageButton(Assets.instance.skin, "left");
            btnRight = new ImageButton(Assets.instance.skin, "right");
            btnUp = new ImageButton(Assets.instance.skin, "up");
            btnAction = new ImageButton(Assets.instance.skin, "fire");

            imageFade = Assets.instance.getImage("fade");
            // The size is the widest extended view plus 100 and the position is offset by -30, so
            // the overlay covers past every edge. With scale 1 it spans from (-30,-30) to
            // (3310,1150).
            imageFade.setSize(3240 * scale + 100, 1080 * scale + 100);
            imageFade.setPosition(-30, -30);

            // Set images
            imgIconMusic = Assets.instance.getImage("icon_music");
            imgIconMusicOff = Assets.instance.getImage("icon_music_off");
            imgIconCabrito = Assets.instance.getImage("icon_cabrito");
            imgIconTargetA = Assets.instance.getImage("target");
            imgIconTargetB = Assets.instance.getImage("target");
            imgIconTargetC = Assets.instance.getImage("target");

            // Events
            btnSound.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (world.pause) {
                        return;
                    }

                    if (enableMusic) {
                        enableMusic = false;
                    } else {
                        enableMusic = true;
                    }

                    // Persist the new choice first, then apply the volume and swap the icon.
                    Assets.savePlayMusic(enableMusic);
                    checkMusic();
                }
            });

            checkMusic();

            tableScore = new Table(Assets.instance.skin);
            tableScore.setBackground("background_rounded_dark_transp");
            tableScore.add(imgIconCabrito).width(70).height(56.874996f).padRight(42);
            tableScore.add(lblScore).center();
            tableScore.row();

            // Table Target
            imgIconTargetA.getColor().a = 0.3f;
            imgIconTargetB.getColor().a = 0.3f;
            imgIconTargetC.getColor().a = 0.3f;

            tableTarget = new Table(Assets.instance.skin);
            tableTarget.setBackground("background_rounded_dark_transp");
            tableTarget.add(imgIconTargetA).width(56.874996f).height(56.874996f).padRight(42);
            tableTarget.add(imgIconTargetB).width(56.874996f).height(56.874996f).padRight(42);
            tableTarget.add(imgIconTargetC).width(56.874996f).height(56.874996f);
            tableTarget.row();

            lblPauseTitle =  Assets.instance.getLabel("pause_title", "title");
            btnResume = Assets.instance.getTextButtonWithIcon("resume_game", "icon_play");
            btnBack = Assets.instance.getTextButtonWithIcon("exit_level", "icon_back");

            btnBack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Exiting is blocked while the map overlay is open.
                    if (userMapRenderer.showMap) {
                        return;
                    }

                    if (!isClickOnButtonBack) {
                        isClickOnButtonBack = true;
                        back();
                    }
                }
            });

            btnMap.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Pauses the world, clears the map's close latch, and raises the fade image to
                    // fade in over 0.55 s; once it is opaque the map is shown. render clears
                    // isClickOnButtonMap on the first frame it draws the map.
                    if (!isClickOnButtonMap) {
                        world.pause = true;
                        isClickOnButtonMap = true;
                        userMapRenderer.isClickOnCloseButton = false;

                        imageFade.toFront();
                        imageFade.addAction(sequence(delay(0), fadeIn(0.55f), run(new Runnable() {
                            public void run() {
                                fadeAnimationMap = false;
                                userMapRenderer.fadeAnimation = false;
                                userMapRenderer.showMap = true;
                            }
                        })));
                    }
                }
            });

            btnPause.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The panel is made visible first; while the map is open nothing more happens,
                    // otherwise the world pauses and the panel fades in from alpha 0 above the
                    // HUD.
                    tablePause.setVisible(true);

                    if (tablePause.isVisible()) {
                        if (userMapRenderer.showMap) {
                            return;
                        }

                        if (!isClickOnButtonPause) {
                            isClickOnButtonPause = true;
                            world.pause = true;
                            tablePause.toFront();
                            tablePause.addAction(sequence(fadeOut(0.0f), fadeIn(0.55f)));
                        }
                    }
                }
            });

            btnResume.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isClickOnButtonResume) {
                        isClickOnButtonResume = true;
                        // After a 0.55 s fade-out it releases both the resume and pause latches,
                        // sends the panel behind the HUD, unpauses the world and hides the panel.
                        tablePause.addAction(sequence(delay(0f), fadeOut(0.55f), run(new Runnable() {
                            public void run() {
                                isClickOnButtonResume = false;
                                isClickOnButtonPause = false;
                                tablePause.toBack();
                                world.pause = false;
                                tablePause.setVisible(false);
                            }
                        })));
                    }
                }
            });

            btnContinue.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (tableLevelComplete.isVisible()) {
                        if (!isClickOnButtonContinue) {
                            isClickOnButtonContinue = true;

                            // The saved counter cycles through 0, 1 and 2: 0 becomes 1, 1 becomes
                            // 2, and 2 becomes 3, which wraps back to 0. The exit fade then starts
                            // through back().
                            int count = Assets.instance.getCurrentLevelCompleteCount();
                            count++;

                            Gdx.app.log("GdxGame", "getCurrentLevelCompleteCount = " + count);

                            if (count >= 3) {
                                count = 0;
                            }

                            Assets.instance.saveCurrentLevelCompleteCount(count);

                            back();
                        }
                    }
                }
            });

            // Fills the stage; because it is added to the stage first it draws beneath the HUD
            // until pause brings it to the front.
            tablePause = new Table(Assets.instance.skin);
            tablePause.setFillParent(true);
            tablePause.setBackground("panel");
            tablePause.add(lblLevelName).padBottom(42);
            tablePause.row();
            tablePause.add(lblPauseTitle).padBottom(126);
            tablePause.row();
            tablePause.add(btnResume).width(650).padBottom(84);
            tablePause.row();
            tablePause.add(btnBack).width(650);
            tablePause.row();

            tableLevelComplete = new Table(Assets.instance.skin);
            tableLevelComplete.setFillParent(true);
            tableLevelComplete.setBackground("panel");
            tableLevelComplete.add(lblLevelNameComplete).padBottom(42);
            tableLevelComplete.row();
            tableLevelComplete.add(lblTitleComplete).padBottom(126);
            tableLevelComplete.row();
            tableLevelComplete.add(btnContinue).width(600);
            tableLevelComplete.row();

            // Set Table Toolbar
            tableToolbar = new Table();
            tableToolbar.add(btnPause).padRight(42);
            tableToolbar.add(lblLevelTitle).padRight(42);
            tableToolbar.add().expandX().fillX();
            tableToolbar.add(tableTarget).padRight(42);
            tableToolbar.add(tableScore).padRight(42);
            tableToolbar.add(btnMap).padRight(42);
            tableToolbar.add(btnSound);
            tableToolbar.row();

            btnLeft.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    controller.leftPressed();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    controller.leftReleased();
                }
            });

            btnRight.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    controller.rightPressed();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    controller.rightReleased();
                }
            });

            btnAction.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    controller.actionPressed();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    controller.actionReleased();
                }
            });

            btnUp.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    controller.jumpPressed();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    controller.jumpReleased();
                }
            });

            // Left and right sit at the left edge, and action and jump at the right, as 270-unit
            // squares separated by an expanding empty cell.
            tableController = new Table();
            tableController.add(btnLeft).width(270).height(270);
            tableController.add(btnRight).width(270).height(270).padLeft(20);
            tableController.add().expand();
            tableController.add(btnAction).width(270).height(270).padRight(20);
            tableController.add(btnUp).width(270).height(270);
            tableController.row();

            table = new Table();
            table.setFillParent(true);
            table.add(tableToolbar).expandX().fillX();
            table.row();
            table.add().expand().fill();
            table.row();

            // The touch pad is added only when the app does not run on Desktop, where the keyboard
            // is handled by keyDown and keyUp.
            if (!Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
                table.add(tableController).fillX();
                table.row();
            }

            table.padTop(42);
            table.padBottom(42);
            table.padLeft(84);
            table.padRight(84);

            // The order of addition is the drawing order: pause panel at the bottom, then the HUD,
            // the fade image, and the level-complete panel on top.
            stage.addActor(tablePause);
            stage.addActor(table);
            stage.addActor(imageFade);
            stage.addActor(tableLevelComplete);

            // Both panels start at alpha 0 and hidden, so a later fadeIn starts from transparent.
            tablePause.addAction(sequence(fadeOut(0.0f)));
            tablePause.setVisible(false);

            tableLevelComplete.addAction(sequence(fadeOut(0.0f)));
            tableLevelComplete.setVisible(false);

            // The HUD stays transparent for 0.55 s and then fades in, while the fade image below
            // fades out over the first 0.55 s and then drops behind everything.
            table.addAction(sequence(fadeOut(0.0f), delay(0.55f), fadeIn(0.55f), run(new Runnable() {
                public void run() {
                }
            })));

            imageFade.addAction(sequence(delay(0.0f), fadeOut(0.55f), run(new Runnable() {
                public void run() {
                    imageFade.toBack();
                }
            })));

            Gdx.input.setInputProcessor(inputMultiplexer);
        } catch (Exception ex) {

        }
    }

    @Override
    public void render(float delta) {
        // A frame with a zero delta does nothing at all, not even clearing the screen.
        if (delta > 0) {
            // Uses Gdx.graphics.getDeltaTime rather than the parameter, capped at 0.06 s; a 0.2 s
            // hitch steps the world by only 0.06 s, so movement cannot jump.
            float deltaUpdate = Math.min(0.06f, Gdx.graphics.getDeltaTime());

            // The controller is updated before the world, so that key and button states set this
            // frame take effect in the same world step.
            controller.update(deltaUpdate);
            world.update(deltaUpdate);

            if (world.levelComplete && !isHideController) {
                isHideController = true;
                hideController();
            }

            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // Update Camera
            camera.update();

            // Render World
            world.render(deltaUpdate);

            // Runs after world.update, so icons and score show this frame's counts before the
            // stage draws.
            updateTargets();
            updateScore();

            // Render Stage
            stage.act();
            stage.draw();

            // The map overlay is drawn after the HUD stage, so it appears on top.
            if (userMapRenderer.showMap) {
                userMapRenderer.render(deltaUpdate);
                if (isClickOnButtonMap) {
                    isClickOnButtonMap = false;
                }
            } else {
                // Reached on the first frame and after each map close: the fade image fades out
                // over 0.55 s, then goes behind the HUD and the world is unpaused.
                if (!fadeAnimationMap) {
                    fadeAnimationMap = true;
                    imageFade.addAction(sequence(delay(0), fadeOut(0.55f), run(new Runnable() {
                        public void run() {
                            imageFade.toBack();
                            world.pause = false;
                        }
                    })));
                }
            }
        }
    }

    /**
     * Applies the stored volume and replaces the sound button's contents with the icon that
     * matches enableMusic, at 60x60.
     */
    private void checkMusic() {
        try {
            checkMusicVolume();

            if (enableMusic) {
                btnSound.clearChildren();
                btnSound.add(imgIconMusic).width(60).height(60);
                btnSound.row();
            } else {
                btnSound.clearChildren();
                btnSound.add(imgIconMusicOff).width(60).height(60);
                btnSound.row();
            }
        } catch (Exception ex) {

        }
    }

    private void checkMusicVolume() {
        Assets.instance.setMusicVolume();
    }

    /**
     * Visibility is dropped in the same call that queues each fade, so the toolbar and pad
     * disappear at once.
     */
    private void hideController() {
        tableController.addAction(sequence(fadeOut(0.55f)));
        tableController.setVisible(false);
        tableToolbar.addAction(sequence(fadeOut(0.55f)));
        tableToolbar.setVisible(false);
        tableLevelComplete.setVisible(true);
        // The panel becomes visible at alpha 0, waits 0.55 s while the controls fade out, then
        // fades in. The level is saved at once, before OK can take the player away.
        tableLevelComplete.addAction(sequence(fadeOut(0.0f), run(new Runnable() {
            public void run() {
                // Save the completed level
                if (!Assets.instance.isLevelComplete("1", levelId)) {
                    Assets.instance.saveLevelComplete("1", levelId, world.isTargetsComplete);
                } else {
                    Assets.instance.saveTargetsLevelComplete("1", levelId, world.isTargetsComplete);
                }
            }
        }), delay(0.55f), fadeIn(0.55f)));
    }

    /**
     * Covers the screen with a 0.55 s fade-in and then switches to a new MainScreen; the switch
     * happens only when the fade finishes.
     */
    private void back() {
        imageFade.toFront();
        imageFade.addAction(sequence(delay(0), fadeIn(0.55f), run(new Runnable() {
            public void run() {
                game.setScreen(new MainScreen(game));
            }
        })));
    }

    /**
     * The true argument recenters the camera on the new viewport; the world and the map overlay
     * receive the raw window size.
     */
    public void resize(int width, int height) {
        viewport.update(width, height, true);
        world.resize(width, height);
        userMapRenderer.resize(width, height);
    }

    /**
     * Lights one icon for each collected target, for counts 0 to 3. A count of 3 also sets
     * world.isTargetsComplete, which hideController saves. Any other count, negative or above 3,
     * shows all three icons dimmed.
     */
    private void updateTargets() {
        try {
            if (world.countTarget == 0) {
                imgIconTargetA.getColor().a = 0.3f;
                imgIconTargetB.getColor().a = 0.3f;
                imgIconTargetC.getColor().a = 0.3f;
            } else if (world.countTarget == 1) {
                imgIconTargetA.getColor().a = 1.0f;
                imgIconTargetB.getColor().a = 0.3f;
                imgIconTargetC.getColor().a = 0.3f;
            } else if (world.countTarget == 2) {
                imgIconTargetA.getColor().a = 1.0f;
                imgIconTargetB.getColor().a = 1.0f;
                imgIconTargetC.getColor().a = 0.3f;
            } else if (world.countTarget == 3) {
                world.isTargetsComplete = true;
                imgIconTargetA.getColor().a = 1.0f;
                imgIconTargetB.getColor().a = 1.0f;
                imgIconTargetC.getColor().a = 1.0f;
            } else {
                imgIconTargetA.getColor().a = 0.3f;
                imgIconTargetB.getColor().a = 0.3f;
                imgIconTargetC.getColor().a = 0.3f;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Shows caught over total, for example "2 / 5" when world.cabritosAtrapados is 2 and
     * world.maxCabritos is 5.
     */
    private void updateScore() {
        try {
            scoreText = world.cabritosAtrapados + " / " + world.maxCabritos;

            lblScore.setText(scoreText);
        } catch (Exception ex) {

        }
    }

    /**
     * Touches are not consumed here; the on-screen buttons take them through the HUD stage.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Each action has three keys: A, LEFT or DPAD_LEFT moves left; D, RIGHT or DPAD_RIGHT moves
     * right; Z, W or DPAD_UP jumps; SPACE, S or DPAD_DOWN triggers the action. Every key event is
     * reported as consumed, including unmapped keys.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((keycode == Input.Keys.DPAD_LEFT) || (keycode == Input.Keys.A) || (keycode == Input.Keys.LEFT)) {
            controller.leftPressed();
        }

        if ((keycode == Input.Keys.DPAD_RIGHT) || (keycode == Input.Keys.D) || (keycode == Input.Keys.RIGHT)) {
            controller.rightPressed();
        }

        if ((keycode == Input.Keys.Z) || (keycode == Input.Keys.W) || (keycode == Input.Keys.DPAD_UP)) {
            controller.jumpPressed();
        }

        if ((keycode == Input.Keys.SPACE) || (keycode == Input.Keys.S) || (keycode == Input.Keys.DPAD_DOWN)) {
            controller.actionPressed();
        }

        return true;
    }

    /**
     * Mirrors keyDown with the matching release calls, so a key held and then let go always pairs
     * a press with a release on the Controller.
     */
    @Override
    public boolean keyUp(int keycode) {
        if ((keycode == Input.Keys.DPAD_LEFT) || (keycode == Input.Keys.A) || (keycode == Input.Keys.LEFT)) {
            controller.leftReleased();
        }

        if ((keycode == Input.Keys.DPAD_RIGHT) || (keycode == Input.Keys.D) || (keycode == Input.Keys.RIGHT)) {
            controller.rightReleased();
        }

        if ((keycode == Input.Keys.Z) || (keycode == Input.Keys.W) || (keycode == Input.Keys.DPAD_UP)) {
            controller.jumpReleased();
        }

        if ((keycode == Input.Keys.SPACE) || (keycode == Input.Keys.S) || (keycode == Input.Keys.DPAD_DOWN)) {
            controller.actionReleased();
        }

        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Releases the HUD stage, the map overlay and the world created in load.
     */
    @Override
    public void dispose() {
        stage.dispose();
        userMapRenderer.dispose();
        world.dispose();
    }
}
