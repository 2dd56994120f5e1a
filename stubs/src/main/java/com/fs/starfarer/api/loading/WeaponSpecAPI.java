// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.WeaponAPI;
import java.util.Set;

public interface WeaponSpecAPI {
    String getWeaponId();

    String getManufacturer();

    Set<String> getTags();

    WeaponAPI.WeaponSize getSize();
}
