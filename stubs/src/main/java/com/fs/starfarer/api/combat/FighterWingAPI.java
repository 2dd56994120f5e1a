// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import java.util.List;

public interface FighterWingAPI {
    List<ShipAPI> getWingMembers();

    ShipAPI getSourceShip();

    String getWingId();
}
