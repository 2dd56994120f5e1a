/*
 * Turns ore from the player fleet's cargo, plus optional extra materials, into supplies once every
 * thirty in-game days. Each non-mothballed ship carrying this hull mod counts as one production
 * line. The mod is called once per fleet member, but the last timestamp and the cycle progress
 * live in sector persistent data, so every carrier shares one clock and one progress counter. The
 * tooltip builds its production table from the same constants that drive the cargo changes.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.ids.Commodities;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

public class AF_AutoSupplyLine extends BaseHullMod {
    
    /**
     * Ore a line must pay before it produces anything; the three optional inputs below only add to
     * a line that has already paid this.
     */
    private static final int ORE_REQ = 2000;
    private static final int BASE_SUPPLY_PROD = 200;
    
    private static final int RARE_ORE_REQ = 500;
    private static final int EXTRA_SUPPLY_RARE = 300; 
    
    private static final int ORGANICS_REQ = 500;
    private static final int EXTRA_SUPPLY_ORG = 250;
    
    private static final int METALS_REQ = 500;
    private static final int EXTRA_SUPPLY_MET = 250;

    /**
     * Length of one production cycle in days, also shown in the tooltip truncated to an int.
     */
    private static final float CYCLE_DAYS = 30f;

    /**
     * Both keys are sector-wide, not per ship, so renaming either one restarts the timer and
     * progress from zero.
     */
    private static final String PROGRESS_KEY = "AF_AutoSupply_Prog_V2";
    private static final String LAST_TIME_KEY = "AF_AutoSupply_LastTime_V2";

    @Override
    public void advanceInCampaign(FleetMemberAPI member, float amount) {
        if (Global.getSector() == null || Global.getSector().isPaused()) return;
        if (Global.getSector().getPlayerFleet() == null) return;

        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        
        // Only members of the player fleet count; a carrier in any other fleet never produces.
        if (member.getFleetData() == null || member.getFleetData().getFleet() != playerFleet) return;
        if (spec == null || !member.getVariant().hasHullMod(spec.getId()) || member.isMothballed()) return;

        long currentTime = Global.getSector().getClock().getTimestamp();
        Long lastTime = (Long) Global.getSector().getPersistentData().get(LAST_TIME_KEY);
        // On the first call there is no baseline yet, so this stores the clock and waits for a
        // later tick.
        if (lastTime == null) {
            Global.getSector().getPersistentData().put(LAST_TIME_KEY, currentTime);
            return;
        }
        // Several carriers call this within the same tick. Once the first has stored the new
        // timestamp, the rest stop here, so time is counted once per tick, not once per ship.
        if (currentTime == lastTime) return;
        
        float daysPassed = Global.getSector().getClock().getElapsedDaysSince(lastTime);
        Global.getSector().getPersistentData().put(LAST_TIME_KEY, currentTime);
        
        // A gap of more than five days between calls adds no progress.
        if (daysPassed > 5f) daysPassed = 0f;

        Float progress = (Float) Global.getSector().getPersistentData().get(PROGRESS_KEY);
        if (progress == null) progress = 0f;
        
        progress += daysPassed;

        // At most one cycle completes per call; any time above 30 days carries into the next
        // cycle.
        if (progress >= CYCLE_DAYS) {
            progress -= CYCLE_DAYS;

            // Lines are counted from the whole fleet at payout time, so only carriers present now
            // are counted.
            int activeCount = 0;
            for (FleetMemberAPI fm : playerFleet.getFleetData().getMembersListCopy()) {
                if (!fm.isMothballed() && fm.getVariant().hasHullMod(spec.getId())) {
                    activeCount++;
                }
            }

            if (activeCount > 0) {
                CargoAPI cargo = playerFleet.getCargo();
                // Lines draw in turn from the shared cargo. Example: two lines, 3000 ore, 600 rare
                // ore and no organics or metals. The first line takes 2000 ore and 500 rare ore
                // for 500 supplies; the second sees 1000 ore and the loop breaks.
                for (int i = 0; i < activeCount; i++) {
                    if (cargo.getCommodityQuantity(Commodities.ORE) >= ORE_REQ) {
                        cargo.removeCommodity(Commodities.ORE, ORE_REQ);
                        
                        int totalSupplyProduced = BASE_SUPPLY_PROD; 
                        
                        // Each optional input is taken only when a full batch is present; a
                        // partial stock is left untouched and adds nothing.
                        if (cargo.getCommodityQuantity(Commodities.RARE_ORE) >= RARE_ORE_REQ) {
                            cargo.removeCommodity(Commodities.RARE_ORE, RARE_ORE_REQ);
                            totalSupplyProduced += EXTRA_SUPPLY_RARE;
                        }

                        if (cargo.getCommodityQuantity(Commodities.ORGANICS) >= ORGANICS_REQ) {
                            cargo.removeCommodity(Commodities.ORGANICS, ORGANICS_REQ);
                            totalSupplyProduced += EXTRA_SUPPLY_ORG;
                        }

                        // 4. 金属
                        if (cargo.getCommodityQuantity(Commodities.METALS) >= METALS_REQ) {
                            cargo.removeCommodity(Commodities.METALS, METALS_REQ);
                            totalSupplyProduced += EXTRA_SUPPLY_MET;
                        }
                        
                        cargo.addCommodity(Commodities.SUPPLIES, totalSupplyProduced);
                    } else {
                        break;
                    }
                }
            }
        }
        
        // Progress is saved on every call that passes the early returns, including calls that paid
        // out.
        Global.getSector().getPersistentData().put(PROGRESS_KEY, progress);
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 3f;
        float opad = 10f;
        Color h = Misc.getHighlightColor();
        Color good = Misc.getPositiveHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();
        Color t = Misc.getTextColor();

        tooltip.addSectionHeading("自动化补给生产线", Alignment.MID, opad);

        tooltip.addPara("该舰集成了高度自动化的补给生产流水线设备。每隔 %s（%s天）执行一次舰队统一结算，多产线会叠加。封存状态下停机断电视为产线停止，不会参与结算。",
            opad, h, "一个月", "" + (int)CYCLE_DAYS);

        tooltip.addPara("产线拥有基础制造依赖，当基础需求满足时，产线才会自动投入运转过程。在此基础之上若有更多额外指定的催化物资供转化，产出会单独追加增强计算。多条流水线会根据剩余物资分批次加工扣除。", pad);

        tooltip.addPara("生产分配表", opad);
        
        float col1W = 120f;
        float col2W = 150f;
        float col3W = 100f;

        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(),
                20f, true, true,
                new Object [] {
                        "生产流程", col1W,
                        "消耗资源", col2W,
                        "补给产出", col3W
                });

        tooltip.addRow(Alignment.MID, t, "基础制造", 
                Alignment.MID, bad, "-" + ORE_REQ + " 矿石", 
                Alignment.MID, good, "+" + BASE_SUPPLY_PROD + " 补给");

        tooltip.addRow(Alignment.MID, t, "稀土精炼", 
                Alignment.MID, bad, "-" + RARE_ORE_REQ + " 稀有矿石", 
                Alignment.MID, good, "+" + EXTRA_SUPPLY_RARE + " 补给");

        tooltip.addRow(Alignment.MID, t, "有机催化", 
                Alignment.MID, bad, "-" + ORGANICS_REQ + " 有机物", 
                Alignment.MID, good, "+" + EXTRA_SUPPLY_ORG + " 补给");

        tooltip.addRow(Alignment.MID, t, "构件整合", 
                Alignment.MID, bad, "-" + METALS_REQ + " 金属", 
                Alignment.MID, good, "+" + EXTRA_SUPPLY_MET + " 补给");

        tooltip.addTable("", 0, pad);
    }
    
    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // No parameters are substituted into the hull mod description.
        return null;
    }
}
