/*
 * Gives the piloted ship two skill tiers whose strength scales with the captain's character level,
 * which getCharacterLevel reads with a default of 1. The first tier installs an
 * AF_TimeDomainListener. Each frame it restores hull, every armor cell and hard flux at 0.1% of
 * their maximums per level per second. The second tier raises the ship's time multiplier by 2% per
 * level. The level is captured when apply runs, and the listener keeps that value until apply
 * replaces it.
 */
package data.skills;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.characters.ShipSkillEffect;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;

public class AF_TimeDomain {

    /**
     * Returns 1 when stats, the fleet member or the captain is missing, or when the captain is a
     * default person; otherwise it returns the captain's level.
     */
    public static int getCharacterLevel(MutableShipStatsAPI stats){//获取角色等级
        int level = 1;
        if (stats != null && stats.getFleetMember() != null) {
            PersonAPI captain = stats.getFleetMember().getCaptain();
            if (captain != null && !captain.isDefault()) {
                level = captain.getStats().getLevel();
            }
        }
        return level;
    }

    public static class Level1 implements ShipSkillEffect {
        @Override
        public void apply(MutableShipStatsAPI stats, HullSize hullSize, String id, float level) {
            int charLevel = getCharacterLevel(stats);

            if (stats.getEntity() instanceof ShipAPI) {
                ShipAPI ship = (ShipAPI) stats.getEntity();

                // Removing before adding keeps one listener per ship and replaces any listener
                // that holds an older level.
                ship.removeListenerOfClass(AF_TimeDomainListener.class);
                ship.addListener(new AF_TimeDomainListener(ship, charLevel));
            }
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, HullSize hullSize, String id) {
            if (stats.getEntity() instanceof ShipAPI) {
                ShipAPI ship = (ShipAPI) stats.getEntity();
                ship.removeListenerOfClass(AF_TimeDomainListener.class);
            }
        }

        @Override
        public String getEffectDescription(float level) {
            return "对冲时域：\n" +
                    " 每秒修复 0.1 × (角色等级)% 的最大结构值和最大装甲值\n" +
                    " 每秒清除 0.1 × (角色等级)% 的最大辐能容量的硬辐能";
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public ScopeDescription getScopeDescription() {
            return ScopeDescription.PILOTED_SHIP;
        }
    }

    public static class Level2 implements ShipSkillEffect {
        @Override
        public void apply(MutableShipStatsAPI stats, HullSize hullSize, String id, float level) {
            int charLevel = getCharacterLevel(stats);

            // Example: level 15 gives a +30% time multiplier, and the default level 1 still gives
            // +2%.
            float timeMultBonus = 2.0f * charLevel;

            stats.getTimeMult().modifyPercent(id, timeMultBonus);
        }

        @Override
        public void unapply(MutableShipStatsAPI stats, HullSize hullSize, String id) {
            stats.getTimeMult().unmodify(id);
        }

        @Override
        public String getEffectDescription(float level) {
            return "对冲时域：\n" +
                    "- 舰船的时流提升 2 × (角色等级)%";
        }

        @Override
        public String getEffectPerLevelDescription() {
            return null;
        }

        @Override
        public ScopeDescription getScopeDescription() {
            return ScopeDescription.PILOTED_SHIP;
        }
    }

    public static class AF_TimeDomainListener implements AdvanceableListener {
        private final ShipAPI ship;
        private final int charLevel;

        public AF_TimeDomainListener(ShipAPI ship, int charLevel) {
            this.ship = ship;
            this.charLevel = charLevel;
        }

        @Override
        public void advance(float amount) {
            // Stops all restoration once the ship is out of play or no longer alive.
            if (ship == null || !Global.getCombatEngine().isEntityInPlay(ship) || !ship.isAlive()) return;

            // This is a per-second fraction. Level 10 gives 0.1*10/100 = 0.01. Scaled by the frame
            // time amount, a 10000-hull ship at 1/60 s regains about 1.67 points per frame.
            float repairPercent = 0.1f * charLevel / 100f;
            float maxHull = ship.getMaxHitpoints();
            float currentHull = ship.getHitpoints();
            float hullRepairAmount = maxHull * repairPercent * amount;

            // Hull at zero is left as it is; Math.min caps the repair at the maximum.
            if (currentHull < maxHull && currentHull > 0) {
                ship.setHitpoints(Math.min(maxHull, currentHull + hullRepairAmount));
            }

            ArmorGridAPI armorGrid = ship.getArmorGrid();
            if (armorGrid != null) {
                float maxArmorInCell = armorGrid.getMaxArmorInCell();
                // Every cell gets the same amount, based on the per-cell maximum rather than on
                // how damaged that cell is.
                float armorRepairPerCell = maxArmorInCell * repairPercent * amount;

                int gridWidth = armorGrid.getGrid().length;
                int gridHeight = armorGrid.getGrid()[0].length;

                for (int x = 0; x < gridWidth; x++) {
                    for (int y = 0; y < gridHeight; y++) {
                        float currentCellArmor = armorGrid.getArmorValue(x, y);

                        if (currentCellArmor < maxArmorInCell) {
                            armorGrid.setArmorValue(x, y, Math.min(maxArmorInCell, currentCellArmor + armorRepairPerCell));
                        }
                    }
                }
            }

            // Uses the same rate as repair, applied to maximum flux capacity.
            float fluxClearPercent = 0.1f * charLevel / 100f;
            float maxFlux = ship.getFluxTracker().getMaxFlux();
            float clearAmount = maxFlux * fluxClearPercent * amount;

            float currentHardFlux = ship.getFluxTracker().getHardFlux();
            float currentTotalFlux = ship.getFluxTracker().getCurrFlux();

            if (currentHardFlux > 0) {
                // Capped at the hard flux present. The same amount is taken from total flux, so
                // soft flux is unchanged: 300 hard and 500 total with 50 cleared leaves 250 hard
                // and 450 total.
                float actualClear = Math.min(currentHardFlux, clearAmount);
                ship.getFluxTracker().setHardFlux(Math.max(0, currentHardFlux - actualClear));
                ship.getFluxTracker().setCurrFlux(Math.max(0, currentTotalFlux - actualClear));
            }
        }
    }
}
