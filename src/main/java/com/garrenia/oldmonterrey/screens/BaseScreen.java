package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;

/**
 * Superclass of every screen: keeps the game, so a screen can move on with game.setScreen.
 */
public class BaseScreen extends ScreenAdapter {

    /**
     * Set once by the constructor; subclasses move on through game.setScreen.
     */
    protected GdxGame game;

    public BaseScreen(GdxGame game) {
        this.game = game;
    }

    /**
     * Every screen is made new each time it is shown, so leaving it is its end: what it made is
     * released at the start of the next frame, after the frame that switched has finished drawing.
     */
    @Override
    public void hide() {
        // A screen shown again after hide would use what is disposed here, so a new screen must be
        // made each time.
        Gdx.app.postRunnable(this::dispose);
    }
}
