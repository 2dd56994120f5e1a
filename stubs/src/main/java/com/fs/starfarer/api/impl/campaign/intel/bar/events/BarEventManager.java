// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import java.util.ArrayList;
import java.util.List;

public class BarEventManager {
    private final List<BaseBarEventCreator> creators = new ArrayList<>();
    private final List<PortsideBarEvent> interacted = new ArrayList<>();

    /** One per sector, kept in its persistent data. */
    public static BarEventManager getInstance() {
        return (BarEventManager) Global.getSector().getPersistentData().computeIfAbsent("BarEventManager", k -> new BarEventManager());
    }

    public boolean hasEventCreator(Class<?> c) {
        for (BaseBarEventCreator b : creators) if (c.isInstance(b)) return true;
        return false;
    }

    public void addEventCreator(BaseBarEventCreator creator) {
        creators.add(creator);
    }

    public List<BaseBarEventCreator> getCreators() {
        return creators;
    }

    public void notifyWasInteractedWith(PortsideBarEvent event) {
        interacted.add(event);
    }

    /** The events that the bar of the market offers: each creator with weight, whose event wants to show there. */
    public List<PortsideBarEvent> getEventsFor(MarketAPI market) {
        List<PortsideBarEvent> r = new ArrayList<>();
        for (BaseBarEventCreator c : creators) {
            // Every creator with a positive weight offers its event here. The game instead picks a
            // few at random by weight.
            if (c.getBarEventFrequencyWeight() <= 0) continue;
            PortsideBarEvent e = c.createBarEvent();
            if (e != null && e.shouldShowAtMarket(market)) r.add(e);
        }
        return r;
    }
}
