/*
 * Runs the Azure_Federation entry in the colony hostile-activity event, covering both its small
 * recon patrols and its crisis expedition. While neither `$azureCrisisTriggered` nor
 * `$azureCrisisPermanentlyResolved` is set in sector memory, it allows up to three hassling patrol
 * fleets per system. When the HA_EVENT stage rolls and fires while the cause reports positive
 * monthly progress, it raids the player's largest colony from the largest Azure_Federation market
 * and sets the triggered flag. The expedition reports back through the fleet-group listener
 * methods. An aborted expedition resolves the crisis permanently, and one that ends normally
 * resolves it only temporarily. Both outcomes clear the triggered flag and post a resolved intel.
 */
package data.scripts.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.NPCHassler;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseEventIntel;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseFactorTooltip;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseHostileActivityFactor;
import com.fs.starfarer.api.impl.campaign.intel.events.HostileActivityEventIntel;
import com.fs.starfarer.api.impl.campaign.intel.group.FGRaidAction;
import com.fs.starfarer.api.impl.campaign.intel.group.FleetGroupIntel;
import com.fs.starfarer.api.impl.campaign.intel.group.GenericRaidFGI;
import com.fs.starfarer.api.impl.campaign.missions.FleetCreatorMission;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.MarketCMD;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.hostile.AzureFederationCrisisExpedition;
import data.scripts.campaign.hostile.AzureFederationCrisisIntel;
import data.scripts.campaign.hostile.AzureFederationCrisisResolvedIntel;
import data.scripts.campaign.hostile.AzureFederationHostileActivityCause;
import data.scripts.campaign.hostile.AzureFederationHostileActivityManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lwjgl.util.vector.Vector2f;

public class AzureFederationHostileActivityFactor extends BaseHostileActivityFactor
        implements FleetGroupIntel.FGIEventListener {

    /**
     * Faction id used both to build recon fleets and to pick source markets, compared by exact
     * string equality against each market's faction id.
     */
    public static final String AZURE_FEDERATION_FACTION_ID = "Azure_Federation";
    /**
     * Memory key set to true on every recon fleet built by createFleet.
     */
    public static final String AZURE_RECON_FLEET = "$azureReconFleet";

    public String getDesc(BaseEventIntel intel) {
        FactionAPI faction = AzureFederationHostileActivityCause.getActivityFaction();
        return faction.getDisplayNameLong();
    }

    public String getNameForThreatList(boolean first) {
        FactionAPI faction = AzureFederationHostileActivityCause.getActivityFaction();
        return faction.getDisplayName();
    }

    /**
     * Gray while this factor's progress is zero or below, otherwise the faction's UI color, so an
     * idle factor reads as inactive.
     */
    public Color getDescColor(BaseEventIntel intel) {
        if (getProgress(intel) <= 0) return Misc.getGrayColor();
        return AzureFederationHostileActivityCause.getActivityFaction().getBaseUIColor();
    }

    /**
     * The second line is chosen by priority: the permanently-resolved text, else the crisis-active
     * text, else the monthly growth. Growth is shown only when a freshly built cause reports a
     * positive value. The cast requires the intel to be a HostileActivityEventIntel.
     */
    public TooltipMakerAPI.TooltipCreator getMainRowTooltip(BaseEventIntel intel) {
        return new BaseFactorTooltip() {
            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                float opad = 10f;
                FactionAPI faction = AzureFederationHostileActivityCause.getActivityFaction();
                tooltip.addPara("蔚蓝联邦正在评估你的威胁等级。", 0f, faction.getBaseUIColor(), faction.getDisplayName());

                boolean permanentlyResolved = Global.getSector().getMemoryWithoutUpdate()
                        .getBoolean("$azureCrisisPermanentlyResolved");
                if (permanentlyResolved) {
                    tooltip.addPara("危机已永久解决，除非你再次进行敌对行为。", opad, Misc.getPositiveHighlightColor());
                } else {
                    boolean crisisActive = Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisTriggered");
                    if (crisisActive) {
                        tooltip.addPara("危机舰队已派出。", opad, Misc.getNegativeHighlightColor());
                    } else {
                        int monthlyProgress = new AzureFederationHostileActivityCause((HostileActivityEventIntel) intel)
                                .getProgress();
                        if (monthlyProgress > 0) {
                            tooltip.addPara("当前每月威胁增长: %s点", opad, Misc.getHighlightColor(),
                                    String.valueOf(monthlyProgress));
                        }
                    }
                }
            }
        };
    }

    /**
     * Always shown until the crisis is permanently resolved. After that it shows only while the
     * cause again reports positive progress, so renewed hostility makes the row reappear.
     */
    public boolean shouldShow(BaseEventIntel intel) {
        boolean permanent = Global.getSector().getMemoryWithoutUpdate()
                .getBoolean("$azureCrisisPermanentlyResolved");
        if (permanent) {
            return new AzureFederationHostileActivityCause((HostileActivityEventIntel) intel).getProgress() > 0;
        }
        return true;
    }

    public AzureFederationHostileActivityFactor(HostileActivityEventIntel intel) {
        super(intel);
    }

    /**
     * Three patrols are allowed only when neither flag is set. Launching the crisis stops new
     * recon patrols until the triggered flag is cleared, and permanent resolution stops them for
     * as long as that flag stays set.
     */
    public int getMaxNumFleets(StarSystemAPI system) {
        boolean permanent = Global.getSector().getMemoryWithoutUpdate()
                .getBoolean("$azureCrisisPermanentlyResolved");
        if (permanent) return 0;
        boolean crisisTriggered = Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisTriggered");
        if (!crisisTriggered)
            return 3;
        return 0;
    }

    public float getSpawnInHyperProbability(StarSystemAPI system) {
        return 0.2f;
    }

    /**
     * Repeats the flag checks of getMaxNumFleets and returns null to mean no fleet, so a spawn
     * requested after a flag changes produces nothing.
     */
    public CampaignFleetAPI createFleet(StarSystemAPI system, Random random) {
        boolean permanent = Global.getSector().getMemoryWithoutUpdate()
                .getBoolean("$azureCrisisPermanentlyResolved");
        if (permanent) return null;
        boolean crisisTriggered = Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisTriggered");
        if (crisisTriggered) return null;

        float presence = intel.getMarketPresenceFactor(system);
        // Difficulty is 1, plus the rounded presence floored at zero, plus 0 or 1, then capped at
        // 3. Presence 1.6 rounds to 2 and gives 1+2+1=4, capped to 3. Presence 0.3 rounds to 0 and
        // gives 1 or 2.
        int difficulty = 1 + (int) Math.max(0, Math.round(presence)) + random.nextInt(2);
        difficulty = Math.min(difficulty, 3);

        String fleetType = "patrolSmall";

        FleetCreatorMission m = new FleetCreatorMission(random);
        m.beginFleet();

        Vector2f loc = system.getLocation();
        m.createStandardFleet(difficulty, AZURE_FEDERATION_FACTION_ID, loc);
        m.triggerSetFleetType(fleetType);
        m.triggerSetPatrol();
        m.triggerSetFleetHasslePlayer("azureScout");
        m.triggerSetFleetFlag("$azureRecon");
        m.triggerFleetAllowLongPursuit();
        m.triggerMakeLowRepImpact();

        // Fleet creation can yield null, which is passed straight back to the caller.
        CampaignFleetAPI fleet = m.createFleet();
        if (fleet == null)
            return null;

        fleet.getMemoryWithoutUpdate().set(AZURE_RECON_FLEET, true);
        // Hassling behaviour is driven by this script, tied to the system the fleet was spawned
        // for.
        fleet.addScript(new NPCHassler(fleet, system));

        String[] names = {"火力侦察分队", "先锋侦察队"};
        // Uses the same random as the difficulty roll, picking one of the two names with equal
        // chance.
        String fleetName = names[random.nextInt(names.length)];
        fleet.setName(fleetName);

        return fleet;
    }

    public void addBulletPointForEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage,
            TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode, boolean isUpdate, Color tc, float initPad) {
        Color h = AzureFederationHostileActivityCause.getActivityFaction().getBaseUIColor();
        info.addPara("蔚蓝联邦军事干涉危机", initPad, tc, h, "蔚蓝联邦");
    }

    public void addBulletPointForEventReset(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage,
            TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode, boolean isUpdate, Color tc, float initPad) {
        info.addPara("蔚蓝联邦军事干涉危机已解决", initPad, tc);
    }

    /**
     * Builds the crisis stage text: a warning, a note on temporary resolution, the two
     * counter-measures, then the reset requirements.
     */
    public void addStageDescriptionForEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage, TooltipMakerAPI info) {
        float opad = 10f;
        Color h = AzureFederationHostileActivityCause.getActivityFaction().getBaseUIColor();

        info.addPara("你的敌对行为已经触怒了蔚蓝联邦的最高议会，他们决定动用强硬手段进行反击。"
                + "这些打击舰队将会攻击你的殖民地，如果不加以阻止，将会对你的星球进" +
                "行饱和轰炸。", opad, Misc.getNegativeHighlightColor(), "饱和轰炸");

        info.addPara("注意：如果危机舰队成功完成任务，危机将暂时结束。"
                + "但如果你继续进行敌对行为，危机将重新累积并可能再次触发。", opad,
                Misc.getGrayColor(), "暂时结束");

        info.addPara("解决对策：", opad);
        info.addPara("-击败所有蔚蓝联邦打击舰队（永久解决危机）", 0f, Misc.getHighlightColor(), "永久解决");
        info.addPara("-承受打击让舰队完成任务（暂时解决危机）", 0f, Misc.getGrayColor(), "暂时解决");

        // The requirement paragraphs must sit between beginResetReqList and endResetReqList so
        // they are rendered as the stage's reset list.
        stage.beginResetReqList(info, true, "解决条件", opad);
        info.addPara("所有蔚蓝联邦打击舰队被摧毁（永久解决）", 0f, h, "永久解决");
        info.addPara("或 危机舰队完成任务（暂时解决）", 0f, h, "暂时解决");
        stage.endResetReqList(info, false, "危机解决", -1, -1);

        addBorder(info, h);
    }

    public String getEventStageIcon(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        return AzureFederationHostileActivityCause.getActivityFaction().getCrest();
    }

    public TooltipMakerAPI.TooltipCreator getStageTooltipImpl(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        // Only the HA_EVENT stage gets a tooltip; every other stage gets null.
        if (stage.id == HostileActivityEventIntel.Stage.HA_EVENT) {
            return getDefaultEventTooltip("蔚蓝联邦军事干涉危机", intel, stage);
        }
        return null;
    }

    /**
     * A frequency of 100 enters this factor into the HA_EVENT roll only when a crisis could start
     * and none is running. Zero keeps it out of every other case and stage.
     */
    public float getEventFrequency(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        if (stage.id == HostileActivityEventIntel.Stage.HA_EVENT) {
            boolean canTrigger = canTriggerCrisis();
            boolean alreadyTriggered = Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisTriggered");
            if (canTrigger && !alreadyTriggered) {
                return 100f;
            }
        }
        return 0f;
    }

    /**
     * The roll data records this factor as the owner of the pending event, which advance later
     * checks before clearing it.
     */
    public void rollEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        HostileActivityEventIntel.HAERandomEventData data = new HostileActivityEventIntel.HAERandomEventData(this, stage);
        stage.rollData = data;
        intel.sendUpdateIfPlayerHasIntel(data, false);
    }

    /**
     * The same conditions are checked again at fire time, since flags or progress may differ from
     * roll time. Returns true only if the expedition was actually launched.
     */
    public boolean fireEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        boolean canTrigger = canTriggerCrisis();
        boolean alreadyTriggered = Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisTriggered");
        if (canTrigger && !alreadyTriggered) {
            Global.getLogger(getClass()).info("触发蔚蓝联邦危机事件");
            return triggerCrisis();
        }
        return false;
    }

    /**
     * The permanent flag wins outright. Otherwise the crisis is possible exactly when a new cause
     * reports monthly progress above zero, and the result is logged on each call.
     */
    private boolean canTriggerCrisis() {
        boolean permanentlyResolved = Global.getSector().getMemoryWithoutUpdate()
                .getBoolean("$azureCrisisPermanentlyResolved");
        if (permanentlyResolved) {
            return false;
        }
        AzureFederationHostileActivityCause cause = new AzureFederationHostileActivityCause(intel);
        int progress = cause.getProgress();
        boolean isActive = progress > 0;
        Global.getLogger(getClass()).info("蔚蓝联邦危机激活状态: " + isActive + ", 当前每月进度贡献: " + progress);
        return isActive;
    }

    /**
     * Refuses while an expedition already exists. The triggered flag and the crisis intel are set
     * only after a successful launch, so any failure leaves memory unchanged and a later fire can
     * try again.
     */
    private boolean triggerCrisis() {
        if (AzureFederationCrisisExpedition.get() != null) {
            Global.getLogger(getClass()).info("已有危机舰队存在，不重复触发");
            return false;
        }

        MarketAPI target = pickTarget();
        MarketAPI source = getSource(target);
        if (source == null || target == null) {
            Global.getLogger(getClass()).warn("无法找到合适的目标或来源，危机触发失败。source=" + source + ", target=" + target);
            return false;
        }

        // A new unseeded Random, so prep time and the raid seed differ on each launch.
        boolean launched = launchCrisisFleet(source, target, new Random());
        if (launched) {
            Global.getSector().getMemoryWithoutUpdate().set("$azureCrisisTriggered", true);
            AzureFederationCrisisIntel crisisIntel = new AzureFederationCrisisIntel();
            Global.getSector().getIntelManager().addIntel(crisisIntel, false);
            Global.getLogger(getClass()).info("蔚蓝联邦危机已触发，目标: " + target.getName());
            return true;
        }
        return false;
    }

    /**
     * Takes the strictly largest player market across player systems, so on a tie the first one
     * found is kept. Sizes 4, 6, 6 pick the first size-6 market. If none is found, it falls back
     * to the first player market in the system holding the player fleet, or null.
     */
    private MarketAPI pickTarget() {
        float maxSize = 0;
        MarketAPI best = null;
        for (StarSystemAPI sys : Misc.getPlayerSystems(false)) {
            for (MarketAPI m : Misc.getMarketsInLocation(sys, "player")) {
                int size = m.getSize();
                if (size > maxSize) {
                    maxSize = size;
                    best = m;
                }
            }
        }
        if (best == null) {
            CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
            if (playerFleet != null && playerFleet.getContainingLocation() instanceof StarSystemAPI) {
                StarSystemAPI pSys = (StarSystemAPI) playerFleet.getContainingLocation();
                List<MarketAPI> local = Misc.getMarketsInLocation(pSys, "player");
                if (!local.isEmpty())
                    return local.get(0);
            }
        }
        return best;
    }

    /**
     * Scans a copy of every economy market for the faction id and keeps the largest, with the
     * first one winning ties. Returns null when the faction holds no markets, which makes
     * triggerCrisis abort.
     */
    private MarketAPI getSource(MarketAPI target) {
        List<MarketAPI> allMarkets = Global.getSector().getEconomy().getMarketsCopy();
        List<MarketAPI> azureMarkets = new ArrayList<>();
        for (MarketAPI m : allMarkets) {
            if (m.getFactionId().equals(AZURE_FEDERATION_FACTION_ID)) {
                azureMarkets.add(m);
            }
        }
        if (!azureMarkets.isEmpty()) {
            MarketAPI best = null;
            for (MarketAPI m : azureMarkets) {
                if (best == null || m.getSize() > best.getSize())
                    best = m;
            }
            return best;
        }
        return null;
    }

    /**
     * Prep time is 7 to 14 days; a nextFloat of 0.5 gives 10.5 days. The payload phase lasts 60
     * days. The raid is sequential in the target's star system, limited to that one market, skips
     * objectives and uses saturation bombardment. The seed for the raid's own Random is drawn from
     * the given random.
     */
    private boolean launchCrisisFleet(MarketAPI source, MarketAPI target, Random random) {
        GenericRaidFGI.GenericRaidParams params = new GenericRaidFGI.GenericRaidParams(new Random(random.nextLong()), true);
        params.makeFleetsHostile = true;
        params.factionId = source.getFactionId();
        params.source = source;
        params.prepDays = 7f + random.nextFloat() * 7f;
        params.payloadDays = 60f;

        params.raidParams.where = target.getStarSystem();
        params.raidParams.type = FGRaidAction.FGRaidType.SEQUENTIAL;
        params.raidParams.tryToCaptureObjectives = false;
        params.raidParams.allowedTargets.add(target);
        params.raidParams.allowNonHostileTargets = true;
        params.raidParams.setBombardment(MarketCMD.BombardType.SATURATION);

        // Three fleets of sizes 10, 8 and 8 make up the expedition.
        params.fleetSizes.add(10);
        params.fleetSizes.add(8);
        params.fleetSizes.add(8);

        // Any exception while building or registering the expedition is logged and reported as
        // false, so no crisis flag is set.
        try {
            AzureFederationCrisisExpedition expedition = new AzureFederationCrisisExpedition(params);
            // Registering this factor as listener is what routes the expedition's abort and end
            // reports to the two methods below.
            expedition.setListener(this);
            Global.getSector().getIntelManager().addIntel(expedition);
            Global.getLogger(getClass()).info("危机舰队已启动，规模: " + params.fleetSizes.size() + "支舰队，目标: " + target.getName());
            return true;
        } catch (Exception e) {
            Global.getLogger(getClass()).error("启动危机舰队失败", e);
            return false;
        }
    }

    /**
     * Only the crisis expedition type counts; an abort from it resolves the crisis permanently.
     */
    @Override
    public void reportFGIAborted(FleetGroupIntel intel) {
        if (intel instanceof AzureFederationCrisisExpedition) {
            Global.getLogger(getClass()).info("危机舰队被摧毁，永久解决危机");
            permanentlyResolveCrisis();
        }
    }

    /**
     * The isAborted check keeps an aborted expedition from also taking the temporary path.
     */
    @Override
    public void reportFGIEnded(FleetGroupIntel intel) {
        if (intel instanceof AzureFederationCrisisExpedition && !intel.isAborted()) {
            Global.getLogger(getClass()).info("危机舰队完成任务，暂时解决危机");
            temporarilyResolveCrisis();
        }
    }

    /**
     * The permanent flag blocks canTriggerCrisis, getMaxNumFleets and createFleet, and nothing in
     * this class clears it. Hostility records are reset and the triggered flag is removed before
     * the resolved intel is posted.
     */
    private void permanentlyResolveCrisis() {
        Global.getSector().getMemoryWithoutUpdate().set("$azureCrisisPermanentlyResolved", true);
        AzureFederationHostileActivityManager.resetAllRecords();
        Global.getSector().getMemoryWithoutUpdate().unset("$azureCrisisTriggered");
        AzureFederationCrisisResolvedIntel resolvedIntel = new AzureFederationCrisisResolvedIntel();
        Global.getSector().getIntelManager().addIntel(resolvedIntel, false);
        Global.getLogger(getClass()).info("危机已永久解决");
    }

    /**
     * Clearing the triggered flag lets getEventFrequency return 100 again once the cause shows
     * positive progress. Hostility records are kept, so the crisis can build back up.
     */
    private void temporarilyResolveCrisis() {
        Global.getSector().getMemoryWithoutUpdate().set("$azureCrisisResolved", true);
        Global.getSector().getMemoryWithoutUpdate().unset("$azureCrisisTriggered");
        AzureFederationCrisisResolvedIntel resolvedIntel = new AzureFederationCrisisResolvedIntel();
        Global.getSector().getIntelManager().addIntel(resolvedIntel, false);
        Global.getLogger(getClass()).info("危机已暂时解决，敌对行为记录保留");
    }

    @Override
    public void advance(float amount) {
        // The base advance runs first, then any HA_EVENT still pending for this factor is cleared.
        super.advance(amount);
        // Drop this factor's pending event once the crisis is permanently resolved
        BaseEventIntel.EventStageData stage = intel.getDataFor(HostileActivityEventIntel.Stage.HA_EVENT);
        if (stage != null && stage.rollData instanceof HostileActivityEventIntel.HAERandomEventData) {
            HostileActivityEventIntel.HAERandomEventData data = (HostileActivityEventIntel.HAERandomEventData) stage.rollData;
            // An identity check, so pending events rolled by other factors are left alone.
            if (data.factor == this) {
                boolean permanentlyResolved = Global.getSector().getMemoryWithoutUpdate()
                        .getBoolean("$azureCrisisPermanentlyResolved");
                if (permanentlyResolved) {
                    intel.resetHA_EVENT();
                }
            }
        }
    }
}
