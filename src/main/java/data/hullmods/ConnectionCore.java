/*
 * Runs a combat network among ships carrying this hull mod. Each such ship keeps a per-ship State
 * and, after a 3-second warmup and then every 10 seconds, recounts the living mod-carrying ships
 * of its owner, writing a point total and destroyer count into the engine's custom data under
 * owner-specific keys. Those shared keys link everything else: per-ship bonuses, the player status
 * line, and two engine plugins (one slowing owner-1 ships, one raising fighter damage) all read
 * them, pooling owners 0 and 2 as one side. Each plugin is registered at most once per engine. A
 * once-per-second hull and armor repair runs while a D-mod-free REQUEST_ID ship of the same
 * original owner is alive.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConnectionCore extends BaseHullMod {

    /**
     * Hull mod id whose presence, on a living ship without D-mods, switches on the repair cycle
     * and the tooltip's repair section.
     */
    private static final String REQUEST_ID = "CommandCenter";
    /**
     * Hull mod id that makes a ship count toward the point totals; the same string also prefixes
     * the shared engine custom-data keys.
     */
    private static final String RESPONSE_ID = "ConnectionCore";
    /**
     * Engine custom-data keys that mark each plugin as already registered, so later ships do not
     * add a second copy.
     */
    private static final String DEBUFF_MANAGER_KEY = "ConnectionCore_DebuffManager";
    private static final String FIGHTER_MANAGER_KEY = "ConnectionCore_FighterManager";

    /**
     * Ship custom-data key for the State object; its removal on death doubles as the one-time
     * trigger for a recount.
     */
    private static final String STATE_KEY = "ConnectionCore_State";

    // 每艘舰船各自的扫描与维修状态
    private static class State {
        /**
         * Used for two phases in turn: first it counts up to the 3-second warmup, then it is reset
         * and counts up to each 10-second recount.
         */
        private float scanTimer = 0f;
        private boolean hasInitialized = false;
        /**
         * Minimum and maximum both 1 second, so repairShip runs once per elapsed second of
         * unpaused combat.
         */
        private final IntervalUtil timer = new IntervalUtil(1f, 1f);
    }

    // 配置参数
    private static final float REPAIR_FACTOR = 0.005f;
    /**
     * Points a living mod-carrying ship adds to its owner's total, and the per-ship basis for the
     * electronic warfare bonus; sizes not listed count as 0.
     */
    public static final Map<ShipAPI.HullSize, Integer> POINTS_DATA = new HashMap<>();

    // 友方增益参数
    private static final float FRIGATE_TIME_MULT_PER_PT = 0.20f;
    private static final float DESTROYER_ROF_PER_PT = 0.30f;
    private static final float CRUISER_FLUX_CAP_PER_PT = 0.30f;
    private static final float CAPITAL_RANGE_PER_PT = 0.30f;
    private static final float CARRIER_FIGHTER_DMG_PER_PT = 0.2f;
    private static final float CARRIER_REPLACEMENT_RATE_PER_PT = 0.2f;
    private static final float EW_BONUS_PER_PT = 0.25f;

    // 敌方减益参数
    private static final float DEBUFF_MOBILITY_PER_PT = 0.5f;
    private static final float DEBUFF_REPAIR_PER_PT = 0.5f;
    private static final float DEBUFF_MAX = 25f;
    private static final float DESTROYER_PHASE_SUPPRESSION = 10f;

    /**
     * Per-instance key so the player status line is updated in place each frame instead of
     * stacking new entries.
     */
    private final Object STATUS_KEY = new Object();
    private static final String UI_ICON_PATH = "graphics/icons/ConnectionCore.png";

    static {
        POINTS_DATA.put(ShipAPI.HullSize.FRIGATE, 1);
        POINTS_DATA.put(ShipAPI.HullSize.DESTROYER, 2);
        POINTS_DATA.put(ShipAPI.HullSize.CRUISER, 4);
        POINTS_DATA.put(ShipAPI.HullSize.CAPITAL_SHIP, 10);
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        final float pad = 3f;
        final float opad = 10f;
        final Color highlight = Misc.getHighlightColor();
        final Color good = Misc.getPositiveHighlightColor();
        final Color bad = Misc.getNegativeHighlightColor();

        tooltip.addSectionHeading("舰队指挥网络", Alignment.MID, opad);
        tooltip.addPara("建立目标上行数据链和指挥系统，每艘联邦舰船将贡献会战协调点数。", opad);
        // The table rows below are literal strings, not read from POINTS_DATA or the per-point
        // constants, so they must be edited by hand when those values change.
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(), 24f, true, true,
                new Object[]{"舰船级别", 120f, "点数贡献", 120f}
        );
        tooltip.addRow(Alignment.MID, good, "护卫舰", Alignment.MID, good, "1");
        tooltip.addRow(Alignment.MID, good, "驱逐舰", Alignment.MID, good, "2");
        tooltip.addRow(Alignment.MID, good, "巡洋舰", Alignment.MID, good, "4");
        tooltip.addRow(Alignment.MID, good, "主力舰", Alignment.MID, good, "10");
        tooltip.addTable("", 0, opad);

        tooltip.addSectionHeading("指挥网络", Alignment.MID, opad);
        tooltip.addPara("根据己方总点数，为不同级别的舰船提供加成：", pad);
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(), 24f, true, true,
                new Object[]{"舰船级别", 80f, "加成类型", 120f, "加成效果", 80f}
        );
        tooltip.addRow(Alignment.MID, good, "护卫舰", Alignment.MID, good, "时间流速", Alignment.MID, good, "+0.2%");
        tooltip.addRow(Alignment.MID, good, "驱逐舰", Alignment.MID, good, "武器射速", Alignment.MID, good, "+0.3%");
        tooltip.addRow(Alignment.MID, good, "巡洋舰", Alignment.MID, good, "幅能容量", Alignment.MID, good, "+0.3%");
        tooltip.addRow(Alignment.MID, good, "主力舰", Alignment.MID, good, "武器射程", Alignment.MID, good, "+0.3%");
        tooltip.addTable("", 0, opad);

        tooltip.addSectionHeading("特殊加成", Alignment.MID, opad);
        tooltip.addPara("所有舰船获得 %s 电子战抗性。", pad, good, "100%");
        tooltip.addPara("舰船根据自身级别提供 %s/%s/%s/%s 电子战加成。", pad, good, "0.25%", "0.5%", "1%", "2.5%");
        tooltip.addPara("若舰船存在甲板，每个点数额外提供 %s 舰载机伤害加成和 %s 战机整备下降速度减少。", pad, good, "0.2%", "0.2%");

        tooltip.addSectionHeading("电子对抗", Alignment.MID, opad);
        tooltip.addPara("依据己方总点数，对敌方进行持续对抗干扰(上限 %s)。", pad, bad, "25%");
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(), 24f, true, true,
                new Object[]{"减益类型", 120f, "效果", 120f}
        );
        tooltip.addRow(Alignment.MID, bad, "机动性", Alignment.MID, bad, "-0.5% / 点");
        tooltip.addRow(Alignment.MID, bad, "维修速度", Alignment.MID, bad, "-0.5% / 点");
        tooltip.addRow(Alignment.MID, bad, "相位维持成本", Alignment.MID, bad, "+10% / 驱逐舰");
        tooltip.addTable("", 0, opad);

        // The repair section is shown only when the REQUEST_ID hull mod spec is registered in the
        // game settings.
        if (Global.getSettings().getHullModSpec(REQUEST_ID) != null) {
            tooltip.addSectionHeading("舰队纳米维护立场", Alignment.MID, opad);
            tooltip.addPara("当战场上存在[%s]的友方旗舰时(旗舰必须无任何损伤)：", pad, highlight, "长空级航空母舰");
            tooltip.addPara("每秒恢复 %s 的船体与装甲。", pad, good, "0.5%");
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // A flat -1 on the penalty modifier, which the tooltip presents as 100% electronic warfare
        // resistance.
        stats.getDynamic().getMod("electronic_warfare_penalty_mod").modifyFlat(id, -1.0F);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        // A null engine, a dead ship or a hulk strips this ship's bonuses before anything else
        // runs.
        if (engine == null || !ship.isAlive() || ship.isHulk()) {
            clearBonuses(ship);
            // 舰船损毁时（仅一次）重新统计本方点数，全部损毁时归零
            if (engine != null && ship.getCustomData().remove(STATE_KEY) != null) calculateFleetPoints(ship, engine);
            return;
        }

        State s = (State) ship.getCustomData().get(STATE_KEY);
        if (s == null) {
            s = new State();
            ship.setCustomData(STATE_KEY, s);
        }

        // During the warmup nothing is applied; because the timer is zeroed and then advanced
        // again below, the first recount from this ship comes about 13 seconds after it starts, so
        // until then, or until another ship writes the keys, points read as 0.
        if (!s.hasInitialized) {
            s.scanTimer += amount;
            if (s.scanTimer < 3f) return;
            s.hasInitialized = true;
            s.scanTimer = 0f;
        }

        s.scanTimer += amount;
        if (s.scanTimer >= 10f) {
            calculateFleetPoints(ship, engine);
            s.scanTimer = 0f;
        }

        // Applied every frame, so a new total written by any ship of the same side shows up here
        // on the next frame.
        applyBonuses(ship);

        if (ship == engine.getPlayerShip()) {
            int points = getFactionPoints(engine, ship.getOwner());
            String pointStr = String.format("会战协调点数: %d", points);
            engine.maintainStatusForPlayerShip(STATUS_KEY, UI_ICON_PATH, "舰队火控", pointStr, false);
        }

        // While paused, bonuses are still refreshed above, but repair and plugin registration
        // wait.
        if (!engine.isPaused()) {
            boolean isPrimaryActive = checkPrimaryExistence(engine, ship);
            if (isPrimaryActive) {
                s.timer.advance(amount);
                if (s.timer.intervalElapsed()) {
                    repairShip(ship);
                }
            }
            // Checked every unpaused frame by every mod-carrying ship; the lookup makes all but
            // the first call do nothing.
            initDebuffManager(engine);
            initFighterManager(engine);
        }
    }

    /**
     * Counts only living, non-hulk ships with the RESPONSE_ID mod and the same current owner.
     * Example: one capital, two destroyers and a frigate give 10 + 2 + 2 + 1 = 15 points and a
     * destroyer count of 2. Any ship of that owner overwrites the same two keys, so the last
     * recount wins.
     */
    private void calculateFleetPoints(ShipAPI ship, CombatEngineAPI engine) {
        int totalPoints = 0;
        int destroyerCount = 0;

        for (ShipAPI other : engine.getShips()) {
            if (!other.isAlive() || other.isHulk()) continue;
            if (other.getVariant().hasHullMod(RESPONSE_ID) && other.getOwner() == ship.getOwner()) {
                ShipAPI.HullSize size = other.getHullSize();
                totalPoints += POINTS_DATA.getOrDefault(size, 0);
                if (size == ShipAPI.HullSize.DESTROYER) {
                    destroyerCount++;
                }
            }
        }

        String ownerKey = RESPONSE_ID + "_Points_" + ship.getOwner();
        String destKey = RESPONSE_ID + "_Destroyers_" + ship.getOwner();
        // Locks the same map object that the plugin registration locks.
        synchronized (engine.getCustomData()) {
            engine.getCustomData().put(ownerKey, totalPoints);
            engine.getCustomData().put(destKey, destroyerCount);
        }
    }

    /**
     * Owners 0 and 2 are pooled into one total; any other owner value reads only owner 1's keys.
     */
    private int getFactionPoints(CombatEngineAPI engine, int owner) {
        if (owner == 0 || owner == 2) {
            return getPoints(engine, 0) + getPoints(engine, 2);
        }
        return getPoints(engine, 1);
    }

    private int getPoints(CombatEngineAPI engine, int owner) {
        String key = RESPONSE_ID + "_Points_" + owner;
        Object obj = engine.getCustomData().get(key);
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    private int getFactionDestroyers(CombatEngineAPI engine, int owner) {
        if (owner == 0 || owner == 2) {
            return getDestroyers(engine, 0) + getDestroyers(engine, 2);
        }
        return getDestroyers(engine, 1);
    }

    private int getDestroyers(CombatEngineAPI engine, int owner) {
        String key = RESPONSE_ID + "_Destroyers_" + owner;
        Object obj = engine.getCustomData().get(key);
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    /**
     * Only this ship's own hull size chooses which stat is raised, while the size of the bonus
     * comes from its whole side's point total.
     */
    public void applyBonuses(ShipAPI ship) {
        if (!ship.isAlive() || ship.isHulk()) {
            clearBonuses(ship);
            return;
        }

        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null) {
            return;
        }

        int points = getFactionPoints(engine, ship.getOwner());
        // The class name is the modifier id, shared with clearBonuses so both touch the same
        // entries.
        String id = getClass().getName();
        MutableShipStatsAPI stats = ship.getMutableStats();

        // Removing first means that when points fall to 0 the early return below leaves no stale
        // bonus behind.
        stats.getTimeMult().unmodify(id);
        stats.getBallisticRoFMult().unmodify(id);
        stats.getEnergyRoFMult().unmodify(id);
        stats.getMissileRoFMult().unmodify(id);
        stats.getFluxCapacity().unmodify(id);
        stats.getBallisticWeaponRangeBonus().unmodify(id);
        stats.getEnergyWeaponRangeBonus().unmodify(id);
        stats.getDynamic().getStat("replacement_rate_decrease_mult").unmodify(id);

        if (points <= 0) return;

        ShipAPI.HullSize size = ship.getHullSize();

        // 根据舰船级别应用增益
        if (size == ShipAPI.HullSize.FRIGATE) {
            // Percent bonuses scale linearly with points; at 30 points a frigate gets +6% time
            // flow, and a destroyer at the same total gets +9% to all three rate-of-fire stats.
            stats.getTimeMult().modifyPercent(id, points * FRIGATE_TIME_MULT_PER_PT);
        } else if (size == ShipAPI.HullSize.DESTROYER) {
            float rofBonus = points * DESTROYER_ROF_PER_PT;
            stats.getBallisticRoFMult().modifyPercent(id, rofBonus);
            stats.getEnergyRoFMult().modifyPercent(id, rofBonus);
            stats.getMissileRoFMult().modifyPercent(id, rofBonus);
        } else if (size == ShipAPI.HullSize.CRUISER) {
            stats.getFluxCapacity().modifyPercent(id, points * CRUISER_FLUX_CAP_PER_PT);
        } else if (size == ShipAPI.HullSize.CAPITAL_SHIP) {
            float rangeBonus = points * CAPITAL_RANGE_PER_PT;
            stats.getBallisticWeaponRangeBonus().modifyPercent(id, rangeBonus);
            stats.getEnergyWeaponRangeBonus().modifyPercent(id, rangeBonus);
        }

        // 应用电子战加成
        int shipPoints = POINTS_DATA.getOrDefault(size, 0);
        float ewBonus = shipPoints * EW_BONUS_PER_PT;
        stats.getDynamic().getMod("electronic_warfare_flat").modifyFlat(id, ewBonus);

        // 处理载机舰
        if (ship.hasLaunchBays()) {
            // At 30 points the reduction is 6%, giving a multiplier of 0.94; the 0.1 floor is
            // reached at 450 points.
            float replacementReduction = points * CARRIER_REPLACEMENT_RATE_PER_PT;
            float mult = 1f - (replacementReduction / 100f);
            if (mult < 0.1f) mult = 0.1f;
            stats.getDynamic().getStat("replacement_rate_decrease_mult").modifyMult(id, mult);
        }
    }

    public void clearBonuses(ShipAPI ship) {
        String id = getClass().getName();
        MutableShipStatsAPI stats = ship.getMutableStats();
        stats.getTimeMult().unmodify(id);
        stats.getBallisticRoFMult().unmodify(id);
        stats.getEnergyRoFMult().unmodify(id);
        stats.getMissileRoFMult().unmodify(id);
        stats.getFluxCapacity().unmodify(id);
        stats.getBallisticWeaponRangeBonus().unmodify(id);
        stats.getEnergyWeaponRangeBonus().unmodify(id);
        stats.getDynamic().getStat("replacement_rate_decrease_mult").unmodify(id);
    }

    /**
     * Compares original owners, unlike the point count, which uses current owners. Any living ship
     * that has the REQUEST_ID mod and no D-mods is enough.
     */
    private boolean checkPrimaryExistence(CombatEngineAPI engine, ShipAPI self) {
        for (ShipAPI ship : engine.getShips()) {
            if (!ship.isAlive() || ship.isHulk()) continue;
            if (ship.getOriginalOwner() != self.getOriginalOwner()) continue;
            if (ship.getVariant().hasHullMod(REQUEST_ID) && !ship.getVariant().hasDMods()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds 0.5% of maximum hull, capped at maximum; for example a 10,000-hitpoint ship regains 50
     * hitpoints per call.
     */
    private void repairShip(ShipAPI ship) {
        float hullRepair = ship.getMaxHitpoints() * REPAIR_FACTOR;
        float newHull = Math.min(ship.getHitpoints() + hullRepair, ship.getMaxHitpoints());
        ship.setHitpoints(newHull);

        ArmorGridAPI armorGrid = ship.getArmorGrid();
        float[][] grid = armorGrid.getGrid();
        float maxArmor = armorGrid.getMaxArmorInCell();
        // Each cell regains 0.5% of the per-cell maximum; full cells are skipped and the result is
        // capped at that maximum.
        float armorRepair = maxArmor * REPAIR_FACTOR;

        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < grid[x].length; y++) {
                if (grid[x][y] < maxArmor) {
                    grid[x][y] = Math.min(grid[x][y] + armorRepair, maxArmor);
                    armorGrid.setArmorValue(x, y, grid[x][y]);
                }
            }
        }
        // Pushes the edited grid back into the ship's own armor state after all cells are set.
        ship.syncWithArmorGridState();
    }

    private void initDebuffManager(CombatEngineAPI engine) {
        if (engine.getCustomData().get(DEBUFF_MANAGER_KEY) == null) {
            // Double-checked: the first lookup avoids locking on most frames, and the second,
            // inside the lock, keeps two callers from both adding a manager.
            synchronized (engine.getCustomData()) {
                if (engine.getCustomData().get(DEBUFF_MANAGER_KEY) == null) {
                    ConnectionCoreDebuffManager manager = new ConnectionCoreDebuffManager();
                    engine.getCustomData().put(DEBUFF_MANAGER_KEY, manager);
                    engine.addPlugin(manager);
                }
            }
        }
    }

    private void initFighterManager(CombatEngineAPI engine) {
        if (engine.getCustomData().get(FIGHTER_MANAGER_KEY) == null) {
            synchronized (engine.getCustomData()) {
                if (engine.getCustomData().get(FIGHTER_MANAGER_KEY) == null) {
                    ConnectionCoreFighterManager manager = new ConnectionCoreFighterManager();
                    engine.getCustomData().put(FIGHTER_MANAGER_KEY, manager);
                    engine.addPlugin(manager);
                }
            }
        }
    }

    /**
     * Engine-wide plugin that each unpaused frame recomputes a slowdown on every living owner-1
     * ship from the pooled owner 0 and 2 totals.
     */
    public static class ConnectionCoreDebuffManager extends BaseEveryFrameCombatPlugin {
        private static final String DEBUFF_ID = "ConnectionCore_Debuff";

        @Override
        public void init(CombatEngineAPI engine) {
        }

        @Override
        public void advance(float amount, List<InputEventAPI> events) {
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine == null || engine.isPaused()) return;

            for (ShipAPI target : engine.getShips()) {
                if (!target.isAlive() || target.isHulk()) continue;
                applyDebuffToTarget(target, engine);
            }
        }

        private int getPoints(CombatEngineAPI engine, int owner) {
            String key = RESPONSE_ID + "_Points_" + owner;
            Object obj = engine.getCustomData().get(key);
            return obj instanceof Integer ? (Integer) obj : 0;
        }

        private int getDestroyers(CombatEngineAPI engine, int owner) {
            String key = RESPONSE_ID + "_Destroyers_" + owner;
            Object obj = engine.getCustomData().get(key);
            return obj instanceof Integer ? (Integer) obj : 0;
        }

        /**
         * Only owner-1 ships are affected, and they are always weighed against owners 0 and 2, so
         * points held by owner 1 itself never produce a debuff here.
         */
        private void applyDebuffToTarget(ShipAPI target, CombatEngineAPI engine) {
            MutableShipStatsAPI stats = target.getMutableStats();
            int targetOwner = target.getOwner();

            // 仅对敌方(owner 1)舰船生效
            if (targetOwner != 1) {
                return;
            }

            int enemyPoints = getPoints(engine, 0) + getPoints(engine, 2);
            int enemyDestroyers = getDestroyers(engine, 0) + getDestroyers(engine, 2);

            // 清除之前的Debuff
            stats.getPhaseCloakUpkeepCostBonus().unmodify(DEBUFF_ID);
            stats.getMaxTurnRate().unmodify(DEBUFF_ID);
            stats.getTurnAcceleration().unmodify(DEBUFF_ID);
            stats.getMaxSpeed().unmodify(DEBUFF_ID);
            stats.getAcceleration().unmodify(DEBUFF_ID);
            stats.getDeceleration().unmodify(DEBUFF_ID);
            stats.getCombatEngineRepairTimeMult().unmodify(DEBUFF_ID);
            stats.getCombatWeaponRepairTimeMult().unmodify(DEBUFF_ID);

            // 如果没有点数或驱逐舰，直接返回（已清除Debuff）
            if (enemyPoints <= 0 && enemyDestroyers <= 0) {
                return;
            }

            // 应用驱逐舰相位抑制
            if (enemyDestroyers > 0) {
                // Each destroyer adds 10% phase cloak upkeep with no cap; two destroyers give
                // +20%.
                stats.getPhaseCloakUpkeepCostBonus().modifyPercent(DEBUFF_ID, enemyDestroyers * DESTROYER_PHASE_SUPPRESSION);
            }

            // 应用机动性和修理速度Debuff
            if (enemyPoints > 0) {
                // Capped at 25%: 20 points give a 10% penalty and a 0.9 multiplier, and 50 or more
                // points give the full 0.75.
                float mobilityPenalty = Math.min(enemyPoints * DEBUFF_MOBILITY_PER_PT, DEBUFF_MAX);
                if (mobilityPenalty > 0) {
                    float mult = 1f - (mobilityPenalty / 100f);
                    stats.getMaxTurnRate().modifyMult(DEBUFF_ID, mult);
                    stats.getTurnAcceleration().modifyMult(DEBUFF_ID, mult);
                    stats.getMaxSpeed().modifyMult(DEBUFF_ID, mult);
                    stats.getAcceleration().modifyMult(DEBUFF_ID, mult);
                    stats.getDeceleration().modifyMult(DEBUFF_ID, mult);
                }

                float repairPenalty = Math.min(enemyPoints * DEBUFF_REPAIR_PER_PT, DEBUFF_MAX);
                if (repairPenalty > 0) {
                    // Repair time is raised instead of lowered; 20 points make repairs take 1.1
                    // times as long.
                    float repairMult = 1f + (repairPenalty / 100f);
                    stats.getCombatEngineRepairTimeMult().modifyMult(DEBUFF_ID, repairMult);
                    stats.getCombatWeaponRepairTimeMult().modifyMult(DEBUFF_ID, repairMult);
                }
            }
        }
    }

    /**
     * Engine-wide plugin that gives each living fighter a weapon damage bonus when its wing's
     * source carrier has the RESPONSE_ID mod and launch bays.
     */
    public static class ConnectionCoreFighterManager extends BaseEveryFrameCombatPlugin {
        private static final String FIGHTER_BUFF_ID = "ConnectionCore_Fighter_Dmg";
        /**
         * Last bonus applied to each fighter, keyed by "fighter_" plus the fighter id, so
         * unchanged values are not reapplied each frame.
         */
        private final Map<String, Float> appliedBonuses = new HashMap<>();

        @Override
        public void init(CombatEngineAPI engine) {
        }

        @Override
        public void advance(float amount, List<InputEventAPI> events) {
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine == null || engine.isPaused()) return;

            for (ShipAPI ship : engine.getShips()) {
                if (!ship.isFighter() || !ship.isAlive() || ship.isHulk()) continue;

                ShipAPI carrier = ship.getWing() != null ? ship.getWing().getSourceShip() : null;
                if (carrier == null || !carrier.getVariant().hasHullMod(RESPONSE_ID) || !carrier.hasLaunchBays()) {
                    continue;
                }

                String fighterKey = "fighter_" + ship.getId();
                int points = 0;
                int owner = carrier.getOwner();
                // Same pooling as getFactionPoints, keyed on the carrier's owner rather than the
                // fighter's.
                if (owner == 0 || owner == 2) {
                    Object pts0 = engine.getCustomData().get(RESPONSE_ID + "_Points_0");
                    Object pts2 = engine.getCustomData().get(RESPONSE_ID + "_Points_2");
                    points = (pts0 instanceof Integer ? (Integer) pts0 : 0) + (pts2 instanceof Integer ? (Integer) pts2 : 0);
                } else {
                    Object pts1 = engine.getCustomData().get(RESPONSE_ID + "_Points_1");
                    points = pts1 instanceof Integer ? (Integer) pts1 : 0;
                }

                // At 30 points this is a 6% damage bonus on ballistic, energy and missile weapons.
                float bonus = points * CARRIER_FIGHTER_DMG_PER_PT;
                // With no points, the bonus and its cache entry are removed so a later rise in
                // points applies it afresh.
                if (bonus <= 0) {
                    removeFighterBonus(ship);
                    appliedBonuses.remove(fighterKey);
                    continue;
                }

                // 避免重复应用相同的加成
                Float lastBonus = appliedBonuses.get(fighterKey);
                // A change of 0.01 or less counts as unchanged and is skipped.
                if (lastBonus != null && Math.abs(lastBonus - bonus) <= 0.01f) {
                    continue;
                }

                applyFighterBonus(ship, bonus);
                appliedBonuses.put(fighterKey, bonus);
            }

            // 清理已销毁战机的记录
            cleanupAppliedBonuses(engine);
        }

        /**
         * Drops cache entries whose fighter is no longer present, alive and not a hulk, so the map
         * does not keep growing over a battle; each entry is checked against every ship, every
         * frame.
         */
        private void cleanupAppliedBonuses(CombatEngineAPI engine) {
            Iterator<Map.Entry<String, Float>> iter = appliedBonuses.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Float> entry = iter.next();
                String fighterKey = entry.getKey();
                // The prefix "fighter_" is 8 characters long, so this recovers the raw ship id.
                String fighterId = fighterKey.substring(8); // 去除"fighter_"前缀

                boolean found = false;
                for (ShipAPI ship : engine.getShips()) {
                    if (ship.getId().equals(fighterId) && ship.isAlive() && !ship.isHulk()) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    iter.remove();
                }
            }
        }

        private void applyFighterBonus(ShipAPI fighter, float bonus) {
            MutableShipStatsAPI stats = fighter.getMutableStats();
            // Cleared before being set, so only the newest bonus is ever in effect.
            stats.getBallisticWeaponDamageMult().unmodify(FIGHTER_BUFF_ID);
            stats.getEnergyWeaponDamageMult().unmodify(FIGHTER_BUFF_ID);
            stats.getMissileWeaponDamageMult().unmodify(FIGHTER_BUFF_ID);

            stats.getBallisticWeaponDamageMult().modifyPercent(FIGHTER_BUFF_ID, bonus);
            stats.getEnergyWeaponDamageMult().modifyPercent(FIGHTER_BUFF_ID, bonus);
            stats.getMissileWeaponDamageMult().modifyPercent(FIGHTER_BUFF_ID, bonus);
        }

        private void removeFighterBonus(ShipAPI fighter) {
            MutableShipStatsAPI stats = fighter.getMutableStats();
            stats.getBallisticWeaponDamageMult().unmodify(FIGHTER_BUFF_ID);
            stats.getEnergyWeaponDamageMult().unmodify(FIGHTER_BUFF_ID);
            stats.getMissileWeaponDamageMult().unmodify(FIGHTER_BUFF_ID);
        }
    }
}
