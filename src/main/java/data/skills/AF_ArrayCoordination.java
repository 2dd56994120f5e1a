/*
 * A single-level piloted-ship skill that only pays off on capital ships. apply cuts deployment
 * points by 15% through the dynamic "deployment_points_mod" stat and raises ballistic and energy
 * weapon range by 10%, all under the skill's id. unapply removes all three modifiers by that id
 * whatever the hull size.
 */
package data.skills;

import com.fs.starfarer.api.characters.LevelBasedEffect;
import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class AF_ArrayCoordination {

    public static class Level1 implements ShipSkillEffect {

        /**
         * Applied as a negative percent, so a 40 point capital would drop to 34.
         */
        private static final float DP_REDUCTION = 15f;
        private static final float RANGE_BONUS = 10f;

        @Override
        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // Other hull sizes receive nothing, though unapply still removes the modifiers by id.
            if (hullSize == ShipAPI.HullSize.CAPITAL_SHIP) {
                stats.getDynamic().getMod("deployment_points_mod").modifyPercent(id, -DP_REDUCTION);
                // Percent bonus: a 1000 range gun reaches 1100.
                stats.getBallisticWeaponRangeBonus().modifyPercent(id, RANGE_BONUS);
                stats.getEnergyWeaponRangeBonus().modifyPercent(id, RANGE_BONUS);
            }
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            // Clears by id, matching the id apply used, with no hull size check.
            stats.getDynamic().getMod("deployment_points_mod").unmodify(id);
            stats.getBallisticWeaponRangeBonus().unmodify(id);
            stats.getEnergyWeaponRangeBonus().unmodify(id);
        }

        @Override
        public String getEffectDescription(float level) {
            return "当驾驶主力舰时：\n"
                    + "- 部署点减少15%\n"
                    + "- 实弹和能量武器射程增加10%";
        }

        @Override
        public String getEffectPerLevelDescription() {
            // Null, as the effect does not scale per level.
            return null;
        }

        @Override
        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            // The scope is the piloted ship only, which matches the capital-ship check in apply.
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }
}
