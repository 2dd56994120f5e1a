/*
 * Decides when the ship triggers its system from the state of a carrier core manager that lives on
 * one of its weapons. init scans the ship's weapons and keeps the first effect plugin that is an
 * AFCarrierCoreManager. advance then re-checks about every 0.5 to 1 seconds and calls useSystem
 * only if an enemy exists within 15000 units, at least one wing has a ready unit, and the
 * manager's queue holds fewer than 3 entries. When no weapon carries the manager, advance never
 * acts.
 */
package data.shipsystem.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.weapon.AFCarrierCoreManager;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class AFCarrierSystemAI implements ShipSystemAIScript {
    private ShipAPI ship;
    private AFCarrierCoreManager manager;
    /**
     * Random interval between 0.5 and 1 seconds, so the checks below run once per interval rather
     * than every frame.
     */
    private IntervalUtil tracker = new IntervalUtil(0.5f, 1.0f);

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        // 在舰船所有武器中寻找核心管理器
        for (WeaponAPI w : ship.getAllWeapons()) {
            if (w.getEffectPlugin() instanceof AFCarrierCoreManager) {
                this.manager = (AFCarrierCoreManager) w.getEffectPlugin();
                // Stops at the first match, so with several manager weapons only the first one
                // found drives decisions.
                break;
            }
        }
    }

    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        // manager stays null when init found no matching weapon plugin; the AI is then inert for
        // the whole battle.
        if (manager == null || ship == null) {
            return;
        }

        tracker.advance(amount);
        if (!tracker.intervalElapsed()) {
            return;
        }

        // 1. 获取最近的敌舰
        ShipAPI enemy = AIUtils.getNearestEnemy(ship);
        if (enemy == null) {
            return;
        }

        // 2. 距离判定
        float dist = MathUtils.getDistance(ship, enemy);
        // Beyond 15000 units the nearest enemy is treated as out of reach; since it is the
        // nearest, no other enemy can be closer.
        if (dist > 15000f) {
            return;
        }

        // 3. 资源判定：是否有就绪单位
        boolean hasReady = false;
        // Any single wing with a ready count above zero is enough; the loop exits on the first
        // hit.
        List<String> wings = manager.getAvailableWingIds();
        for (String wId : wings) {
            if (manager.getReadyCount(wId) > 0) {
                hasReady = true;
                break;
            }
        }

        // 4. 出击判定：队列未满时才使用系统
        if (hasReady && manager.getQueueSize() < 3) {
            // Queue sizes 0 to 2 allow a launch; at 3 or more the system is held back even with
            // ready units.
            ship.useSystem();
        }
    }
}
