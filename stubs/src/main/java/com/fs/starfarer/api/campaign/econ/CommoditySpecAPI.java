// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

public interface CommoditySpecAPI {
    String getId();
}
