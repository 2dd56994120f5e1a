// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Stats {
    public static final String GROUND_DEFENSES_MOD = "ground_defenses_mod";
    public static final String COMBAT_FLEET_SIZE_MULT = "combat_fleet_size_mult";
}
