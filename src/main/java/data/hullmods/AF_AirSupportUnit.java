/*
 * Turns a carrier into a slower, costlier fighter platform. Before the ship is built it lowers max
 * speed by 25 percent, raises the deployment-point mod by 10 percent, cuts refit time by 20
 * percent and doubles fighter wing range. Each fighter the ship spawns then gets its ballistic,
 * energy and missile weapon range doubled through the same percent constant. Installation needs
 * the manufacturer string checked below, at least one fighter bay, and neither of the two
 * conflicting hull mods. getUnapplicableReason walks the same checks in the same order to name the
 * first one that fails. The tooltip text and table are fixed strings and are not read from these
 * constants.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class AF_AirSupportUnit extends BaseHullMod {

    // === 数值设置 ===
    private static final float SPEED_PENALTY = -25f;
    /**
     * Applied as a percent to a dynamic stat mod looked up by its string key, so the key must
     * match the one read wherever deployment cost is computed.
     */
    private static final float DP_PERCENT = 10f;
    private static final float REFIT_SPEED_BONUS = 20f; // 整备速度+20%
    /**
     * Public and reused in applyEffectsToFighterSpawnedByShip, so changing it changes both wing
     * range and each fighter's weapon range.
     */
    public static final float FIGHTER_RANGE_BONUS = 100f; // 交战范围+100%

    private static final String[] CONFLICTS = {"AF_VanguardFleet", "AF_CapitalFleet"};
    
    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // 基础属性
        stats.getMaxSpeed().modifyPercent(id, SPEED_PENALTY);
        stats.getDynamic().getMod("deployment_points_mod").modifyPercent(id, DP_PERCENT);
        // The sign is flipped here: a percent of -20 on a multiplier of 1 gives 0.8, so a
        // 10-second refit becomes 8 seconds.
        stats.getFighterRefitTimeMult().modifyPercent(id, -REFIT_SPEED_BONUS);
        
        // 修改舰载机交战范围 (通过修改 bonus 值 +100% = 翻倍)
        stats.getFighterWingRange().modifyPercent(id, FIGHTER_RANGE_BONUS);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "25%";
        if (index == 1) return "20%";
        if (index == 2) return "100%"; // 交战范围
        if (index == 3) return "10%";
        return null;
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 3f;
        float opad = 10f;
        Color h = Misc.getHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();
        Color good = Misc.getPositiveHighlightColor();

        tooltip.addSectionHeading("航空支援", Alignment.MID, opad);
        
        // 说明文本
        tooltip.addPara("该舰船搭载了航空支援系统，作为后备舰队时，可响应先锋舰队的引导，为战场提供战机支援。\n"
                + "未部署的后备航母每搭载 3 个战机联队，就能为待命联队补充 1 队。支援机队最多作战 60 秒。",
                pad, h, "3", "60");
        
     // === 数据表格 ===
        float col1W = 180f;
        float col2W = 120f;
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(), 20f, true, true, 
                new Object[]{"属性", col1W, "修正", col2W});
        
        tooltip.addRow(Alignment.MID, good, "战机整备速度", Alignment.MID, good, "+20%");
        tooltip.addRow(Alignment.MID, good, "舰载机交战范围", Alignment.MID, good, "+100%");
        
        tooltip.addRow(Alignment.MID, bad, "最大航速", Alignment.MID, bad, "-25%");
        tooltip.addRow(Alignment.MID, bad, "部署点", Alignment.MID, bad, "+10%");
        
        tooltip.addTable("", 0, pad);
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        // A null manufacturer is tested first, so contains() is never called on null.
        if (ship.getHullSpec().getManufacturer() == null || !ship.getHullSpec().getManufacturer().contains("蔚蓝联邦")) return false;
        if (ship.getHullSpec().getFighterBays() <= 0) return false;
        // Any one of the listed ids on the variant blocks installation.
        for (String s : CONFLICTS) if (ship.getVariant().getHullMods().contains(s)) return false;
        return true;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        if (ship.getHullSpec().getManufacturer() == null || !ship.getHullSpec().getManufacturer().contains("蔚蓝联邦")) return "只能安装在 蔚蓝联邦 的舰船上";
        if (ship.getHullSpec().getFighterBays() <= 0) return "只能安装在拥有飞行甲板的舰船上";
        if (ship.getVariant().getHullMods().contains("AF_VanguardFleet")) return "不可与 先锋舰队 同时安装";
        if (ship.getVariant().getHullMods().contains("AF_CapitalFleet")) return "不可与 主力舰队 同时安装";
        return null;
    }
    // === 单个战机出生时的逻辑：武器射程加成 ===
    @Override
    public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {
        MutableShipStatsAPI stats = fighter.getMutableStats();
        stats.getBallisticWeaponRangeBonus().modifyPercent(id, FIGHTER_RANGE_BONUS);
        stats.getEnergyWeaponRangeBonus().modifyPercent(id, FIGHTER_RANGE_BONUS);
        stats.getMissileWeaponRangeBonus().modifyPercent(id, FIGHTER_RANGE_BONUS);
    }
}
