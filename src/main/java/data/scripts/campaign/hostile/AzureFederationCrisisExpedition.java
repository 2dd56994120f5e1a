/*
 * Builds and tracks a group of hostile strike fleets for a crisis raid, on top of the game's
 * generic raid intel. Each time the inherited raid logic needs a fleet it calls createFleet. That
 * method takes the next entry of FLEET_CONFIGS in rotation and, if the build returns nothing,
 * tries a simpler backup build. The shared createdCount drives both the rotation and the per-fleet
 * flag. The constructor stores the instance in sector memory under KEY for get(), notifyEnded
 * removes it, and advance aborts the raid once every spawned fleet is dead.
 */
package data.scripts.campaign.hostile;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.ids.FleetTypes;
import com.fs.starfarer.api.impl.campaign.intel.group.GenericRaidFGI;
import com.fs.starfarer.api.impl.campaign.missions.FleetCreatorMission;
import com.fs.starfarer.api.impl.campaign.missions.hub.HubMissionWithTriggers;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lwjgl.util.vector.Vector2f;

/**
 * 蔚蓝联邦打击舰队
 * 用于生成危机事件的打击舰队
 */
public class AzureFederationCrisisExpedition extends GenericRaidFGI {

	/**
	 * Entries are picked by createdCount modulo the list size, so with the three entries below a
	 * fourth fleet reuses the first entry's name, type and size.
	 */
	public static final List<FleetConfiguration> FLEET_CONFIGS = new ArrayList<>();
	/**
	 * Holds a fleet's display name, its fleet type and the size handed to the fleet creator; the
	 * fields are filled once in the static block.
	 */
	public static class FleetConfiguration {
		String name;
		String fleetType;
		int size;
	}

	static {
		FleetConfiguration fc1 = new FleetConfiguration();
		fc1.name = "蔚蓝联邦第一打击舰队";
		fc1.fleetType = FleetTypes.TASK_FORCE;
		fc1.size = 10;
		FLEET_CONFIGS.add(fc1);
		
		FleetConfiguration fc2 = new FleetConfiguration();
		fc2.name = "蔚蓝联邦第二打击舰队";
		fc2.fleetType = FleetTypes.TASK_FORCE;
		fc2.size = 8;
		FLEET_CONFIGS.add(fc2);
		
		FleetConfiguration fc3 = new FleetConfiguration();
		fc3.name = "蔚蓝联邦第三打击舰队";
		fc3.fleetType = FleetTypes.TASK_FORCE;
		fc3.size = 8;
		FLEET_CONFIGS.add(fc3);
	}

	/**
	 * Sector-wide memory key that holds the live instance; a newer constructor call overwrites it,
	 * so get() only ever finds the latest expedition.
	 */
	public static final String KEY = "$azureCrisisExpedition";

	/**
	 * Counts fleets that were actually built; it grows only after a non-null fleet, so a failed
	 * build reuses the same configuration on the next call.
	 */
	private int createdCount = 0;

	public AzureFederationCrisisExpedition(GenericRaidParams params) {
		super(params);
		// Registered at construction so other code can reach this raid through get() until
		// notifyEnded clears the key.
		Global.getSector().getMemoryWithoutUpdate().set(KEY, this);
	}

	/**
	 * 重写createFleet方法，按配置轮流创建不同的舰队
	 */
	@Override
	protected CampaignFleetAPI createFleet(int size, float damage) {
		Random random = getRandom();

		Vector2f loc = origin.getLocationInHyperspace();

		FleetCreatorMission mission = new FleetCreatorMission(random);
		mission.beginFleet();

		// With createdCount 0, 1, 2 and 3 this selects entries 0, 1, 2 and 0, giving sizes 10, 8,
		// 8 and 10.
		FleetConfiguration config = FLEET_CONFIGS.get(createdCount % FLEET_CONFIGS.size());
		mission.createFleet(FleetCreatorMission.FleetStyle.STANDARD, config.size, params.factionId, loc);
		mission.triggerSetFleetType(config.fleetType);
		mission.triggerMakeHostile();
		
		// 标记为危机打击舰队
		mission.triggerSetFleetFlag("$azureCrisisFleet");
		// Indexed flag that tells the fleets apart; it uses the count before the increment, so the
		// first fleet gets suffix 0.
		mission.triggerSetFleetFlag("$azureCrisisFleet_" + createdCount);
		mission.triggerFleetSetNoFactionInName();
		mission.setName(config.name);

		mission.setFleetSource(new MarketAPI[]{params.source});
		mission.setFleetDamageTaken(damage);
		mission.triggerSetFleetQuality(HubMissionWithTriggers.FleetQuality.SMOD_3);
		mission.triggerSetFleetDoctrineQuality(30, 30, 30);

		// 设置最大舰船数量
		mission.triggerSetFleetMaxNumShips(60);

		// Builds the fleet from the settings queued above; a null result sends the same
		// configuration to the backup build.
		CampaignFleetAPI fleet = mission.createFleet();
		
		if (fleet == null) {
			Global.getLogger(this.getClass()).warn("主舰队创建失败，尝试备用方法创建第" + (createdCount + 1) + "支舰队");
			return createBackupFleet(size, damage, random, loc, config);
		} else {
			// Name and no-faction-name are applied again directly on the built fleet, and the
			// fleet is kept from straggling behind the group.
			fleet.setNoFactionInName(true);
			fleet.setName(config.name);
			setNeverStraggler(fleet);
			
			// 设置敌对与追击行为
			fleet.getMemoryWithoutUpdate().set("$cfai_makeHostile", true);
			fleet.getMemoryWithoutUpdate().set("$pursuePlayer", true);
			fleet.getMemoryWithoutUpdate().set("$cfai_makeAggressive", true);
			fleet.getMemoryWithoutUpdate().set("$core_fleetBusy", true);
			fleet.getMemoryWithoutUpdate().set("$cfai_longPursuit", true);
			fleet.getMemoryWithoutUpdate().set("$willSaturationBombard", true);
			
			// Counted only here and in the backup's success branch, so the rotation advances once
			// per real fleet.
			createdCount++;
			
			Global.getLogger(this.getClass()).info("成功创建危机舰队: " + config.name + 
					", 规模: " + config.size + ", 舰队数量: " + createdCount);
			
			return fleet;
		}
	}
	
	/**
	 * 备用方法：如果有任务创建失败，尝试使用简单方法创建
	 */
	private CampaignFleetAPI createBackupFleet(int size, float damage, Random random, Vector2f loc, FleetConfiguration config) {
		// Fallback with fewer settings: a standard fleet with no quality, doctrine or ship-cap
		// settings and no indexed flag. It can still return null, which is logged and passed back
		// to the caller.
		FleetCreatorMission mission = new FleetCreatorMission(random);
		mission.beginFleet();

		mission.createStandardFleet(config.size, params.factionId, loc);
		mission.triggerSetFleetType(config.fleetType);
		mission.triggerMakeHostile();
		
		mission.triggerSetFleetFlag("$azureCrisisFleet");
		mission.setName(config.name);
		mission.setFleetSource(new MarketAPI[]{params.source});
		mission.setFleetDamageTaken(damage);
		
		CampaignFleetAPI fleet = mission.createFleet();
		
		if (fleet != null) {
			fleet.setNoFactionInName(true);
			fleet.setName(config.name);
			setNeverStraggler(fleet);
			
			fleet.getMemoryWithoutUpdate().set("$cfai_makeHostile", true);
			fleet.getMemoryWithoutUpdate().set("$pursuePlayer", true);
			fleet.getMemoryWithoutUpdate().set("$cfai_makeAggressive", true);
			fleet.getMemoryWithoutUpdate().set("$core_fleetBusy", true);
			fleet.getMemoryWithoutUpdate().set("$cfai_longPursuit", true);
			fleet.getMemoryWithoutUpdate().set("$willSaturationBombard", true);
			
			createdCount++;
			
			Global.getLogger(this.getClass()).info("备用方法创建危机舰队: " + config.name + 
					", 规模: " + config.size + ", 舰队数量: " + createdCount);
		} else {
			Global.getLogger(this.getClass()).error("备用舰队创建失败！");
		}
		
		return fleet;
	}

	/**
	 * 重写advance方法，添加舰队是否全部被摧毁的检查
	 */
	@Override
	public void advance(float amount) {
		// Inherited raid logic runs first; the survival check then runs only while the raid is
		// active, so abort is not requested again once it is ending or aborted.
		super.advance(amount);
		
		// 检查舰队是否全部被摧毁
		if (!isEnded() && !isEnding() && !isAborted()) {
			int alive = 0;
			for (CampaignFleetAPI curr : getFleets()) {
				if (curr != null && curr.isAlive()) {
					alive++;
				}
			}
			
			// 如果所有舰队都被摧毁，中止任务
			if (alive == 0 && !getFleets().isEmpty()) {
				Global.getLogger(this.getClass()).info("危机舰队全部被摧毁，中止任务。存活: " + alive + "/" + getFleets().size());
				abort();
			}
		}
	}

	/**
	 * 重写getOfString
	 */
	@Override
	protected String getOfString() {
		return "打击舰队";
	}

	/**
	 * 重写addTargetingBulletPoint，显示目标
	 */
	@Override
	protected void addTargetingBulletPoint(TooltipMakerAPI info, Color tc, Object param, 
											IntelInfoPlugin.ListInfoMode mode, float initPad) {
		// Without raid parameters or a target list there is nothing to name, so no bullet is
		// added.
		if (params.raidParams == null || params.raidParams.allowedTargets == null || 
				params.raidParams.allowedTargets.isEmpty()) {
			return;
		}
		
		// Only the first allowed target is shown; it is highlighted in its own faction's colour.
		MarketAPI target = params.raidParams.allowedTargets.get(0);
		LabelAPI label = info.addPara("目标：" + target.getName(), tc, initPad);
		label.setHighlightColors(target.getFaction().getBaseUIColor());
		label.setHighlight(target.getName());
	}

	/**
	 * 重写addBasicDescription，提供描述信息
	 */
	@Override
	protected void addBasicDescription(TooltipMakerAPI info, float width, float height, float opad) {
		// The faction logo is drawn before the target check, so it appears even when no target
		// text follows.
		info.addImage(getFaction().getLogo(), width, 128, opad);

		if (params.raidParams == null || params.raidParams.allowedTargets == null || 
				params.raidParams.allowedTargets.isEmpty()) {
			return;
		}

		MarketAPI target = params.raidParams.allowedTargets.get(0);
		StarSystemAPI system = params.raidParams.where;
		String noun = getNoun();
		
		LabelAPI label = info.addPara("蔚蓝联邦对你的敌对行为做出了响应，" +
							"已派遣" + noun + "前往" + target.getName() + "所在的" +
							system.getNameWithLowercaseType() + "执行饱和轰炸。",
					opad, faction.getBaseUIColor(), noun, target.getName());
		label.setHighlightColors(faction.getBaseUIColor(), target.getFaction().getBaseUIColor());
		label.setHighlight(noun, target.getName());
	}

	/**
	 * 重写addAssessmentSection，提供战斗评估信息
	 */
	@Override
	protected void addAssessmentSection(TooltipMakerAPI info, float width, float height, float opad) {
		Color highlight = Misc.getHighlightColor();
		Color bad = Misc.getNegativeHighlightColor();
		
		FactionAPI faction = getFaction();
		
		if (!isEnding() && !isSucceeded() && !isFailed()) {
			info.addSectionHeading("危机评估",
						faction.getBaseUIColor(), faction.getDarkUIColor(), Alignment.MID, opad);
			
			boolean started = isCurrent(PAYLOAD_ACTION);
			// Days shown are the ETA to the payload step minus the ETA to the travel step, e.g.
			// 12.4 − 2.0 = 10.4, printed as 10. A positive value under one day is raised to 1, so
			// the text never reads 0 while time remains.
			float remaining = getETAUntil(PAYLOAD_ACTION, true) - getETAUntil(TRAVEL_ACTION, true);
			if (remaining > 0 && remaining < 1) remaining = 1;
			
			String days = "天";
			// Once the payload step is current, the day count is labelled as days remaining.
			if (started) {
				days = "剩余" + days;
			}
			
			if (params.raidParams == null || params.raidParams.allowedTargets == null || 
					params.raidParams.allowedTargets.isEmpty()) {
				return;
			}

			MarketAPI target = params.raidParams.allowedTargets.get(0);
			
			LabelAPI label = info.addPara("蔚蓝联邦打击舰队将在" +
					(int)remaining + days + "内到达" + target.getOnOrAt() + 
					target.getName() + "。如果不加以阻止，这些舰队将对你的星球进行饱和轰炸。", 
					opad, highlight, "" + (int)remaining, target.getName());
			label.setHighlight("" + (int)remaining, target.getName(), "饱和轰炸");
			label.setHighlightColors(highlight, target.getFaction().getBaseUIColor(), bad);
		}
	}

	@Override
	protected void notifyEnded() {
		// Besides the inherited end handling, drops the memory registration so get() no longer
		// finds this finished raid.
		super.notifyEnded();
		Global.getSector().getMemoryWithoutUpdate().unset(KEY);
	}

	/**
	 * Returns the expedition stored by the constructor, cast from sector memory.
	 */
	public static AzureFederationCrisisExpedition get() {
		return (AzureFederationCrisisExpedition) Global.getSector().getMemoryWithoutUpdate().get(KEY);
	}
}
