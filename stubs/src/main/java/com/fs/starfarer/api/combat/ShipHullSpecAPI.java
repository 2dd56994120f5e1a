// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.WeaponSlotAPI;
import java.util.List;
import java.util.Set;

public interface ShipHullSpecAPI {
    String getManufacturer();

    enum ShipTypeHints {CARRIER, COMBAT, FREIGHTER, TANKER, LINER, CIVILIAN, PHASE, STATION, SHIP_WITH_MODULES, NO_AUTO_ESCORT}

    ShipAPI.HullSize getHullSize();

    List<WeaponSlotAPI> getAllWeaponSlotsCopy();

    int getFighterBays();

    Set<ShipTypeHints> getHints();
}
