// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public interface CombatEntityAPI {
    Vector2f getLocation();

    Vector2f getVelocity();

    float getFacing();

    void setFacing(float facing);

    float getCollisionRadius();

    int getOwner();

    void setOwner(int owner);

    float getHitpoints();

    float getMaxHitpoints();

    void setHitpoints(float hitpoints);

    Map<String, Object> getCustomData();

    default void setCustomData(String key, Object data) {
        getCustomData().put(key, data);
    }

    float getAngularVelocity();

    void setAngularVelocity(float v);
}
