// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public enum RepLevel {
    VENGEFUL(-1f), HOSTILE(-0.5f), INHOSPITABLE(-0.25f), SUSPICIOUS(-0.1f), NEUTRAL(0f),
    FAVORABLE(0.1f), WELCOMING(0.25f), FRIENDLY(0.5f), COOPERATIVE(0.75f);

    private final float min;

    RepLevel(float min) {
        this.min = min;
    }

    public float getMin() {
        return min;
    }
}
