/*
 * Plays one looping track at a time from the shared asset manager. playSong stops and disposes the
 * current track only if it is playing, then loads the named track from the music folder, loops it
 * and starts it. Any failure is logged.
 */
package com.garrenia.oldmonterrey.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicPlayer {

    private Music music;

    public void update (float deltaTime) {

    }

    private void playSong(String name) {
        try {

            if (music != null) {
                if (music.isPlaying()) {
                    music.stop();
                    music.dispose();
                }
                music = null;
            }
            // AssetManager.get throws if the track is not loaded yet; the catch below logs that.
            music = Assets.instance.assetManager.get(Const.PATH_MUSIC + name, Music.class);
            music.setLooping(true);
            music.play();

        } catch (Exception e) {

            Gdx.app.error("GdxGame", "Error = " + e.getMessage());
        }

    }

}
