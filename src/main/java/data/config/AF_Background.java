/*
 * A Nexerelin character background that is offered only when the chosen faction config is
 * Azure_Federation. After the new-game time pass, it sets three skills on the player to level 2
 * and sets Azure_Federation's relationship with the player to 1. Its expanded tooltip lists the
 * three skills by their display names. The SKILL_NAME constants are used only as tooltip text,
 * while the SKILL_ID constants are what is applied.
 */
package data.config;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionSpecAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import exerelin.campaign.backgrounds.BaseCharacterBackground;
import exerelin.utilities.NexFactionConfig;

public class AF_Background extends BaseCharacterBackground {
    private static final String AZURE_FACTION_ID = "Azure_Federation";
    private static final String SKILL_ID_1 = "AF_Skywardsword";
    private static final String SKILL_ID_2 = "AF_Thelastsunset";
    private static final String SKILL_ID_3 = "AF_PerseusRoamingGuide";
    private static final String SKILL_NAME_1 = "天穹之剑";
    private static final String SKILL_NAME_2 = "落日余烬";
    private static final String SKILL_NAME_3 = "英仙座漫游指南";
    
    @Override
    public boolean shouldShowInSelection(FactionSpecAPI factionSpec, NexFactionConfig factionConfig) {
        // A null config hides the background instead of failing on the field read.
        return factionConfig != null && AZURE_FACTION_ID.equals(factionConfig.factionId);
    }
    
    @Override
    public void onNewGameAfterTimePass(FactionSpecAPI factionSpec, NexFactionConfig factionConfig) {
        Global.getSector().getPlayerPerson().getStats().setSkillLevel(SKILL_ID_1, 2);
        Global.getSector().getPlayerPerson().getStats().setSkillLevel(SKILL_ID_2, 2);
        Global.getSector().getPlayerPerson().getStats().setSkillLevel(SKILL_ID_3, 2);
        // The relationship is set outright to 1, whatever it was before.
        Global.getSector().getFaction(AZURE_FACTION_ID).setRelationship(Factions.PLAYER, 1f);
    }
    
    @Override
    public void addTooltipForSelection(TooltipMakerAPI tooltip, FactionSpecAPI factionSpec, 
            NexFactionConfig factionConfig, Boolean expanded) {
        super.addTooltipForSelection(tooltip, factionSpec, factionConfig, expanded);
        
        // A collapsed tooltip shows only what the base class adds.
        if (expanded) {
            String desc = "获得技能 '%s'、'%s' 和 '%s'，并与蔚蓝联邦建立合作关系";
            tooltip.addSpacer(10);
            tooltip.addPara(desc, 0, Misc.getTextColor(), Misc.getHighlightColor(), 
                SKILL_NAME_1, SKILL_NAME_2, SKILL_NAME_3);
        }
    }
}
