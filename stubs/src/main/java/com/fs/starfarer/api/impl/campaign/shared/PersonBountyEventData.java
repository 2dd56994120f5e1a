// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.shared;

import java.util.ArrayList;
import java.util.List;

public class PersonBountyEventData {
    private final List<String> participatingFactions = new ArrayList<>();

    public void addParticipatingFaction(String factionId) {
        if (!participatingFactions.contains(factionId)) participatingFactions.add(factionId);
    }

    public List<String> getParticipatingFactions() {
        return participatingFactions;
    }
}
