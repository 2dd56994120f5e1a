// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.graphics;

public interface SpriteAPI {
    float getWidth();

    float getHeight();

    void setWidth(float w);

    void setHeight(float h);
}
