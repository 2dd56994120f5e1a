// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Proxies;
import java.awt.Color;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface ShipEngineControllerAPI {
    interface ShipEngineAPI {
        boolean isDisabled();

        EngineSlotAPI getEngineSlot();

        Vector2f getLocation();
    }

    boolean isFlamedOut();

    List<ShipEngineAPI> getShipEngines();

    /**
     * Only recorded in this stub.
     */
    default void setFlameLevel(EngineSlotAPI slot, float level) {
        Proxies.map(this, "FlameLevel").put(slot, level);
    }

    boolean isAccelerating();

    boolean isDecelerating();

    boolean isStrafingLeft();

    boolean isStrafingRight();

    boolean isTurningLeft();

    boolean isTurningRight();

    /**
     * An empty body in this stub; the game shifts the engine colors.
     */
    default void fadeToOtherColor(Object key, Color color, Color contrail, float fraction, float max) {
    }
}
