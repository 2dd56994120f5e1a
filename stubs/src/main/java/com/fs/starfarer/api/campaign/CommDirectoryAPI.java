// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.List;

public interface CommDirectoryAPI {
    default String addPerson(PersonAPI person, int index) {
        List<Object> l = Proxies.list(this, "Person");
        l.add(Math.min(index, l.size()), person);
        return person.getId();
    }

    void removePerson(PersonAPI person);
}
