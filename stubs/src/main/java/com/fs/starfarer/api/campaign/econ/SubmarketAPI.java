// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.campaign.SubmarketPlugin;

public interface SubmarketAPI {
    String getSpecId();

    SubmarketPlugin getPlugin();

    MarketAPI getMarket();
}
