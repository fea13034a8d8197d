/*
 * Produces a short vertical camera offset after a hit. update is called every frame and returns
 * the current offset, and hitDown starts a hit by switching the state to MOVE_DOWN. The state then
 * runs MOVE_DOWN and MOVE_UP for about MOVE_TIME each before resting in ZERO_MOVEMENT. A new
 * instance starts in DELAY, so hits are ignored for the first DELAY_TIME seconds.
 */
package com.garrenia.oldmonterrey.world.renderers;

public class CameraVerticalHit {

    public float verticalMovement = 0;
    public int direction = DELAY;
    public float stateTime = 0;

    public static final int ZERO_MOVEMENT = 0;
    public static final int MOVE_UP = 1;
    public static final int MOVE_DOWN = 2;
    public static final int DELAY = 3;
    public static final float MOVE_TIME = 0.2f;
    public static final float DELAY_TIME = 1f;
    public static final float MOVE_FACTOR = 0.004f;

    public float weight = 1;

    public CameraVerticalHit() {

    }

    /**
     * stateTime is tested before deltaTime is added, so each phase keeps stepping until the first
     * frame at or past its limit. For example, at 60 fps with weight 1, about 12 frames of 0.004
     * lower the offset by roughly 0.048.
     */
    public float update(float deltaTime) {
        switch (direction) {
            case ZERO_MOVEMENT:
                // While resting, the offset is forced to 0 on every frame until hitDown starts a
                // new hit.
                verticalMovement = 0;
                break;
            case MOVE_UP:
                if (stateTime >= MOVE_TIME) {
                    stateTime = 0f;
                    direction = ZERO_MOVEMENT;
                } else {
                    // Scaled by weight like the downward step, so the offset comes back to 0.
                    verticalMovement += MOVE_FACTOR * weight;
                }
                break;
            case MOVE_DOWN:
                if (stateTime >= MOVE_TIME) {
                    stateTime = 0f;
                    direction = MOVE_UP;
                } else {
                    verticalMovement -= MOVE_FACTOR * weight;
                }
                break;
            case DELAY:
                if (stateTime >= DELAY_TIME) {
                    stateTime = 0f;
                    direction = ZERO_MOVEMENT;
                }
                break;
        }

        stateTime += deltaTime;

        return verticalMovement;
    }

    /**
     * Only starts a hit from ZERO_MOVEMENT, so calls during DELAY or during a running hit do not
     * restart it. weight is stored before those checks, though, so a call while rising changes the
     * step size of the rest of the rise.
     */
    public void hitDown(float weight) {
        this.weight = weight;
        if (direction == DELAY) return;

        if (direction == ZERO_MOVEMENT) {
            stateTime = 0f;
            direction = MOVE_DOWN;
        }
    }
}
