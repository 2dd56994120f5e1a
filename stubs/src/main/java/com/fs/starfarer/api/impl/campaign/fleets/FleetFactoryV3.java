// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.UUID;

public class FleetFactoryV3 {
    /** A fleet of the faction with one ship per 20 fleet points; the game picks the ships from its doctrine. */
    public static CampaignFleetAPI createFleet(FleetParamsV3 params) {
        if (Global.getSector().getFaction(params.factionId) == null) return null;
        CampaignFleetAPI fleet = Proxies.make(CampaignFleetAPI.class, "Id", params.fleetType + "_" + UUID.randomUUID(),
                "Faction", params.factionId, "Alive", true, "FleetType", params.fleetType);
        float pts = params.combatPts + params.freighterPts + params.tankerPts + params.transportPts + params.linerPts + params.utilityPts;
        for (int i = 0; i < (int) Math.ceil(pts / 20f); i++) {
            fleet.getFleetData().getMembersListCopy().add(Proxies.make(FleetMemberAPI.class));
        }
        return fleet;
    }
}
