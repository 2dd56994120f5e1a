// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;

public interface FleetDataAPI {
    default OfficerDataAPI getOfficerData(PersonAPI person) {
        for (Object o : Proxies.list(this, "Officer")) {
            if (((OfficerDataAPI) o).getPerson() == person) return (OfficerDataAPI) o;
        }
        return null;
    }

    void addOfficer(OfficerDataAPI officer);
}
