/*
 * Drives the particle effects for one runway weapon through four visual states, separate from the
 * launch logic. AFCarrierCoreManager calls startPreparation when it dispatches a slot and
 * triggerLaunch after spawning the fighter. Each unpaused advance then does the following: in IDLE
 * it blinks a green light every 2 s, in PREPARING it emits inward sparks, in LAUNCHING it flashes
 * once, and in COOLDOWN it puffs smoke until 2.5 s pass. Every state change resets both timers.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

/**
 * 本类作为专用的发射井动画控制器，将视觉表现与逻辑执行分离。
 * 专注于处理渲染粒子。
 */
public class AFRunwayController implements EveryFrameWeaponEffectPlugin
{
    /**
     * Cached on each advance call; the effect helpers rely on them, so they are set only after the
     * first unpaused frame.
     */
    private WeaponAPI weapon;
    private CombatEngineAPI engine;

    // 发射井的视觉状态机
    public enum RunwayVisualState
    {
        IDLE, // 待机，绿色指示灯
        PREPARING, // 准备发射，粒子向内聚集
        LAUNCHING, // 发射瞬间闪光
        COOLDOWN // 冷却排气
    }

    // 当前视觉状态
    private RunwayVisualState state = RunwayVisualState.IDLE;
    /**
     * stateTimer measures time in the current state and decides when cooldown ends. particleTimer
     * paces emission and is zeroed after each spawn.
     */
    private float stateTimer = 0f;

    // 特效计时器
    private float particleTimer = 0f;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon)
    {
        if (engine.isPaused())
        {
            return;
        }
        this.engine = engine;
        this.weapon = weapon;
        stateTimer += amount;
        particleTimer += amount;

        // --- 状态机分发 ---
        // 主控逻辑 (战机生成等) 由 Core Manager 调用。

        // 核心视觉动画驱动

        switch (state)
        {
            case IDLE:
                processIdleVisuals();

                break;
            case PREPARING:
                processPreparingVisuals();
                break;
            case LAUNCHING:
                processLaunchingVisuals();

                break;
            case COOLDOWN:
                processCooldownVisuals(amount);

                break;
        } // end switch
    } // end advance

    // --- 视觉效果处理类 ---

    private void processIdleVisuals()
    {
        if (particleTimer > 2.0f)
        {
            spawnIndicatorLight(new Color(100, 255, 100, 150));
            particleTimer = 0;
        }
    }

    private void processPreparingVisuals()
    {
        // 吸入/聚集效果 (向炮口聚集粒子)
        if (particleTimer > 0.05f)
        {
            Vector2f loc = weapon.getLocation();
            Vector2f vel = Misc.getUnitVectorAtDegreeAngle(weapon.getCurrAngle());
            vel.scale(-20f); // 朝后移动(向内聚集)
            // Particle size is random between 5 and 10.
            engine.addHitParticle(loc, vel, 5f + (float) Math.random() * 5f, 0.5f, 0.3f,
                    new Color(255, 200, 100, 150));
            particleTimer = 0;
        }
    }

    private void processLaunchingVisuals()
    {
        // LAUNCHING 状态只持续一帧，闪光效果只触发一次
        engine.addHitParticle(weapon.getLocation(), weapon.getShip().getVelocity(), 100f, 1f, 0.5f, Color.WHITE);
        setStatus(RunwayVisualState.COOLDOWN);
    }

    private void processCooldownVisuals(float amount)
    {
        // 散热粒子
        if (particleTimer > 0.1f)
        {
            Vector2f loc = weapon.getLocation();
            Vector2f vel = Misc.getUnitVectorAtDegreeAngle(
                    weapon.getCurrAngle() + (float) (Math.random() * 60 - 30));
            vel.scale(30f); // 扩散
            engine.addSmokeParticle(loc, vel, 20f, 0.5f, 1.5f, new Color(220, 220, 220, 100));
            particleTimer = 0;
        }

        // setStatus zeroed stateTimer on entry, so cooldown lasts just over 2.5 s before returning
        // to IDLE.
        if (stateTimer > 2.5f)
        {
            setStatus(RunwayVisualState.IDLE);
        }
    }

    private void spawnIndicatorLight(Color color)
    {
        engine.addHitParticle(weapon.getLocation(), weapon.getShip().getVelocity(), 8f, 1f, 0.5f, color);
    }

    // --- Public API ---

    public void setStatus(RunwayVisualState newState)
    {
        // Re-setting the current state is ignored, so repeated calls do not restart its timers.
        if (state != newState)
        {
            state = newState;
            stateTimer = 0f;
            particleTimer = 0f;
        }
    }

    // 供 Manager 调用的接口
    public void startPreparation()
    {
        setStatus(RunwayVisualState.PREPARING);
    }

    public void triggerLaunch()
    {
        setStatus(RunwayVisualState.LAUNCHING);
    }

    /**
     * Returns true in every state except IDLE, including cooldown.
     */
    public boolean isAnimating()
    {
        return state != RunwayVisualState.IDLE;
    }
}
