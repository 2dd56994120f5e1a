/*
 * Intel entry that announces the crisis: a title in the mode's title colour, then three fixed
 * lines highlighting the federation name and the main fleet. The icon and UI colours come from the
 * Azure_Federation faction.
 */
package data.scripts.campaign.hostile;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

/**
 * 蔚蓝联邦危机Intel显示
 */
public class AzureFederationCrisisIntel extends BaseIntelPlugin {

	/**
	 * Draws the title, then hands the body to the bullet-point method with only the info panel and
	 * mode.
	 */
	public void createIntelInfo(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode) {
		Color titleColor = getTitleColor(mode);
		info.addPara(getName(), titleColor, 0f);
		addBulletPoints(info, mode);
	}

	protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode, boolean isUpdate,
										Color tc, float initPad) {
		Color highlight = Misc.getHighlightColor();
		// The faction is looked up by id on every call; getIcon and getFactionForUIColors use the
		// same id.
		Color factionColor = Global.getSector().getFaction("Azure_Federation").getBaseUIColor();

		info.addPara("蔚蓝联邦已授权全面进攻", initPad, tc, factionColor, "蔚蓝联邦");

		info.addPara("主力舰队已出动", 0f, tc, highlight, "主力舰队");
		
		info.addPara("目标：饱和轰炸", 0f);
	}

	@Override
	public String getIcon() {
		return Global.getSector().getFaction("Azure_Federation").getCrest();
	}

	public String getName() {
		return "联邦军事干涉危机";
	}

	public FactionAPI getFactionForUIColors() {
		return Global.getSector().getFaction("Azure_Federation");
	}
}
