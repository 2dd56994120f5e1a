// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.missions.hub;

import com.fs.starfarer.api.characters.PersonAPI;

public class BaseMissionHub {
    public static final String NUM_BONUS_MISSIONS = "$mhub_numBonusMissions";
    public static final String KEY = "$mhub_missionHub";

    protected PersonAPI person;

    public BaseMissionHub(PersonAPI person) {
        this.person = person;
    }

    public static void set(PersonAPI person, BaseMissionHub hub) {
        person.getMemoryWithoutUpdate().set(KEY, hub);
    }
}
