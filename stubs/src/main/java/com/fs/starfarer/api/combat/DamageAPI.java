// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public interface DamageAPI {
    MutableStat getModifier();

    float getDamage();

    DamageType getType();

    MutableShipStatsAPI getStats();

    void setStats(MutableShipStatsAPI stats);

    void setForceHardFlux(boolean b);

    float getFluxComponent();
}
