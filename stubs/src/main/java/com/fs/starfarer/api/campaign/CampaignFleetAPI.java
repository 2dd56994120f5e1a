// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public interface CampaignFleetAPI extends SectorEntityToken {
    FleetDataAPI getFleetData();

    boolean isAlive();

    void setName(String name);

    void setNoFactionInName(boolean b);
}
