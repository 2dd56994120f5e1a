/*
 * Registers an Azure Federation factor and cause with the hostile activity event, and counts
 * player bombardments in sector memory. At random intervals it checks whether the event exists,
 * the activity is not yet registered, the player owns a colony and the "Azure_Federation" faction
 * exists, and only then calls setup. The constructor also subscribes the same object to colony
 * hostile-act reports, so bombardment callbacks increment two counters. Those counters live in
 * sector memory rather than in fields, so the static getters and resetAllRecords can work without
 * an instance.
 */
package data.scripts.campaign.hostile;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.listeners.ColonyPlayerHostileActListener;
import com.fs.starfarer.api.impl.campaign.intel.events.HostileActivityEventIntel;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.MarketCMD;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.scripts.events.AzureFederationHostileActivityFactor;

/**
 * 蔚蓝联邦敌对活动系统管理器
 * 监控玩家对蔚蓝联邦的敌对行为并注册到敌对活动系统
 */
public class AzureFederationHostileActivityManager implements EveryFrameScript, ColonyPlayerHostileActListener {
    
    /**
     * The randomized 0.5–1.5 interval keeps the registration check from running on every frame.
     */
    private IntervalUtil tracker = new IntervalUtil(0.5f, 1.5f);
    
    // 玩家行为记录
    public static final String BOMBARD_CORE_WORLD_COUNT = "$azureBombardCoreWorldCount";
	public static final String BOMBARD_OTHER_COUNT = "$azureBombardOtherCount";
	
	public static final String LAST_RELATION = "$azureLastRelation";
    
    public AzureFederationHostileActivityManager() {
        // Each new instance adds itself as a listener, so two constructed instances would both
        // record every bombardment.
        Global.getSector().getListenerManager().addListener(this);
    }
    
    @Override
    public boolean isDone() {
        // The script never finishes, so it stays in the sector script list where getInstance looks
        // for it.
        return false;
    }
    
    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        tracker.advance(amount);
        if (!tracker.intervalElapsed()) return;
        
        HostileActivityEventIntel intel = HostileActivityEventIntel.get();
        // No hostile activity event yet; the check simply repeats at the next interval.
        if (intel == null) return;
        
        // 只在需要时添加活动因素和原因
        boolean playerHasColonies = !Misc.getPlayerMarkets(false).isEmpty();
        
        // 检查是否已经注册了蔚蓝联邦活动
        if (intel.getActivityOfClass(AzureFederationHostileActivityFactor.class) == null) {
            // Registration happens at most once per event, because the outer check skips it while
            // an activity of this class already exists.
            if (playerHasColonies && Global.getSector().getFaction("Azure_Federation") != null) {
                setup();
            }
        }
    }
    
    /**
     * 设置活动因素和原因
     */
    private void setup() {
        HostileActivityEventIntel intel = HostileActivityEventIntel.get();
        if (intel != null) {
            intel.addActivity(new AzureFederationHostileActivityFactor(intel), 
                            new AzureFederationHostileActivityCause(intel));
            Global.getLogger(getClass()).info("蔚蓝联邦敌对活动系统已注册");
        }
    }
    
    // 记录对核心世界的轰炸
    private static void recordCoreWorldBombard() {
        int current = Global.getSector().getMemoryWithoutUpdate().getInt(BOMBARD_CORE_WORLD_COUNT);
        // Stored without an expiry, so the count persists until resetAllRecords overwrites it.
        Global.getSector().getMemoryWithoutUpdate().set(BOMBARD_CORE_WORLD_COUNT, current + 1);
        
        Global.getLogger(AzureFederationHostileActivityManager.class).info(
            "记录核心世界轰炸，当前次数: " + (current + 1));
    }
	
	// 记录对其他势力高度饱和轰炸
    private static void recordOtherBombard() {
        int current = Global.getSector().getMemoryWithoutUpdate().getInt(BOMBARD_OTHER_COUNT);
        Global.getSector().getMemoryWithoutUpdate().set(BOMBARD_OTHER_COUNT, current + 1);
        
        Global.getLogger(AzureFederationHostileActivityManager.class).info(
            "记录其他势力饱和轰炸，当前次数: " + (current + 1));
    }

    
    // 获取核心世界轰炸次数
    public static int getCoreWorldBombardCount() {
        return Global.getSector().getMemoryWithoutUpdate().getInt(BOMBARD_CORE_WORLD_COUNT);
    }
	
	public static int getOtherBombardCount() {
        return Global.getSector().getMemoryWithoutUpdate().getInt(BOMBARD_OTHER_COUNT);
    }
    
    // 重置记录
    public static void resetAllRecords() {
        Global.getSector().getMemoryWithoutUpdate().set(BOMBARD_CORE_WORLD_COUNT, 0);
        Global.getSector().getMemoryWithoutUpdate().set(BOMBARD_OTHER_COUNT, 0);
        // The last-relation value is stored as a float, unlike the two integer counters.
        Global.getSector().getMemoryWithoutUpdate().set(LAST_RELATION, 0f);

        Global.getLogger(AzureFederationHostileActivityManager.class).info("蔚蓝联邦敌对行为记录已重置");
    }

    // 实现ColonyPlayerHostileActListener接口
    
    @Override
    public void reportRaidForValuablesFinishedBeforeCargoShown(InteractionDialogAPI dialog, MarketAPI market, 
                                                             MarketCMD.TempData actionData, CargoAPI cargo) {
        // 不需要处理劫掠行为
    }

    @Override
    public void reportRaidToDisruptFinished(InteractionDialogAPI dialog, MarketAPI market, 
                                          MarketCMD.TempData actionData, Industry industry) {
        // 不需要处理破坏行为
    }

    @Override
    public void reportTacticalBombardmentFinished(InteractionDialogAPI dialog, MarketAPI market, MarketCMD.TempData actionData) {
		// Guards the faction lookup below against a missing market.
		if (market == null) return;
        
		String factionId = market.getFactionId();

		// Tactical bombardment of any other faction's market is not recorded.
		if (factionId.equals("Azure_Federation")) {
			// 战术轰炸蔚蓝联邦核心世界
			if (isCoreWorld(market.getId())) {
				recordCoreWorldBombard();
				// Besides the counter, the market gets a flag that expires after 60 days.
				market.getMemoryWithoutUpdate().set("$recentlyBombardedByPlayer", true, 60f);
			}
		}
    }

    @Override
    public void reportSaturationBombardmentFinished(InteractionDialogAPI dialog, MarketAPI market, MarketCMD.TempData actionData) {
		if (market == null) return;
        
		String factionId = market.getFactionId();

		
		// Azure markets count only when they are core worlds, and other Azure markets record
		// nothing. Any other non-player faction counts only at size 4 or more, so a size 3 market
		// is ignored and a size 4 market adds one to the other-bombard count.
		if (factionId.equals("Azure_Federation")) {
			// 饱和轰炸蔚蓝联邦核心世界
			if (isCoreWorld(market.getId())) {
				recordCoreWorldBombard();
				// This flag expires after 90 days, longer than the tactical one.
				market.getMemoryWithoutUpdate().set("$recentlySaturationBombardedByPlayer", true, 90f);
			}
		} else if (!factionId.equals("Azure_Federation") &&
				   !factionId.equals("player")) {
			// 饱和轰炸其他势力规模4及以上的市场
			if (market.getSize() >= 4) {
				// 记录对其他势力的饱和轰炸
				recordOtherBombard();
			}
		}
    }
	
	/**
	 * Compares the market id exactly and case-sensitively against three fixed ids.
	 */
	private boolean isCoreWorld(String marketId) {
        String[] coreWorlds = {"scorch_market", "selenara_market", "crylava_market"};
        for (String world : coreWorlds) {
            if (marketId.equals(world)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取脚本实例
     */
    public static AzureFederationHostileActivityManager getInstance() {
        // Returns the first matching script, or null if the manager was never added to the sector
        // scripts.
        for (EveryFrameScript script : Global.getSector().getScripts()) {
            if (script instanceof AzureFederationHostileActivityManager) {
                return (AzureFederationHostileActivityManager) script;
            }
        }
        return null;
    }
}
