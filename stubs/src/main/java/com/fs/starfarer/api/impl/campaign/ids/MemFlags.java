// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class MemFlags {
    public static final String MEMORY_KEY_PATROL_FLEET = "$isPatrol";
    public static final String FLEET_IGNORES_OTHER_FLEETS = "$ignoresOtherFleets";
}
