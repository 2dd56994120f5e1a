/*
 * Controls a fighter through a four-state machine and hands combat to an engine-picked ship AI.
 * During takeoff it forces acceleration and blocks firing for 1.5 seconds, then creates the engine
 * AI and delegates to it. A timed check in combat and a per-frame listener both send the fighter
 * home when hull drops below 30% or its ammo or payload runs out. On return it steers manually
 * toward the carrier. Within 400 units it turns off collision and slows, and within 80 units it
 * hands the ship to the carrier manager or removes it. If the carrier dies during return or
 * landing, the fighter goes back to combat.
 */
package data.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.loading.WingRole;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.launcher.ModManager;

import data.weapon.AFCarrierCoreManager;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * AFFighterControlAI - 核壳战机接管控制AI
 * Integrates vanilla AI with Shell management.
 * 
 * Lifecycle:
 * 1. Takeoff -> Manual acceleration, then Vanilla AI
 * 2. Combat -> Vanilla AI
 * 3. Return -> Manual Homing
 * 4. Land -> Handed to Shell manager / despawn
 */
public class AFFighterControlAI implements ShipAIPlugin {
    
    /**
     * advance() dispatches on this value. Only the private start and switch methods change it.
     */
    public enum ControlState {
        TAKEOFF, COMBAT, RETURNING, LANDING
    }
    
    private final ShipAPI ship;
    private final ShipAPI carrier;
    private final AFCarrierCoreManager manager;
    private final WingRole role;
    
    /**
     * Starts in TAKEOFF. stateTime is reset only when an engine AI is created successfully;
     * starting a return or a landing does not reset it.
     */
    private ControlState state = ControlState.TAKEOFF;
    private float stateTime = 0f;
    
    // Internal vanilla AI
    private ShipAIPlugin vanillaAI = null;
    /**
     * Becomes true only when an engine AI was created. The listener reads it to decide when its
     * per-frame return check may start.
     */
    private boolean hasVanillaAI = false;
    
    // Timers
    private IntervalUtil checkInterval = new IntervalUtil(1f, 1.5f);
    
    /**
     * Hull fraction below which the fighter returns, for example hull level 0.25 against 0.3.
     */
    private static final float HEALTH_THRESHOLD = 0.3f;
    private static final float FUEL_THRESHOLD = 0.2f;

    /**
     * The listener added here checks return conditions every frame, on its own schedule, separate
     * from advance().
     */
    public AFFighterControlAI(ShipAPI ship, ShipAPI carrier, AFCarrierCoreManager manager, Vector2f target, WingRole role) {
        this.ship = ship;
        this.carrier = carrier;
        this.manager = manager;
        this.role = role;
        
        // Manage state via a listener
        ship.addListener(new FighterReturnMonitor(this));
    }
    
    @Override
    public void advance(float amount) {
        // The pause and death checks come before the timers, so neither stateTime nor the check
        // interval advances while paused.
        if(Global.getCombatEngine().isPaused() || !ship.isAlive()) return;
        
        stateTime += amount;
        // The 1 to 1.5 second interval advances in every state, but only updateCombat reads it.
        checkInterval.advance(amount);
        
        switch(state) {
            case TAKEOFF:
                updateTakeoff(amount);
                break;
            case COMBAT:
                updateCombat(amount);
                break;
            case RETURNING:
                updateReturning(amount);
                break;
            case LANDING:
                updateLanding(amount);
                break;
        }
    }
    

    
    /**
     * 起飞阶段更新
     */
    private void updateTakeoff(float amount) {
        // 起飞阶段：全速加速，禁用所有武器和系统
        ship.giveCommand(ShipCommand.ACCELERATE, null, 0);
        // Blocks last one frame, so they are reissued every takeoff frame.
        ship.blockCommandForOneFrame(ShipCommand.FIRE);
        ship.blockCommandForOneFrame(ShipCommand.USE_SYSTEM);
        
        // 1.5秒后切换到接管AI
        if(stateTime > 1.5f) {
            // After more than 1.5 seconds of takeoff, control passes to combat. If no engine AI
            // can be created, stateTime is not reset.
            switchToVanillaAI();
        }
    }
    
    /**
     * 战斗阶段更新
     */
    private void updateCombat(float amount) {
        // 使用简单的判断：检查是否需要返航
        if (checkInterval.intervalElapsed()) {
            // Evaluated only when the interval elapses, about once every 1 to 1.5 seconds. The
            // engine AI still runs in the frame that triggers a return.
            if (shouldReturnToCarrier()) {
                startReturn();
            }
        }
        // 否则由当前激活的接管AI处理
        if (vanillaAI != null) vanillaAI.advance(amount);
    }
    
    /**
     * 返航阶段更新
     */
    private void updateReturning(float amount) {
        // Switching creates a new engine AI instance each time it is called.
        if (carrier == null || !carrier.isAlive()) {
            // 载舰摧毁，切换到接管AI继续战斗
            switchToVanillaAI();
            return;
        }
        
        // 飞向 Shell 母舰
        flyToCarrier();
        
        // 检查是否到达 Shell 母舰（简化判定）
        float distance = MathUtils.getDistance(ship.getLocation(), carrier.getLocation());
        // Landing starts at under 400 units from the carrier's center. For example, a fighter 350
        // units away enters LANDING this frame.
        if (distance < 400f) {
            // 进入降落阶段
            startLanding();
        }
    }
    
    /**
     * 降落阶段更新
     */
    private void updateLanding(float amount) {
        // startLanding cleared collision, so it is restored before the fighter rejoins combat.
        if (carrier == null || !carrier.isAlive()) {
            // 载舰摧毁，恢复碰撞并切换到接管AI继续战斗
            ship.setCollisionClass(CollisionClass.FIGHTER);
            switchToVanillaAI();
            return;
        }
        
        // 朝向载舰
        Vector2f targetPos = carrier.getLocation();
        float angle = VectorUtils.getAngle(ship.getLocation(), targetPos);
        // Facing is set directly rather than turned, so the fighter snaps to point at the carrier
        // each frame.
        ship.setFacing(angle);
        
        // 减速以降落
        float currentSpeed = ship.getVelocity().length();
        // The decelerate command is sent only while speed is above 30, so it slows toward that
        // speed without stopping completely.
        if (currentSpeed > 30f) {
            ship.giveCommand(ShipCommand.DECELERATE, null, 0);
        }
        
        // 到达内部后提升到 Shell 管理器
        float distance = MathUtils.getDistance(ship.getLocation(), carrier.getLocation());
        // Because collision is off, the fighter can move inside the carrier's hull to reach this
        // 80-unit radius.
        if(distance < 80) {
            completeLanding();
        }
    }
    
    /**
     * 切换到接管 AI
     */
    private void switchToVanillaAI() {
        // 动态创建原版 AI
        vanillaAI = ModManager.getInstance().pickShipAIPlugin((FleetMember) ship.getFleetMember(), ship);
        
        // The state becomes COMBAT either way. Without an engine AI, updateCombat only runs its
        // return checks and issues no commands.
        if (vanillaAI != null) {
            // 由原版 AI 负责索敌与战斗
            
            // 模式转移为“战斗”
            state = ControlState.COMBAT;
            stateTime = 0f;
            hasVanillaAI = true;
        } else {
            // 如果无法创建 AI，仅切换到战斗状态
            state = ControlState.COMBAT;
        }
    }
    
    /**
     * 开始返回
     */
    private void startReturn() {
        // The carrier is not checked here. A forced return with a dead carrier goes back to combat
        // on the next returning frame.
        state = ControlState.RETURNING;
        
        // 恢复战机碰撞类型，禁止开火和使用系统
        ship.setCollisionClass(CollisionClass.FIGHTER);
        // These blocks cover only this frame. flyToCarrier re-blocks FIRE each returning frame,
        // but not USE_SYSTEM.
        ship.blockCommandForOneFrame(ShipCommand.FIRE);
        ship.blockCommandForOneFrame(ShipCommand.USE_SYSTEM);
    }
    
    /**
     * 开始降落
     */
    private void startLanding() {
        // With collision disabled, the fighter can pass into the carrier to close within the
        // 80-unit landing distance.
        state = ControlState.LANDING;
        
        // 禁用碰撞

        ship.setCollisionClass(CollisionClass.NONE);
    }
    
    /**
     * 完成降落
     */
    private void completeLanding() {
        // 通知 Shell 管理器以存储战机
        if(manager != null) {
            // The manager decides what happens to the landed fighter. With no manager, the ship is
            // removed from combat instead.
            manager.onFighterLanded(ship);
        } else {
            // 直接删除
            Global.getCombatEngine().removeEntity(ship);
        }
    }
    
    /**
     * 手动飞向载舰
     */
    private void flyToCarrier() {
        if (carrier == null) return;
        
        Vector2f target = carrier.getLocation();
        float angleToTarget = VectorUtils.getAngle(ship.getLocation(), target);
        // The shortest rotation is signed, so a positive value turns left. With facing 0 and the
        // carrier at 90, the difference is 90: the fighter turns left and does not accelerate. At
        // 30 it both turns and accelerates. Within plus or minus 10 degrees it only accelerates.
        float angleDiff = MathUtils.getShortestRotation(ship.getFacing(), angleToTarget);
        
        // 转向载舰
        if (angleDiff > 10f) {
            ship.giveCommand(ShipCommand.TURN_LEFT, null, 0);
        } else if (angleDiff < -10f) {
            ship.giveCommand(ShipCommand.TURN_RIGHT, null, 0);
        }
        
        // 大致对准后加速
        if (Math.abs(angleDiff) < 45f) {
            ship.giveCommand(ShipCommand.ACCELERATE, null, 0);
        }
        // Fire is blocked every frame while the fighter is flying home.
        ship.blockCommandForOneFrame(ShipCommand.FIRE);
    }
    
    /**
     * 判断是否需要返航
     */
    private boolean shouldReturnToCarrier() {
        // With no living carrier the fighter never returns. Otherwise a hull level below 0.3, for
        // example 0.25, triggers a return before any role check.
        if(carrier == null || !carrier.isAlive()) return false;
        
        // 检查血量
        if(ship.getHullLevel() < HEALTH_THRESHOLD) return true;
        
        // 根据角色检查弹药
        switch(role) {
            // Fighters and interceptors are judged by ammo-using weapons, bombers by their
            // payload, and any other role returns only on low hull.
            case FIGHTER:
            case INTERCEPTOR:
                return isAmmoDepleted();
            case BOMBER:
                return isBomberAmmoDepleted();
            default:
                return false;
        }
    }
    
    /**
     * 检查战斗机弹药是否耗尽
     */
    private boolean isAmmoDepleted() {
        // Decorative and system weapons are skipped. Returns true only if at least one weapon uses
        // ammo and every such weapon is empty. For example, a laser plus an empty missile rack
        // gives true, while a fighter with no ammo weapons gives false.
        boolean hasAmmoWeapon = false;
        for (WeaponAPI weapon : ship.getAllWeapons()) {
            if (weapon.isDecorative() || weapon.getType() == WeaponAPI.WeaponType.SYSTEM) continue;
            if (weapon.usesAmmo()) {
                hasAmmoWeapon = true;
                // 只要有一门枪有弹，就算没打完
                if(weapon.getAmmo() > 0) {
                    return false;
                }
            }
        }
        return hasAmmoWeapon; // 所有用弹的枪都没弹了 -> 耗尽
    }
    
    /**
     * 检查轰炸机弹药是否耗尽
     */
    private boolean isBomberAmmoDepleted() {
        // A payload is a missile-type weapon or one with the BOMB hint. A payload weapon that does
        // not use ammo can never keep this false, so a bomber whose payload has no ammo counter
        // counts as depleted.
        boolean hasPayload = false;
        for (WeaponAPI weapon : ship.getAllWeapons()) {
            if (weapon.isDecorative() || weapon.getType() == WeaponAPI.WeaponType.SYSTEM) continue;
            
            // 检查导弹/轰炸能力
            boolean isPayload = weapon.getType() == WeaponAPI.WeaponType.MISSILE 
                             || weapon.hasAIHint(WeaponAPI.AIHints.BOMB);
            
            if (isPayload) {
                hasPayload = true;
                if (weapon.usesAmmo() && weapon.getAmmo() > 0) {
                    return false; // 载荷仍有弹药
                }
            }
        }
        return hasPayload; // 有载荷但已耗尽
    }

    /**
     * Each of these interface calls passes through to the engine AI when one exists and is
     * otherwise a no-op.
     */
    @Override
    public void forceCircumstanceEvaluation() {
        if (vanillaAI != null) {
            vanillaAI.forceCircumstanceEvaluation();
        }
    }

    /**
     * 允许外部强制切换状态
     */
    public void forceReturn() {
        // Lets external code force a return or a switch to combat. forceCombat creates a fresh
        // engine AI even if one already exists.
        startReturn();
    }

    public void forceCombat() {
        switchToVanillaAI();
    }

    @Override
    public void setDoNotFireDelay(float amount) {
        if (vanillaAI != null) vanillaAI.setDoNotFireDelay(amount);
    }

    @Override
    public boolean needsRefit() {
        // Always false.
        return false;
    }
    
    @Override
    public ShipwideAIFlags getAIFlags() {
        // Without an engine AI a new flags object is returned on each call, so flags set on it are
        // not kept.
        if (vanillaAI != null) return vanillaAI.getAIFlags();
        return new ShipwideAIFlags();
    }

    @Override
    public void cancelCurrentManeuver() {
        if (vanillaAI != null) vanillaAI.cancelCurrentManeuver();
    }

    @Override
    public ShipAIConfig getConfig() {
        // A new default config is returned on every call.
        return new ShipAIConfig();
    }
    
    
    /**
     * enables listener to react on frame updates.
     */
    private static class FighterReturnMonitor implements AdvanceableListener {
        private final AFFighterControlAI parentAI;
        /**
         * Once false it never becomes true again, and the listener does nothing afterward.
         */
        private boolean isActive = true;
        
        public FighterReturnMonitor(AFFighterControlAI parentAI) {
            this.parentAI = parentAI;
        }
        
        public void advance(float amount) {
            if(!isActive) return;
            
            ShipAPI ship = parentAI.ship;
            // Deactivates when the ship is gone or has become a hulk.
            if(ship == null || !ship.isAlive() || ship.isHulk()) {
                isActive = false;
                return;
            }
            
            // 仅在接管AI已创建且本AI仍在控制时检查
            if(ship.getShipAI() instanceof AFFighterControlAI) {
                // Checks every frame once an engine AI exists, so a return can start between the
                // interval checks. After the first return the listener removes itself, and later
                // returns depend on the interval check in updateCombat.
                if(parentAI.hasVanillaAI && parentAI.shouldReturnToCarrier()) {
                    parentAI.startReturn();
                    // 自清洁
                    isActive = false;
                    ship.removeListener(this);
                }
            } else {
                // If another AI has replaced this one, the listener stops and removes itself
                // without acting.
                isActive = false;
                ship.removeListener(this);
            }
        }
    }
}
