// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import org.lwjgl.util.vector.Vector2f;

public interface SectorEntityToken {
    String getId();

    String getName();

    void setFaction(String factionId);

    FactionAPI getFaction();

    MarketAPI getMarket();

    void setMarket(MarketAPI market);

    MemoryAPI getMemoryWithoutUpdate();

    LocationAPI getContainingLocation();

    Vector2f getLocation();

    Vector2f getLocationInHyperspace();

    void setInteractionImage(String category, String key);

    void setCustomDescriptionId(String id);

    void setCircularOrbit(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays);

    void setCircularOrbitPointingDown(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays);

    void addScript(EveryFrameScript script);

    void setActivePerson(PersonAPI person);
}
