/*
 * Intel entry that marks the crisis as resolved: a title in the mode's title colour, then two
 * fixed lines. The federation name and the removed threat are highlighted, and the icon and
 * colours come from the Azure_Federation faction.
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
 * 蔚蓝联邦危机解决Intel显示
 */
public class AzureFederationCrisisResolvedIntel extends BaseIntelPlugin {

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
		// The faction colour is looked up by id on each call, with the same id as getIcon and
		// getFactionForUIColors.
		Color factionColor = Global.getSector().getFaction("Azure_Federation").getBaseUIColor();

		info.addPara("蔚蓝联邦危机已解决", initPad, tc, factionColor, "蔚蓝联邦");

		info.addPara("军事威胁已消除", 0f, tc, highlight, "威胁已消除");
	}

	@Override
	public String getIcon() {
		return Global.getSector().getFaction("Azure_Federation").getCrest();
	}

	public String getName() {
		return "蔚蓝联邦危机解决";
	}

	public FactionAPI getFactionForUIColors() {
		return Global.getSector().getFaction("Azure_Federation");
	}
}
