// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;

public interface ShipSystemStatsScript {
    enum State {IN, ACTIVE, OUT, COOLDOWN, IDLE}

    void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel);

    void unapply(MutableShipStatsAPI stats, String id);
}
