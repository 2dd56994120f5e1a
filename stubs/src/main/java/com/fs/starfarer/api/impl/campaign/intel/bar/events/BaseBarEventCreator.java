// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;

public class BaseBarEventCreator {
    public PortsideBarEvent createBarEvent() {
        return null;
    }

    public float getBarEventFrequencyWeight() {
        return 10f;
    }

    public boolean isPriority() {
        return false;
    }
}
