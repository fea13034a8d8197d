package com.garrenia.oldmonterrey.utils;

import com.badlogic.gdx.math.Interpolation;

/**
 * Animates a value from minValue to maxValue and back over time seconds per leg, then holds at
 * minValue once it reaches DESTROY.
 */
public class HyperValue {
    private float time = 1.0F; // total time for the move to happen
    private float elapsed; // amount of time passed
    public float hyper; // the actual value
    private float minValue; // min value the property can take
    private float maxValue; // max value the property can take
    private Interpolation interpolation = null; // interpolation function for the movement
    public State state = State.START; // the state the hyper is in
    private float progress = 0; // the normalized progress of the current movement (from 0 to 1)

    public HyperValue(float time, float minValue, float maxValue, Interpolation interpolation) {
        this.time = time;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.interpolation = interpolation;
    }

    public void update(float deltaTime) {
        switch (this.state) {
            case START:
                // The switch happens on the frame after elapsed exceeds time, so the value stays
                // at its end for one extra update.
                if (this.elapsed > this.time) {
                    this.elapsed = 0;
                    this.interpolation.apply(0.0f);
                    this.state = State.END;
                } else {
                    this.elapsed += deltaTime;
                    // Progress is clamped at 1, so an overshooting delta cannot push the value
                    // past the target.
                    this.progress = Math.min(1.0F, this.elapsed / this.time);
                    // With min 0, max 10 and linear interpolation, progress 0.5 gives 5.
                    this.hyper = this.minValue + (this.maxValue - this.minValue) * this.interpolation.apply(this.progress);
                }
                break;
            case END:
                if (this.elapsed > this.time) {
                    this.elapsed = 0;
                    this.hyper = minValue;
                    this.interpolation.apply(0.0f);
                    this.state = State.DESTROY;
                } else {
                    this.elapsed += deltaTime;
                    this.progress = Math.min(1.0F, this.elapsed / this.time);
                    // The return leg runs from maxValue back to minValue along the same curve.
                    this.hyper = this.maxValue + (this.minValue - this.maxValue) * this.interpolation.apply(this.progress);
                }
                break;
            // Final state: the value is pinned to minValue and never moves again.
            case DESTROY:
                this.elapsed = 0;
                this.hyper = minValue;
                break;
        }
    }

    public enum State {
        START, END, DESTROY
    }
}
