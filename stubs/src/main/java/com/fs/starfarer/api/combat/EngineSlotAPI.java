// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public interface EngineSlotAPI {
    float getAngle();
}
