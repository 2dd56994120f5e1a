// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;

public interface FleetStatsSkillEffect extends LevelBasedEffect {
    void apply(MutableFleetStatsAPI stats, String id, float level);

    void unapply(MutableFleetStatsAPI stats, String id);
}
