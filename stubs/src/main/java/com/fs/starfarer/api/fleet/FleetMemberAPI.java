// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.standin.Proxies;

public interface FleetMemberAPI {
    ShipVariantAPI getVariant();

    PersonAPI getCaptain();

    FleetDataAPI getFleetData();

    ShipHullSpecAPI getHullSpec();

    default boolean isCapital() {
        return getHullSpec() != null && getHullSpec().getHullSize() == ShipAPI.HullSize.CAPITAL_SHIP;
    }

    boolean isMothballed();

    /**
     * Only stores the variant and ignores both flags.
     */
    default void setVariant(ShipVariantAPI variant, boolean withRefit, boolean withStatsUpdate) {
        Proxies.put(this, "Variant", variant);
    }
}
