// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public class FleetMember implements FleetMemberAPI {
    private ShipVariantAPI variant;
    private PersonAPI captain;
    private FleetDataAPI fleetData;
    private boolean mothballed;

    public FleetMember(ShipVariantAPI variant) {
        this.variant = variant;
    }

    public ShipVariantAPI getVariant() {
        return variant;
    }

    public void setVariant(ShipVariantAPI variant, boolean withRefit, boolean withStatsUpdate) {
        this.variant = variant;
    }

    public ShipHullSpecAPI getHullSpec() {
        return variant.getHullSpec();
    }

    public PersonAPI getCaptain() {
        return captain;
    }

    public void setCaptain(PersonAPI captain) {
        this.captain = captain;
    }

    public FleetDataAPI getFleetData() {
        return fleetData;
    }

    public void setFleetData(FleetDataAPI fleetData) {
        this.fleetData = fleetData;
    }

    public boolean isMothballed() {
        return mothballed;
    }

    public void setMothballed(boolean mothballed) {
        this.mothballed = mothballed;
    }
}
