// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.combat.DynamicStatsAPI;

public interface MarketStatsAPI {
    DynamicStatsAPI getDynamic();
}
