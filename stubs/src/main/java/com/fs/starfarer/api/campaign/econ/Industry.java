// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.standin.Proxies;

public interface Industry {
    enum IndustryTooltipMode {NORMAL, ADD_INDUSTRY, UPGRADE, DOWNGRADE, QUEUED}

    default void advance(float amount) {
    }

    String getId();

    default void init(String id, MarketAPI market) {
        Proxies.put(this, "Id", id);
        Proxies.put(this, "Market", market);
    }

    default void apply() {
    }

    void unapply();

    void setAICoreId(String id);

    String getAICoreId();

    void setSpecialItem(String id);
}
