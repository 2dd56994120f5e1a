// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Proxies;

public interface MissileAPI extends DamagingProjectileAPI {
    ShipEngineControllerAPI getEngineController();

    float getFlightTime();

    void setMaxFlightTime(float time);

    /**
     * Only recorded in this stub; the game's missile acts on it.
     */
    default void giveCommand(ShipCommand command) {
        Proxies.list(this, "Command").add(command);
    }

    void setEmpResistance(int resistance);

    void setSpriteAlphaOverride(float alpha);
}
