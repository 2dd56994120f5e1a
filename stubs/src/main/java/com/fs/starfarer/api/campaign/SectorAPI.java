// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.campaign.listeners.ListenerManagerAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.List;
import java.util.Map;

public interface SectorAPI {
    FactionAPI getFaction(String id);

    List<FactionAPI> getAllFactions();

    default StarSystemAPI createStarSystem(String name) {
        StarSystemAPI system = Proxies.make(StarSystemAPI.class, "Id", name.toLowerCase(), "Name", name);
        Proxies.list(this, "StarSystem").add(system);
        return system;
    }

    List<StarSystemAPI> getStarSystems();

    EconomyAPI getEconomy();

    MemoryAPI getMemoryWithoutUpdate();

    Map<String, Object> getPersistentData();

    CampaignFleetAPI getPlayerFleet();

    ImportantPeopleAPI getImportantPeople();

    void addScript(EveryFrameScript script);

    List<EveryFrameScript> getScripts();

    ListenerManagerAPI getListenerManager();

    IntelManagerAPI getIntelManager();

    CampaignClockAPI getClock();

    PersonAPI getPlayerPerson();

    boolean isPaused();
}
