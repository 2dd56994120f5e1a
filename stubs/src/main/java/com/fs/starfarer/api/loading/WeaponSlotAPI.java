// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.WeaponAPI;

public interface WeaponSlotAPI {
    String getId();

    WeaponAPI.WeaponSize getSlotSize();
}
