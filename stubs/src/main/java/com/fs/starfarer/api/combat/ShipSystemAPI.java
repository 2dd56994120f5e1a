// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Proxies;

public interface ShipSystemAPI {
    enum SystemState {IDLE, IN, ACTIVE, OUT, COOLDOWN}

    SystemState getState();

    boolean isOn();

    boolean isActive();

    int getAmmo();

    void setAmmo(int ammo);

    int getMaxAmmo();

    default boolean isOutOfAmmo() {
        return getMaxAmmo() > 0 && getAmmo() <= 0;
    }

    ShipSystemSpecAPI getSpecAPI();

    default void deactivate() {
        Proxies.put(this, "On", false);
        Proxies.put(this, "Active", false);
    }

    void setCooldownRemaining(float cooldown);
}
