// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.submarkets;

import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;

public class OpenMarketPlugin extends BaseSubmarketPlugin {
    /** Base stockpile: 50 units a market size. */
    public static float getBaseStockpileLimit(CommodityOnMarketAPI com) {
        return com.getMarket().getSize() * 50f;
    }
}
