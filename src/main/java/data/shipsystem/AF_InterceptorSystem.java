/*
 * Spawns escort fighters in front of a ship while its system runs, allowing more of them as enemy
 * fighter wings gather nearby. Per-ship state sits in a static map keyed by the ship's hash code,
 * and apply, getInfoText and isUsable all fetch or create that same entry. Each apply frame drops
 * dead fighters and refreshes the enemy wing count, at most once every 5 seconds. In the IN,
 * ACTIVE and OUT states it also advances a spawn timer, spawns when the timer fires and the count
 * is under the limit, and refreshes the player's status lines. Entries stay in the map until
 * cleanupExpiredSystems removes those whose ship is no longer in the engine's ship list.
 */
package data.shipsystem;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.launcher.ModManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.util.vector.Vector2f;

public class AF_InterceptorSystem extends BaseShipSystemScript {

    // ==================== 核心参数 ====================
    private static final float DETECTION_RANGE = 6000f;           // 索敌范围
    /**
     * Variant or wing id passed to spawnShipOrWing for every spawn.
     */
    private static final String INTERCEPTOR_WING_ID = "CV_yinhe_variant_wing";// 截击舰
    // 按舰型的最大截击舰数量
    private static final int MAX_FRIGATE = 0;   // 护卫舰：0架
    /**
     * These caps are combined with the enemy wing count in updateEnemyWingCount. With a cap of 0,
     * isUsable returns false and getInfoText reports UNAVAILABLE.
     */
    private static final int MAX_DESTROYER = 0; // 驱逐舰：0架
    private static final int MAX_CRUISER = 1;   // 巡洋舰：1架
    private static final int MAX_CAPITAL = 3;   // 主力舰：3架
    private static final int MAX_DEFAULT = 0;   // 其他：0架
    // 按舰型生成间隔（秒）
    private static final float INTERVAL_CAPITAL = 3f;     // 主力舰：3秒生成1架
    private static final float INTERVAL_CRUISER = 12f;    // 巡洋舰：12秒生成1架
    private static final float INTERVAL_DESTROYER = 12f;  // 驱逐舰：12秒生成1架
    private static final float INTERVAL_FRIGATE = 15f;    // 护卫舰：15秒生成1架
    private static final float INTERVAL_DEFAULT = 3f;     // 其他：3秒生成1架

    // ==================== 数据管理 ====================
    private static class SystemData {
        /**
         * The ship this entry belongs to; cleanupExpiredSystems checks it against the engine's
         * ship list.
         */
        ShipAPI ship;
        IntervalUtil spawnTimer;
        /**
         * Holds one entry per successful spawn call, and its size is compared against
         * currentMaxWings.
         */
        List<ShipAPI> spawnedWings;
        int lastEnemyWingCount;     // 上次检测到的敌方编队数量
        int currentMaxWings;        // 当前允许的最大截击舰数量
        /**
         * Starts at -10 so the first refresh runs at once: any combat time of 0 or more is at
         * least 5 seconds past it.
         */
        float lastCheckTime;

        SystemData(ShipAPI ship) {
            this.ship = ship;
            // 根据舰型设置生成间隔
            float interval = getSpawnIntervalByHullSize(ship);
            // Equal min and max make the interval fixed rather than randomised.
            this.spawnTimer = new IntervalUtil(interval, interval);
            this.spawnedWings = new ArrayList<>();
            this.lastEnemyWingCount = 0;
            this.currentMaxWings = 0;
            this.lastCheckTime = -10f;
        }
    }

    /**
     * Static, so every script instance shares it. The key is the decimal string of
     * ShipAPI.hashCode().
     */
    private static final Map<String, SystemData> systemDataMap = new ConcurrentHashMap<>();

    /**
     * 根据舰型获取生成间隔
     */
    private static float getSpawnIntervalByHullSize(ShipAPI ship) {
        // Static because the constructor of the static nested SystemData calls it.
        ShipAPI.HullSize hullSize = ship.getHullSize();
        switch (hullSize) {
            case CAPITAL_SHIP:  return INTERVAL_CAPITAL;
            case CRUISER:       return INTERVAL_CRUISER;
            case DESTROYER:     return INTERVAL_DESTROYER;
            case FRIGATE:       return INTERVAL_FRIGATE;
            default:            return INTERVAL_DEFAULT;
        }
    }

    /**
     * 根据舰型获取最大截击舰数量
     */
    private int getMaxWingsByHullSize(ShipAPI ship) {
        ShipAPI.HullSize hullSize = ship.getHullSize();
        switch (hullSize) {
            case CAPITAL_SHIP:  return MAX_CAPITAL;
            case CRUISER:       return MAX_CRUISER;
            case DESTROYER:     return MAX_DESTROYER;
            case FRIGATE:       return MAX_FRIGATE;
            default:            return MAX_DEFAULT;
        }
    }

    // ==================== 核心逻辑 ====================
    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        ShipAPI ship = null;

        // 获取船只
        if (stats.getEntity() instanceof ShipAPI) {
            ship = (ShipAPI) stats.getEntity();
        }
        if (ship == null) return;

        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null) return;

        // 获取数据
        String shipId = String.valueOf(ship.hashCode());
        SystemData data = systemDataMap.get(shipId);
        if (data == null) {
            data = new SystemData(ship);
            systemDataMap.put(shipId, data);
        }

        // 1. 清理已消失的截击舰
        cleanDeadWings(data, engine);

        // 2. 统计当前范围内敌方战斗机编队数量
        updateEnemyWingCount(data, engine);

        // 3. 在IN、ACTIVE和OUT状态生成截击舰
        if (state == State.IN || state == State.ACTIVE || state == State.OUT) {
            // The timer advances only in these states. In any other state its progress is held.
            data.spawnTimer.advance(engine.getElapsedInLastFrame());

            // The timer fires even when the cap is reached; trySpawnFighterWing then returns and
            // that interval passes with no spawn.
            if (data.spawnTimer.intervalElapsed()) {
                trySpawnFighterWing(data, engine);
            }
        }

        // 4. 更新UI
        if (state == State.IN || state == State.ACTIVE || state == State.OUT) {
            updateUI(ship, data, engine);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        ShipAPI ship = null;

        if (stats.getEntity() instanceof ShipAPI) {
            ship = (ShipAPI) stats.getEntity();
        }

        if (ship != null) {
            // 清理UI
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine != null) {
                // Overwrites only the main status key; the SystemData entry and any spawned
                // fighters stay in place.
                engine.maintainStatusForPlayerShip("AF_INTERCEPTOR_MAIN", null, "", "", false);
            }
        }
    }

    /**
     * 更新敌方战斗机编队数量（以编队为单位，每2个编队允许1架截击舰）
     */
    private void updateEnemyWingCount(SystemData data, CombatEngineAPI engine) {
        float currentTime = engine.getTotalElapsedTime(false);
        // 每5秒更新一次，避免性能开销
        if (currentTime - data.lastCheckTime >= 5f) {
            data.lastEnemyWingCount = countEnemyFighterWings(data.ship, engine);
            data.lastCheckTime = currentTime;

            // 计算最大截击舰数量：每2个编队允许1架，但不超过舰型上限
            int computedMax = data.lastEnemyWingCount / 2;
            int typeLimit = getMaxWingsByHullSize(data.ship);
            data.currentMaxWings = Math.min(computedMax, typeLimit);

            // 确保最大数量不小于0
            data.currentMaxWings = Math.max(0, data.currentMaxWings);
        }
    }

    /**
     * 统计敌方战斗机编队数量（返回的是编队数，不是单个战斗机数量）
     */
    private int countEnemyFighterWings(ShipAPI ship, CombatEngineAPI engine) {
        // A set, so several fighters from the same wing count as one.
        Set<FighterWingAPI> enemyWings = new HashSet<>();

        // Skips allies, dead ships, hulks, non-fighters and anything beyond 6000 units.
        for (ShipAPI enemy : engine.getShips()) {
            // 筛选：敌方、存活、战斗机、在索敌范围内
            if (enemy.getOwner() == ship.getOwner() ||
                !enemy.isAlive() ||
                enemy.isHulk() ||
                !enemy.isFighter() ||
                Misc.getDistance(ship.getLocation(), enemy.getLocation()) > DETECTION_RANGE) {
                continue;
            }

            // 将战斗机所属的编队加入集合
            if (enemy.getWing() != null) {
                enemyWings.add(enemy.getWing());
            }
        }

        // 返回编队数量（不是单个战斗机数量）
        return enemyWings.size();
    }

    /**
     * 尝试生成截击机编队
     */
    private void trySpawnFighterWing(SystemData data, CombatEngineAPI engine) {
        // 检查数量上限
        if (data.spawnedWings.size() >= data.currentMaxWings) {
            return; // 已达到动态限制
        }

        // 在船头前方生成
        ShipAPI ship = data.ship;
        Vector2f spawnLoc = new Vector2f(ship.getLocation());

        // 计算船头前方位置：船只朝向方向 + 碰撞半径 + 50
        Vector2f dir = Misc.getUnitVectorAtDegreeAngle(ship.getFacing());
        Vector2f offset = new Vector2f(dir);
        offset.scale(ship.getCollisionRadius() + 50);

        Vector2f.add(spawnLoc, offset, spawnLoc);

        // 设置抑制部署消息
        engine.getFleetManager(ship.getOwner()).setSuppressDeploymentMessages(true);

        // 生成战斗机编队
        ShipAPI fighter = engine.getFleetManager(ship.getOwner())
                .spawnShipOrWing(INTERCEPTOR_WING_ID, spawnLoc, ship.getFacing(), 0f);

        // 恢复部署消息
        engine.getFleetManager(ship.getOwner()).setSuppressDeploymentMessages(false);

        if (fighter != null) {
            // 设置所属方
            fighter.setOwner(ship.getOwner());

            // 给予初始速度
            Vector2f velocity = new Vector2f(dir);
            velocity.scale(50f);
            Vector2f.add(velocity, ship.getVelocity(), velocity);
            fighter.getVelocity().set(velocity);

            // 分配AI并记录
            assignFighterAI(fighter);
            data.spawnedWings.add(fighter);
        }
    }

    /**
     * 为新生成的战斗机分配AI
     */
    private void assignFighterAI(ShipAPI fighter) {
        // Any exception, including a failed FleetMember cast, is swallowed, and the fighter's AI
        // is left as it was.
        try {
            ShipAIPlugin ai = ModManager.getInstance().pickShipAIPlugin(
                    (FleetMember) fighter.getFleetMember(), fighter);
            fighter.setShipAI(ai);
        } catch (Exception e) {
            // 静默失败，不影响其他功能
        }
    }

    /**
     * 清理已消失的战斗机
     */
    private void cleanDeadWings(SystemData data, CombatEngineAPI engine) {
        // Removes through the iterator so the list can shrink while it is being walked.
        Iterator<ShipAPI> iterator = data.spawnedWings.iterator();
        while (iterator.hasNext()) {
            ShipAPI wing = iterator.next();
            // Zero or negative hitpoints also count as gone, alongside null or not alive.
            if (wing == null || !wing.isAlive() || wing.getHitpoints() <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 更新UI显示
     */
    private void updateUI(ShipAPI ship, SystemData data, CombatEngineAPI engine) {
        // Only the player's own ship gets status lines.
        if (ship != engine.getPlayerShip()) return;

        // 基础数据
        int currentCount = data.spawnedWings.size();
        int maxCount = data.currentMaxWings;
        int enemyWingCount = data.lastEnemyWingCount;

        // 计算生成进度
        String progressText = "";
        if (currentCount < maxCount) {
            // Elapsed over interval, clamped to 0..1; 1.5 s into a 3 s interval shows 50%.
            float progress = data.spawnTimer.getElapsed() / data.spawnTimer.getIntervalDuration();
            progress = Math.max(0f, Math.min(1f, progress));
            progressText = String.format(" | 生成中: %.0f%%", progress * 100);
        }

        // 系统运作状态
        String sysStatus = "截击机系统激活";

        // 主状态UI
        String mainData = String.format("已部署: %d / 上限: %d | 敌方编队: %d%s",
                currentCount, maxCount, enemyWingCount, progressText);

        engine.maintainStatusForPlayerShip(
                "AF_INTERCEPTOR_MAIN",
                "graphics/icons/fighter_wing.png",
                "截击机: " + sysStatus,
                mainData,
                true
        );

        // 编队UI
        if (maxCount > 0) {
            String wingInfo = String.format("已部署: %d / %d (敌方: %d个编队)",
                    currentCount, maxCount, enemyWingCount);

            engine.maintainStatusForPlayerShip(
                    "AF_INTERCEPTOR_WING",
                    null,
                    "截击编队",
                    wingInfo,
                    currentCount >= maxCount
            );
        }
    }

    /**
     * 获取系统状态文本
     */
    @Override
    public String getInfoText(ShipSystemAPI system, ShipAPI ship) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null) return null;

        // Text is shown only while the system is idle; in every other state this returns null.
        if (system.getState() != ShipSystemAPI.SystemState.IDLE) return null;

        String shipId = String.valueOf(ship.hashCode());
        SystemData data = systemDataMap.get(shipId);
        if (data == null) {
            data = new SystemData(ship);
            systemDataMap.put(shipId, data);
        }

        // 清理死亡单位
        cleanDeadWings(data, engine);

        // 更新敌方数量
        updateEnemyWingCount(data, engine);

        // 检查舰型是否允许使用（0为不可用）
        int typeLimit = getMaxWingsByHullSize(ship);
        // The hull cap is checked first, so a frigate shows UNAVAILABLE even when enemy fighters
        // are present.
        if (typeLimit <= 0) {
            return "UNAVAILABLE";    // 当前舰型不可用
        }

        // 无敌方编队
        if (data.lastEnemyWingCount == 0) {
            return "NO ENEMY FIGHTERS";
        }

        // 检查数量限制
        if (data.spawnedWings.size() >= data.currentMaxWings) {
            // Also hit when the limit is 0 while enemies exist; 1 enemy wing gives a limit of 0,
            // and 0 >= 0.
            return "MAX INTERCEPTORS";   // 已达到截击舰上限
        }

        return "READY";
    }

    /**
     * 检查系统是否可用
     */
    @Override
    public boolean isUsable(ShipSystemAPI system, ShipAPI ship) {
        // 无论系统状态是什么，都检查可用性
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null) return false;

        // 检查舰型是否允许使用
        if (getMaxWingsByHullSize(ship) <= 0) return false;

        String shipId = String.valueOf(ship.hashCode());
        SystemData data = systemDataMap.get(shipId);
        if (data == null) {
            data = new SystemData(ship);
            systemDataMap.put(shipId, data);
        }

        // 更新敌方数量
        updateEnemyWingCount(data, engine);

        // 检查敌方编队是否足以允许至少1架截击舰
        return data.currentMaxWings > 0;
    }

    /**
     * 清理已不在战场中的舰船数据
     */
    public static void cleanupExpiredSystems(CombatEngineAPI engine) {
        if (engine == null) return;

        Iterator<Map.Entry<String, SystemData>> iterator = systemDataMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, SystemData> entry = iterator.next();
            SystemData data = entry.getValue();

            // Linear contains on the engine's list. Entries whose ship has left it are dropped
            // along with their fighter lists.
            if (data.ship == null || !engine.getShips().contains(data.ship)) {
                iterator.remove();
            }
        }
    }
}
