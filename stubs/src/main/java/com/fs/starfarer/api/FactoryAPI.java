// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.UUID;

public interface FactoryAPI {
    default MarketAPI createMarket(String id, String name, int size) {
        return Proxies.make(MarketAPI.class, "Id", id, "Name", name, "Size", size);
    }

    default JumpPointAPI createJumpPoint(String id, String name) {
        return Proxies.make(JumpPointAPI.class, "Id", id, "Name", name);
    }

    default PersonAPI createPerson() {
        return Proxies.make(PersonAPI.class, "Id", UUID.randomUUID().toString());
    }

    default OfficerDataAPI createOfficerData(PersonAPI person) {
        return Proxies.make(OfficerDataAPI.class, "Person", person);
    }
}
