/*
 * Raises a ship's ground support and maximum combat readiness at the cost of more required crew,
 * using fixed stat modifiers keyed by the mod id. The description parameters print the same
 * constants.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class AF_OrbitalAirborne extends BaseHullMod {

    public static final float CREW_REQ_PERCENT = 20f;
    /**
     * This is a percentage, but it is applied as a fraction, so 10 becomes +0.10 on the 0-1
     * readiness scale.
     */
    public static final float MAX_CR_BONUS = 10f;
    public static final float GROUND_BONUS = 200f;

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // 机组需求 +20%
        stats.getMinCrewMod().modifyPercent(id, CREW_REQ_PERCENT);

        // 最大战备率 +10%
        stats.getMaxCombatReadiness().modifyFlat(id, MAX_CR_BONUS * 0.01f);

        // 地面支援 +200
        stats.getDynamic().getMod("ground_support").modifyFlat(id, GROUND_BONUS);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // The casts drop fractions, so 20f prints as "20%".
        if (index == 0) return (int) CREW_REQ_PERCENT + "%";
        if (index == 1) return (int) MAX_CR_BONUS + "%";
        if (index == 2) return (int) GROUND_BONUS + "";
        return null;
    }
}
