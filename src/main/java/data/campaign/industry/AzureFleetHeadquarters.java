/*
 * A market industry that, while applied, adds demand for marines, crew, supplies and fuel, flat
 * accessibility, stability and ground-defense bonuses, a combat fleet-size multiplier, and the
 * "azure_logistics_base" submarket. Being improved and having an Alpha core each raise
 * accessibility by 0.20 and the multiplier by 0.25. While functional, advance counts game days.
 * Every 30 days it re-adds the submarket if it is missing and tries to spawn one guard patrol
 * fleet. That fleet is skipped while a live Azure_Federation fleet carrying the guard memory flag
 * is in the same location. Building needs the player's relation with Azure_Federation at 0.25 or
 * more.
 */
package data.campaign.industry;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.listeners.FleetEventListener;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.econ.impl.BaseIndustry;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.ids.Commodities;
import com.fs.starfarer.api.impl.campaign.ids.MemFlags;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.ids.Stats;
import com.fs.starfarer.api.impl.campaign.ids.Tags;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.Random;

public class AzureFleetHeadquarters extends BaseIndustry implements FleetEventListener {
    private static final String SUBMARKET_ID = "azure_logistics_base";
    private static final float FLEET_SPAWN_INTERVAL = 30f;
    private static final float RELATION_BUILD_THRESHOLD = 0.25f; // 建造所需关系阈值

    /**
     * Transient, so it is not saved and comes back null after loading; advance recreates it.
     * tracker is saved, so the fleet spawn countdown carries across saves. Both use a fixed 30-day
     * interval.
     */
    private transient IntervalUtil economyTracker = null;
    private IntervalUtil tracker = new IntervalUtil(FLEET_SPAWN_INTERVAL, FLEET_SPAWN_INTERVAL);
    private static final String GUARD_FLEET_MEM_KEY = "$azure_fed_guard_fleet";

    @Override
    public void apply() {
        super.apply(true);
        int size = market.getSize();
        
        // 基础需求
        demand("marines", 3);
        demand("crew", 4);
        demand("supplies", 4);
        demand("fuel", 2);

        float accessibilityBonus = 0.20f;
        float stabilityBonus = 1f;
        float groundDefenseBonus = 500f;
        float fleetSizeMult = 1.25f;

        // Worked example: when improved and with an Alpha core, accessibility is 0.20 + 0.20 +
        // 0.20 = 0.60 and the fleet-size multiplier is 1.25 + 0.25 + 0.25 = 1.75.
        if (isImproved()) {
            accessibilityBonus += 0.20f;
            fleetSizeMult += 0.25f;
        }

        if (getAICoreId() != null && getAICoreId().equals(Commodities.ALPHA_CORE)) {
            accessibilityBonus += 0.20f;
            fleetSizeMult += 0.25f;
            // The same four commodities are demanded again here, each one unit higher than the
            // base demand above.
            demand("marines", 4); // 额外需求
            demand("crew", 5);
            demand("supplies", 5);
            demand("fuel", 3);
        }

        String name = getNameForModifier();
        // Modifier ids 0 to 3 match those that unapply removes. Changing an index here means
        // changing it there too.
        market.getAccessibilityMod().modifyFlat(getModId(0), accessibilityBonus, name);
        market.getStability().modifyFlat(getModId(1), stabilityBonus, name);
        market.getStats().getDynamic().getMod(Stats.GROUND_DEFENSES_MOD).modifyFlat(getModId(2), groundDefenseBonus, name);
        market.getStats().getDynamic().getMod(Stats.COMBAT_FLEET_SIZE_MULT).modifyMult(getModId(3), fleetSizeMult, name);

        // The check stops repeated apply calls from adding a second copy of the submarket.
        if (!market.hasSubmarket(SUBMARKET_ID)) {
            market.addSubmarket(SUBMARKET_ID);
        }

        // A non-functional industry takes back the bonuses and submarket it just added, through
        // unapply.
        if (!isFunctional()) {
            supply.clear();
            unapply();
        }
    }

    @Override
    public void unapply() {
        super.unapply();
        if (market != null && market.hasSubmarket(SUBMARKET_ID)) {
            market.removeSubmarket(SUBMARKET_ID);
        }
        market.getAccessibilityMod().unmodifyFlat(getModId(0));
        market.getStability().unmodifyFlat(getModId(1));
        market.getStats().getDynamic().getMod(Stats.GROUND_DEFENSES_MOD).unmodifyFlat(getModId(2));
        market.getStats().getDynamic().getMod(Stats.COMBAT_FLEET_SIZE_MULT).unmodifyMult(getModId(3));
    }

    @Override
    public void advance(float amount) {
        super.advance(amount);
        // This runs before the functional check, so the tracker exists even while the industry is
        // disrupted.
        if (economyTracker == null) {
            economyTracker = new IntervalUtil(FLEET_SPAWN_INTERVAL, FLEET_SPAWN_INTERVAL);
        }
        if (!isFunctional()) return;

        // amount is real time. Converting it to days makes both intervals count game days.
        float days = Global.getSector().getClock().convertToDays(amount);
        economyTracker.advance(days);

        // This re-adds the submarket, at most once per 30-day interval, if something removed it
        // while the industry stayed functional.
        if (economyTracker.intervalElapsed() && !market.hasSubmarket(SUBMARKET_ID)) {
            market.addSubmarket(SUBMARKET_ID);
        }

        // The tracker only advances on functional days, so days spent disrupted do not count
        // toward the next spawn.
        tracker.advance(days);
        if (tracker.intervalElapsed()) {
            spawnDefenseFleet();
        }
    }

    private void spawnDefenseFleet() {
        if (market.getContainingLocation() == null) return;

        // Any live Azure_Federation guard fleet in the location blocks spawning, whichever market
        // created it. So each location holds at most one guard fleet from this code at a time.
        for (CampaignFleetAPI fleet : market.getContainingLocation().getFleets()) {
            if (!fleet.isAlive()) continue;
            if (!fleet.getFaction().getId().equals("Azure_Federation")) continue;
            if (fleet.getMemoryWithoutUpdate().getBoolean(GUARD_FLEET_MEM_KEY)) {
                return;
            }
        }

        Random random = Misc.random;
        // nextFloat gives 0 to under 1, so the rounded base is 60 to 65 and fp is 300 to 325 in
        // steps of 5. For example, 0.5 gives 62.5, which rounds to 63, so fp is 315.
        float fp = Math.round((60f + random.nextFloat() * 5f)) * 5f;

        // fp is the combat-point budget. The other ship categories get zero points, so the fleet
        // is made only of combat ships.
        FleetParamsV3 params = new FleetParamsV3(
            market, null, "Azure_Federation", 2f,
            "combat_patrol", fp,
            0f, 0f, 0f, 0f, 0f, 3f
        );
        params.timestamp = Global.getSector().getClock().getTimestamp();
        params.random = random;
        params.modeOverride = FactionAPI.ShipPickMode.PRIORITY_THEN_ALL;

        CampaignFleetAPI fleet = FleetFactoryV3.createFleet(params);
        // If no fleet can be built, nothing spawns. The interval has already elapsed, so the next
        // attempt waits another 30 days.
        if (fleet == null || fleet.isEmpty()) return;

        fleet.setFaction("Azure_Federation", false);
        fleet.setName("星际力量投射舰队");
        fleet.addEventListener(this);
        // This flag is what the scan at the top of this method looks for.
        fleet.getMemoryWithoutUpdate().set(GUARD_FLEET_MEM_KEY, true);
        fleet.getMemoryWithoutUpdate().set(MemFlags.MEMORY_KEY_PATROL_FLEET, true);
        // The ignore-other-fleets flag expires after 0.3 days, while the guard and patrol flags
        // have no expiry.
        fleet.getMemoryWithoutUpdate().set(MemFlags.FLEET_IGNORES_OTHER_FLEETS, true, 0.3f);
        fleet.getCommander().setPostId(Ranks.POST_PATROL_COMMANDER);
        fleet.getCommander().setRankId(Ranks.SPACE_CAPTAIN);

        for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
            member.getVariant().setSource(VariantSource.REFIT);
            member.getVariant().addTag(Tags.NO_AUTOFIT);
            member.getVariant().addTag(Tags.CONSISTENT_WEAPON_DROPS);
        }

        market.getContainingLocation().addEntity(fleet);
        // The fleet appears at the market's primary entity. It patrols the system around that
        // entity with no time limit, because the duration is Float.MAX_VALUE.
        fleet.setLocation(market.getPrimaryEntity().getLocation().x, market.getPrimaryEntity().getLocation().y);
        fleet.addAssignment(FleetAssignment.PATROL_SYSTEM, market.getPrimaryEntity(), Float.MAX_VALUE);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isAvailableToBuild() {
        FactionAPI azure = Global.getSector().getFaction("Azure_Federation");
        if (azure == null) return false;
        
        // The comparison uses >=, so a relation of exactly 0.25 already allows building.
        return azure.getRelToPlayer().getRel() >= RELATION_BUILD_THRESHOLD;
    }

    @Override
    public String getUnavailableReason() {
        return "需要与蔚蓝联邦关系大于25";
    }

    @Override
    public boolean canImprove() {
        return true;
    }

    @Override
    protected boolean hasPostDemandSection(boolean hasDemand, IndustryTooltipMode mode) {
        // Outside NORMAL mode the section is always shown. In NORMAL mode it is shown only while
        // the industry is functional. addPostDemandSection repeats this same test.
        return mode != IndustryTooltipMode.NORMAL || isFunctional();
    }

    @Override
    protected void addPostDemandSection(TooltipMakerAPI tooltip, boolean hasDemand, IndustryTooltipMode mode) {
        if (mode != IndustryTooltipMode.NORMAL || isFunctional()) {
            float opad = 10f;
            Color h = Misc.getHighlightColor();

            // These lines are fixed text. %% prints a literal percent sign because addPara formats
            // its string. If the numbers in apply change, these lines must be updated by hand.
            tooltip.addPara("流通性增加: +20%%", opad, h);
            tooltip.addPara("稳定度增加: +1", opad, h);
            tooltip.addPara("地面防御增加: +500", opad, h);
            tooltip.addPara("舰队规模增加: +25%%", opad, h);

            if (isImproved()) {
                tooltip.addPara("改良效果: 流通性+20%%, 舰队规模+25%%", opad, h);
            }
            if (getAICoreId() != null && getAICoreId().equals(Commodities.ALPHA_CORE)) {
                tooltip.addPara("阿尔法核心效果: 流通性+20%%, 舰队规模+25%%, 需求+1", opad, h);
            }
        }
    }

    // FleetEventListener 接口实现
    @Override
    public void reportFleetDespawnedToListener(CampaignFleetAPI fleet, CampaignEventListener.FleetDespawnReason reason, Object param) {
    }

    @Override
    public void reportBattleOccurred(CampaignFleetAPI primaryWinner, CampaignFleetAPI secondaryWinner, BattleAPI battle) {
    }
}
