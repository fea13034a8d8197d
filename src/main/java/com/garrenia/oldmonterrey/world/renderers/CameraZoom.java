/*
 * Drives a camera zoom value through a small state machine, one step per update call. It runs an
 * eased intro from 0.3 up to GAME_ZOOM, then a slow creep that snaps exactly onto it, then either
 * follows the player's zoom or makes an elastic dip from 1 to 0.9. After each update, the public
 * zoom field holds currentZoom minus zoomFactor.
 */
package com.garrenia.oldmonterrey.world.renderers;

import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.math.Interpolation;

public class CameraZoom {

    public enum State {
        ENTRY,
        AJUSTAR,
        NORMAL,
        ZOOM,
        FINISH
    }

    /**
     * Target of the intro: 0.57 + 0.3 from the ENTRY formula lands exactly here at full progress.
     */
    public static final float GAME_ZOOM = 0.87f;

    private World world;
    private float progress = 0f;
    private float elapsed = 0f;
    private float time = 0f;
    public float zoom = 0f;
    public float zoomFactor = 0f;
    public float currentZoom = 0f;
    public float angle = 0f;
    private Interpolation interpolationEntry = Interpolation.exp5Out;
    private Interpolation interpolation = Interpolation.elasticOut;

    public State state = State.ENTRY;

    public CameraZoom(World world) {
        this.world = world;
        zoomFactor = 0f;
        time = 2f;
        // The first ENTRY update replaces this with 0.3 plus the eased offset.
        currentZoom = -2;
    }

    public void update(float deltaTime) {

        switch (state) {
            case ENTRY:
                // The intro lasts 4.9 seconds; the update that crosses that mark has already set
                // progress to 1, so AJUSTAR starts at or just below 0.87.
                if (elapsed >= 4.9f) {
                    elapsed = 0f;
                    interpolation.apply(0f);
                    state = State.AJUSTAR;

                } else {

                    elapsed += deltaTime;
                    progress = Math.min(1f, elapsed / 4.9f);

                    // eases from 0.3 up toward the game zoom
                    currentZoom = interpolationEntry.apply(progress) * 0.57f + 0.3f;

                }
                break;
            case AJUSTAR:
                // Creeps by 0.0001 per update, regardless of deltaTime, then clamps to GAME_ZOOM
                // exactly.
                if (currentZoom >= GAME_ZOOM) {
                    currentZoom = GAME_ZOOM;
                    state = State.NORMAL;
                } else {
                    currentZoom += 0.0001f;
                }
                break;
            case NORMAL:


                if (state != State.ENTRY) {
                    currentZoom = world.player.zoom;
                    zoomFactor = 0f;
                }
                break;
            case ZOOM:
                if (elapsed >= time) {
                    elapsed = 0f;
                    interpolation.apply(0f);
                    state = State.FINISH;
                } else {
                    elapsed += deltaTime;
                    progress = Math.min(1f, elapsed / time);

                    // Elastic ease from 1 to 0.9: progress 0 gives 1, progress 1 gives 1 - 0.1 =
                    // 0.9, with overshoot between; FINISH has no case, so the last value stays.
                    currentZoom = 1 + (0.9f - 1f) * interpolation.apply(progress);
                }
                break;
        }

        zoom = currentZoom - zoomFactor;

    }
}
