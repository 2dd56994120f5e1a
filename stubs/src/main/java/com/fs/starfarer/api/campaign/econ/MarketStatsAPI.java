// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.util.DynamicStatsAPI;

public interface MarketStatsAPI {
    DynamicStatsAPI getDynamic();
}
