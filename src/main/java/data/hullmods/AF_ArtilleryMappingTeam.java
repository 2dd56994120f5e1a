/*
 * Cuts recoil and strengthens mounted weapons. Before the ship is built it halves maximum recoil
 * and recoil per shot and doubles weapon health. When built in as an S-mod, it also adds 5 percent
 * ballistic and energy weapon range.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class AF_ArtilleryMappingTeam extends BaseHullMod {

    public static final float RECOIL_REDUCTION = 50f;
    public static final float HEALTH_BONUS = 100f;
    public static final float SMOD_RANGE_BONUS = 5f;

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // 2. 武器耐久度 +100%
        stats.getWeaponHealthBonus().modifyPercent(id, HEALTH_BONUS);

        // 1. 后坐力相关职能 -50%
        // 将乘算设为 0.5，代表降低 50%
        float recoilMult = 1f - (RECOIL_REDUCTION / 100f);

        // 最大致乘 (Max Recoil)
        stats.getMaxRecoilMult().modifyMult(id, recoilMult);

        // 每次发射后坐力 (Recoil Per Shot)
        stats.getRecoilPerShotMult().modifyMult(id, recoilMult);

        // 恢复速度 (Recoil Decay) 保持原版。

        // 3. S-Mod 射程 +5%
        if (isSMod(stats)) {
            // Missile range is not part of the S-mod bonus.
            stats.getBallisticWeaponRangeBonus().modifyPercent(id, SMOD_RANGE_BONUS);
            stats.getEnergyWeaponRangeBonus().modifyPercent(id, SMOD_RANGE_BONUS);
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "50%";
        if (index == 1) return "100%";
        return null;
    }

    @Override
    public String getSModDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "5%";
        return null;
    }
}
