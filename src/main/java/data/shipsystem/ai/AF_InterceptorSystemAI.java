/*
 * Uses the ship system as an on/off switch against enemy fighters: on while any live enemy fighter
 * is within 6000 units, off otherwise. The decision runs once every 5 seconds and is skipped for
 * hulks and while the ship is overloaded or venting. Frigates and destroyers, and a system out of
 * ammo, are forced off. Each state change is made by calling useSystem, which the code relies on
 * to flip the system between idle and active.
 */
package data.shipsystem.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import org.lwjgl.util.vector.Vector2f;

public class AF_InterceptorSystemAI implements ShipSystemAIScript {

    private ShipAPI ship;
    private ShipSystemAPI system;
    private CombatEngineAPI engine;

    /**
     * Fixed 5 second interval, so the system can change state at most once per 5 seconds of combat
     * time.
     */
    private final IntervalUtil tracker = new IntervalUtil(5f, 5f);
    /**
     * Compared against the center-to-center distance between ship locations, with no radius
     * subtracted.
     */
    private static final float DETECTION_RANGE = 6000f;

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.system = system;
        this.engine = engine;
    }

    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        if (ship == null || system == null || engine == null) {
            return;
        }

        if (ship.isHulk()) {
            return;
        }

        // 更新判定计时器
        tracker.advance(amount);
        if (!tracker.intervalElapsed()) {
            return;
        }

        // 过载或排散时不做判定
        if (ship.getFluxTracker().isOverloadedOrVenting()) {
            // Leaves the system as it is; the next check comes a full interval later.
            return;
        }

        // 护卫舰和驱逐舰不使用，若已开启则关闭
        if (ship.getHullSize() == ShipAPI.HullSize.FRIGATE || ship.getHullSize() == ShipAPI.HullSize.DESTROYER) {
            // Any non-idle state counts as on, so useSystem is called to turn it off on these hull
            // sizes.
            if (system.getState() != ShipSystemAPI.SystemState.IDLE) {
                ship.useSystem();
            }
            return;
        }

        // 弹药耗尽处理
        if (system.isOutOfAmmo()) {
            // With no ammo left the system is switched off if it is still running, and no
            // activation is attempted.
            if (system.getState() != ShipSystemAPI.SystemState.IDLE) {
                ship.useSystem();
            }
            return;
        }

        int enemyFighterCount = countEnemyFightersInRange();
        // The same non-idle test as above decides whether the system counts as running.
        boolean systemActive = system.getState() != ShipSystemAPI.SystemState.IDLE;

        // Only the count's sign matters: one fighter in range is enough to switch on, and none
        // switches off.
        if (enemyFighterCount > 0) {
            if (!systemActive) {
                ship.useSystem();
            }
        } else {
            if (systemActive) {
                ship.useSystem();
            }
        }
    }

    /**
     * Scans every ship in the engine on each call, so cost grows with the total ship count, not
     * just the enemy count.
     */
    private int countEnemyFightersInRange() {
        int count = 0;
        if (engine == null || ship == null) {
            return 0;
        }

        for (ShipAPI otherShip : engine.getShips()) {
            // Skips ships of the same owner, dead ships and hulks before checking whether they are
            // fighters.
            if (otherShip.getOwner() == ship.getOwner() || !otherShip.isAlive() || otherShip.isHulk()) {
                continue;
            }

            if (otherShip.isFighter()) {
                float distance = Misc.getDistance(ship.getLocation(), otherShip.getLocation());
                // A fighter exactly 6000 units away still counts.
                if (distance <= DETECTION_RANGE) {
                    count++;
                }
            }
        }
        return count;
    }
}
