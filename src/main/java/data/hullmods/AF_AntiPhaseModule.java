/*
 * Sends a short-lived drone after enemy phase ships near the fitted ship. advanceInCombat
 * registers one AntiPhaseController per ship with the combat engine. It stores the controller in
 * the ship's custom data, so later frames skip registration. The controller runs every frame:
 * while a cooldown counts down it does nothing; otherwise, every 5 seconds, it picks a target. If
 * a drone spawns, each member gets an AF_AntiSubDroneAI aimed at the target's position at that
 * moment, and a cooldown starts: 40 seconds, or 20 for carrier hulls. The controller removes
 * itself once the ship dies or leaves play.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * 反潜机组 (Anti-Phase Module)
 *
 * 每当检测到敌方相位舰时，会派遣反潜无人机前去攻击。
 */
public class AF_AntiPhaseModule extends BaseHullMod {

    private static final String CONTROLLER_KEY = "AF_AntiPhaseControllerKey";
    private static final float SCAN_RANGE = 2000f;
    private static final float SCAN_INTERVAL_SECONDS = 5f;
    private static final float COOLDOWN_NORMAL = 40f;
    private static final float COOLDOWN_CARRIER = 20f;

    private static final String DRONE_WING_ID = "AF_antisub_variant_wing";

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        super.advanceInCombat(ship, amount);

        CombatEngineAPI engine = Global.getCombatEngine();
        // Returns while paused or dead, so no controller is created until the ship is alive in an
        // unpaused fight.
        if (engine == null || engine.isPaused() || !ship.isAlive()) {
            return;
        }

        // 跳过无人机和战机
        if (ship.isFighter() || ship.isDrone()) {
            return;
        }

        // 为每艘船只初始化一次控制器
        if (ship.getCustomData().get(CONTROLLER_KEY) == null) {
            final AntiPhaseController controller = new AntiPhaseController(ship);
            engine.addPlugin(controller);
            ship.getCustomData().put(CONTROLLER_KEY, controller);
        }
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        final float pad = 10f;
        final Color h = Misc.getHighlightColor();

        tooltip.addSectionHeading("反潜机组", Alignment.MID, pad);
        tooltip.addPara("每隔 %s 秒扫描 %s 范围内的相位舰船，并派遣一架反潜机前往其扫描时的位置投掷反潜炸弹。", pad, h, "5", "2000");
        tooltip.addPara("每次派遣有 %s 秒的冷却时间。对于航空母舰，冷却时间缩短为 %s 秒。", pad, h, "40", "20");
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }

    public static class AntiPhaseController extends BaseEveryFrameCombatPlugin {

        private final ShipAPI ship;
        private final CombatEngineAPI engine;
        private final IntervalUtil scanTracker;
        /**
         * Seconds of combat time; while positive the scan timer is not advanced at all.
         */
        private float cooldownRemaining = 0f;

        public AntiPhaseController(ShipAPI ship) {
            this.ship = ship;
            this.engine = Global.getCombatEngine();
            // Min and max are equal, so the interval is a fixed 5 seconds rather than randomised.
            this.scanTracker = new IntervalUtil(SCAN_INTERVAL_SECONDS, SCAN_INTERVAL_SECONDS);
        }

        @Override
        public void advance(float amount, List<InputEventAPI> events) {
            if (engine.isPaused()) return;
            if (!ship.isAlive() || !engine.isEntityInPlay(ship)) {
                engine.removePlugin(this); // 如果船只死亡或消失，则移除插件
                return;
            }

            if (cooldownRemaining > 0) {
                // Can overshoot below zero; for example, 0.03 left minus a 0.05 frame gives -0.02,
                // which the next frame treats as expired.
                cooldownRemaining -= amount;
                return; // 在冷却期间，不执行任何操作
            }

            scanTracker.advance(amount);
            if (scanTracker.intervalElapsed()) {
                ShipAPI target = findTarget(ship);
                // With no target, no cooldown is started, so scanning carries on at the next
                // interval.
                if (target != null) {
                    boolean launched = launchDrone(ship, target);
                    if (launched) {
                        // 重置计时器 - 仅当无人机实际成功生成时
                        scanTracker.setElapsed(0f);
                    }
                }
            }
        }

        private ShipAPI findTarget(ShipAPI ship) {
            // 优先检查当前选定的目标
            final ShipAPI currentTarget = ship.getShipTarget();
            // The ship's selected target wins whenever it has a phase cloak, lies within 2000
            // units, and belongs neither to this side nor to owner 100; the alive and visibility
            // tests of the loop below are not applied to it.
            if (currentTarget != null && currentTarget.getPhaseCloak() != null &&
                    MathUtils.getDistance(ship, currentTarget) <= SCAN_RANGE &&
                    currentTarget.getOwner() != ship.getOwner() && currentTarget.getOwner() != 100) {
                return currentTarget;
            }

            // 如果当前目标不可用，寻找最近的有效目标
            ShipAPI closest = null;
            float closestDistance = Float.MAX_VALUE;

            for (ShipAPI tmp : CombatUtils.getShipsWithinRange(ship.getLocation(), SCAN_RANGE)) {
                // Skips friendly ships, owner 100, dead ships, hulks and shuttle pods before any
                // phase test.
                if (tmp.getOwner() == ship.getOwner() || tmp.getOwner() == 100 || !tmp.isAlive() ||
                        tmp.isHulk() || tmp.isShuttlePod()) {
                    continue;
                }

                // Only ships with a phase cloak that this side can see count; the smallest
                // distance wins, and ties keep the first ship found.
                if (tmp.getPhaseCloak() != null && CombatUtils.isVisibleToSide(tmp, ship.getOwner())) {
                    float distance = MathUtils.getDistance(tmp, ship.getLocation());
                    if (distance < closestDistance) {
                        closest = tmp;
                        closestDistance = distance;
                    }
                }
            }

            return closest;
        }

        private boolean launchDrone(ShipAPI sourceShip, ShipAPI target) {
            // 获取舰队管理器
            final CombatFleetManagerAPI manager = engine.getFleetManager(sourceShip.getOwner());
            
            // 生成时临时抑制部署消息
            final boolean suppressed = manager.isSuppressDeploymentMessages();
            // The flag is restored only if it was off before, so a manager that was already
            // suppressing messages stays suppressed.
            if (!suppressed) {
                manager.setSuppressDeploymentMessages(true);
            }

            // 计算生成位置
            final Vector2f spawnLoc = new Vector2f(sourceShip.getLocation());
            // Offsets the spawn point by up to 50 units on each axis; for example, a random value
            // of 0.8 gives +30.
            spawnLoc.x += Math.random() * 100 - 50;
            spawnLoc.y += Math.random() * 100 - 50;

            // 生成无人机联队
            ShipAPI droneLeader = manager.spawnShipOrWing(DRONE_WING_ID, spawnLoc, sourceShip.getFacing(), 1f);

            boolean success = (droneLeader != null);
            if (success) {
                // 为无人机分配自定义AI
                if (droneLeader.getWing() != null) {
                    for (ShipAPI member : droneLeader.getWing().getWingMembers()) {
                        // The target location is copied, so the drone flies to where the target
                        // stood at launch, not where it moves later.
                        member.setShipAI(new AF_AntiSubDroneAI(member, new Vector2f(target.getLocation())));
                        member.setOwner(sourceShip.getOwner());
                        member.setOriginalOwner(sourceShip.getOwner());
                    }
                } else {
                    // 应对无法作为联队生成的无人机
                    droneLeader.setShipAI(new AF_AntiSubDroneAI(droneLeader, new Vector2f(target.getLocation())));
                    droneLeader.setOwner(sourceShip.getOwner());
                    droneLeader.setOriginalOwner(sourceShip.getOwner());
                }

                // 设置冷却时间
                if (sourceShip.getHullSpec().getHints().contains(ShipHullSpecAPI.ShipTypeHints.CARRIER)) {
                    cooldownRemaining = COOLDOWN_CARRIER;
                } else {
                    cooldownRemaining = COOLDOWN_NORMAL;
                }
            }

            if (!suppressed) {
                manager.setSuppressDeploymentMessages(false);
            }

            return success;
        }
    }
}
