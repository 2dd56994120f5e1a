// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.listeners.FleetEventListener;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;

public interface CampaignFleetAPI extends SectorEntityToken {
    FleetDataAPI getFleetData();

    boolean isAlive();

    void setName(String name);

    void setNoFactionInName(boolean b);

    default void setFaction(String factionId, boolean includeCaptains) {
        setFaction(factionId);
    }

    default boolean isEmpty() {
        return getFleetData().getMembersListCopy().isEmpty();
    }

    PersonAPI getCommander();

    void addEventListener(FleetEventListener listener);

    default void setLocation(float x, float y) {
        getLocation().set(x, y);
    }

    /**
     * Only records the assignment and target id as text and ignores days, unlike the game's timed
     * fleet order.
     */
    default void addAssignment(FleetAssignment assignment, SectorEntityToken target, float days) {
        Proxies.list(this, "Assignment").add(assignment + " " + target.getId());
    }

    CargoAPI getCargo();
}
