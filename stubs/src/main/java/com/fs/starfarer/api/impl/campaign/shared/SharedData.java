// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.shared;

import com.fs.starfarer.api.Global;

public class SharedData {
    private final PersonBountyEventData personBountyEventData = new PersonBountyEventData();

    /** One per sector, kept in its persistent data. */
    public static SharedData getData() {
        return (SharedData) Global.getSector().getPersistentData().computeIfAbsent("SharedData", k -> new SharedData());
    }

    public PersonBountyEventData getPersonBountyEventData() {
        return personBountyEventData;
    }
}
