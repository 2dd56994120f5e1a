/*
 * Applies fixed stat changes to a ship carrying this hull mod. Ballistic and energy range and flat
 * armor grow with hull size, missile ammo rises and recoil drops. In return, missiles fire slower,
 * top speed falls and maneuvering gets worse. Installation is limited to hulls whose manufacturer
 * string contains one given name and that carry none of the mods in CONFLICTS.
 * getUnapplicableReason walks the same checks to explain a refusal.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class AF_CapitalFleet extends BaseHullMod {

    /**
     * These are percent values applied through modifyPercent, so -25 means a quarter less.
     */
    public static final float MISSILE_AMMO_BONUS =  100f;
	public static final float MISSILE_ROF_PENALTY = -25f; 
	public static final float MANEUVER_PENALTY = -25f; 
	public static final float SPEED_PENALTY = -20f;

    /**
     * Per-size tables: armor is a flat addition and range is a percent. A size with no entry gets
     * 0 from the lookups below.
     */
    private static final Map<ShipAPI.HullSize, Float> ARMOR_BONUS = new HashMap<ShipAPI.HullSize, Float>();
    private static final Map<ShipAPI.HullSize, Float> RANGE_BONUS = new HashMap<ShipAPI.HullSize, Float>();
    static {
        ARMOR_BONUS.put(ShipAPI.HullSize.FRIGATE, 150f);
        ARMOR_BONUS.put(ShipAPI.HullSize.DESTROYER, 300f);
        ARMOR_BONUS.put(ShipAPI.HullSize.CRUISER, 400f);
        ARMOR_BONUS.put(ShipAPI.HullSize.CAPITAL_SHIP, 500f);

        RANGE_BONUS.put(ShipAPI.HullSize.FRIGATE, 20f);
        RANGE_BONUS.put(ShipAPI.HullSize.DESTROYER, 30f);
        RANGE_BONUS.put(ShipAPI.HullSize.CRUISER, 50f);
        RANGE_BONUS.put(ShipAPI.HullSize.CAPITAL_SHIP, 70f);
    }
    
    /**
     * Hull mod IDs that block installation. getUnapplicableReason tests the same IDs in the same
     * order, each with its own message, so the two must be kept in step.
     */
    private static final String[] CONFLICTS = {"dedicated_targeting_core", "targetingunit", "heavyarmor", "missleracks", "safetyoverrides", "AF_VanguardFleet", "AF_AirSupportUnit"};

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Example: a cruiser gets +400 armor and +50% ballistic and energy range; a size not in
        // the maps gets no armor or range change.
        float armor = ARMOR_BONUS.containsKey(hullSize) ? ARMOR_BONUS.get(hullSize) : 0f;
        float range = RANGE_BONUS.containsKey(hullSize) ? RANGE_BONUS.get(hullSize) : 0f;
        stats.getBallisticWeaponRangeBonus().modifyPercent(id, range);
        stats.getEnergyWeaponRangeBonus().modifyPercent(id, range);
        stats.getArmorBonus().modifyFlat(id, armor);
        stats.getMaxSpeed().modifyPercent(id, SPEED_PENALTY);
        stats.getAcceleration().modifyPercent(id, MANEUVER_PENALTY);
        stats.getDeceleration().modifyPercent(id, MANEUVER_PENALTY);
        stats.getTurnAcceleration().modifyPercent(id, MANEUVER_PENALTY);
        stats.getMaxTurnRate().modifyPercent(id, MANEUVER_PENALTY);
        stats.getMissileAmmoBonus().modifyPercent(id, MISSILE_AMMO_BONUS);
        stats.getMissileRoFMult().modifyPercent(id, MISSILE_ROF_PENALTY);
        // Recoil is scaled by a multiplier rather than a percent: 0.7 keeps 70% of the recoil,
        // which the tooltip shows as -30%.
        stats.getMaxRecoilMult().modifyMult(id, 0.7f);
        stats.getRecoilPerShotMult().modifyMult(id, 0.7f);
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 3f;
        float opad = 10f;
        Color h = Misc.getHighlightColor();
        Color good = Misc.getPositiveHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();
        // Same lookup as in applyEffectsBeforeShipCreation, so the range and armor rows match the
        // hull size being shown.
        float armor = ARMOR_BONUS.containsKey(hullSize) ? ARMOR_BONUS.get(hullSize) : 0f;
        float range = RANGE_BONUS.containsKey(hullSize) ? RANGE_BONUS.get(hullSize) : 0f;
        
        tooltip.addSectionHeading("主力舰队", Alignment.MID, opad);
        
        tooltip.addPara("专为后排火力支援交战而设计，强化了舰队火力投射和远距离支援能力，提高主力舰队效率。", opad);
        
        float col1W = 180f;
        float col2W = 120f;
        
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(),
                20f, true, true,
                new Object [] { "属性", col1W, "修正", col2W });
        
        tooltip.addRow(Alignment.MID, good, "火控射程", Alignment.MID, good, "+" + (int)range + "%");
        tooltip.addRow(Alignment.MID, good, "装甲强度", Alignment.MID, good, "+" + (int)armor);
        // This row and the rows below it are fixed text, not read from the constants.
        tooltip.addRow(Alignment.MID, good, "导弹容量", Alignment.MID, good, "+100%");
        tooltip.addRow(Alignment.MID, good, "武器后坐力", Alignment.MID, good, "-30%");
        tooltip.addRow(Alignment.MID, bad, "导弹射速", Alignment.MID, bad, "-25%");
        tooltip.addRow(Alignment.MID, bad, "最大航速", Alignment.MID, bad, "-20%");
        tooltip.addRow(Alignment.MID, bad, "机动性", Alignment.MID, bad, "-25%");
        
        tooltip.addTable("", 0, pad);
        
        tooltip.addSectionHeading("舰队火力支援", Alignment.MID, opad);
        tooltip.addPara("每隔45秒，舰队协同火控将整合全场先锋舰队提供的引导点数，呼叫未部署的支援战列舰（需安装此插件）使用460mm主炮进行战区轰炸。\n" +
                "最终呼叫的火力受限于总引导点数和支援战列舰本身的主炮数量最小值。", pad);
    }
    
    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        // A hull with no manufacturer is rejected before the string test, which would otherwise
        // call contains on null.
        if (ship.getHullSpec().getManufacturer() == null) return false;
        if (ship.getHullSpec().getManufacturer().contains("蔚蓝联邦")) {
            
            // A single conflicting mod already on the variant is enough to make the ship
            // ineligible.
            for (String modId : CONFLICTS) {
                if (ship.getVariant().getHullMods().contains(modId)) return false;
            }
            
            return true;
        }
        return false;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        // The manufacturer test mirrors isApplicableToShip. A qualifying hull is checked against
        // each conflict in turn, and the first match supplies the message.
        if (ship.getHullSpec().getManufacturer() != null && ship.getHullSpec().getManufacturer().contains("蔚蓝联邦")) {
            if (ship.getVariant().getHullMods().contains("dedicated_targeting_core")) return "与 专注型目标定位核心 不兼容";
            if (ship.getVariant().getHullMods().contains("targetingunit")) return "与 目标定位核心 不兼容";
            if (ship.getVariant().getHullMods().contains("heavyarmor")) return "与 重型装甲 不兼容";
            if (ship.getVariant().getHullMods().contains("missleracks")) return "与 扩展发射架 不兼容";
            if (ship.getVariant().getHullMods().contains("safetyoverrides")) return "与 安全协议超驰 不兼容";
            if (ship.getVariant().getHullMods().contains("AF_VanguardFleet")) return "不可与 先锋舰队 同时安装";
            if (ship.getVariant().getHullMods().contains("AF_AirSupportUnit")) return "不可与 航空支援 同时安装";
            // Null means there is no reason to report: the manufacturer matches and no conflict is
            // present.
            return null;
        }
        return "只能安装在 蔚蓝联邦 的舰船上";
    }
}
