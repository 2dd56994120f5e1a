// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.standin.Proxies;

public interface ImportantPeopleAPI {
    interface PersonLocationAPI {
        void setMarket(MarketAPI market);

        MarketAPI getMarket();
    }

    interface PersonDataAPI {
        PersonLocationAPI getLocation();
    }

    PersonAPI getPerson(String id);

    void addPerson(PersonAPI person);

    void removePerson(PersonAPI person);

    PersonDataAPI getData(PersonAPI person);

    default void checkOutPerson(PersonAPI person, String reason) {
        Proxies.map(this, "CheckedOut").put(person.getId(), reason);
    }
}
