/*
 * Replaces a carrier's native fighter launching with a simulated hangar, run from a weapon's
 * per-frame plugin. On the first live frame, initialize stops the bays from replacing fighters and
 * builds three logical wings of fighter slots for each bay that has a wing; the first group starts
 * READY and the rest start REARMING. It also collects the runway weapons, sorted by descending y.
 * On each unpaused frame it removes any fighters the bays spawned and advances the runway
 * launches. Every 0.1 s it advances rearming and refueling, queues one READY slot while the ship
 * system is active, sends destroyed fighters back to REARMING and refreshes the player's status
 * lines. A slot goes READY, QUEUED, LAUNCHING, DEPLOYED, then returns through REARMING when lost
 * or REFUELING when landed.
 */
package data.weapon;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.FighterLaunchBayAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.scripts.ai.AFFighterControlAI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.util.vector.Vector2f;

public class AFCarrierCoreManager implements EveryFrameWeaponEffectPlugin
{

    // --- 配置区域 ---
    private static final float LAUNCH_ANIMATION_DELAY = 1f; // 动画导致的发射延迟(秒)
    /**
     * Each bay wing gets this many WingInstance copies; a 4-fighter wing yields 3 × 4 = 12 slots,
     * which updateUI shows as its capacity.
     */
    private static final int WING_CAPACITY_MULTIPLIER = 3; // 中队容量倍数

    private static final float REARM_TIME_MULT = 1.0f; // 整备时间倍率 (秒/机)
    /**
     * Both multipliers scale the spec refit time held in slot.targetTime. With a refit time of 10,
     * a landed fighter needs 3 progress units and a lost one needs 10.
     */
    private static final float REFUEL_TIME_MULT = 0.3f; // 回收后的短时补给时间 (秒/机)
    /**
     * requestLaunch refuses to queue once launchQueue holds this many slots.
     */
    public static final int MAX_QUEUE_SIZE = 12; // 全局跑道队列上限





    /**
     * Both are reassigned at the start of each advance call, so the helper methods use the latest
     * frame's ship and engine.
     */
    private ShipAPI ship;
    private CombatEngineAPI engine;

    // ==========================================
    // 内部类定义
    // ==========================================

    public class RunwayData
    {
        /**
         * One record per runway weapon. controller stays null when the weapon's effect plugin is
         * not an AFRunwayController, and every call on it is guarded by a null check.
         */
        WeaponAPI weapon;
        AFRunwayController controller;
        /**
         * isBusy and currentTaskSlot together mark a runway holding a LAUNCHING slot.
         * animationTimer counts seconds since dispatch, and target is the aim point captured at
         * dispatch and handed to the fighter AI.
         */
        boolean isBusy = false;
        float animationTimer = 0f;
        FighterSlot currentTaskSlot = null;
        Vector2f target = null;
    }

    // 整合后的状态枚举
    public enum FighterState
    {
        /**
         * REARMING and REFUELING both count up in updateHangarLogic and differ only in their
         * target time.
         */
        REARMING, // 自动修复/整备中
        REFUELING, // 干船坞
        READY, // 就绪 (安全态)
        QUEUED, // 排队中
        LAUNCHING,
        DEPLOYED, // 出击 (幽灵态)
        RETURNING
    }

    /**
     * One fighter position in a logical wing. progress counts up toward a target derived from
     * targetTime while servicing, and actualShip holds the spawned ship only between launch and
     * its loss or landing.
     */
    public class FighterSlot
    {
        String variantId;
        String wingId;
        WingInstance parentWing;
        FighterState state = FighterState.READY;
        float progress = 0f;
        float targetTime = 10f;
        ShipAPI actualShip = null;

        // [缓存系统] 记录战机原始尺寸
        float originalWidth = 0f;
        /**
         * Zero means not yet recorded. The first launch of this slot stores the spawned sprite's
         * size, and later launches reapply it.
         */
        float originalHeight = 0f;
    }

    /**
     * Holds one slot per fighter in the wing spec. updateHangarLogic advances only the first
     * servicing slot of each group, so a group's fighters are serviced one at a time.
     */
    public class WingInstance
    {
        String wingId;
        List<FighterSlot> slots = new ArrayList<>();
    }

    // ==========================================
    // 主体逻辑
    // ==========================================
    private boolean initialized = false;
    /**
     * Maps each wing id to its logical wings in creation order. ConcurrentHashMap iteration order
     * is not insertion order, so auto-launch priority and the status rows need not follow bay
     * order.
     */
    private Map<String, List<WingInstance>> wingStorage = new ConcurrentHashMap<>();
    private List<RunwayData> runwayList = new ArrayList<>();
    /**
     * FIFO of QUEUED slots, filled by requestLaunch and drained by runway dispatch in
     * updateRunways.
     */
    private Queue<FighterSlot> launchQueue = new LinkedList<>();
    /**
     * A fixed 0.1 s interval. The hangar logic advances by the interval duration, not by the frame
     * time.
     */
    private IntervalUtil ticker = new IntervalUtil(0.1f, 0.1f);

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon)
    {
        // Returning while paused freezes every timer, including runway animations.
        if (engine == null || engine.isPaused())
        {
            return;
        }
        this.engine = engine;
        this.ship = weapon.getShip();

        if (ship == null || !ship.isAlive())
        {
            return;
        }
        // Runs once. If no bay carries a wing, initialize returns before setting the flag and is
        // retried next frame.
        if (!initialized)
        {
            initialize();
        }

        // [强制清理] 每一帧都执行，防止 AI 或其他机制重新放出战机
        for (FighterLaunchBayAPI bay : ship.getLaunchBaysCopy())
        {
            // Bays without a wing are skipped. For the rest, every current member is zeroed and
            // removed on every unpaused frame, before the ticker or the runways run.
            if (bay.getWing() != null)
            {
                for (ShipAPI f : bay.getWing().getWingMembers())
                {
                    if (f != null)
                    {
                        // 强制秒杀原版逻辑生成的船
                        f.setHitpoints(0);
                        engine.removeEntity(f);
                    }
                }
            }
        }

        ticker.advance(amount);
        if (ticker.intervalElapsed())
        {
            float checkInterval = ticker.getIntervalDuration();
            // The refit-time multiplier from the ship's stats; updateHangarLogic divides progress
            // by it.
            float timeMult = ship.getMutableStats().getFighterRefitTimeMult().getModifiedValue();

            updateHangarLogic(checkInterval, timeMult);
            // While the ship system is active, each tick queues at most one fighter, from the
            // first wing id in map order that has a READY slot. One second of activation can
            // therefore queue up to 10 slots, subject to MAX_QUEUE_SIZE.
            if (isSystemActive()) for (String wingId : getAvailableWingIds()) if (getReadyCount(wingId) > 0) { requestLaunch(wingId); break; }
            // Runs after queueing, so a fighter lost this tick only re-enters REARMING and cannot
            // be queued until it is READY again.
            checkDeployedFighters(); // 战机生命管理

            // 更新 UI 数据
            updateUI();
        }
        // Runs every frame with the real frame time, so the launch delay is measured in frame
        // seconds rather than in ticks.
        updateRunways(amount);
    }

    /**
     * Sets up the hangar once the ship is alive. It zeroes the bays' native replacement, builds
     * the slot storage, then gathers the runways; initialized is set only at the very end.
     */
    private void initialize()
    {
        // =========================================================
        // 1. 禁用母舰原生功能 (彻底去除 Native Capacity)
        // =========================================================
        for (int bay = 0; bay < ship.getLaunchBaysCopy().size(); bay++)
        {
            // Fast replacements, extra deployments and the current replacement rate are all set to
            // zero on each bay.
            ship.getLaunchBaysCopy().get(bay).setFastReplacements(0);
            ship.getLaunchBaysCopy().get(bay).setExtraDeployments(0);
            ship.getLaunchBaysCopy().get(bay).setCurrRate(0);
        }

        // =========================================================
        // 2. 初始化中队容量逻辑
        // =========================================================
        wingStorage.clear();

        for (FighterLaunchBayAPI bay : ship.getLaunchBaysCopy())
        {
            // 跳过没有配置中队的机库槽位
            if (bay.getWing() == null)
            {
                continue;
            }

            String wingId = bay.getWing().getWingId();
            FighterWingSpecAPI spec = Global.getSettings().getFighterWingSpec(wingId);

            // 初始化该中队的存储列表
            if (!wingStorage.containsKey(wingId))
            {
                // Two bays with the same wing id share one list, so that wing ends up with 2 × 3
                // logical wings.
                wingStorage.put(wingId, new ArrayList<>());
            }

            // [线性理解容量]
            // 假设容量为 3 倍，我们就创建 3 个逻辑中队列表
            for (int k = 0; k < WING_CAPACITY_MULTIPLIER; k++)
            {
                // 创建一个逻辑中队 (Wing)
                WingInstance wing = new WingInstance();
                wing.wingId = wingId;

                // 填充具体的战机 (Slot)
                int num = spec.getNumFighters();
                float baseRefit = spec.getRefitTime();

                for (int i = 0; i < num; i++)
                {
                    FighterSlot slot = new FighterSlot();
                    slot.variantId = spec.getVariantId();
                    slot.wingId = wingId;
                    slot.parentWing = wing;
                    slot.targetTime = baseRefit;

                    // [关键] 确保开局只有第一组是 READY
                    if (k == 0)
                    {
                        // Only the first logical wing starts READY. With 2 fighters per wing, 2
                        // slots are ready at start and 4 begin rearming from zero.
                        slot.state = FighterState.READY;
                        slot.progress = baseRefit;
                    }
                    else
                    {
                        slot.state = FighterState.REARMING;
                        slot.progress = 0f;
                    }
                    wing.slots.add(slot);
                }
                // 将这个逻辑中队加入仓库
                wingStorage.get(wingId).add(wing);
            }
        }
        // 安全检查

        if (wingStorage.isEmpty())
        {
            return;
        }
        runwayList.clear();

        for (WeaponAPI w : ship.getAllWeapons())
        {
            // Runways are found by a case-insensitive substring match on the weapon id.
            if (w.getId().toLowerCase().contains("af_carrierrunwaysystem"))
            {
                RunwayData rd = new RunwayData();
                rd.weapon = w;
                if (w.getEffectPlugin() instanceof AFRunwayController)
                {
                    rd.controller = (AFRunwayController) w.getEffectPlugin();
                }
                runwayList.add(rd);
            }
        }
        Collections.sort(runwayList, new Comparator<RunwayData>()
        {
            @Override
            public int compare(RunwayData o1, RunwayData o2)
            {
                // Sorts by descending world y at initialization time, so the runway that was
                // highest then is offered queued slots first.
                return Float.compare(o2.weapon.getLocation().y, o1.weapon.getLocation().y);
            }
        });

        initialized = true;
    }

    // --- 逻辑 1: 中央控制塔 (Hangar Logic) ---
    private void updateHangarLogic(float amount, float timeMult)
    {
        // 使用 Values 遍历 List<WingInstance>
        for (List<WingInstance> list : wingStorage.values())
        {
            for (WingInstance wing : list)
            {

                // [互斥锁] 标记当前中队是否正在等待整备
                boolean isWingBusy = false;

                // Slots that are READY, queued or deployed are passed over; only the first
                // REARMING or REFUELING slot in list order advances. With three slots all
                // rearming, slot 1 does not progress until slot 0 is READY.
                for (FighterSlot slot : wing.slots)
                {
                    // 如果本轮循环已经有兵在修了，跳过剩下的
                    if (isWingBusy)
                    {
                        break;
                    }

                    // 只有得到了“通行证”的人，才能更新进度
                    if (slot.state == FighterState.REARMING || slot.state == FighterState.REFUELING)
                    {

                        isWingBusy = true;

                        // [时间计算]
                        // 1. 读取单台时间
                        // 2. 计算本帧进度
                        float rate = 1.0f / Math.max(0.1f, timeMult);
                        // rate is 1 / timeMult, with the multiplier floored at 0.1. A timeMult of
                        // 2.0 adds 0.05 per 0.1 s tick, while 0.05 is treated as 0.1 and adds 1.0
                        // per tick.
                        slot.progress += amount * rate;

                        // 3. 确定目标状态
                        float target;
                        if (slot.state == FighterState.REFUELING)
                        {
                            // 回收后的短时补给
                            target = slot.targetTime * REFUEL_TIME_MULT;
                        }
                        else
                        {
                            // 常规整备时间
                            target = slot.targetTime * REARM_TIME_MULT;
                        }
                        // Reaching the target makes the slot READY and resets progress to zero,
                        // discarding any overshoot.
                        if (slot.progress >= target)
                        {
                            slot.state = FighterState.READY;
                            slot.progress = 0f;
                        }
                    }
                }
            }
        }
    }

    // --- 逻辑 2: 跑道线程 (Launch Logic) --- 动画完成立即生成
    private void updateRunways(float amount)
    {
        // 1. 队列分发
        if (!launchQueue.isEmpty())
        {
            // Runways are scanned in sorted order, and each idle one takes the head of the queue.
            for (RunwayData runway : runwayList)
            {
                if (!runway.isBusy && !launchQueue.isEmpty())
                {
                    FighterSlot slot = launchQueue.poll();
                    // A polled slot that is no longer QUEUED is dropped without occupying the
                    // runway.
                    if (slot != null && slot.state == FighterState.QUEUED)
                    {

                        runway.isBusy = true;
                        runway.currentTaskSlot = slot;
                        runway.animationTimer = 0f;

                        if (ship.getMouseTarget() != null)
                        {
                            // The target is captured once at dispatch: the mouse target when
                            // present, otherwise a point 3000 units ahead along the ship's facing.
                            runway.target = new Vector2f(ship.getMouseTarget()); // 赋值给 runway.target
                        }
                        else
                        {
                            Vector2f dir = Misc.getUnitVectorAtDegreeAngle(ship.getFacing());
                            runway.target = new Vector2f(ship.getLocation().x + dir.x * 3000,
                                    ship.getLocation().y + dir.y * 3000);
                        }

                        // QUEUED and LAUNCHING slots fall into none of updateUI's three totals and
                        // are not READY for requestLaunch.
                        slot.state = FighterState.LAUNCHING;

                        if (runway.controller != null)
                        {
                            runway.controller.startPreparation();
                        }
                    }
                }
            } // end for runways
        } // end dispatch

        // 2. 动画更新与生成
        for (RunwayData runway : runwayList)
        {
            if (runway.isBusy && runway.currentTaskSlot != null)
            {
                // Accumulates real frame time. After 1 s the fighter spawns at the runway's
                // current location and angle.
                runway.animationTimer += amount;

                // [动画结束瞬间] 直接执行生成逻辑
                if (runway.animationTimer >= LAUNCH_ANIMATION_DELAY)
                {
                    // doActualLaunch clears the runway in every case, so the runway can take
                    // another slot on the next dispatch.
                    doActualLaunch(runway);

                }
            }
        } // end update
    }

    /**
     * 实际执行的生成逻辑。
     * 从 updateRunways 中剥离出来，动画结束时调用。
     */
    private void doActualLaunch(RunwayData runway)
    {
        // The slot is the one dispatched to this runway and is still in LAUNCHING here.
        FighterSlot slot = runway.currentTaskSlot;

        WeaponAPI w = runway.weapon;


        // =========================================================
        // 2. 抑制游戏默认发射提示
        // =========================================================
        engine.getFleetManager(ship.getOwner()).setSuppressDeploymentMessages(true);

        // =========================================================
        // 3. 执行生成
        // =========================================================
        ShipAPI fighter = engine.getFleetManager(ship.getOwner()).spawnShipOrWing(slot.wingId, w.getLocation(),
                w.getCurrAngle(), 0f);
        // 一个机库位只出一架：整队生成的其余僚机移出战场
        if (fighter != null && fighter.getWing() != null)
        {
            // The member list is copied before removal, so removing entities does not disturb the
            // iteration.
            for (ShipAPI mate : new ArrayList<>(fighter.getWing().getWingMembers()))
                if (mate != fighter) engine.removeEntity(mate);
        }

        // Deployment messages are suppressed only around the spawn call.
        engine.getFleetManager(ship.getOwner()).setSuppressDeploymentMessages(false);

        // =========================================================
        // 4. 后处理
        // =========================================================
        if (fighter != null)
        {
            fighter.setOwner(ship.getOwner());

            // 缓存图片尺寸
            if (slot.originalWidth > 0)
            {
                // 如果有缓存，直接使用
                fighter.getSpriteAPI().setWidth(slot.originalWidth);
                fighter.getSpriteAPI().setHeight(slot.originalHeight);
            }
            else
            {
                // 如果没缓存 (第一次发射)，读取并存入
                slot.originalWidth = fighter.getSpriteAPI().getWidth();
                // The first launch records the sprite size that later launches of the same slot
                // restore.
                slot.originalHeight = fighter.getSpriteAPI().getHeight();
            }

            // 弹射预热速度
            Vector2f velocity = Misc.getUnitVectorAtDegreeAngle(w.getCurrAngle());
            // Starts at 10 units per second along the runway angle plus the carrier's velocity. A
            // carrier moving at (50, 0) with the runway at 90° gives (50, 10).
            velocity.scale(10f); // 初速

            Vector2f.add(velocity, ship.getVelocity(), velocity);

            // 设置初始速度
            fighter.getVelocity().set(velocity);

            // AI 绑定
            ShipAIPlugin ai = new AFFighterControlAI(fighter, ship, this, runway.target, Global.getSettings().getFighterWingSpec(slot.wingId).getRole());
            // The AI receives the carrier, this manager, the dispatch-time target and the wing
            // spec's role.
            fighter.setShipAI(ai);

            slot.actualShip = fighter;
            // Linking actualShip lets checkDeployedFighters and onFighterLanded find this slot
            // again by reference.
            slot.state = FighterState.DEPLOYED;

            if (runway.controller != null)
            {
                runway.controller.triggerLaunch();
            }

            engine.addSmokeParticle(w.getLocation(), new Vector2f(), 40f, 0.5f, 1f, new Color(200, 200, 200, 100));
        }

        // 重置跑道状态
        runway.isBusy = false;
        // This runs whether or not a fighter spawned.
        runway.currentTaskSlot = null;
    }

    // --- 逻辑 3: 战机生命周期管理 ---
    private void checkDeployedFighters()
    {
        for (List<WingInstance> list : wingStorage.values())
        {
            for (WingInstance wing : list)
            {
                for (FighterSlot slot : wing.slots)
                {
                    // A deployed slot is lost when its ship reference is null, not alive, or at
                    // zero hitpoints. It then rearms from zero against the full refit time.
                    if (slot.state == FighterState.DEPLOYED)
                    {

                        // 检测是否死亡
                        // 逻辑：槽位里有船 但 (船没了 OR 船死了)
                        boolean isDead = slot.actualShip == null || !slot.actualShip.isAlive()
                                || slot.actualShip.getHitpoints() <= 0f;

                        if (isDead)
                        {
                            // =========================================================
                            // 死亡处理：重新进入整备
                            // =========================================================
                            slot.state = FighterState.REARMING;
                            slot.progress = 0f;
                            slot.actualShip = null;
                        }

                    }
                }
            }
        }
    }

    // --- 外部接口 ---

    public void requestLaunch(String wingId)
    {
        // Nothing is queued for an unknown wing id, or when the queue is already full.
        List<WingInstance> wings = wingStorage.get(wingId);
        if (wings == null || launchQueue.size() >= MAX_QUEUE_SIZE)
        {
            return;
        }

        // 直接寻找第一个 READY 的 Slot
        for (WingInstance wing : wings)
        {
            for (FighterSlot slot : wing.slots)
            {
                // Takes the first READY slot across the logical wings in order, so earlier groups
                // are drawn down first. One call queues at most one slot.
                if (slot.state == FighterState.READY)
                {
                    slot.state = FighterState.QUEUED;
                    launchQueue.add(slot);
                    return; // 成功加入队列，退出
                }
            }
        }
    }

    /**
     * Matches the ship by reference against each slot's actualShip, then removes it and starts
     * REFUELING. Refueling needs only 0.3 × the refit time, against the full time after a loss. A
     * ship that matches no slot is removed anyway.
     */
    public void onFighterLanded(ShipAPI fighter)
    {
        for (List<WingInstance> list : wingStorage.values())
        {
            for (WingInstance wing : list)
            {
                for (FighterSlot slot : wing.slots)
                {
                    // 找到该战机对应的槽位
                    if (slot.actualShip == fighter)
                    {

                        // =========================================
                        //  行为：直接销毁实体，标记为需要整备
                        // =========================================
                        engine.removeEntity(fighter);
                        slot.actualShip = null;

                        // 进入回收后的短时补给 (干船坞)
                        slot.state = FighterState.REFUELING;
                        slot.progress = 0f;
                        return;
                    }
                }
            }
        }
        // 没找到槽位 -> 说明这是杂兵 -> 销毁
        engine.removeEntity(fighter);
    }

    // UI 数据接口
    public List<String> getAvailableWingIds()
    {
        // 直接返回 Keys
        return new ArrayList<>(wingStorage.keySet());
    }

    public int getQueueSize()
    {
        return launchQueue.size();
    }

    /**
     * Returns false when the ship has no system. Besides the status display, advance uses it to
     * decide whether to queue launches.
     */
    public boolean isSystemActive()
    {
        // 判断系统是否开启 (用于 UI 字体变色)
        return ship.getSystem() != null && ship.getSystem().isActive();
    }

    // 辅助获取某队就绪数
    public int getReadyCount(String wingId)
    {
        int count = 0;
        // Sums READY slots over every logical wing of the id; an unknown id returns 0.
        List<WingInstance> wings = wingStorage.get(wingId);
        if (wings != null)
        {
            for (WingInstance w : wings)
            {
                for (FighterSlot s : w.slots)
                {
                    if (s.state == FighterState.READY)
                    {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Only the manager on the player's current ship posts status lines: one summary line, then one
     * line per wing id.
     */
    private void updateUI()
    {
        // =========================================================
        // 0. 只有当自己是【当前玩家指挥】时才显示 UI
        // =========================================================
        if (ship != engine.getPlayerShip())
        {
            return;
        }

        // 初始化统计计数器
        int totalReady = 0;
        int totalDeployed = 0;
        int totalMaintenance = 0; // 用于统计 维修 + 干坞
        // Queued slots are counted from the queue itself, since QUEUED slots fall outside the
        // three state totals below.
        int queueSize = launchQueue.size(); // 获取当前队列长度

        for (List<WingInstance> list : wingStorage.values())
        {
            for (WingInstance wing : list)
            {
                for (FighterSlot slot : wing.slots)
                {
                    if (slot.state == FighterState.READY)
                    {
                        totalReady++;
                    }
                    else if (slot.state == FighterState.DEPLOYED)
                    {
                        totalDeployed++;
                    }
                    // 只要是正在工作的状态（无论是自动修还是回收进舱），都算作整备中
                    else if (slot.state == FighterState.REARMING || slot.state == FighterState.REFUELING)
                    {
                        totalMaintenance++;
                    }
                }
            }
        }

        // =========================================================
        // 1. 主状态面板 (顶部总览)
        // =========================================================

        boolean active = isSystemActive();

        // 状态文本
        String sysStatus = active ? "全甲板出击" : "航空中队待命";

        // 格式：就绪: x | 出击: x | 整备: x
        // 如果有队列，末尾添加队列数量
        String mainData = String.format("就绪: %d | 出击: %d | 整备: %d", totalReady, totalDeployed, totalMaintenance);

        // The queue count is appended only when the queue is non-empty.
        if (queueSize > 0)
        {
            mainData += " | 队列: " + queueSize;
        }

        engine.maintainStatusForPlayerShip("AF_CARRIER_MAIN", // 唯一 ID
                "graphics/icons/fighter_wing.png", // 飞机图标
                "飞行甲板: " + sysStatus,
                mainData, // 主要数值
                active && totalReady > 0 // 系统激活且有飞机就绪时高亮
        );
        // Each row key is AF_CARRIER_WING_ plus its index in wingStorage key iteration order.
        int i = 0;
        for (String wingId : wingStorage.keySet())
        {
            FighterWingSpecAPI spec = Global.getSettings().getFighterWingSpec(wingId);

            // 获取数据
            int ready = getReadyCount(wingId);

            int capacity = 0;
            // 计算总容量 (该中队的逻辑分队数量 * 每队机数)
            for (WingInstance wi : wingStorage.get(wingId))
            {
                // Capacity sums slots across the logical wings, for example 3 × 4 = 12.
                capacity += wi.slots.size();
            }

            String wingName = spec.getWingName();

            // 格式：就绪: x / 上限: x
            String wingInfo = String.format("就绪: %d / 上限: %d", ready, capacity);

            // Highlights the row whenever this wing has no READY slot.
            engine.maintainStatusForPlayerShip("AF_CARRIER_WING_" + i, // 唯一 ID
                    null, // 中队 UI 不显示图标
                    wingName, // 中队名称
                    wingInfo, // 数据信息
                    ready == 0 // 如果就绪数为 0，整行高亮告警
            );

            i++;
        }
    }
}
