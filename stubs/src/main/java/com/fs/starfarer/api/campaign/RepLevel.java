// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public enum RepLevel {
    /**
     * Only NEUTRAL exists here; the game's RepLevel has more levels.
     */
    NEUTRAL(0f);

    private final float min;

    RepLevel(float min) {
        this.min = min;
    }

    public float getMin() {
        return min;
    }
}
