// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.contacts;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;

public class ContactIntel extends BaseIntelPlugin {
    public static final String POTENTIAL = "$potentialContact";

    /** The person may become a contact once the player meets them: marked, until then no intel. */
    public static void addPotentialContact(PersonAPI person, MarketAPI market, TextPanelAPI text) {
        person.getMemoryWithoutUpdate().set(POTENTIAL, market.getId());
    }
}
