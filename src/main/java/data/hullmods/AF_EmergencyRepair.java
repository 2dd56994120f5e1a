/*
 * Heals a cruiser or capital ship from one named manufacturer once its hull falls below 75%, at
 * most twice per combat. A three-state machine kept in the ship's custom data moves from IDLE to
 * REPAIRING, which restores 2.5% of max hull per second for 10 s. It then moves to COOLDOWN for 60
 * s before returning to IDLE. Each trigger spends one charge, and with none left the ship stays
 * IDLE.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class AF_EmergencyRepair extends BaseHullMod {

    private static final String DATA_KEY = "AF_EmergencyRepair_DataKey";
    private static final float HULL_THRESHOLD = 0.75f;
    private static final float REPAIR_PER_SEC = 0.025f;
    private static final float ACTIVE_DURATION = 10f;
    private static final float COOLDOWN_DURATION = 60f;
    private static final int BASE_CHARGES = 2;

    private enum SystemState { IDLE, REPAIRING, COOLDOWN }

    /**
     * Per-ship state; timer counts down the current REPAIRING or COOLDOWN phase and is ignored
     * while IDLE.
     */
    private static class LocalData {
        SystemState state = SystemState.IDLE;
        float timer = 0f;
        int maxCharges = BASE_CHARGES;
        int currentCharges = BASE_CHARGES;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null || ship == null || engine.isPaused() || !ship.isAlive()) return;

        // Stored on the ship itself, so each ship keeps its own charges and phase for as long as
        // that ship object lives.
        LocalData data = (LocalData) ship.getCustomData().get(DATA_KEY);
        if (data == null) {
            data = new LocalData();
            data.maxCharges = BASE_CHARGES;
            data.currentCharges = data.maxCharges;
            ship.getCustomData().put(DATA_KEY, data);
        }

        switch (data.state) {
            case IDLE:
                // Hull ratio, e.g. 7000 of 10000 gives 0.7, which is below 0.75 and starts a
                // repair if a charge remains.
                float hullLevel = ship.getHitpoints() / ship.getMaxHitpoints();
                if (hullLevel < HULL_THRESHOLD && data.currentCharges > 0) {
                    data.state = SystemState.REPAIRING;
                    data.timer = ACTIVE_DURATION;
                    // The charge is spent when repair starts, so two triggers use up the system
                    // even if the ship is later healed in other ways.
                    data.currentCharges--;
                    engine.addFloatingText(ship.getLocation(), "紧急维修协议启动", 30f, Misc.getHighlightColor(), ship, 0f, 0f);
                }
                break;

            case REPAIRING:
                // Healing scales with frame time: 10000 max hull at 0.025 per second over a 0.1 s
                // frame adds 25, and a full 10 s phase adds 2500, a quarter of max hull.
                float repairAmount = ship.getMaxHitpoints() * REPAIR_PER_SEC * amount;
                // Capped at max hitpoints so repair never overfills the hull.
                float newHull = Math.min(ship.getHitpoints() + repairAmount, ship.getMaxHitpoints());
                ship.setHitpoints(newHull);
                data.timer -= amount;
                if (data.timer <= 0f) {
                    data.state = SystemState.COOLDOWN;
                    data.timer = COOLDOWN_DURATION;
                    engine.addFloatingText(ship.getLocation(), "维修完毕 - 正在冷却", 20f, Misc.getGrayColor(), ship, 0f, 0f);
                }
                break;

            case COOLDOWN:
                // IDLE only rechecks hull after cooldown ends, so a ship still below 75% starts
                // its next repair at once if a charge remains.
                data.timer -= amount;
                if (data.timer <= 0f) {
                    data.state = SystemState.IDLE;
                    data.timer = 0f;
                }
                break;
        }
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 10f;
        Color h = Misc.getHighlightColor();
        Color good = Misc.getPositiveHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();

        tooltip.addSectionHeading("紧急维修小组", Alignment.MID, pad);

        tooltip.addPara("当舰船结构完整度低于 %s 时，启动修复程序。", pad, h, "75%");
        tooltip.addPara("在接下来的 %s 秒内，每秒恢复 %s 的最大结构值。", pad, h, "10s", "2%");

        tooltip.addSectionHeading("限制", Alignment.MID, pad);
        tooltip.addPara("该系统每场战斗仅能生效 %s 次。", pad, bad, "2");
        tooltip.addPara("单次使用后，系统需进行长达 %s 的冷却。", pad, h, "60s");
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // No placeholders are filled here; the values appear as literal text in
        // addPostDescriptionSection.
        return null;
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        if (ship == null) return false;
        if (ship.getHullSize() != ShipAPI.HullSize.CRUISER && ship.getHullSize() != ShipAPI.HullSize.CAPITAL_SHIP) return false;
        // A null manufacturer fails the check, so only hulls whose spec names this exact
        // manufacturer qualify.
        if (ship.getHullSpec().getManufacturer() != null && ship.getHullSpec().getManufacturer().equals("蔚蓝联邦")) return true;
        return false;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        if (ship == null) return null;
        if (ship.getHullSize() != ShipAPI.HullSize.CRUISER && ship.getHullSize() != ShipAPI.HullSize.CAPITAL_SHIP) return "只能安装在巡洋舰或主力舰上";
        if (ship.getHullSpec().getManufacturer() != null && ship.getHullSpec().getManufacturer().equals("蔚蓝联邦")) return null;
        return "只能安装在蔚蓝联邦的舰船上";
    }
}
