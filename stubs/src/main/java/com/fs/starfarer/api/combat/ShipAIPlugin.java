// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public interface ShipAIPlugin {
    void setDoNotFireDelay(float amount);

    void forceCircumstanceEvaluation();

    void advance(float amount);

    boolean needsRefit();

    ShipwideAIFlags getAIFlags();

    void cancelCurrentManeuver();

    ShipAIConfig getConfig();
}
