// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.events;

import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public class BaseHostileActivityCause2 {
    protected HostileActivityEventIntel intel;

    public BaseHostileActivityCause2(HostileActivityEventIntel intel) {
        this.intel = intel;
    }

    public int getProgress() {
        return 0;
    }

    public String getDesc() {
        return null;
    }

    public TooltipMakerAPI.TooltipCreator getTooltip() {
        return null;
    }

    public boolean shouldShow() {
        return getProgress() != 0;
    }

    public float getMagnitudeContribution(StarSystemAPI system) {
        return 0f;
    }
}
