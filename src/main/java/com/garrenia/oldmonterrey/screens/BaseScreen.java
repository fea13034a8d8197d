package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.badlogic.gdx.ScreenAdapter;

/**
 * Superclass of every screen: keeps the game, so a screen can move on with game.setScreen.
 */
public class BaseScreen extends ScreenAdapter {

    protected GdxGame game;

    public BaseScreen(GdxGame game) {
        this.game = game;
    }
}
