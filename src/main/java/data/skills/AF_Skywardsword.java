/*
 * Two piloted-ship skill levels that only take effect when the ship's hull manufacturer equals
 * FEDERAL_MANUFACTURER, which isFederal checks. Level1 adjusts the ship's fire rate, range, armor,
 * shield damage taken, peak time and fighter refit time, and cuts damage taken by fighters it
 * launches. Level2 adds further fire rate, range, flux and combat readiness changes, makes fighter
 * losses cost more crew, and doubles launched fighters' weapon damage through the shared
 * applyFighterDamageBonus. Fighter effects are gated on the carrier's stats, not the fighter's.
 */
package data.skills;

import com.fs.starfarer.api.characters.AfterShipCreationSkillEffect;
import com.fs.starfarer.api.characters.LevelBasedEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

// 天穹之剑 AF_Skywardsword
public class AF_Skywardsword {

    private static final float FIGHTER_DAMAGE_REDUCTION = 50f;
    /**
     * Turned into a multiplier of 1 - 0.8 = 0.2, so a 10 second refit takes 2 seconds.
     */
    private static final float FIGHTER_REFIT_REDUCTION = 80f;
    private static final float WEAPON_ROF_BONUS = 50f;
    /**
     * Matched exactly, with equals, against the hull spec's manufacturer string.
     */
    private static final String FEDERAL_MANUFACTURER = "蔚蓝联邦";
    private static final float SHIELD_DAMAGE_REDUCTION = 20f;
    /**
     * Added as flat seconds to peak performance duration.
     */
    private static final float PEAK_TIME_BONUS = 1024f;
    private static final float WEAPON_RANGE_BONUS_L1 = 100f;
    private static final float WEAPON_RANGE_BONUS_L2 = 100f;
    private static final float HARD_FLUX_DISSIPATION_BONUS = 20f;
    private static final float CR_DEGRADE_REDUCTION = 50f;
    private static final float MAX_CR_BONUS = 25f;
    private static final float FIGHTER_DAMAGE_BONUS = 100f;
    private static final float ARMOR_BONUS_L1 = 15f;
    private static final float DAMAGE_REDUCTION_L2 = 25f;

    // 天穹之剑 Lv1
    public static class Level1 implements AfterShipCreationSkillEffect {

        @Override
        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            // Hulls from any other manufacturer get no ship modifiers at all.
            if (!isFederal(stats)) {
                return;
            }

            // 1 - 80/100 = 0.2 multiplier on refit time.
            stats.getFighterRefitTimeMult().modifyMult(id, 1f - (FIGHTER_REFIT_REDUCTION / 100f));
            // Percent bonus on fire rate: +50% turns 2 shots per second into 3.
            stats.getBallisticRoFMult().modifyPercent(id, WEAPON_ROF_BONUS);
            stats.getEnergyRoFMult().modifyPercent(id, WEAPON_ROF_BONUS);

            // 1 - 20/100 = 0.8, so 100 damage on shields registers as 80.
            stats.getShieldDamageTakenMult().modifyMult(id, 1f - (SHIELD_DAMAGE_REDUCTION / 100f));
            stats.getPeakCRDuration().modifyFlat(id, PEAK_TIME_BONUS);

            // Flat +100 range added to ballistic and energy weapons.
            stats.getBallisticWeaponRangeBonus().modifyFlat(id, WEAPON_RANGE_BONUS_L1);
            stats.getEnergyWeaponRangeBonus().modifyFlat(id, WEAPON_RANGE_BONUS_L1);

            // Percent armor bonus: 1000 armor becomes 1150.
            stats.getArmorBonus().modifyPercent(id, ARMOR_BONUS_L1);
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            // Removal runs without the manufacturer check, clearing whatever is stored under this
            // id.
            stats.getHullDamageTakenMult().unmodify(id);
            stats.getArmorDamageTakenMult().unmodify(id);
            stats.getShieldDamageTakenMult().unmodify(id);
            stats.getFighterRefitTimeMult().unmodify(id);
            stats.getBallisticRoFMult().unmodify(id);
            stats.getEnergyRoFMult().unmodify(id);
            stats.getShieldDamageTakenMult().unmodify(id);
            stats.getPeakCRDuration().unmodifyFlat(id);
            stats.getBallisticWeaponRangeBonus().unmodifyFlat(id);
            stats.getEnergyWeaponRangeBonus().unmodifyFlat(id);
            stats.getArmorBonus().unmodify(id);
        }

        @Override
        public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        }

        @Override
        public void unapplyEffectsAfterShipCreation(ShipAPI ship, String id) {
        }

        // 舰载机承受伤害减少
        @Override
        public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {
            // Checks the launching carrier's manufacturer; a null carrier or a non-matching hull
            // leaves the fighter unchanged.
            if (ship == null || !isFederal(ship.getMutableStats())) {
                return;
            }

            MutableShipStatsAPI stats = fighter.getMutableStats();
            // 50/100 gives 0.5, so each damage-taken multiplier becomes 0.5 and 200 incoming
            // damage becomes 100.
            float fighterDamageReduction = FIGHTER_DAMAGE_REDUCTION / 100f;
            // Hull, armor and shield damage taken all use the same reduced multiplier.
            stats.getHullDamageTakenMult().modifyMult(id, 1f - fighterDamageReduction);
            stats.getArmorDamageTakenMult().modifyMult(id, 1f - fighterDamageReduction);
            stats.getShieldDamageTakenMult().modifyMult(id, 1f - fighterDamageReduction);
        }

        @Override
        public void unapplyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {
        }

        @Override
        public String getEffectDescription(float level) {
            return "仅在驾驶 蔚蓝联邦 舰船时生效：\n"
                    + "- 舰载机承受伤害减少50%\n"
                    + "- 航空母舰整备时间减少80%\n"
                    + "- 实弹和能量武器射速提高50%\n"
                    + "- 舰船护盾承受伤害减少20%\n"
                    + "- 峰值时间延长1024秒\n"
                    + "- 实弹和能量武器射程增加100\n"
                    + "- 本舰装甲值提高15%";
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

    // 天穹之剑 Lv2
    public static class Level2 implements AfterShipCreationSkillEffect {

        /**
         * Used as 1 + 200/100 = 3.0, tripling crew losses from lost fighters.
         */
        private static final float CREW_LOSS_PENALTY = 200f;
        private static final float EXTRA_ROF_BONUS = 50f;

        @Override
        public void apply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id, float level) {
            if (!isFederal(stats)) {
                return;
            }

            // The same 0.2 refit multiplier as Level1, stored under this level's id.
            stats.getFighterRefitTimeMult().modifyMult(id, 1f - (FIGHTER_REFIT_REDUCTION / 100f));
            // Dynamic stat looked up by string key and multiplied by 3.
            stats.getDynamic().getStat("fighter_crew_loss_mult").modifyMult(id, 1f + (CREW_LOSS_PENALTY / 100f));
            stats.getBallisticRoFMult().modifyPercent(id, EXTRA_ROF_BONUS);
            stats.getEnergyRoFMult().modifyPercent(id, EXTRA_ROF_BONUS);
            // 20/100 = 0.2 added flat to the share of hard flux that can dissipate.
            stats.getHardFluxDissipationFraction().modifyFlat(id, HARD_FLUX_DISSIPATION_BONUS / 100f);
            // 1 - 50/100 = 0.5, halving the combat readiness lost per second.
            stats.getCRLossPerSecondPercent().modifyMult(id, 1f - (CR_DEGRADE_REDUCTION / 100f));
            // 25/100 = 0.25 added flat, i.e. 25 percentage points, with a description string
            // passed along.
            stats.getMaxCombatReadiness().modifyFlat(id, MAX_CR_BONUS / 100f, "天穹之剑");
            stats.getBallisticWeaponRangeBonus().modifyFlat(id, WEAPON_RANGE_BONUS_L2);
            stats.getEnergyWeaponRangeBonus().modifyFlat(id, WEAPON_RANGE_BONUS_L2);
            // 1 - 25/100 = 0.75 multiplier on armor and hull damage taken, so 100 damage becomes
            // 75.
            stats.getArmorDamageTakenMult().modifyMult(id, 1f - (DAMAGE_REDUCTION_L2 / 100f));
            stats.getHullDamageTakenMult().modifyMult(id, 1f - (DAMAGE_REDUCTION_L2 / 100f));
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, ShipAPI.HullSize hullSize, String id) {
            stats.getFighterRefitTimeMult().unmodify(id);
            stats.getDynamic().getStat("fighter_crew_loss_mult").unmodify(id);
            stats.getBallisticRoFMult().unmodify(id);
            stats.getEnergyRoFMult().unmodify(id);
            stats.getHardFluxDissipationFraction().unmodify(id);
            stats.getCRLossPerSecondPercent().unmodifyMult(id);
            // unmodify clears every modifier kind under this id, including the flat one added with
            // a description.
            stats.getMaxCombatReadiness().unmodify(id);
            stats.getBallisticWeaponRangeBonus().unmodifyFlat(id);
            stats.getEnergyWeaponRangeBonus().unmodifyFlat(id);
            stats.getArmorDamageTakenMult().unmodify(id);
            stats.getHullDamageTakenMult().unmodify(id);
        }

        @Override
        public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        }

        @Override
        public void unapplyEffectsAfterShipCreation(ShipAPI ship, String id) {
        }

        @Override
        public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {
            // Delegates to the shared static helper, which does its own carrier check.
            applyFighterDamageBonus(fighter, ship);
        }

        @Override
        public void unapplyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {
        }

        @Override
        public String getEffectDescription(float level) {
            return "仅在驾驶 蔚蓝联邦 的舰船时生效：\n"
                    + "- 舰载机伤害提高100%\n"
                    + "- 舰载机损失导致的船员伤亡增加200%\n"
                    + "- 实弹和能量武器射速额外提高50%\n"
                    + "- 硬辐能耗散增加20%\n"
                    + "- 战备衰减速率减少50%\n"
                    + "- 最大战备状态提高25%\n"
                    + "- 实弹和能量武器射程再提高100\n"
                    + "- 装甲和结构承受伤害减少25%";
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public LevelBasedEffect.ScopeDescription getScopeDescription() {
            return LevelBasedEffect.ScopeDescription.PILOTED_SHIP;
        }
    }

    /**
     * Returns false for null stats or a null variant; equals on the constant yields false, not an
     * exception, for a null manufacturer.
     */
    private static boolean isFederal(MutableShipStatsAPI stats) {
        return stats != null && stats.getVariant() != null
                && FEDERAL_MANUFACTURER.equals(stats.getVariant().getHullSpec().getManufacturer());
    }

    /**
     * Public and static, so other code can apply the fighter damage bonus with a carrier. The
     * modifiers are stored under the fixed id "af_sword", so repeated calls on the same fighter
     * replace the entry rather than stack it.
     */
    public static void applyFighterDamageBonus(ShipAPI fighter, ShipAPI carrier) {
        if (carrier == null || !isFederal(carrier.getMutableStats())) {
            return;
        }

        MutableShipStatsAPI stats = fighter.getMutableStats();
        // 1 + 100/100 = 2.0, so a 50 damage shot deals 100 across ballistic, energy and missile
        // weapons.
        float mult = 1f + (FIGHTER_DAMAGE_BONUS / 100f);
        stats.getBallisticWeaponDamageMult().modifyMult("af_sword", mult);
        stats.getEnergyWeaponDamageMult().modifyMult("af_sword", mult);
        stats.getMissileWeaponDamageMult().modifyMult("af_sword", mult);
    }
}
