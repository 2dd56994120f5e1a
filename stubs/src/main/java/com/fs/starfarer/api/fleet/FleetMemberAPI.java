// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.combat.ShipVariantAPI;

public interface FleetMemberAPI {
    ShipVariantAPI getVariant();
}
