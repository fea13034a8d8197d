/*
 * Starts the game on the desktop LWJGL3 backend.
 */
package com.garrenia.oldmonterrey;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;

public class DesktopLauncher {

	public static void main(String[] args) {
		new Lwjgl3Application(new GdxGame());
	}
}
