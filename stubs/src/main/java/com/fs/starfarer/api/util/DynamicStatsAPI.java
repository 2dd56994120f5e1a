// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.util;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.standin.Proxies;

public interface DynamicStatsAPI {
    default StatBonus getMod(String id) {
        return (StatBonus) Proxies.map(this, "Mod").computeIfAbsent(id, k -> new StatBonus());
    }

    default MutableStat getStat(String id) {
        return (MutableStat) Proxies.map(this, "Stat").computeIfAbsent(id, k -> new MutableStat(1f));
    }
}
