// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.launcher;

import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.standin.Proxies;

public class ModManager {
    private static final ModManager instance = new ModManager();

    public static ModManager getInstance() {
        return instance;
    }

    /** The game's own AI for the ship: a plain one that flies nowhere. */
    public ShipAIPlugin pickShipAIPlugin(FleetMember member, ShipAPI ship) {
        return Proxies.make(ShipAIPlugin.class, "Ship", ship);
    }
}
