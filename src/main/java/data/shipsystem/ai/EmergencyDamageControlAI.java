/*
 * Fires an emergency system once hull integrity drops under 80%. Checks run about every 1.5 to 2.5
 * seconds and are skipped for hulks, for an overloaded or venting ship, while the system is not
 * idle, and when it has no ammo. Activation is done by issuing the shield or phase cloak toggle
 * command rather than by calling useSystem.
 */
package data.shipsystem.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class EmergencyDamageControlAI implements ShipSystemAIScript {
    
    private ShipAPI ship;
    private ShipSystemAPI system;
    
    /**
     * Random 1.5 to 2.5 second interval between checks.
     */
    private final IntervalUtil tracker = new IntervalUtil(1.5f, 2.5f);
    
    // 门槛设置
    private static final float HULL_THRESHOLD = 0.8f; // 结构低于80%时激活
    
    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.system = system;
    }
    
    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        if (ship == null || system == null) {
            return;
        }
        
        if (ship.isHulk()) {
            return;
        }
        
        tracker.advance(amount);
        if (!tracker.intervalElapsed()) {
            return;
        }
        
        // 过载或排散时不使用
        if (ship.getFluxTracker().isOverloadedOrVenting()) {
            return;
        }
        
        // 如果系统正在激活中，不需要再次发送指令
        if (system.getState() != ShipSystemAPI.SystemState.IDLE) {
            // Any non-idle state, including cooldown, blocks a new command, so the system is never
            // re-triggered while in use.
            return;
        }
        
        if (system.isOutOfAmmo()) {
            return;
        }

        // 结构低于门槛时激活系统
        if (ship.getHullLevel() < HULL_THRESHOLD) {
            // Strictly below: a hull level of 0.79 triggers, while exactly 0.8 does not.
            activateSystem();
        }
    }
    
    private void activateSystem() {
        // 通过护盾/相位切换指令触发系统
        ship.giveCommand(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, null, 0);
    }
}
