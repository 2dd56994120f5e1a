// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.group;

import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.MarketCMD;
import java.util.ArrayList;
import java.util.List;

public class FGRaidAction {
    public enum FGRaidType {CONCURRENT, SEQUENTIAL}

    public static class FGRaidParams {
        public StarSystemAPI where;
        public FGRaidType type = FGRaidType.CONCURRENT;
        public boolean tryToCaptureObjectives = true;
        public boolean allowNonHostileTargets = false;
        public List<MarketAPI> allowedTargets = new ArrayList<>();
        public MarketCMD.BombardType bombardment;

        public void setBombardment(MarketCMD.BombardType type) {
            bombardment = type;
        }
    }
}
