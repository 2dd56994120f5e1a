// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public interface FighterLaunchBayAPI {
    FighterWingAPI getWing();

    void setCurrRate(float rate);

    void setExtraDeployments(int n);

    void setFastReplacements(int n);
}
