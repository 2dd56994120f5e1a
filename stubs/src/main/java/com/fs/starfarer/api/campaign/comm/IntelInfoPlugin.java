// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.comm;

import com.fs.starfarer.api.ui.TooltipMakerAPI;

public interface IntelInfoPlugin {
    enum ListInfoMode {MAP_TOOLTIP, INTEL, MESSAGE, IN_DESC}

    void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode);

    String getIcon();

    boolean isEnded();
}
