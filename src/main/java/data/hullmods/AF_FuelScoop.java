/*
 * Turns volatiles in the player fleet's cargo into fuel on a fixed cycle of in-game days.
 * advanceInCampaign runs once for each fleet member that has the mod. For that reason, one
 * elapsed-time timestamp and one progress counter are kept in sector-wide persistent data, not per
 * ship. The first member to see a new clock timestamp uses up the elapsed days. Later members in
 * the same tick find the timestamp unchanged and return. When progress reaches the cycle length,
 * the code tries one conversion per unmothballed member with the mod and stops at the first
 * shortfall of volatiles.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class AF_FuelScoop extends BaseHullMod {

    // === 可调参数 ===
    private static final float REFINERY_CYCLE_DAYS = 30f;  // 精炼周期（天）
    /**
     * Per active ship per cycle, this many volatiles are removed and REFINERY_FUEL_PROD fuel is
     * added, both in whole commodity units.
     */
    private static final int VOLATILES_REQ = 100;          // 每周期消耗
    private static final int REFINERY_FUEL_PROD = 400;     // 每周期生产

    /**
     * These keys point into sector persistent data, so every ship with this mod shares a single
     * counter and a single timestamp.
     */
    private static final String PROGRESS_KEY = "AF_FuelScoop_Progress_V7";
    private static final String LAST_TIME_KEY = "AF_FuelScoop_LastTime_V7"; // 存时间戳

    @Override
    public void advanceInCampaign(FleetMemberAPI member, float amount) {
        if (Global.getSector() == null || Global.getSector().isPaused() || Global.getSector().getPlayerFleet() == null)
            return;

        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        if (member.getFleetData() == null || member.getFleetData().getFleet() != playerFleet) return;
        // Mothballed ships neither move the shared clock forward nor trigger a payout.
        if (spec == null || !member.getVariant().hasHullMod(spec.getId()) || member.isMothballed()) return;

        // === 基于时间戳计算流逝时间 ===

        // 1. 获取当前游戏内时间戳
        long currentTime = Global.getSector().getClock().getTimestamp();

        // 2. 获取上次记录的时间
        Long lastTime = (Long) Global.getSector().getPersistentData().get(LAST_TIME_KEY);

        // With no stored timestamp there is nothing to measure from, so the first call only
        // records one and counts zero days.
        if (lastTime == null) {
            // 第一次运行：只记录时间，不计算流逝
            Global.getSector().getPersistentData().put(LAST_TIME_KEY, currentTime);
            return; // 直接结束，不消耗时间
        }

        // 3. 虽然 advanceInCampaign 调用频繁，但只要时间没流逝就不累加
        if (currentTime == lastTime) {
            return; // 时间没动，啥也不干
        }

        // 4. 计算真实流逝的天数
        float daysPassed = Global.getSector().getClock().getElapsedDaysSince(lastTime);

        // 5. 防御：一次跳跃超过 5 天视为异常（如刚加载存档）
        if (daysPassed > 5.0f) {
            // 只更新时间戳，丢弃这段突兀的时间差，防止瞬间把 30 天的进度刷满
            daysPassed = 0f;
        }

        // 6. 更新 LastTime 为当前时间，准备下一次计算
        Global.getSector().getPersistentData().put(LAST_TIME_KEY, currentTime);

        // === 累加逻辑 ===
        Float progress = (Float) Global.getSector().getPersistentData().get(PROGRESS_KEY);
        if (progress == null) progress = 0f;

        progress += daysPassed;

        // Subtracting instead of resetting keeps the overshoot, so 31.2 becomes 1.2. Progress is
        // below 30 before each call and daysPassed is at most 5, so it stays under 35 and one
        // payout per call is enough.
        if (progress >= REFINERY_CYCLE_DAYS) {
            progress -= REFINERY_CYCLE_DAYS;

            // Every active ship with the mod at payout time counts, not only the one whose call
            // crossed the cycle. For example, three such ships and 250 volatiles give two
            // conversions, using 200 volatiles and adding 800 fuel.
            int activeCount = 0;
            for (FleetMemberAPI fm : playerFleet.getFleetData().getMembersListCopy()) {
                if (!fm.isMothballed() && fm.getVariant().hasHullMod(spec.getId())) {
                    activeCount++;
                }
            }

            CargoAPI cargo = playerFleet.getCargo();
            for (int i = 0; i < activeCount; i++) {
                if (cargo.getCommodityQuantity("volatiles") >= VOLATILES_REQ) {
                    cargo.removeCommodity("volatiles", VOLATILES_REQ);
                    cargo.addCommodity("fuel", REFINERY_FUEL_PROD);
                } else {
                    break;
                }
            }
        }

        // This is written back even when zero days passed, so a missing entry becomes 0.
        Global.getSector().getPersistentData().put(PROGRESS_KEY, progress);
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 3f;
        float opad = 10f;
        Color h = Misc.getHighlightColor();

        tooltip.addSectionHeading("挥发物精炼厂", Alignment.MID, opad);
        tooltip.addPara("该舰安装了反物质燃料精炼模块，可将挥发物转化为燃料。多个该插件叠加计算。封存状态下关闭。", pad);

        // Each %s is highlighted in h and filled from the constants, and the (int) cast drops any
        // fraction of the cycle length.
        tooltip.addPara("每隔 %s 天，若舰队拥有足够的挥发物库存，将消耗 %s 挥发物并产出 %s 燃料。",
                opad, h, (int) REFINERY_CYCLE_DAYS + "", VOLATILES_REQ + "", REFINERY_FUEL_PROD + "");

        tooltip.addPara("生产效率可叠加。", pad);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // No placeholders are filled here, so all figures come from addPostDescriptionSection.
        return null;
    }
}
