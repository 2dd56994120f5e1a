/*
 * Defines the skill's two levels from the shared constants at the top. Level1 changes every ship
 * in the fleet (supplies, cargo, max combat readiness), Level1Fleet changes fleet-wide sensor,
 * detection and fuel stats, and Level2 changes fleet burn, survey cost and salvage through named
 * dynamic stats. Each apply adds modifiers under the given id, and the matching unapply removes
 * them by that id. The description strings are built from the same constants, so changing a
 * constant updates the text only where it is formatted in rather than written as a literal.
 */
package data.skills;

import com.fs.starfarer.api.characters.FleetStatsSkillEffect;
import com.fs.starfarer.api.characters.LevelBasedEffect;
import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;

// 英仙游侠向导 AF_PerseusRoamingGuide
public class AF_PerseusRoamingGuide {

    // == Level 1: 基础后勤 ==
    public static final float SUPPLY_USE_MULT = 0.75f; // 补给消耗降低25%
    public static final float FUEL_USE_MULT = 0.75f; // 燃料消耗降低25%
    public static final float CARGO_BONUS_PERCENT = 50f; // 货舱容量增加50%
    public static final float MAX_CR_BONUS_FLAT = 0.1f; // 最大战备 +10%

    // == 战术侦察 ==
    public static final float SENSOR_BONUS_PERCENT = 300f; // 侦察范围 +300%
    /**
     * Multiplier on how far others can detect the fleet: a 1000 range becomes 250.
     */
    public static final float DETECTION_MULT = 0.25f; // 被侦察范围减少75%

    // == Level 2: 远征指挥官 ==
    public static final float MOVEMENT_SPEED_FLAT = 10f; // 舰队航速
    public static final float SURVEY_COST_MULT = 0.5f; // 勘探花费减半
    /**
     * Used as SALVAGE_VALUE_MULT - 1 = 5, a flat bonus meaning +500%.
     */
    public static final float SALVAGE_VALUE_MULT = 6.0f; // 打捞价值 +500% (即 6 倍)
    /**
     * Used as 1.5 - 1 = 0.5, a flat bonus meaning +50%.
     */
    public static final float SALVAGE_RARE_MULT = 1.5f; // 稀有品打捞 +50%

    /**
     * Per-ship part of level 1, applied to all ships in the fleet.
     */
    public static class Level1 implements ShipSkillEffect {

        @Override
        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // Multiplier on monthly supplies: a ship using 10 per month uses 7.5.
            stats.getSuppliesPerMonth().modifyMult(id, SUPPLY_USE_MULT);
            stats.getCargoMod().modifyPercent(id, CARGO_BONUS_PERCENT);
            // Combat readiness is a fraction here, so 0.1 adds ten percentage points, for example
            // 70% to 80%.
            stats.getMaxCombatReadiness().modifyFlat(id, MAX_CR_BONUS_FLAT);
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            // Each removal uses the kind that matches the one added in apply: mult, percent and
            // flat.
            stats.getSuppliesPerMonth().unmodifyMult(id);
            stats.getCargoMod().unmodifyPercent(id);
            stats.getMaxCombatReadiness().unmodifyFlat(id);
        }

        @Override
        public String getEffectDescription(float level) {
            // %% prints a literal percent sign; the cargo value is cast to int, so 50f shows as
            // 50.
            return String.format("补给消耗 -25%%, 货舱 +%d%%, 最大战备值 +10%%",
                    (int) CARGO_BONUS_PERCENT);
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.ALL_SHIPS;
        }
    }

    /**
     * Fleet-level part of level 1, acting on fleet stats rather than per-ship stats.
     */
    public static class Level1Fleet implements FleetStatsSkillEffect {

        @Override
        public void apply(MutableFleetStatsAPI stats, String id, float level) {
            stats.getDetectedRangeMod().modifyMult(id, DETECTION_MULT);
            // Percent modifier: +300% turns a base sensor range of 1000 into 4000.
            stats.getSensorRangeMod().modifyPercent(id, SENSOR_BONUS_PERCENT);
            // Fuel used in normal travel is multiplied by 0.75.
            stats.getFuelUseNormalMult().modifyMult(id, FUEL_USE_MULT);
        }

        @Override
        public void unapply(MutableFleetStatsAPI stats, String id) {
            stats.getDetectedRangeMod().unmodifyMult(id);
            stats.getSensorRangeMod().unmodifyPercent(id);
            stats.getFuelUseNormalMult().unmodifyMult(id);
        }

        @Override
        public String getEffectDescription(float level) {
            // Only the sensor value comes from a constant; the -75% and -25% are written
            // literally.
            return String.format("侦察范围 +%d%%, 被侦察范围 -75%%, 燃料消耗 -25%%",
                    (int) SENSOR_BONUS_PERCENT);
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.FLEET;
        }
    }

    /**
     * Level 2 acts on the fleet through dynamic stats looked up by string key.
     */
    public static class Level2 implements FleetStatsSkillEffect {

        @Override
        public void apply(MutableFleetStatsAPI stats, String id, float level) {

            // Adds a flat 10 to the dynamic fleet burn bonus.
            stats.getDynamic().getMod("fleet_burn_bonus").modifyFlat(id, MOVEMENT_SPEED_FLAT);
            stats.getDynamic().getStat("survey_cost_mult").modifyMult(id, SURVEY_COST_MULT);

            // Adds 5 to the not-rare salvage stat and 0.5 to the other; the rare constant goes to
            // "salvage_value_bonus_fleet".
            stats.getDynamic().getStat("salvage_value_bonus_fleet_not_rare").modifyFlat(id, SALVAGE_VALUE_MULT - 1f);
            stats.getDynamic().getStat("salvage_value_bonus_fleet").modifyFlat(id, SALVAGE_RARE_MULT - 1f);

        }

        @Override
        public void unapply(MutableFleetStatsAPI stats, String id) {
            // Uses unmodify for the burn and salvage entries, which removes every modifier stored
            // under this id.
            stats.getDynamic().getMod("fleet_burn_bonus").unmodify(id);
            stats.getDynamic().getStat("survey_cost_mult").unmodifyMult(id);
            stats.getDynamic().getStat("salvage_value_bonus_fleet_not_rare").unmodify(id);
            stats.getDynamic().getStat("salvage_value_bonus_fleet").unmodify(id);
        }

        @Override
        public String getEffectDescription(float level) {
            // Percent values are derived: (6.0 - 1) * 100 = 500 and (1.5 - 1) * 100 = 50.
            return String.format("航速 +%d, 勘探花费 -50%%, 打捞 +%d%%, 稀有品打捞 +%d%%",
                    (int) MOVEMENT_SPEED_FLAT, (int) ((SALVAGE_VALUE_MULT - 1) * 100), (int) ((SALVAGE_RARE_MULT - 1) * 100));
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.FLEET;
        }
    }
}
