// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ViewportAPI {
    Vector2f getCenter();

    default void setCenter(Vector2f center) {
        getCenter().set(center);
    }
}
