// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.standin.Proxies;
import java.awt.Color;
import java.util.List;

public interface SettingsAPI {
    ModManagerAPI getModManager();

    String getSpriteName(String category, String id);

    Object getPlugin(String id);

    List<WeaponSpecAPI> getAllWeaponSpecs();

    List<FighterWingSpecAPI> getAllFighterWingSpecs();

    Color getColor(String id);

    default WeaponSpecAPI getWeaponSpec(String id) {
        for (WeaponSpecAPI s : getAllWeaponSpecs()) if (id.equals(s.getWeaponId())) return s;
        return null;
    }

    default FighterWingSpecAPI getFighterWingSpec(String id) {
        for (FighterWingSpecAPI s : getAllFighterWingSpecs()) if (id.equals(s.getId())) return s;
        return null;
    }

    HullModSpecAPI getHullModSpec(String id);

    default SpriteAPI getSprite(String path) {
        return Proxies.make(SpriteAPI.class, "Id", path);
    }
}
