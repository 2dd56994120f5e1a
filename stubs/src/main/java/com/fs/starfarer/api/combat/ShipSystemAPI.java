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

    /** Off; a phase cloak's ship drops out of phase. */
    default void deactivate() {
        Proxies.put(this, "On", false);
        Proxies.put(this, "Active", false);
        if (Proxies.get(this, "Ship") != null) Proxies.put(Proxies.get(this, "Ship"), "Phased", false);
    }

    void setCooldownRemaining(float cooldown);
}
