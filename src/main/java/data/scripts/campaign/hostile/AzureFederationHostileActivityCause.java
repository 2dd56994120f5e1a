/*
 * Supplies one factor for the hostile-activity event. Monthly progress is 25 points per recorded
 * bombardment of an Azure Federation core world plus 3 per saturation bombardment of another
 * faction's major planet, with both counts read from AzureFederationHostileActivityManager. A
 * sector flag for permanent resolution sets progress to zero, and the factor stays hidden while
 * progress is zero. Magnitude scales progress against 280, or is fixed at 1.0 once the
 * crisis-triggered flag is set. The tooltip reports the same counts, the progress and the player's
 * standing with the faction.
 */
package data.scripts.campaign.hostile;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseFactorTooltip;
import com.fs.starfarer.api.impl.campaign.intel.events.BaseHostileActivityCause2;
import com.fs.starfarer.api.impl.campaign.intel.events.HostileActivityEventIntel;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

/**
 * 蔚蓝联邦敌对活动因子
 * 
 * 机制：
 * - 轰炸蔚蓝联邦核心世界：每月威胁+25点
 * - 饱和轰炸其他势力主要星球：每月威胁+3点
 */
public class AzureFederationHostileActivityCause extends BaseHostileActivityCause2 {

	public AzureFederationHostileActivityCause(HostileActivityEventIntel intel) {
		super(intel);
	}

	public TooltipMakerAPI.TooltipCreator getTooltip() {
		return new BaseFactorTooltip() {
			public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
				float opad = 10f;
				Color highlight = Misc.getHighlightColor();
				
				tooltip.addPara("蔚蓝联邦对你的军事行动保持高度警惕。", 0f);
				
				int coreBombard = AzureFederationHostileActivityManager.getCoreWorldBombardCount();
				int otherBombard = AzureFederationHostileActivityManager.getOtherBombardCount();
				
				if (coreBombard > 0) {
					tooltip.addPara("轰炸蔚蓝联邦核心世界次数: %s", opad, highlight, String.valueOf(coreBombard));
				}
				
				if (otherBombard > 0) {
					tooltip.addPara("饱和轰炸其他势力主要星球次数: %s", opad, highlight, String.valueOf(otherBombard));
				}
				
				int monthlyProgress = getProgress();
				if (monthlyProgress > 0) {
					tooltip.addPara("每月威胁增长: %s点", opad, highlight, String.valueOf(monthlyProgress));
				}
				
				FactionAPI azure = getActivityFaction();
				if (azure != null) {
					// Relation is shown times 100 with no decimals. Below -0.7 it is coloured
					// negative, from -0.7 up to -0.3 in plain text, and above that highlighted;
					// e.g. -0.5 shows -50 in plain text.
					float rel = azure.getRelToPlayer().getRel();
					String relText = "当前外交关系: " + String.format("%.0f", rel * 100);
					
					Color relColor;
					if (rel < -0.7f) {
						relColor = Misc.getNegativeHighlightColor();
					} else if (rel < -0.3f) {
						relColor = Misc.getTextColor();
					} else {
						relColor = Misc.getHighlightColor();
					}
					
					tooltip.addPara(relText, relColor, opad);
				}

				tooltip.addPara("每月威胁增长计算：", opad);
				tooltip.addPara("-每次轰炸蔚蓝联邦核心世界：每月增加25点", 0f, Misc.getGrayColor());
				tooltip.addPara("-每次饱和轰炸其他势力主要星球：每月增加3点", 0f, Misc.getGrayColor());
				tooltip.addPara("关系恶化不再直接增加威胁进度。", 0f, Misc.getGrayColor());
			}
		};
	}
	
	public boolean shouldShow() {
		return getProgress() > 0;
	}

	public int getProgress() {
		// Permanent resolution overrides any recorded bombardments, so the factor then contributes
		// nothing and hides itself.
		if (Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisPermanentlyResolved")) {
			return 0;
		}

		int coreBombard = AzureFederationHostileActivityManager.getCoreWorldBombardCount();
		int otherBombard = AzureFederationHostileActivityManager.getOtherBombardCount();
		
		if (coreBombard == 0 && otherBombard == 0) {
			return 0;
		}
		
		// Example: 1 core-world and 2 other bombardments give 25 + 2 × 3 = 31 points per month.
		float monthlyProgress = 0f;
		
		// 每次轰炸核心世界：每月+25
		monthlyProgress += coreBombard * 25f;
		
		// 每次饱和轰炸其他势力主要星球：每月+3
		monthlyProgress += otherBombard * 3f;

		return (int) monthlyProgress;
	}

	public String getDesc() {
		return "蔚蓝联邦军事行动";
	}

	@Override
	public float getMagnitudeContribution(StarSystemAPI system) {
		// Once the crisis has been triggered the factor reports full magnitude whatever its
		// progress.
		if (Global.getSector().getMemoryWithoutUpdate().getBoolean("$azureCrisisTriggered")) {
			return 1.0f;
		}

		int progress = getProgress();
		if (progress <= 0) return 0f;

		// Example: progress 31 gives 0.1107, rounded to 0.11; progress 10 gives 0.036, raised to
		// the 0.1 floor; 280 or more is capped at 1.0. Any nonzero progress therefore yields at
		// least 0.1.
		float mag = progress / 280f;
		mag = Math.min(Math.max(mag, 0.1f), 1.0f);
		// 四舍五入保留两位小数
		mag = Math.round(mag * 100f) / 100f;
		
		return mag;
	}
	
	public static FactionAPI getActivityFaction() {
		return Global.getSector().getFaction("Azure_Federation");
	}
}
