// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;
import java.util.List;

public interface EconomyAPI {
    /**
     * withJunkAndChatter has no effect in this stub, unlike the game.
     */
    default void addMarket(MarketAPI market, boolean withJunkAndChatter) {
        Proxies.list(this, "Market").add(market);
        Trace.add("market added: " + market.getId());
    }

    MarketAPI getMarket(String id);

    List<MarketAPI> getMarketsCopy();
}
