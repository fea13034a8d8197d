/*
 * Starts the game on Android. It lets the window draw into the display cutout along the short
 * edges on API 28 and up, turns on immersive mode, and hands a new GdxGame to the libGDX backend
 * through initialize.
 */
package com.garrenia.oldmonterrey;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {

	private static final String TAG = "GdxGame";
	private GdxGame game;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getApplicationWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		game = new GdxGame();
		initialize(game, config);
	}
}
