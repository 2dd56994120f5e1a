// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import java.util.List;

public interface SettingsAPI {
    ModManagerAPI getModManager();

    String getSpriteName(String category, String id);

    Object getPlugin(String id);

    List<WeaponSpecAPI> getAllWeaponSpecs();

    List<FighterWingSpecAPI> getAllFighterWingSpecs();
}
