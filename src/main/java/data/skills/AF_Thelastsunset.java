/*
 * Implements a two-tier ship skill that only affects hulls whose spec manufacturer matches
 * FEDERAL_MANUFACTURER. The first tier cuts deployment points by a percentage. The second tier
 * raises energy and ballistic weapon range and projectile speed, and attaches a
 * RangeDamageModifier listener to the ship in combat. That listener checks the firing ship's
 * manufacturer again on every hit and scales damage with how far the projectile travelled from
 * where it spawned. isFederal is the shared gate for both apply methods and for the listener.
 */
package data.skills;

import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.CombatListenerManagerAPI;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

public class AF_Thelastsunset {

    /**
     * Compared by exact string equality with the hull spec's manufacturer, so any other spelling
     * leaves every effect off.
     */
    private static final String FEDERAL_MANUFACTURER = "蔚蓝联邦";
    private static final String RANGE_DAMAGE_MOD_ID = "thelastsunset_range_damage";

    private static final float DP_REDUCTION = 20f;
    private static final float RANGE_BONUS = 20f;
    private static final float PROJECTILE_SPEED_BONUS = 35f;
    /**
     * Below this travel distance no bonus is given; the bonus then rises linearly to
     * MAX_DAMAGE_BONUS percent at MAX_DAMAGE_RANGE and stays there beyond it.
     */
    public static final float MIN_DAMAGE_RANGE = 600f;
    public static final float MAX_DAMAGE_RANGE = 2400f;
    public static final float MAX_DAMAGE_BONUS = 100f;

    /**
     * Prefers the live combat ship when the stats belong to one, and otherwise falls back to the
     * fleet member's hull spec; null stats, or neither source, gives false.
     */
    private static boolean isFederal(MutableShipStatsAPI stats) {
        if (stats == null) return false;
        if (stats.getEntity() instanceof ShipAPI) {
            ShipAPI ship = (ShipAPI) stats.getEntity();
            return FEDERAL_MANUFACTURER.equals(ship.getHullSpec().getManufacturer());
        }
        if (stats.getFleetMember() != null) {
            return FEDERAL_MANUFACTURER.equals(stats.getFleetMember().getHullSpec().getManufacturer());
        }
        return false;
    }


    public static class Level1 implements ShipSkillEffect {
        @Override
        public void apply(MutableShipStatsAPI stats, HullSize hullSize, String id, float level) {
            if (!isFederal(stats)) return;
            // A negative percent on the dynamic deployment_points_mod stat, keyed by the skill id
            // so that unapply removes exactly this change.
            stats.getDynamic().getMod("deployment_points_mod").modifyPercent(id, -DP_REDUCTION);
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, HullSize hullSize, String id) {
            // There is no manufacturer check here, so the id is unmodified on every ship the skill
            // is unapplied from.
            stats.getDynamic().getMod("deployment_points_mod").unmodify(id);
        }

        @Override
        public String getEffectDescription(float level) {
            return "蔚蓝联邦舰船部署点减少" + Math.round(DP_REDUCTION) + "%";
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public ScopeDescription getScopeDescription() {
            return ScopeDescription.ALL_SHIPS;
        }
    }


    public static class Level2 implements ShipSkillEffect {
        @Override
        public void apply(MutableShipStatsAPI stats, HullSize hullSize, String id, float level) {
            if (!isFederal(stats)) return;

            stats.getEnergyWeaponRangeBonus().modifyPercent(id, RANGE_BONUS);
            stats.getBallisticWeaponRangeBonus().modifyPercent(id, RANGE_BONUS);
            stats.getProjectileSpeedMult().modifyPercent(id, PROJECTILE_SPEED_BONUS);

            // Only a combat ship has a listener manager; in other contexts the stats have no
            // ShipAPI entity and only the stat bonuses above apply.
            if (stats.getEntity() instanceof ShipAPI) {
                ShipAPI ship = (ShipAPI) stats.getEntity();

                CombatListenerManagerAPI listenerManager = ship.getListenerManager();
                if (listenerManager == null) return;

                // The listener is added only when none of this class is present, so repeated apply
                // calls leave one listener and the damage bonus is not stacked.
                if (listenerManager.getListeners(RangeDamageModifier.class).isEmpty()) {
                    ship.addListener(new RangeDamageModifier());
                }
            }
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, HullSize hullSize, String id) {
            stats.getEnergyWeaponRangeBonus().unmodify(id);
            stats.getBallisticWeaponRangeBonus().unmodify(id);
            stats.getProjectileSpeedMult().unmodify(id);

            if (stats.getEntity() instanceof ShipAPI) {
                ShipAPI ship = (ShipAPI) stats.getEntity();

                CombatListenerManagerAPI listenerManager = ship.getListenerManager();
                if (listenerManager != null) {
                    // Removal is by class, which matches the one-listener-per-class rule in apply.
                    ship.removeListenerOfClass(RangeDamageModifier.class);
                }
            }
        }

        @Override
        public String getEffectDescription(float level) {
            return "仅蔚蓝联邦舰船获得:\n"
                    + "- 能量/实弹武器射程+" + Math.round(RANGE_BONUS) + "%\n"
                    + "- 投射物速度+" + Math.round(PROJECTILE_SPEED_BONUS) + "%\n"
                    + "- 投射物在" + Math.round(MIN_DAMAGE_RANGE) + "-" + Math.round(MAX_DAMAGE_RANGE) + "距离内伤害递增(最大+" + Math.round(MAX_DAMAGE_BONUS) + "%)";
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public ScopeDescription getScopeDescription() {
            return ScopeDescription.ALL_SHIPS;
        }

    }

    /**
     * Judges the source ship of each projectile, not the ship the listener is attached to. Any
     * param that is not a DamagingProjectileAPI gets no bonus.
     */
    private static class RangeDamageModifier implements DamageDealtModifier {
        @Override
        public String modifyDamageDealt(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
            if (!(param instanceof DamagingProjectileAPI)) return null;
            DamagingProjectileAPI proj = (DamagingProjectileAPI) param;

            if (proj.getSource() == null) return null;
            MutableShipStatsAPI stats = proj.getSource().getMutableStats();
            if (!isFederal(stats)) return null;

            // Distance runs from the projectile's spawn location to the impact point, not from the
            // firing ship's current position.
            Vector2f spawnPoint = proj.getSpawnLocation();
            float distance = Misc.getDistance(spawnPoint, point);

            // Example: at 1500 units the factor is (1500-600)/1800 = 0.5, giving +50%. At 3000
            // units the factor is clamped to 1, giving +100%. At 600 or less the method returns
            // null and damage is unchanged.
            if (distance > MIN_DAMAGE_RANGE) {
                float rangeFactor = Math.min((distance - MIN_DAMAGE_RANGE) / (MAX_DAMAGE_RANGE - MIN_DAMAGE_RANGE), 1f);
                float damageBonus = rangeFactor * MAX_DAMAGE_BONUS;

                // The bonus is written to the damage's own modifier under a fixed id, and the same
                // id is returned.
                damage.getModifier().modifyPercent(RANGE_DAMAGE_MOD_ID, damageBonus);
                return RANGE_DAMAGE_MOD_ID;
            }
            return null;
        }
    }
}
