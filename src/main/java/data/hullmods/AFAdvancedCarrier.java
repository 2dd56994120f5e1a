/*
 * Cuts fighter refit time on any ship with at least one fighter bay by multiplying the refit time
 * stat by 0.8 before the ship is built, and fills the tooltip with a heading and lines of fixed
 * text.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class AFAdvancedCarrier extends BaseHullMod {
    
    // 降低 20% 的整备时间
    private static final float REFIT_TIME_MULT = 0.80f;

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getFighterRefitTimeMult().modifyMult(id, REFIT_TIME_MULT);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "先进跑道管制";
        return null;
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 10f;
        Color h = Misc.getHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();

        tooltip.addSectionHeading("特殊发射机制", Color.ORANGE, Color.BLACK, Alignment.MID, 15f);
        
        tooltip.addPara("该舰船配备了%s系统。", pad, h, "先进跑道管制");
        tooltip.addPara("每个装备的舰载机联队将在战斗中扩展为 %s 个独立联队。", pad, h, "3");
        tooltip.addPara("战机必须通过甲板跑道依次滑跃起飞，起飞效率取决于跑道数量。", pad); 
        tooltip.addPara("单机战损或返航后独立计算整备时间。", pad);
        tooltip.addPara("整备时间修正：x%s", pad, bad, "0.8");
    }
    
    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        // Counts bays on the built ship, so a hull with zero bays is refused.
        return ship.getNumFighterBays() > 0;
    }
}
