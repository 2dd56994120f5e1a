/*
 * Runs a one-time bar encounter at Azure_Federation markets in which the player can recruit a
 * unique officer. regen builds a temporary display person, init shows that person and starts the
 * dialogue, and optionSelected moves through INIT and TALK, each with a LEAVE choice. RECRUIT
 * creates a separate player-faction officer, adds it to the player fleet and sets the sector flag
 * $af_yuyuyumao_recruited, which shouldShowAtMarket and AF_YuyuyumaoCreator both read to stop
 * offering the event.
 */
package data.scripts.campaign.bar;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.ids.Personalities;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventWithPerson;
import com.fs.starfarer.api.plugins.OfficerLevelupPlugin;

import java.awt.Color;
import java.util.Map;

public class AF_YuyuyumaoBarEvent extends BaseBarEventWithPerson {

    /**
     * Option data for each dialogue step; optionSelected ignores any other value.
     */
    protected enum OptionId {
        INIT,
        TALK,
        RECRUIT,
        LEAVE
    }

    @Override
    public boolean shouldShowAtMarket(MarketAPI market) {
        // Checked first so the event stays hidden at every market once recruitment has happened.
        if (Global.getSector().getMemoryWithoutUpdate().contains("$af_yuyuyumao_recruited")) {
            return false;
        }
        if (!super.shouldShowAtMarket(market)) {
            return false;
        }
        // Only an exact faction id of Azure_Federation passes; every other market returns false.
        return market.getFactionId().equals("Azure_Federation");
    }

    public boolean isAlwaysShow() {return true;}

    @Override
    protected void regen(MarketAPI market) {
        // When the stored market is already this one, the existing display person is kept
        // unchanged.
        if (this.market == market) return;
        super.regen(market);
        // 创建酒馆中显示的临时人物
        person = Global.getFactory().createPerson();
        // Display-only person; the recruited officer is built separately with the id yuyuyumao and
        // a lieutenant rank.
        person.setId("yuyuyumao_temp");
        person.setFaction("independent");
        person.setGender(FullName.Gender.FEMALE);
        person.setName(new FullName("羽雨", "鱼猫", FullName.Gender.FEMALE));
        person.setPortraitSprite("graphics/portraits/AF_YYYM.png");
        person.setRankId(Ranks.CITIZEN);
        person.setPostId(Ranks.POST_CITIZEN);
        person.setPersonality(Personalities.TIMID);
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        // Ensures person exists for this market before init shows it.
        regen(dialog.getInteractionTarget().getMarket());
        TextPanelAPI text = dialog.getTextPanel();
        text.addPara("在酒馆的角落里，你发现一个少女正在专注的看着手里的PDA，你走了过去。");
        // Uses the event object as option data, which optionSelected rejects because it is not an
        // OptionId.
        dialog.getOptionPanel().addOption("走向那个角落", this, null);
    }

    @Override
    public void init(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        super.init(dialog, memoryMap);
        done = false;
        // Unlike the other bar event, the person is shown from the start rather than after a later
        // step.
        dialog.getVisualPanel().showPersonInfo(person, true);
        // Shows the INIT step immediately so the dialogue opens with text and options instead of
        // an empty panel.
        optionSelected(null, OptionId.INIT);
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        // Null or non-OptionId data returns before the options are cleared.
        if (!(optionData instanceof OptionId option)) return;

        OptionPanelAPI options = dialog.getOptionPanel();
        TextPanelAPI text = dialog.getTextPanel();
        // Emptied first because every branch adds a fresh set of options.
        options.clearOptions();

        switch (option) {
            case INIT:
                text.addPara("察觉到你的靠近，少女抬起头。 “请问有什么事吗？”");
                options.addOption("询问她在做什么", OptionId.TALK);
                options.addOption("转身离开", OptionId.LEAVE);
                break;
            case TALK:
                text.addPara("“找工作……”她低下头，“但是最近运气不太好……到现在也没有合适的”");
                text.addPara("她顿了顿，补充道：“我是联邦海军学院毕业生，擅长主力舰指挥。”");
                options.addOption("邀请她加入舰队", OptionId.RECRUIT);
                options.addOption("转身离开", OptionId.LEAVE);
                break;
            case RECRUIT:
                CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
                // If the bar person already has officer data in the player fleet, no officer is
                // created and only a leave option is offered.
                if (playerFleet.getFleetData().getOfficerData(person) != null) {
                    text.addPara("她已经在你的舰队里了。");
                    options.addOption("离开", OptionId.LEAVE);
                    break;
                }

                // Runs before the recruited flag is set, so the flag is only written after the
                // officer has been added.
                createAndAddUniqueOfficer();

                text.addPara("“感谢你邀请我加入你的舰队！我会努力的！”", new Color(255, 245, 160));
                text.addPara("羽雨鱼猫加入了你的舰队。", new Color(100, 255, 100));
                Global.getSector().getMemoryWithoutUpdate().set("$af_yuyuyumao_recruited", true);
                options.addOption("离开", OptionId.LEAVE);
                break;
            case LEAVE:
                text.addPara("你决定不打扰她。");
                // done and noContinue together close the encounter and return control to the bar.
                noContinue = true;
                done = true;
                break;
            default:
                // Do nothing
        }
    }

    /**
     * 在玩家舰队中创建羽雨鱼猫军官，并设置其属性。
     */
    private void createAndAddUniqueOfficer() {
        // A new person is created instead of promoting the display person, which keeps the
        // independent faction and citizen post.
        PersonAPI yuyuyumao = Global.getFactory().createPerson();
        yuyuyumao.setId("yuyuyumao");
        yuyuyumao.setName(new FullName("羽雨", "鱼猫", FullName.Gender.FEMALE));
        yuyuyumao.setGender(FullName.Gender.FEMALE);
        yuyuyumao.setPortraitSprite("graphics/portraits/AF_YYYM.png");
        yuyuyumao.setPersonality(Personalities.TIMID);
        yuyuyumao.setRankId(Ranks.SPACE_LIEUTENANT);
        yuyuyumao.setPostId(Ranks.POST_OFFICER);
        yuyuyumao.setFaction(Factions.PLAYER);

        // 基础属性
        MutableCharacterStatsAPI stats = yuyuyumao.getStats();

        // Level 1 pairs with the XP below, taken from the plugin's XP for level 1.
        stats.setLevel(1);

        // 技能设置
        stats.setSkillLevel("ballistic_mastery", 2);
        stats.setSkillLevel("AF_ArrayCoordination", 1);

        // 添加军官至舰队
        OfficerDataAPI officerData = Global.getFactory().createOfficerData(yuyuyumao);
        OfficerLevelupPlugin plugin = (OfficerLevelupPlugin) Global.getSettings().getPlugin("officerLevelUp");
        // Without the officerLevelUp plugin, no XP is added but the officer still joins.
        if (plugin != null) officerData.addXP(plugin.getXPForLevel(1));
        Global.getSector().getPlayerFleet().getFleetData().addOfficer(officerData);

        // 设置军官所能提升到的最高等级，以及精英技能数量上限
        yuyuyumao.getMemoryWithoutUpdate().set("$officerMaxLevel", 9f);
        yuyuyumao.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 3f);

        // Notified only here, so leaving without recruiting never reports an interaction.
        BarEventManager.getInstance().notifyWasInteractedWith(this);
    }
}
