// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.List;

public interface FleetDataAPI {
    default OfficerDataAPI getOfficerData(PersonAPI person) {
        for (Object o : Proxies.list(this, "Officer")) {
            if (((OfficerDataAPI) o).getPerson() == person) return (OfficerDataAPI) o;
        }
        return null;
    }

    void addOfficer(OfficerDataAPI officer);

    List<FleetMemberAPI> getMembersListCopy();

    default void clear() {
        getMembersListCopy().clear();
    }

    void setSyncNeeded();

    void syncIfNeeded();

    CampaignFleetAPI getFleet();
}
