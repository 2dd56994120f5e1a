// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.util.DynamicStatsAPI;

public interface MutableFleetStatsAPI {
    DynamicStatsAPI getDynamic();

    StatBonus getDetectedRangeMod();

    StatBonus getSensorRangeMod();

    MutableStat getFuelUseNormalMult();
}
