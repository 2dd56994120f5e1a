// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.standin.Proxies;

public interface OfficerDataAPI {
    PersonAPI getPerson();

    default void addXP(long xp) {
        Proxies.put(this, "XP", (Long) (Proxies.get(this, "XP") == null ? 0L : Proxies.get(this, "XP")) + xp);
    }
}
