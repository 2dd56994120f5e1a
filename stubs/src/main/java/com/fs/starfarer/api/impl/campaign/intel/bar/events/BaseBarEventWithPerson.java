// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;

public class BaseBarEventWithPerson extends BaseBarEvent {
    protected MarketAPI market;
    protected PersonAPI person;

    protected void regen(MarketAPI market) {
        this.market = market;
    }
}
