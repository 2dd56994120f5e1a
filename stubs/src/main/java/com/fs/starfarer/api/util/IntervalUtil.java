// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.util;

public class IntervalUtil {
    private final float min, max;
    private float interval, elapsed;
    private boolean elapsedThisFrame;

    public IntervalUtil(float min, float max) {
        this.min = min;
        this.max = max;
        interval = pick();
    }

    private float pick() {
        return min + (max - min) * (float) Math.random();
    }

    public void advance(float amount) {
        elapsedThisFrame = false;
        elapsed += amount;
        if (elapsed >= interval) {
            elapsed -= interval;
            interval = pick();
            elapsedThisFrame = true;
        }
    }

    public boolean intervalElapsed() {
        return elapsedThisFrame;
    }

    public float getElapsed() {
        return elapsed;
    }

    public void setElapsed(float elapsed) {
        this.elapsed = elapsed;
    }

    public float getIntervalDuration() {
        return interval;
    }
}
