// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.group;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.missions.FleetCreatorMission;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.standin.Trace;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GenericRaidFGI extends FleetGroupIntel {
    public static class GenericRaidParams {
        public Random random;
        public boolean playerSpawned;
        public boolean makeFleetsHostile;
        public String factionId;
        public MarketAPI source;
        public float prepDays = 5f, payloadDays = 30f;
        public FGRaidAction.FGRaidParams raidParams = new FGRaidAction.FGRaidParams();
        public List<Integer> fleetSizes = new ArrayList<>();

        public GenericRaidParams(Random random, boolean playerSpawned) {
            this.random = random;
            this.playerSpawned = playerSpawned;
        }
    }

    protected GenericRaidParams params;
    protected SectorEntityToken origin;

    /** Prepares at the source, then its fleets travel to the target system and raid it. */
    public GenericRaidFGI(GenericRaidParams params) {
        this.params = params;
        random = params.random;
        faction = Global.getSector().getFaction(params.factionId);
        origin = params.source.getPrimaryEntity();
        actions.put(PREPARE_ACTION, params.prepDays);
        // Travel always takes 10 days in this stub. In the game the fleets fly to the target, so
        // the time depends on the route.
        actions.put(TRAVEL_ACTION, 10f);
        actions.put(PAYLOAD_ACTION, params.payloadDays);
    }

    protected void actionStarted(String action) {
        if (action.equals(TRAVEL_ACTION)) {
            for (int size : params.fleetSizes) {
                CampaignFleetAPI fleet = createFleet(size, 0f);
                if (fleet != null) fleets.add(fleet);
            }
        } else if (action.equals(PAYLOAD_ACTION)) {
            // Only records one trace line per allowed target. In the game the fleets raid these
            // markets, and bombard them when bombardment is set.
            for (MarketAPI target : params.raidParams.allowedTargets) {
                Trace.add("raid on " + target.getId() + (params.raidParams.bombardment == null ? "" : ", bombardment " + params.raidParams.bombardment));
            }
        }
    }

    protected CampaignFleetAPI createFleet(int size, float damage) {
        FleetCreatorMission m = new FleetCreatorMission(random);
        m.beginFleet();
        m.createStandardFleet(size, params.factionId, origin.getLocationInHyperspace());
        return m.createFleet();
    }

    protected void addTargetingBulletPoint(TooltipMakerAPI info, Color tc, Object param, IntelInfoPlugin.ListInfoMode mode, float initPad) {
    }

    protected void addBasicDescription(TooltipMakerAPI info, float width, float height, float opad) {
    }

    protected void addAssessmentSection(TooltipMakerAPI info, float width, float height, float opad) {
    }
}
