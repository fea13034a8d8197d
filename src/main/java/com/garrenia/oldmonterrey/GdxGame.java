package com.garrenia.oldmonterrey;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.screens.LoadingScreen;
import com.badlogic.gdx.Game;

/**
 * The application listener every start hands to its backend: it makes the loading icon, then
 * shows the loading screen, which loads the rest of the assets.
 */
public class GdxGame extends Game {

    // The title screen offers the privacy settings on Android only while this is set.
    public boolean showPrivacySettings = false;

    @Override
    public void create() {
        // Must run before the loading screen is made, which relies on what init makes.
        Assets.instance.init();
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        // super.dispose hides the current screen before the assets it draws with are released.
        super.dispose();
        Assets.instance.dispose();
    }
}
