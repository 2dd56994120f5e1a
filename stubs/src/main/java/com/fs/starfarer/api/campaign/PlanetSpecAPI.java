// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface PlanetSpecAPI {
    void setUseReverseLightForGlow(boolean b);

    void setTilt(float tilt);

    void setPitch(float pitch);

    void setGlowTexture(String texture);

    void setGlowColor(Color color);

    void setPlanetColor(Color color);
}
