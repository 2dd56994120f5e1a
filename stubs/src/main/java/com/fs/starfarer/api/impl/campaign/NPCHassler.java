// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;

public class NPCHassler implements EveryFrameScript {
    protected CampaignFleetAPI fleet;
    protected StarSystemAPI system;

    public NPCHassler(CampaignFleetAPI fleet, StarSystemAPI system) {
        this.fleet = fleet;
        this.system = system;
    }

    public boolean isDone() {
        return !fleet.isAlive();
    }

    public boolean runWhilePaused() {
        return false;
    }

    /**
     * Does nothing in this stub, unlike the game's script.
     */
    public void advance(float amount) {
    }
}
