// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public interface FluxTrackerAPI {
    float getCurrFlux();

    void setCurrFlux(float flux);

    float getMaxFlux();

    float getHardFlux();

    void setHardFlux(float flux);

    boolean isOverloadedOrVenting();

    boolean isVenting();
}
