/*
 * Flies a spawned drone to a fixed point, drops one depth charge there and fades the drone out.
 * advance runs a three-state machine. GOTO_TARGET steers with turn, accelerate and decelerate
 * commands until the drone is within 50 units. DROPPING_BOMB spawns a projectile from the depth
 * charge weapon id and attaches AF_DepthChargeProjectileScript to it. FADING_OUT lowers alpha over
 * 2 seconds, then removes the drone from the engine. A 20-second life limit in GOTO_TARGET skips
 * the drop and goes straight to fading. The constructor installs this object as the drone's AI,
 * and the other interface methods are empty or return fixed values.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipwideAIFlags;

import data.weapon.AF_DepthChargeProjectileScript;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * 反潜无人机
 * 飞往目标位置投掷深水炸弹，然后淡出消失。
 */
public class AF_AntiSubDroneAI implements ShipAIPlugin {

    private final ShipAPI drone;
    private final Vector2f targetLocation;
    private final CombatEngineAPI engine;
    private final ShipwideAIFlags flags;

    private enum AIState {
        GOTO_TARGET,
        DROPPING_BOMB,
        FADING_OUT
    }

    private AIState currentState = AIState.GOTO_TARGET;
    private float fadeTimer = 0f;
    /**
     * Counted down only while travelling, so time spent dropping or fading does not use it up.
     */
    private float maxLifeTimer = 20f;

    private static final String DEPTH_CHARGE_WEAPON_ID = "AF_depth_charge_launcher";
    private static final float FADE_OUT_DURATION = 2f;

    public AF_AntiSubDroneAI(ShipAPI drone, Vector2f targetLocation) {
        this.drone = drone;
        this.targetLocation = targetLocation;
        this.engine = Global.getCombatEngine();
        this.flags = drone.getAIFlags();
        this.drone.setShipAI(this);
    }

    @Override
    public void advance(float amount) {
        if (engine.isPaused() || !drone.isAlive()) {
            return;
        }

        switch (currentState) {
            case GOTO_TARGET:
                // 生命周期检测
                maxLifeTimer -= amount;
                if (maxLifeTimer <= 0) {
                    currentState = AIState.FADING_OUT;
                    return;
                }

                // 移动逻辑
                float distance = MathUtils.getDistance(drone.getLocation(), targetLocation);
                // On arrival only the state changes; the bomb is spawned on the next call to
                // advance.
                if (distance <= 50f) {
                    currentState = AIState.DROPPING_BOMB;
                } else {
                    // 加速移动到目标区域
                    float angleToTarget = VectorUtils.getAngle(drone.getLocation(), targetLocation);
                    // A positive value means the target lies counter-clockwise, which is why it
                    // maps to TURN_LEFT.
                    float angleDifference = MathUtils.getShortestRotation(drone.getFacing(), angleToTarget);

                    // Within 5 degrees no turn is commanded and any spin is zeroed outright.
                    if (Math.abs(angleDifference) > 5f) {
                        // 使用原版指令进行转向
                        if (angleDifference > 0) {
                            drone.giveCommand(ShipCommand.TURN_LEFT, null, 0);
                        } else {
                            drone.giveCommand(ShipCommand.TURN_RIGHT, null, 0);
                        }
                    } else {
                        drone.setAngularVelocity(0f);
                    }

                    // Thrust is given only when roughly facing the target; for example, 30 degrees
                    // off accelerates, while 60 degrees off only turns.
                    if (Math.abs(angleDifference) < 45f) {
                        drone.giveCommand(ShipCommand.ACCELERATE, null, 0);
                    }

                    // Between 50 and 300 units, when facing within 45 degrees, accelerate and
                    // decelerate are both issued in the same frame.
                    if (distance < 300f) {
                        drone.giveCommand(ShipCommand.DECELERATE, null, 0);
                    }
                }
                break;

            case DROPPING_BOMB:
                try {
                    // 尝试生成弹药
                    DamagingProjectileAPI bomb = (DamagingProjectileAPI) engine.spawnProjectile(
                            drone,
                            null,
                            DEPTH_CHARGE_WEAPON_ID,
                            drone.getLocation(),
                            drone.getFacing(),
                            new Vector2f(0f, 0f));
                    engine.addPlugin(new AF_DepthChargeProjectileScript(bomb));
                } catch (Exception e) {
                    Global.getLogger(AF_AntiSubDroneAI.class).error("Error spawning projectile!", e);
                }
                // Set whether or not spawning threw, so a failed drop still ends in fading instead
                // of retrying every frame.
                currentState = AIState.FADING_OUT;
                break;

            case FADING_OUT:
                // 消失逻辑
                if (fadeTimer == 0f) {
                    // 首次进入消失状态，禁用碰撞，防止尸体卡在战场上阻挡
                    drone.setCollisionClass(CollisionClass.NONE);
                }

                fadeTimer += amount;
                // For example, 0.5 seconds in gives 1 - 0.5/2 = 0.75 alpha; past 2 seconds the
                // value goes negative and is clamped to 0 below.
                float fadeLevel = 1f - (fadeTimer / FADE_OUT_DURATION);
                drone.setExtraAlphaMult(Math.max(0f, fadeLevel));

                // The in-play check keeps removeEntity from being called on a drone the engine no
                // longer holds.
                if (fadeLevel <= 0f && engine.isEntityInPlay(drone)) {
                    try {
                        // 尝试销毁实体
                        engine.removeEntity(drone);
                    } catch (Exception e) {
                        Global.getLogger(AF_AntiSubDroneAI.class).error("Error removing drone entity!", e);
                    }
                }
                break;
        }
    }

    @Override public void setDoNotFireDelay(float amount) {}
    @Override public void forceCircumstanceEvaluation() {}
    @Override public boolean needsRefit() { return false; }
    @Override public ShipwideAIFlags getAIFlags() { return flags; }
    @Override public void cancelCurrentManeuver() {}
    @Override public ShipAIConfig getConfig() { return null; }
}
