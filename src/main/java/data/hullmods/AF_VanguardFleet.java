/*
 * Gives ships a fixed set of stat bonuses that scale with hull size, and in combat runs one shared
 * manager per side that calls off-map artillery barrages and temporary air raids. Every ship
 * carrying this mod calls advanceInCombat each frame, but the manager does its real work only on
 * the first call of a frame and uses the other calls to keep a live ship as the firing platform. A
 * barrage queues shells with launch times, spawns them beyond the owner's map edge through a fake
 * weapon, and attaches an ArtilleryBallisticScript to each one, which detonates it near its aimed
 * point. Warning circles come from one ArtilleryMarkerRenderer kept in the engine's custom data.
 * Air raids spawn wings taken from reserve carriers, then turn them to the nearest map edge after
 * a fixed time, fade them out and remove them.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.CombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

/**
 * Stateless apart from static tables; all per-battle state lives in FleetSideManager instances
 * stored in the combat engine's custom data, so nothing carries over between battles.
 */
public class AF_VanguardFleet extends BaseHullMod {

    // --- 基础属性配置 ---
    public static final float PEAK_TIME_BONUS = 50f;
    /**
     * The tooltip prints this bonus and the peak-time bonus as literal text ("+20%", "+50%"), so
     * changing either constant does not change the tooltip rows.
     */
    public static final float VENT_RATE_BONUS = 20f;

    /**
     * Lookups in these per-hull-size tables always go through containsKey with a zero fallback, so
     * sizes missing from a table (such as FIGHTER) get no bonus instead of a null unboxing.
     */
    private static final Map<HullSize, Float> SPEED_BONUS = new HashMap<>();
    private static final Map<HullSize, Float> ARMOR_BONUS = new HashMap<>();
    private static final Map<HullSize, Float> RANGE_BONUS = new HashMap<>();

    // --- 炮击系统配置 ---
    private static final Map<HullSize, Integer> GUIDE_POINTS = new HashMap<>();
    /**
     * Any one of these hull mods on the variant blocks installation; getUnapplicableReason checks
     * the same ids one by one to pick the message it shows.
     */
    private static final String[] CONFLICTS = {"dedicated_targeting_core", "targetingunit", "heavyarmor", "safetyoverrides", "AF_CapitalFleet", "AF_DroneDeckMod", "AF_AirSupportUnit"};
    /**
     * Weapon ids counted in the large slots of reserve capital ships; that count caps how many aim
     * points a barrage may use.
     */
    private static final List<String> TARGET_WEAPONS = new ArrayList<>();

    // --- 空袭系统配置 ---
    private static final float AIR_SUPPORT_INTERVAL = 150f;

    /**
     * Reserve decks per spawned wing, using integer division: for example 7 decks give 7 / 3 = 2
     * wings, and 2 decks give none.
     */
    private static final int DECK_TO_WING_RATIO = 3;
    /**
     * Per-ship raid capacity, summed over deployed ships with this mod; a raid spawns no more
     * wings than this total.
     */
    private static final Map<HullSize, Integer> AIR_GUIDE_POINTS = new HashMap<>();

    // 兜底战机：选取结果为空或生成失败时使用
    private static final String FALLBACK_WING_ID = "CV_xingfeng_variant_wing";

    // 行为配置
    private static final float START_LEAVE_TIME = 60f;
    /**
     * Raid fighters fight freely for START_LEAVE_TIME seconds, then fly off and fade over this
     * many seconds, so each one is removed at most about 68 seconds after it is first tracked.
     */
    private static final float FADE_DURATION = 8f;

    // --- 参数配置 ---
    private static final String PROJECTILE_SOURCE_WEAPON = "AF_artillery_support";
    /**
     * Seconds between barrages, counted only while no barrage is firing; the constructor pre-fills
     * the timer so the first attempt comes 15 seconds in.
     */
    private static final float FIRE_INTERVAL = 45f;
    private static final int SHOTS_PER_TURRET = 3;      // 每炮台开几炮
    private static final float WARNING_PRE_TIME = 3.0f; // 预警时间(秒)

    /**
     * Shells spawn this far beyond half the map height, on the owner's own side (negative y for
     * owner 0), and then fly across the map.
     */
    private static final float SPAWN_Y_DISTANCE = 4500f;
    /**
     * Used twice: the aim point is moved up to this far from the predicted target position, and
     * each shell's spawn x is shifted by up to 0.8 of this value (±1200) from its impact x.
     */
    private static final float SPREAD_RADIUS = 1500f;

    /**
     * One radius shared by the explosion and the warning circle, so the marker shows the area the
     * blast covers.
     */
    private static final float EXPLOSION_RADIUS = 240f;
    /**
     * Drives both the flight-time estimate behind a marker's duration and the speed forced onto
     * each shell, so the two stay consistent only while both use this value.
     */
    private static final float FIXED_PROJ_SPEED = 900f;

    /**
     * The owner number is appended to this key, which gives each side its own manager.
     */
    private static final String DATA_KEY_PREFIX = "AF_FireSupport_Manager_Side_";
    /**
     * Not tied to a side: both managers share the one renderer kept under this key.
     */
    private static final String RENDERER_KEY = "AF_FireSupport_Renderer";

    static {
        // 初始化属性表
        SPEED_BONUS.put(HullSize.FRIGATE, 25f);
        // Only the four warship sizes get values; any other hull size reads as zero through the
        // containsKey checks.
        SPEED_BONUS.put(HullSize.DESTROYER, 20f);
        SPEED_BONUS.put(HullSize.CRUISER, 15f);
        SPEED_BONUS.put(HullSize.CAPITAL_SHIP, 15f);

        ARMOR_BONUS.put(HullSize.FRIGATE, 150f);
        ARMOR_BONUS.put(HullSize.DESTROYER, 300f);
        ARMOR_BONUS.put(HullSize.CRUISER, 400f);
        ARMOR_BONUS.put(HullSize.CAPITAL_SHIP, 500f);

        RANGE_BONUS.put(HullSize.FRIGATE, 5f);
        RANGE_BONUS.put(HullSize.DESTROYER, 10f);
        RANGE_BONUS.put(HullSize.CRUISER, 20f);
        RANGE_BONUS.put(HullSize.CAPITAL_SHIP, 30f);

        // 炮击引导点 (标准密度)
        GUIDE_POINTS.put(HullSize.FRIGATE, 2);
        GUIDE_POINTS.put(HullSize.DESTROYER, 4);
        GUIDE_POINTS.put(HullSize.CRUISER, 6);
        GUIDE_POINTS.put(HullSize.CAPITAL_SHIP, 12);

        // 空袭引导点 (战机容量)
        AIR_GUIDE_POINTS.put(HullSize.FRIGATE, 2);
        AIR_GUIDE_POINTS.put(HullSize.DESTROYER, 4);
        AIR_GUIDE_POINTS.put(HullSize.CRUISER, 8);
        AIR_GUIDE_POINTS.put(HullSize.CAPITAL_SHIP, 16);

        // 目标武器 (460mm)
        TARGET_WEAPONS.add("460mmzhupao_AP");
        TARGET_WEAPONS.add("460mmzhupao_HE");
    }

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // The same containsKey fallback as in the tooltip keeps a hull size missing from a table
        // at a zero bonus.
        float speed = SPEED_BONUS.containsKey(hullSize) ? SPEED_BONUS.get(hullSize) : 0f;
        float armor = ARMOR_BONUS.containsKey(hullSize) ? ARMOR_BONUS.get(hullSize) : 0f;
        float range = RANGE_BONUS.containsKey(hullSize) ? RANGE_BONUS.get(hullSize) : 0f;

        // Every modifier is registered under the mod's id, so the engine can replace or remove it
        // as one source instead of stacking repeats.
        stats.getMaxSpeed().modifyFlat(id, speed);
        stats.getPeakCRDuration().modifyPercent(id, PEAK_TIME_BONUS);
        stats.getFluxDissipation().modifyPercent(id, VENT_RATE_BONUS);
        stats.getArmorBonus().modifyFlat(id, armor);
        // The same percentage goes to ballistic and energy range; missile range is not touched.
        stats.getBallisticWeaponRangeBonus().modifyPercent(id, range);
        stats.getEnergyWeaponRangeBonus().modifyPercent(id, range);
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 3f;
        float opad = 10f;
        Color h = Misc.getHighlightColor();
        Color good = Misc.getPositiveHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();

        float armor = ARMOR_BONUS.containsKey(hullSize) ? ARMOR_BONUS.get(hullSize) : 0f;
        float speed = SPEED_BONUS.containsKey(hullSize) ? SPEED_BONUS.get(hullSize) : 0f;
        float range = RANGE_BONUS.containsKey(hullSize) ? RANGE_BONUS.get(hullSize) : 0f;
        int pts = GUIDE_POINTS.containsKey(hullSize) ? GUIDE_POINTS.get(hullSize) : 0;

        tooltip.addSectionHeading("先锋舰队", Alignment.MID, opad);
        tooltip.addPara("专为前排突破作战而设计，强化了战舰的突破速度和近距离生存能力，提高屏位舰效率。", opad);

        float col1W = 180f;
        float col2W = 120f;

        // The table gets two columns: the stat name and its modifier, 180 and 120 pixels wide.
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(), 20f, true, true, new Object[]{"属性", col1W, "修正", col2W});
        tooltip.addRow(Alignment.MID, good, "最大航速", Alignment.MID, good, "+" + (int) speed);
        tooltip.addRow(Alignment.MID, good, "峰值时间", Alignment.MID, good, "+50%");
        tooltip.addRow(Alignment.MID, good, "火控射程", Alignment.MID, good, "+" + (int) range + "%");
        tooltip.addRow(Alignment.MID, good, "装甲强度", Alignment.MID, good, "+" + (int) armor);
        tooltip.addRow(Alignment.MID, good, "幅能耗散效率", Alignment.MID, good, "+20%");
        tooltip.addTable("", 0, pad);

        //空袭
        int airPts = AIR_GUIDE_POINTS.containsKey(hullSize) ? AIR_GUIDE_POINTS.get(hullSize) : 0;
        tooltip.addSectionHeading("舰队火力支援", Alignment.MID, opad);
        // Both numbers are this hull size's own share; in combat the manager adds them up over
        // every deployed ship with the mod.
        tooltip.addPara("该舰船搭载了支援火力引导系统，部署后可提供 %s 点火力引导点数和 %s 队航空支援引导容量。", pad, h, pts + "", airPts + "");
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        // Requires a manufacturer string containing the given text; a null manufacturer makes the
        // hull ineligible rather than throwing.
        if (ship.getHullSpec().getManufacturer() != null && ship.getHullSpec().getManufacturer().contains("蔚蓝联邦")) {
            for (String modId : CONFLICTS) if (ship.getVariant().getHullMods().contains(modId)) return false;
            return true;
        }
        return false;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        if (ship.getHullSpec().getManufacturer() != null && ship.getHullSpec().getManufacturer().contains("蔚蓝联邦")) {
            // Checks run in a fixed order, so when several conflicting mods are present only the
            // first match is reported.
            if (ship.getVariant().getHullMods().contains("dedicated_targeting_core")) return "与 专注型目标定位核心 不兼容";
            if (ship.getVariant().getHullMods().contains("targetingunit")) return "与 目标定位核心 不兼容";
            if (ship.getVariant().getHullMods().contains("heavyarmor")) return "与 重型装甲 不兼容";
            if (ship.getVariant().getHullMods().contains("safetyoverrides")) return "与 安全协议超驰 不兼容";
            if (ship.getVariant().getHullMods().contains("AF_CapitalFleet")) return "不可与 主力舰队 同时安装";
            if (ship.getVariant().getHullMods().contains("AF_DroneDeckMod")) return "不可与 无人侦察机 同时安装";
            if (ship.getVariant().getHullMods().contains("AF_AirSupportUnit")) return "不可与 航空支援 同时安装";
            return null;
        }
        return "只能安装在 蔚蓝联邦 的舰船上";
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // Runs once per frame for every ship with this mod, on both sides; all of them funnel into
        // one manager per owner.
        CombatEngineAPI engine = Global.getCombatEngine();
        // 暂停时不处理；舰船已毁时仍推进管理器，使托管战机按时撤离
        if (engine == null || engine.isPaused()) return;

        int owner = ship.getOwner();
        String key = DATA_KEY_PREFIX + owner;
        // The manager is created lazily on the first call for a side and then lives in the
        // engine's custom data for the rest of the battle.
        FleetSideManager manager = (FleetSideManager) engine.getCustomData().get(key);

        if (manager == null) {
            manager = new FleetSideManager(owner);
            engine.getCustomData().put(key, manager);
        }

        // The manager uses this ship as the firing platform and as the check for whether to show
        // the player status line.
        manager.update(ship, amount);
    }

    // 每一方共享的数据管理器
    private static class FleetSideManager {
        /**
         * Side number used to choose targets (any other owner), spawn edges, message wording and
         * marker colour.
         */
        private final int owner;
        /**
         * Barrage cooldown; it only advances while no barrage is firing.
         */
        private final IntervalUtil cooldownTimer;
        /**
         * Unlike the barrage timer it gets no head start, so the first raid comes a full 150
         * seconds into combat.
         */
        private final IntervalUtil airSupportTimer;

        // 射击队列管理
        private final PriorityQueue<ScheduledShot> shotQueue;
        private float firingClock = 0f; // 独立的本次任务计时器 (0 ~ ...)
        private boolean isFiring = false; // 是否正在执行任务

        /**
         * Ship given as the source of the fake weapon and of every shell; a shot queued while this
         * is null or dead is dropped without firing.
         */
        private ShipAPI activePlatform = null;
        /**
         * Starts at -1 so the first call never counts as a repeat within the same frame.
         */
        private float lastUpdateTime = -1f;

        // 存被托管的战机 (ElapsedTime, IsLeaving)
        private final Map<ShipAPI, FighterState> managedFighters = new HashMap<>();

        // 临时 (Wing, SpawnFacing, Timer)
        private final List<SupportWingData> activeWingsTracker = new ArrayList<>();

        /**
         * Both timers use the same minimum and maximum, so their intervals are fixed rather than
         * random.
         */
        public FleetSideManager(int owner) {
            this.owner = owner;
            // 炮击冷却
            this.cooldownTimer = new IntervalUtil(FIRE_INTERVAL, FIRE_INTERVAL);
            // Elapsed is set to 30 of 45 seconds, so the first barrage attempt comes after 15
            // seconds of updates.
            this.cooldownTimer.setElapsed(FIRE_INTERVAL - 15);
            // 空袭计时器
            this.airSupportTimer = new IntervalUtil(AIR_SUPPORT_INTERVAL, AIR_SUPPORT_INTERVAL);

            // The renderer must exist before any warning marker is added; this call is a no-op
            // when the other side's manager has already registered it.
            initGlobalRenderer(Global.getCombatEngine());

            // 弹道队列：按发射时间排序
            this.shotQueue = new PriorityQueue<>(Comparator.comparingDouble(s -> s.fireTime));
        }

        /**
         * Per-frame driver: advances the barrage cooldown, launches due shells, runs the air raid
         * timer, ages raid fighters and refreshes the player status line, all on the first call of
         * each frame.
         */
        public void update(ShipAPI ship, float amount) {
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine == null) return;

            // Engine time serves as a frame identifier; two calls closer than 0.0001 seconds count
            // as the same frame.
            float currentTime = engine.getTotalElapsedTime(false);
            // 同一帧内多艘舰船都会调用，只处理第一次，其余调用仅更新发射平台
            if (Math.abs(currentTime - lastUpdateTime) < 0.0001f) {
                // On repeat calls the caller becomes platform only when the current one is missing
                // or dead, so one live platform stays in use for the whole frame.
                if ((activePlatform == null || !activePlatform.isAlive()) && ship.isAlive()) {
                    activePlatform = ship;
                }
                // The status line is refreshed here too, because the player ship may not be the
                // first caller in a frame.
                if (owner == 0 && ship == engine.getPlayerShip()) updatePlayerUI(engine);
                return;
            }


            lastUpdateTime = currentTime;
            // On the first call of a frame any live caller replaces the platform.
            if (ship.isAlive()) activePlatform = ship;

            // --- 1. 调度控制  ---
            if (!isFiring) {
                // When no barrage can start (no platform, turrets, guide points or targets),
                // nothing is queued and the next attempt waits for the interval to elapse again.
                cooldownTimer.advance(amount);
                if (cooldownTimer.intervalElapsed()) {
                    if (executeFireMission(engine)) {
                        isFiring = true;
                        firingClock = 0f;
                        // Restarting the cooldown at zero means the next 45-second wait runs from
                        // the start of this barrage and pauses while it fires.
                        cooldownTimer.setElapsed(0f);
                    }
                }
            }
            // 执行射击队列
            if (isFiring) {
                // Shot fire times are measured from the start of the barrage, so this clock resets
                // to zero whenever a barrage starts.
                firingClock += amount; // 任务内部时钟推进

                // 处理队列中所有时间 <= 当前时钟的炮弹
                while (!shotQueue.isEmpty()) {
                    // Several shells can fall due in one frame; the loop fires all of them in time
                    // order and stops at the first shell not yet due.
                    ScheduledShot shot = shotQueue.peek();
                    if (shot.fireTime <= firingClock) {
                        shotQueue.poll(); // 弹出
                        fireShot(engine, shot);
                    } else {
                        break; // 最早的都还没到时间，结束检查
                    }
                }

                // 检查任务是否结束
                if (shotQueue.isEmpty()) {
                    // The barrage ends once the queue is empty; shells are removed from the queue
                    // whether or not fireShot actually spawns anything.
                    isFiring = false;
                }
            }

            // --- 2. 航空支援逻辑 ---
            airSupportTimer.advance(amount);
            // This timer keeps running during barrages, so raids and barrages are scheduled
            // independently.
            if (airSupportTimer.intervalElapsed()) {
                performAirSupport(engine);
            }

            // --- 3. 战机自动化托管 ---
            processManagedFighters(engine, amount);

            // --- 4. UI ---
            if (owner == 0 && ship == engine.getPlayerShip()) updatePlayerUI(engine);
        }

        // ================= 炮击逻辑核心 =================

        // 将三炮弹分散到不同时间
        private boolean executeFireMission(CombatEngineAPI engine) {
            // Returns true only when shells were queued. Aim points = min(counted turrets, guide
            // points), each with three shells; for example 5 turrets and 4 guide points give 4 aim
            // points and 12 shells, spread over up to three targets in the order 0, 1, 2, 0.
            if (activePlatform == null) return false;
            int reserveTurrets = countFirepower(engine);
            if (reserveTurrets <= 0) return false;
            int totalGuidePoints = countGuidePoints(engine);
            if (totalGuidePoints <= 0) return false;
            int finalCalls = Math.min(reserveTurrets, totalGuidePoints);
            List<ShipAPI> targets = pickTargets(engine);
            if (targets.isEmpty()) return false;

            float direction = (owner == 0) ? -1f : 1f;
            // For a map 16000 high the shells start at y = (8000 + 4500) × -1 = -12500 for owner
            // 0, or +12500 for the other side.
            float mapCenterOffsetY = engine.getMapHeight() / 2 + SPAWN_Y_DISTANCE;
            float spawnY = mapCenterOffsetY * direction;

            int targetIndex = 0;
            for (int i = 0; i < finalCalls; i++) {
                ShipAPI target = targets.get(targetIndex);
                Vector2f centerImpact = calculateImpactPoint(target);

                // ETA
                float dist = Misc.getDistance(new Vector2f(centerImpact.x, spawnY), centerImpact);
                float flyTime = dist / FIXED_PROJ_SPEED;
                float totalMarkerDuration = WARNING_PRE_TIME + flyTime + 0.5f;

                addWarningMarker(engine, centerImpact, totalMarkerDuration, owner);

                // 生成确定落点，并分配发射时间
                for (int k = 0; k < SHOTS_PER_TURRET; k++) {
                    // 发射时间 = 预警时间 + 随机修正 (0~0.5s)
                    float randomDelay = (float) Math.random() * 0.5f;
                    // Every shell of a barrage launches between 3.0 and 3.5 seconds after it
                    // starts, whichever aim point it belongs to; the queue order comes only from
                    // these times.
                    float launchTime = WARNING_PRE_TIME + randomDelay;

                    // Each shell gets its own point within 120 units of the aim point, and the
                    // ballistic script detonates the shell at exactly that point.
                    Vector2f subImpact = Misc.getPointWithinRadius(centerImpact, 120f);

                    shotQueue.add(new ScheduledShot(launchTime, subImpact));
                }

                // Aim points cycle round-robin through the at most three chosen targets, so
                // several can fall on the same ship.
                targetIndex = (targetIndex + 1) % targets.size();
            }

            String side = (owner == 0) ? "我方" : "敌方";
            Color c = (owner == 0) ? new Color(100, 255, 200) : new Color(255, 100, 100);
            engine.getCombatUI().addMessage(0, c, String.format(">> %s战列舰群正在开火: %d 组火炮开火", side, finalCalls));
            Global.getSoundPlayer().playUISound("ShellingWarning", 1f, 1f);
            return true;
        }

        // 单纯生成弹幕
        private void fireShot(CombatEngineAPI engine, ScheduledShot shot) {
            // The platform is checked at launch time, not at queue time; when it has died and no
            // other live ship has taken its place, the shot is silently lost.
            if (activePlatform == null || !activePlatform.isAlive()) return;

            float mapLimitY = engine.getMapHeight() / 2f;
            float direction = (owner == 0) ? -1f : 1f;
            float spawnY = (mapLimitY + SPAWN_Y_DISTANCE) * direction;

            // Spawn x = impact x + a random offset in [-1200, 1200), so shells arrive at a slant
            // rather than straight down.
            float spawnX = shot.impactLoc.x + (float) (Math.random() * SPREAD_RADIUS * 1.6 - SPREAD_RADIUS * 0.8);

            Vector2f spawnLoc = new Vector2f(spawnX, spawnY);

            try {
                // A fresh fake weapon is made per shot, so the shell takes its damage and type
                // from the named weapon spec and is credited to the platform.
                WeaponAPI fakeWeapon = engine.createFakeWeapon(activePlatform, PROJECTILE_SOURCE_WEAPON);
                float angle = Misc.getAngleInDegrees(spawnLoc, shot.impactLoc);
                // The angle points from the spawn point to the impact point; the ballistic script
                // then overrides the speed but keeps this direction.
                DamagingProjectileAPI proj = (DamagingProjectileAPI) engine.spawnProjectile(activePlatform, fakeWeapon, PROJECTILE_SOURCE_WEAPON, spawnLoc, angle, null);
                if (proj != null) engine.addPlugin(new ArtilleryBallisticScript(proj, shot.impactLoc));
            } catch (Exception e) {
                // A failed spawn is logged and that one shell is skipped; the barrage goes on with
                // the rest of the queue.
                Global.getLogger(AF_VanguardFleet.class).error("AF - Artillery shot failed: " + PROJECTILE_SOURCE_WEAPON, e);
            }
        }

        // 统计预备队中主力舰大型炮位上的460mm主炮数量
        private int countFirepower(CombatEngineAPI engine) {
            // Only ships still in reserve count, and only capitals carrying the capital-fleet mod;
            // for example a capital with two large slots holding listed weapons and one empty
            // large slot adds 2.
            int count = 0;
            List<FleetMemberAPI> reserves = engine.getFleetManager(owner).getReservesCopy();
            for (FleetMemberAPI m : reserves) {
                if (m.isMothballed() || !m.isCapital() || !m.getVariant().getHullMods().contains("AF_CapitalFleet")) continue;
                for (WeaponSlotAPI s : m.getVariant().getHullSpec().getAllWeaponSlotsCopy()) {
                    if (s.getSlotSize() != WeaponAPI.WeaponSize.LARGE) continue;
                    String id = m.getVariant().getWeaponId(s.getId());
                    if (id != null && TARGET_WEAPONS.contains(id)) count++;
                }
            }
            return count;
        }

        /**
         * Sums the per-size points of live, deployed ships on this side that carry this mod; ships
         * still in reserve add nothing.
         */
        private int countGuidePoints(CombatEngineAPI engine) {
            int pts = 0;
            for (ShipAPI s : engine.getShips()) {
                if (s.isAlive() && s.getOwner() == owner) {
                    if (s.getVariant() != null && s.getVariant().getHullMods().contains("AF_VanguardFleet")) {
                        if (GUIDE_POINTS.containsKey(s.getHullSize())) pts += GUIDE_POINTS.get(s.getHullSize());
                    }
                }
            }
            return pts;
        }

        //目标选取
        private List<ShipAPI> pickTargets(CombatEngineAPI engine) {
            // Candidates are live, non-hulk, non-fighter, non-drone ships of any other owner;
            // after sorting by descending score the top three at most are kept.
            List<ShipAPI> targets = new ArrayList<>();
            for (ShipAPI s : engine.getShips()) {
                if (s.isAlive() && !s.isHulk() && !s.isFighter() && !s.isDrone() && s.getOwner() != owner) {
                    targets.add(s);
                }
            }
            if (targets.isEmpty()) return Collections.emptyList();

            float dir = (owner == 0) ? -1f : 1f;
            // The comparator takes s2 before s1, which sorts from highest score to lowest.
            Collections.sort(targets, (s1, s2) -> Float.compare(getScore(s2, dir), getScore(s1, dir)));
            return new ArrayList<>(targets.subList(0, Math.min(3, targets.size())));
        }

        /**
         * Capitals add 500 and cruisers 200; the position term adds 1 point per 100 units toward
         * the owner's own edge. For owner 0, a capital at y = -2000 scores 500 + 170 = 670, and a
         * cruiser at y = 3000 scores 200 + 120 = 320.
         */
        private float getScore(ShipAPI s, float dir) {
            float score = 0f;
            if (s.isCapital()) score += 500f;
            else if (s.isCruiser()) score += 200f;
            float y = s.getLocation().y;
            if (dir < 0) score += (15000 - y) / 100f;
            else score += (15000 + y) / 100f;
            return score;
        }

        /**
         * Leads the target by 4 seconds of its current velocity, then adds a random offset: a ship
         * at (0, 0) moving at (50, 0) gives (200, 0) plus up to 1500 units of spread.
         */
        private Vector2f calculateImpactPoint(ShipAPI target) {
            Vector2f pos = new Vector2f(target.getLocation());
            // 简单的移动预测
            Vector2f vel = new Vector2f(target.getVelocity());
            vel.scale(4.0f);
            Vector2f.add(pos, vel, pos);

            // 基础散布
            Vector2f offset = Misc.getPointWithinRadius(new Vector2f(0, 0), SPREAD_RADIUS);
            Vector2f.add(pos, offset, pos);
            return pos;
        }

        //空袭生成与管理
        private int countAirGuidePoints(CombatEngineAPI engine) {
            // Same rules as countGuidePoints but reads the air table, so a capital with this mod
            // adds 16 raid wings of capacity.
            int pts = 0;
            for (ShipAPI s : engine.getShips()) {
                if (s.isAlive() && s.getOwner() == owner) {
                    if (s.getVariant() != null && s.getVariant().getHullMods().contains("AF_VanguardFleet")) {
                        // 使用 AIR 数值
                        if (AIR_GUIDE_POINTS.containsKey(s.getHullSize())) pts += AIR_GUIDE_POINTS.get(s.getHullSize());
                    }
                }
            }
            return pts;
        }

        // 出战编队数 = min(可用空袭引导点数, 预备队甲板数 / DECK_TO_WING_RATIO)
        private void performAirSupport(CombatEngineAPI engine) {
            // For example, 2 reserve carriers with 4 wings each give 8 decks and a pool of 8 / 3 =
            // 2; with a guide capacity of 6 the raid spawns 2 wings.
            int guideCapacity = countAirGuidePoints(engine);
            if (guideCapacity <= 0) return;

            CombatFleetManagerAPI fleetManager = engine.getFleetManager(owner);
            if (fleetManager == null) return;

            List<FleetMemberAPI> reserves = fleetManager.getReservesCopy();
            int totalReserveDecks = 0;

            // Each non-empty wing id is added once per deck with the default weight, so a wing
            // fitted on more decks is more likely to be picked.
            WeightedRandomPicker<String> wingPicker = new WeightedRandomPicker<>();
            for (FleetMemberAPI member : reserves) {
                if (member.isMothballed() || member.getVariant() == null) continue;
                if (member.getVariant().hasHullMod("AF_AirSupportUnit")) {
                    List<String> equippedWings = member.getVariant().getWings();
                    if (equippedWings == null || equippedWings.isEmpty()) continue;

                    for (String wingId : equippedWings) {
                        if (wingId != null && !wingId.isEmpty()) {
                            wingPicker.add(wingId);
                            totalReserveDecks++;
                        }
                    }
                }
            }

            // Checked before the picker and the capacity; any raid needs at least three wing decks
            // among reserve ships with the air-support mod.
            int reserveWingPool = totalReserveDecks / DECK_TO_WING_RATIO;
            if (reserveWingPool <= 0) return;

            if (wingPicker.isEmpty()) return;

            int wingsToSpawn = Math.min(guideCapacity, reserveWingPool);
            if (wingsToSpawn <= 0) return;

            float mapWidth = engine.getMapWidth();
            float mapHeight = engine.getMapHeight();
            // Wings line up across the map at most 400 apart: 5 wings on a map 12000 wide give
            // spacing min(400, 11000 / 4) = 400 and x positions -800, -400, 0, 400, 800.
            float maxTotalWidth = Math.max(1000f, mapWidth - 1000f);

            float spacing = 400f;
            if (wingsToSpawn > 1) spacing = Math.min(400f, maxTotalWidth / (wingsToSpawn - 1));
            float startX = -((wingsToSpawn - 1) * spacing) / 2f;

            float spawnY;
            float facing;

            // Wings appear 700 units beyond the owner's own map edge, facing toward the far side.
            if (owner == 0) {
                spawnY = -(mapHeight / 2f) - 700f;
                facing = 90f;
            } else {
                spawnY = (mapHeight / 2f) + 700f;
                facing = 270f;
            }

            // One new captain is shared by every wing in this raid, takes the fleet commander's
            // faction, or "neutral" when none is known, and gets the listed skills.
            PersonAPI captain = Global.getFactory().createPerson();
            String factionId = "neutral";
            PersonAPI commander = fleetManager.getFleetCommander();
            if (commander != null && commander.getFaction() != null) factionId = commander.getFaction().getId();

            captain.setFaction(factionId);
            captain.setPersonality("reckless");
            captain.getStats().setLevel(5);
            captain.getStats().setSkillLevel("missile_specialization", 2f);
            captain.getStats().setSkillLevel("target_analysis", 2f);
            captain.getStats().setSkillLevel("helmsmanship", 2f);
            captain.getStats().setSkillLevel("point_defense", 2f);

            int spawnedCount = 0;
            for (int i = 0; i < wingsToSpawn; i++) {
                // Picking without replacement uses each reserve deck's wing at most once per raid.
                String wingId = wingPicker.pickAndRemove();
                if (wingId == null || wingId.isEmpty()) wingId = FALLBACK_WING_ID;

                float currentX = startX + (i * spacing);
                Vector2f spawnLoc = new Vector2f(currentX, spawnY);

                ShipAPI leader = safeSpawnSupportWing(engine, wingId, spawnLoc, facing, captain);

                // A failed spawn of a picked wing is retried once with the fallback wing at the
                // same spot; a failure of the fallback itself is not retried.
                if (leader == null && !wingId.equals(FALLBACK_WING_ID)) {
                    leader = safeSpawnSupportWing(engine, FALLBACK_WING_ID, spawnLoc, facing, captain);
                }

                if (leader != null) {
                    spawnedCount++;
                    // Recording the wing lets processManagedFighters pick up members that join it
                    // during the next 5 seconds; without a wing only the returned ship is tracked.
                    if (leader.getWing() != null) {
                        activeWingsTracker.add(new SupportWingData(leader.getWing(), facing));
                        for (ShipAPI member : leader.getWing().getWingMembers()) {
                            initFighterPhysicsAndTracker(member, facing);
                        }
                    } else {
                        initFighterPhysicsAndTracker(leader, facing);
                    }
                }
            }

            // The message and alert sound come only when at least one wing actually spawned.
            if (spawnedCount > 0) {
                String sideStr = (owner == 0) ? "我方" : "敌方";
                Color msgColor = (owner == 0) ? Misc.getPositiveHighlightColor() : Misc.getNegativeHighlightColor();
                String message = String.format("%s航空母舰发动空袭:  %d 队战机投入战场", sideStr, spawnedCount);
                if (engine.getCombatUI() != null) engine.getCombatUI().addMessage(0, msgColor, message);
                Global.getSoundPlayer().playUISound("AirRaidAlert", 1f, 1f);
            }
        }

        /**
         * Spawns through the side's fleet manager and sets the owner on the result; any exception
         * is logged and turned into null so the caller can fall back.
         */
        private ShipAPI safeSpawnSupportWing(CombatEngineAPI engine, String wingId, Vector2f spawnLoc, float facing, PersonAPI captain) {
            try {
                ShipAPI leader = engine.getFleetManager(owner).spawnShipOrWing(wingId, spawnLoc, facing, 3f, captain);
                if (leader != null) leader.setOwner(owner);
                return leader;
            } catch (Exception e) {
                Global.getLogger(AF_VanguardFleet.class).error("AF - Air Support Wing spawn intercepted due to failure: " + wingId, e);
                return null;
            }
        }

        // 设置战机初始朝向与速度，并加入托管
        private void initFighterPhysicsAndTracker(ShipAPI member, float facing) {
            // Already tracked or dead fighters are skipped, so a fighter's timer is never reset
            // when the wing tracker sees it again.
            if (member == null || !member.isAlive() || managedFighters.containsKey(member)) return;
            member.setFacing(facing);
            member.setOwner(owner);
            Vector2f velocity = Misc.getUnitVectorAtDegreeAngle(facing);
            // Setting velocity to full max speed along the facing makes fighters enter at speed
            // instead of accelerating from rest.
            velocity.scale(member.getMutableStats().getMaxSpeed().getModifiedValue());
            member.getVelocity().set(velocity);
            member.setControlsLocked(false);
            managedFighters.put(member, new FighterState());
        }
        /**
         * Has two stages: wings spawned in the last 5 seconds are scanned for untracked members,
         * then every tracked fighter moves through fight, leave, fade and removal based on its own
         * elapsed time.
         */
        private void processManagedFighters(CombatEngineAPI engine, float amount) {
            Iterator<SupportWingData> wingIt = activeWingsTracker.iterator();
            while (wingIt.hasNext()) {
                SupportWingData wingData = wingIt.next();
                wingData.trackTimer += amount;
                // Wings are watched for only 5 seconds; members that appear later are never
                // tracked and do not get the leave-and-fade handling.
                if (wingData.wing == null || wingData.trackTimer > 5f) {
                    wingIt.remove();
                    continue;
                }
                for (ShipAPI member : wingData.wing.getWingMembers()) {
                    if (member != null && member.isAlive() && !managedFighters.containsKey(member)) {
                        initFighterPhysicsAndTracker(member, wingData.facing);
                    }
                }
            }

            // 战机行为状态机管理
            Iterator<Map.Entry<ShipAPI, FighterState>> stateIt = managedFighters.entrySet().iterator();
            while (stateIt.hasNext()) {
                Map.Entry<ShipAPI, FighterState> entry = stateIt.next();
                ShipAPI fighter = entry.getKey();
                FighterState state = entry.getValue();

                // 数据清理
                if (fighter == null || !fighter.isAlive() || fighter.isExpired() || !engine.isEntityInPlay(fighter)) {
                    // Dead, expired or removed fighters drop out of the map so it does not keep
                    // ships that left combat.
                    stateIt.remove();
                    continue;
                }

                // Elapsed time counts per fighter from the moment it was tracked, not from the
                // spawn of its wing.
                state.elapsed += amount;

                // 阶段 1: 作战阶段 (直到 START_LEAVE_TIME)
                if (state.elapsed < START_LEAVE_TIME) continue;

                // 阶段 2: 撤退决策 (找最近的边界)
                if (!state.isLeaving) {
                    // Runs once per fighter: controls lock, collisions turn off, and the nearest
                    // edge is chosen. On a 12000 × 16000 map a fighter at (5000, 2000) is 11000
                    // from the left, 1000 from the right, 10000 from the bottom and 6000 from the
                    // top, so it heads right at angle 0.
                    state.isLeaving = true;
                    fighter.setControlsLocked(true);
                    fighter.setCollisionClass(CollisionClass.NONE);

                    Vector2f loc = fighter.getLocation();
                    float mapW = engine.getMapWidth();
                    float mapH = engine.getMapHeight();

                    float distLeft = loc.x + mapW / 2f;
                    float distRight = mapW / 2f - loc.x;
                    float distDown = loc.y + mapH / 2f;
                    float distUp = mapH / 2f - loc.y;

                    float minDist = Math.min(Math.min(distLeft, distRight), Math.min(distDown, distUp));

                    // Ties go to right first, then up, then left, then down.
                    if (minDist == distRight) state.targetAngle = 0f;
                    else if (minDist == distUp) state.targetAngle = 90f;
                    else if (minDist == distLeft) state.targetAngle = 180f;
                    else state.targetAngle = 270f;
                }

                // 阶段 3: 执行撤退
                float currAngle = fighter.getFacing();
                // Turns at 100 degrees per second toward the exit angle until within 5 degrees,
                // then snaps to it exactly.
                float diff = MathUtils.getShortestRotation(currAngle, state.targetAngle);

                if (Math.abs(diff) > 5f) {
                    fighter.setAngularVelocity(diff > 0 ? 100f : -100f);
                } else {
                    fighter.setFacing(state.targetAngle);
                    fighter.setAngularVelocity(0f);
                }

                Vector2f dir = Misc.getUnitVectorAtDegreeAngle(state.targetAngle);
                // Velocity is set each frame at 1.2 times max speed along the exit angle, whatever
                // the current facing, so the fighter moves straight out while it turns.
                float speed = fighter.getMutableStats().getMaxSpeed().getModifiedValue() * 1.2f;
                dir.scale(speed);
                fighter.getVelocity().set(dir);

                // 阶段 4: 淡出 (FADE_DURATION 秒)
                // 计算淡出进度
                float fadeTime = state.elapsed - START_LEAVE_TIME;
                if (fadeTime < FADE_DURATION) {
                    float alpha = 1.0f - (fadeTime / FADE_DURATION); // 线性淡出
                    fighter.setAlphaMult(Math.max(0f, Math.min(1f, alpha)));
                } else {
                    // 超过淡出时间，强制移除
                    engine.removeEntity(fighter);
                    stateIt.remove();
                }
            }
        }

        // 玩家舰船状态栏显示
        private void updatePlayerUI(CombatEngineAPI engine) {
            // While firing it shows the count of queued shells; otherwise it shows cooldown
            // progress, for example 22.5 of 45 seconds as 50%. The last argument is the engine's
            // debuff flag, set during a barrage.
            String icon = "graphics/icons/hullsys/high_energy_focus.png";
            String statusText;
            if (isFiring) {
                statusText = String.format("投送中 (剩余: %d)", shotQueue.size());
            } else {
                statusText = String.format("火力重装: %.0f%%", (cooldownTimer.getElapsed() / FIRE_INTERVAL) * 100f);
            }
            engine.maintainStatusForPlayerShip("AF_FS_DATA", icon, "舰队支援", statusText, isFiring);
        }

        /**
         * Colour follows the owner passed in; without a registered renderer the marker is silently
         * skipped.
         */
        private void addWarningMarker(CombatEngineAPI engine, Vector2f loc, float dur, int owner) {
            ArtilleryMarkerRenderer r = (ArtilleryMarkerRenderer) engine.getCustomData().get(RENDERER_KEY);
            if (r != null) {
                Color c = (owner == 0) ? new Color(0, 255, 200, 255) : new Color(255, 40, 40, 255);
                r.addMarker(loc, dur, c);
            }
        }


        //内部状态类
        private static class ScheduledShot {
            /**
             * Fire time is seconds after the barrage starts, compared against firingClock; the
             * impact point is where the shell will detonate.
             */
            float fireTime;
            Vector2f impactLoc;

            ScheduledShot(float t, Vector2f l) {
                fireTime = t;
                impactLoc = l;
            }
        }
    }
    //renderer plugin和delay plugin也放在内部

    private static void initGlobalRenderer(CombatEngineAPI engine) {
        // Only the first call in a battle registers the renderer, so both sides' markers share one
        // list and one draw pass.
        if (!engine.getCustomData().containsKey(RENDERER_KEY)) {
            ArtilleryMarkerRenderer renderer = new ArtilleryMarkerRenderer();
            engine.getCustomData().put(RENDERER_KEY, renderer);
            engine.addLayeredRenderingPlugin(renderer);
        }
    }

    // 炮弹弹道插件
    public static class ArtilleryBallisticScript extends BaseEveryFrameCombatPlugin {
        /**
         * One plugin per shell; it places the detonation at the stored point rather than relying
         * on a hit.
         */
        private final DamagingProjectileAPI proj;
        private final Vector2f target;

        public ArtilleryBallisticScript(DamagingProjectileAPI proj, Vector2f target) {
            this.proj = proj;
            // The target is copied, so later changes to the caller's vector cannot move the
            // detonation point.
            this.target = new Vector2f(target);
            // With collisions turned off the shell passes through ships and does damage only
            // through the explosion this script spawns.
            proj.setCollisionClass(CollisionClass.NONE);

            // 强制固定弹速
            Vector2f vel = proj.getVelocity();
            if (vel != null) {
                // Normalising and then scaling keeps the launch direction and sets the speed to
                // exactly 900.
                vel.normalise();
                vel.scale(FIXED_PROJ_SPEED);
            }
        }

        @Override
        public void advance(float amount, List<InputEventAPI> events) {
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine == null || !engine.isEntityInPlay(proj) || proj.isExpired()) {
                engine.removePlugin(this);
                return;
            }

            Vector2f loc = proj.getLocation();
            float dist = Misc.getDistance(loc, target);

            // 如果离目标足够近就引爆
            float frameCheckDist = Math.max(50f, FIXED_PROJ_SPEED * amount * 1.5f);

            // The trigger distance grows with frame time so a fast shell cannot jump past its
            // point in one frame: at 60 fps, 900 × 0.0167 × 1.5 ≈ 22.5, raised to 50; at 10 fps it
            // is 135.
            if (dist < frameCheckDist) {
                triggerExplosion(engine);
            }
        }

        /**
         * Damage comes from the shell itself; the blast has a 240 radius with a 96 core, and its
         * minimum damage is half of the maximum.
         */
        private void triggerExplosion(CombatEngineAPI engine) {
            float dmg = proj.getDamageAmount();
            DamagingExplosionSpec spec = new DamagingExplosionSpec(0.3f, EXPLOSION_RADIUS, EXPLOSION_RADIUS * 0.4f, dmg, dmg / 2f, CollisionClass.PROJECTILE_FF, CollisionClass.PROJECTILE_FIGHTER, 8f, 8f, 1.5f, 50, new Color(255, 140, 50, 255), new Color(255, 90, 0, 150));
            spec.setDamageType(proj.getDamageType());
            spec.setSoundSetId("explosion_missile");
            spec.setUseDetailedExplosion(true);
            // The blast is centred on the stored target point, not the shell's current position,
            // and is credited to the shell's source ship.
            engine.spawnDamagingExplosion(spec, proj.getSource(), target, false);
            // Removing the shell and this plugin together makes the blast happen only once.
            engine.removeEntity(proj);
            engine.removePlugin(this);
        }
    }

    //列表渲染
    public static class ArtilleryMarkerRenderer implements CombatLayeredRenderingPlugin {
        /**
         * Holds markers from both sides; advance ages them and removes expired ones, and render
         * draws those still live.
         */
        private final List<Marker> markers = new ArrayList<>();
        // 按与玩家舰船的距离渐隐 (近1000不透明，远3000消失)
        private static final float FADE_START_DIST = 1000f;
        private static final float FADE_END_DIST = 3000f;

        /**
         * The marker copies the position, so the caller's vector can change afterwards without
         * moving it.
         */
        public void addMarker(Vector2f loc, float duration, Color color) {
            markers.add(new Marker(loc, duration, color));
        }

        @Override
        public void render(CombatEngineLayers layer, ViewportAPI viewport) {
            // The plugin registers only this layer, and the check keeps drawing to that one layer
            // if more are added.
            if (layer != CombatEngineLayers.ABOVE_SHIPS_AND_MISSILES_LAYER) return;
            if (markers.isEmpty()) return;

            CombatEngineAPI engine = Global.getCombatEngine();
            ShipAPI playerShip = engine.getPlayerShip();
            // With no player ship the distance fade is measured from the map origin.
            Vector2f playerLoc = (playerShip != null) ? playerShip.getLocation() : new Vector2f(0, 0);

            GL11.glPushMatrix();
            try {
                GL11.glEnable(GL11.GL_BLEND);
                // 使用GL_ONE(加法混合)
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                GL11.glDisable(GL11.GL_TEXTURE_2D);

                for (Marker m : markers) {
                    if (m.isExpired()) continue;

                    float dist = Misc.getDistance(m.pos, playerLoc);
                    float distAlpha = 1.0f;
                    if (dist > FADE_START_DIST) {
                        // Linear fade between the two distances: at 2000 units alpha is 1 - (1000
                        // / 2000) = 0.5, and at 3000 or more the marker is skipped.
                        distAlpha = 1.0f - ((dist - FADE_START_DIST) / (FADE_END_DIST - FADE_START_DIST));
                        distAlpha = Math.max(0, distAlpha);
                    }
                    if (distAlpha <= 0) continue;

                    // 核心美化渲染逻辑
                    renderFormattedMarker(m, distAlpha);
                }
            } finally {
                // Texturing and blending are restored and the matrix is popped even if drawing
                // throws, so later rendering starts from the usual state.
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glDisable(GL11.GL_BLEND);
                GL11.glPopMatrix();
            }
        }

        /**
         * Draws, in this order, a faint filled blast circle, its outline, a shrinking dashed ring
         * and a spinning crosshair; all alpha values scale with the time and distance alpha.
         */
        private void renderFormattedMarker(Marker m, float distAlpha) {
            float progress = m.elapsed / m.duration; // 0.0 -> 1.0 (整体时间进度)

            // 1. 基础透明度控制 (时间轴)
            // 开始时快速淡入，进度超过98%后隐藏
            float timeAlpha = 1.0f;
            // Fades in over the first 0.3 seconds and hides for the last 2%: a 17.4-second marker
            // is blank for its final 0.35 seconds.
            if (m.elapsed < 0.3f) timeAlpha = m.elapsed / 0.3f;
            else if (progress > 0.98f) timeAlpha = 0.0f;

            float finalAlpha = timeAlpha * distAlpha;
            if (finalAlpha <= 0f) return;

            Color c = m.color;
            float r = c.getRed() / 255f;
            float g = c.getGreen() / 255f;
            float b = c.getBlue() / 255f;

            GL11.glPushMatrix();
            GL11.glTranslatef(m.pos.x, m.pos.y, 0f);

            //圆心不明显淡填充 (作为底图)
            GL11.glColor4f(r, g, b, finalAlpha * 0.15f);
            drawCircle(EXPLOSION_RADIUS, true);

            //底部范围实线描边 (提示确切伤害/爆炸范围)
            GL11.glLineWidth(2.0f);
            GL11.glColor4f(r, g, b, finalAlpha * 0.4f);
            drawCircle(EXPLOSION_RADIUS, false);

            //中圈缩小预警环 (从 2倍范围 缩小到 1倍范围)
            // scaleFactor: 开始是2.0，结束是1.0
            float scale = 1.0f + (1.0f - progress);
            // The ring shrinks from twice the blast radius to the blast radius: at progress 0.5
            // the scale is 1.5 and the radius 360.
            float lockRingR = EXPLOSION_RADIUS * scale;

            // Ring opacity climbs from 0.3 to 1.0 as impact nears, on top of the shared alpha.
            float ringAlpha = 0.3f + 0.7f * progress; // 越来越清晰
            GL11.glLineWidth(3.0f);
            GL11.glColor4f(r, g, b, finalAlpha * ringAlpha);
            // 配合 -m.elapsed*30 使得缩小的同时反向旋转
            drawDashedCircle(lockRingR, -m.elapsed * 30f);

            //极简中心准星
            GL11.glRotatef(m.elapsed * 45f, 0, 0, 1); // 自转
            // The rotation is applied after the circles are drawn, so only the crosshair and
            // centre point spin, at 45 degrees per second.
            float cross = 30f;
            GL11.glLineWidth(2.0f);
            GL11.glColor4f(r, g, b, finalAlpha * 0.8f);
            GL11.glBegin(GL11.GL_LINES);
            // 十字
            GL11.glVertex2f(-cross, 0); GL11.glVertex2f(cross, 0);
            GL11.glVertex2f(0, -cross); GL11.glVertex2f(0, cross);
            GL11.glEnd();

            //中心点
            GL11.glPointSize(4.0f);
            GL11.glBegin(GL11.GL_POINTS);
            GL11.glVertex2f(0, 0); // 绝对中心
            GL11.glEnd();

            GL11.glPopMatrix();
        }
        /**
         * Filled mode draws a triangle fan around the centre; otherwise a closed line loop of 64
         * segments.
         */
        private void drawCircle(float r, boolean filled) {
            int segments = 64;
            if (filled) GL11.glBegin(GL11.GL_TRIANGLE_FAN);
            else GL11.glBegin(GL11.GL_LINE_LOOP);

            if (filled) GL11.glVertex2f(0, 0); // 中心

            // The loop runs to segments inclusive, repeating the first rim vertex so the fan
            // closes without a gap.
            for (int i = 0; i <= segments; i++) {
                double a = (2 * Math.PI * i) / segments;
                GL11.glVertex2f((float)Math.cos(a) * r, (float)Math.sin(a) * r);
            }
            GL11.glEnd();
        }

        /**
         * Draws only the even segments of 64, giving 32 dashes each 1/64 of a turn long with equal
         * gaps; rotOffset turns the whole ring in degrees.
         */
        private void drawDashedCircle(float r, float rotOffset) {
            int segments = 64;
            GL11.glBegin(GL11.GL_LINES);
            for (int i = 0; i < segments; i++) {
                if (i % 2 == 0) {
                    double a1 = (2 * Math.PI * i) / segments + Math.toRadians(rotOffset);
                    double a2 = (2 * Math.PI * (i + 1)) / segments + Math.toRadians(rotOffset);
                    GL11.glVertex2f((float)Math.cos(a1) * r, (float)Math.sin(a1) * r);
                    GL11.glVertex2f((float)Math.cos(a2) * r, (float)Math.sin(a2) * r);
                }
            }
            GL11.glEnd();
        }

        @Override
        public void advance(float amount) {
            // Each marker ages by the frame time and is removed once elapsed reaches its duration.
            Iterator<Marker> it = markers.iterator();
            while (it.hasNext()) {
                Marker m = it.next();
                m.elapsed += amount;
                if (m.isExpired()) it.remove();
            }
        }

        /**
         * Never expires, so the renderer stays registered for the whole battle even with no
         * markers.
         */
        @Override public boolean isExpired() { return false; }
        @Override public void init(CombatEntityAPI entity) {}
        /**
         * The huge radius keeps the engine from culling the plugin, since markers can sit anywhere
         * on the map.
         */
        @Override public float getRenderRadius() { return 999999f; }
        @Override public EnumSet<CombatEngineLayers> getActiveLayers() { return EnumSet.of(CombatEngineLayers.ABOVE_SHIPS_AND_MISSILES_LAYER); }
        @Override public void cleanup() { }

        /**
         * Elapsed starts at zero and counts up in advance; the marker is expired once it reaches
         * the duration.
         */
        static class Marker {
            Vector2f pos; float duration; float elapsed; Color color;
            Marker(Vector2f pos, float dur, Color c) { this.pos = new Vector2f(pos); duration = dur; this.color = c; }
            boolean isExpired() { return elapsed >= duration; }
        }
    }
    // 空袭编队追踪数据
    public static class SupportWingData {
        /**
         * Wing whose members are still being picked up; dropped after 5 seconds of tracking.
         */
        public FighterWingAPI wing;
        public float facing;
        /**
         * Seconds this wing has been tracked; processManagedFighters advances it each frame.
         */
        public float trackTimer = 0f;

        public SupportWingData(FighterWingAPI wing, float facing) {
            this.wing = wing;
            this.facing = facing;
            this.trackTimer = 0f;
        }
    }
    //状态机
    public static class FighterState {
        /**
         * Elapsed counts seconds since tracking began; isLeaving, once set, stays set.
         */
        public float elapsed = 0f;
        public boolean isLeaving = false;
        /**
         * Always one of 0, 90, 180 or 270, set once when the fighter starts leaving.
         */
        public float targetAngle = 0f;
    }
}
