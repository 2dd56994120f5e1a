// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.ShipVariantAPI;
import java.util.Set;

public interface FighterWingSpecAPI {
    String getId();

    Set<String> getTags();

    ShipVariantAPI getVariant();

    String getVariantId();

    String getWingName();

    int getNumFighters();

    float getRefitTime();

    WingRole getRole();
}
