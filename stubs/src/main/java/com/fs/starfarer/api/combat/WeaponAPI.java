// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Proxies;
import org.lwjgl.util.vector.Vector2f;

public interface WeaponAPI {
    enum WeaponSize {SMALL, MEDIUM, LARGE}

    enum WeaponType {BALLISTIC, ENERGY, MISSILE, HYBRID, SYNERGY, COMPOSITE, UNIVERSAL, BUILT_IN, DECORATIVE, SYSTEM, LAUNCH_BAY, STATION_MODULE}

    enum AIHints {PD, PD_ONLY, BOMB, STRIKE, ANTI_FTR, USE_VS_FRIGATES, DO_NOT_AIM}

    String getId();

    ShipAPI getShip();

    WeaponSize getSize();

    WeaponType getType();

    Vector2f getLocation();

    float getCurrAngle();

    void setFacing(float facing);

    /**
     * Every barrel gives the weapon's location here, while the game gives each barrel's own fire
     * point.
     */
    default Vector2f getFirePoint(int barrel) {
        return getLocation();
    }

    EveryFrameWeaponEffectPlugin getEffectPlugin();

    int getAmmo();

    void setAmmo(int ammo);

    int getMaxAmmo();

    default boolean usesAmmo() {
        return getMaxAmmo() > 0;
    }

    boolean isBeam();

    boolean isDecorative();

    void setKeepBeamTargetWhileChargingDown(boolean b);

    void setScaleBeamGlowBasedOnDamageEffectiveness(boolean b);

    default void updateBeamFromPoints() {
    }

    float getRange();

    default boolean hasAIHint(AIHints hint) {
        return Proxies.list(this, "AIHint").contains(hint);
    }
}
