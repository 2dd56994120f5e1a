/*
 * Gives a cruiser or capital ship one escort drone that circles it, and while that drone lives the
 * ship gets 15% more ballistic and energy weapon range and recoil cut to 75%. Each combat frame,
 * advanceInCombat loads the ship's state from the engine's custom data. It drops the drone
 * reference once the drone dies or becomes a hulk, counts down a respawn timer scaled by fighter
 * refit time, and calls spawnDrone when that timer runs out. The buff is applied or removed under
 * one id every frame, and the player's own ship also shows a status line.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.Misc;

import data.scripts.ai.AF_DroneOrbitAI;

public class AF_DroneDeckMod extends BaseHullMod {

    private static final String WING_ID = "CV_lingyun_variant_wing";
    private static final float BASE_RESPAWN_DELAY = 30f;
    private static final float ORBIT_RADIUS_OFFSET = 550f;
    private static final float ORBIT_PERIOD = 20f;

    private static final float RANGE_BONUS = 15f;
    private static final float RECOIL_REDUCTION = 25f;
    private static final String BUFF_ID = "AF_DroneBuff";

    /**
     * Identity key for maintainStatusForPlayerShip; passing the same object every frame keeps a
     * single status entry for this hullmod.
     */
    private final Object STATUS_KEY = new Object();

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        if (ship.getVariant().getHullMods().contains("AF_VanguardFleet")) return false;
        if (ship.getHullSize() != ShipAPI.HullSize.CRUISER && ship.getHullSize() != ShipAPI.HullSize.CAPITAL_SHIP) return false;
        return true;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        if (ship.getVariant().getHullMods().contains("AF_VanguardFleet"))
            return "不可与 先锋舰队 同时安装";
        if (ship.getHullSize() != ShipAPI.HullSize.CRUISER && ship.getHullSize() != ShipAPI.HullSize.CAPITAL_SHIP)
            return "只能安装在巡洋舰或主力舰上";
        return null;
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        if (index == 0) return "15%";
        if (index == 1) return "25%";

        // Index 2 is the respawn delay: with a ship it uses the live refit-time multiplier, so a
        // multiplier of 0.8 shows 24; without one it falls back to the base 30.
        if (index == 2) {
            if (ship != null && ship.getMutableStats() != null) {
                float delay = calculateEffectiveRespawnDelay(ship.getMutableStats());
                return Misc.getRoundedValueMaxOneAfterDecimal(delay);
            }
            return Misc.getRoundedValueMaxOneAfterDecimal(BASE_RESPAWN_DELAY);
        }

        if (index == 3) return "30";
        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null || engine.isPaused() || !ship.isAlive()) return;

        // State is kept in the engine's custom data under the ship id, so each carrier has its own
        // drone and timer, and a new combat engine starts with none.
        String key = "AF_DroneData_" + ship.getId();
        DroneData data = (DroneData) engine.getCustomData().get(key);

        if (data == null) {
            data = new DroneData();
            engine.getCustomData().put(key, data);
            data.baseRespawnDelay = BASE_RESPAWN_DELAY;
            // A negative timer makes the first frame with no drone spawn one at once.
            data.respawnTimer = -1f;
        }

        // A dead or hulked drone is dropped and the countdown restarts from the effective delay,
        // e.g. 30 s times a refit multiplier of 1.5 gives 45 s.
        if (data.activeDrone != null && (!data.activeDrone.isAlive() || data.activeDrone.isHulk())) {
            data.activeDrone = null;
            data.respawnTimer = calculateEffectiveRespawnDelay(ship.getMutableStats());
        }

        if (data.activeDrone == null) {
            data.respawnTimer -= amount;
            // If spawning fails, activeDrone stays null and the timer stays below zero, so a spawn
            // is tried again on the next frame.
            if (data.respawnTimer <= 0f) {
                spawnDrone(ship, engine, data);
            }
        }

        MutableShipStatsAPI stats = ship.getMutableStats();
        boolean isAlive = (data.activeDrone != null && data.activeDrone.isAlive());

        // All four modifiers share one id, so reapplying them each frame overwrites rather than
        // stacks, and unmodify removes exactly these four.
        if (isAlive) {
            stats.getBallisticWeaponRangeBonus().modifyPercent(BUFF_ID, RANGE_BONUS);
            stats.getEnergyWeaponRangeBonus().modifyPercent(BUFF_ID, RANGE_BONUS);

            // A 25% reduction becomes a multiplier of 0.75 on both max recoil and recoil per shot.
            float recoilMult = 1f - (RECOIL_REDUCTION / 100f);
            stats.getMaxRecoilMult().modifyMult(BUFF_ID, recoilMult);
            stats.getRecoilPerShotMult().modifyMult(BUFF_ID, recoilMult);
        } else {
            stats.getBallisticWeaponRangeBonus().unmodify(BUFF_ID);
            stats.getEnergyWeaponRangeBonus().unmodify(BUFF_ID);
            stats.getMaxRecoilMult().unmodify(BUFF_ID);
            stats.getRecoilPerShotMult().unmodify(BUFF_ID);
        }

        if (ship == engine.getPlayerShip()) {
            String title = "侦察机状态";
            String status;
            boolean isPositive;

            if (isAlive) {
                status = "在线: 武器射程 +" + (int)RANGE_BONUS + "%";
                isPositive = true;
            } else {
                // Clamped so a timer that has run past zero shows 0.0 rather than a negative
                // count.
                String timeStr = String.format("%.1f", Math.max(0f, data.respawnTimer));
                status = "整备: " + timeStr + " 秒";
                isPositive = false;
            }
            engine.maintainStatusForPlayerShip(STATUS_KEY, "graphics/icons/hullsys/drone_sensor.png", title, status, isPositive);
        }
    }

    private float calculateEffectiveRespawnDelay(MutableShipStatsAPI stats) {
        float timeMult = stats.getFighterRefitTimeMult().getModifiedValue();
        return BASE_RESPAWN_DELAY * timeMult;
    }

    private void spawnDrone(ShipAPI carrier, CombatEngineAPI engine, DroneData data) {
        String variantId;
        try {
            variantId = Global.getSettings().getFighterWingSpec(WING_ID).getVariantId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Owner 0 spawns through the player fleet manager and any other owner through the enemy
        // one; setOwner then copies the carrier's exact owner onto the drone.
        FleetSide side = (carrier.getOwner() == 0) ? FleetSide.PLAYER : FleetSide.ENEMY;

        ShipAPI drone = engine.getFleetManager(side).spawnShipOrWing(variantId, carrier.getLocation(), carrier.getFacing(), 0f);
        drone.setOwner(carrier.getOwner());
        // The orbit AI replaces the default fighter AI, keeping the drone circling the carrier at
        // the 550 offset with a 20 s period.
        drone.setShipAI(new AF_DroneOrbitAI(drone, carrier, ORBIT_RADIUS_OFFSET, ORBIT_PERIOD));

        data.activeDrone = drone;
    }

    private static class DroneData {
        float baseRespawnDelay;
        float respawnTimer;
        ShipAPI activeDrone = null;
    }
}
