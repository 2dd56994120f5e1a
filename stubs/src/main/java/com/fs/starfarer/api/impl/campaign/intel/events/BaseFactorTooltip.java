// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.events;

import com.fs.starfarer.api.ui.TooltipMakerAPI;

public abstract class BaseFactorTooltip implements TooltipMakerAPI.TooltipCreator {
    public boolean isTooltipExpandable(Object tooltipParam) {
        return false;
    }

    public float getTooltipWidth(Object tooltipParam) {
        return 450f;
    }
}
