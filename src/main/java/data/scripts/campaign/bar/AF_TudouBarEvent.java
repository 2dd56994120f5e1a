/*
 * Runs a one-time bar encounter at markets of the Azure_Federation faction in which the player can
 * recruit a unique officer. regen builds a temporary display person for the bar, init shows an
 * illustration and starts the dialogue, and optionSelected walks the INIT, PART_2, PART_3, PART_4
 * chain, where every step also offers LEAVE. Choosing RECRUIT creates a separate officer person in
 * the player faction and adds it to the player fleet. It then sets the sector memory flag
 * $af_tudou_recruited, which shouldShowAtMarket and AF_TudouCreator both read to stop offering the
 * event.
 */
package data.scripts.campaign.bar;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.InteractionDialogImageVisual;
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
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.Map;

public class AF_TudouBarEvent extends BaseBarEventWithPerson {

    /**
     * Option data for each dialogue step; optionSelected acts only on values of this type.
     */
    protected enum OptionId {
        INIT,
        PART_2,
        PART_3,
        PART_4,
        RECRUIT,
        LEAVE
    }

    @Override
    public boolean shouldShowAtMarket(MarketAPI market) {
        // Checked before the base class, so once the officer has been recruited the event is
        // hidden at every market whatever the base class would allow.
        if (Global.getSector().getMemoryWithoutUpdate().contains("$af_tudou_recruited")) {
            return false;
        }
        if (!super.shouldShowAtMarket(market)) {
            return false;
        }
        // Only markets whose faction id is exactly Azure_Federation qualify; any other faction,
        // independents included, returns false.
        return market.getFactionId().equals("Azure_Federation");
    }

    public boolean isAlwaysShow() {return true;}

    @Override
    protected void regen(MarketAPI market) {
        // When the stored market is already this one, the existing display person is kept and
        // nothing is rebuilt.
        if (this.market == market) return;
        super.regen(market);
        // 创建酒馆中显示的临时人物
        person = Global.getFactory().createPerson();
        // This person only appears in the bar dialogue; the recruited officer is a separate person
        // built in createAndAddUniqueOfficer with its own id, the player faction and the officer
        // post.
        person.setId("tudou_temp");
        person.setFaction("independent");
        person.setGender(FullName.Gender.FEMALE);
        person.setName(new FullName("土豆", "土豆子", FullName.Gender.FEMALE));
        person.setPortraitSprite("graphics/portraits/AF_MLL.png");
        person.setRankId(Ranks.CITIZEN);
        person.setPostId(Ranks.POST_CITIZEN);
        person.setPersonality(Personalities.STEADY);
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        // Called before the prompt is built so that person exists for this market by the time
        // PART_2 shows it.
        regen(dialog.getInteractionTarget().getMarket());
        TextPanelAPI text = dialog.getTextPanel();
        text.addPara("在酒馆的某处，你察觉到了奇怪的动静。");
        // The event object itself is the option data here, not an OptionId, so optionSelected
        // returns at once if it receives this value.
        dialog.getOptionPanel().addOption("走向那个角落", this, null);
    }

    @Override
    public void init(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        super.init(dialog, memoryMap);
        // Resets the flag that LEAVE sets, so each opening of the dialogue starts unfinished.
        done = false;
        dialog.getVisualPanel().showImageVisual(new InteractionDialogImageVisual("graphics/illustrations/AF_teahouse.jpg", 640, 400));
        // Drives the first step directly instead of waiting for a click, so the INIT text and
        // options appear as soon as the dialogue opens.
        optionSelected(null, OptionId.INIT);
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        // Any data that is not an OptionId, including null, returns here before the current
        // options are cleared.
        if (!(optionData instanceof OptionId option)) return;

        OptionPanelAPI options = dialog.getOptionPanel();
        TextPanelAPI text = dialog.getTextPanel();
        // Every branch below adds its own options, so the panel is emptied first to keep options
        // from the previous step from piling up.
        options.clearOptions();

        switch (option) {
            case INIT:
                text.addPara("在酒馆的一角，异常的紫红色荆条缠绕——其他人对此熟视无睹");
                options.addOption("那是什么东西，让随行保镖去看看。", OptionId.PART_2);
                options.addOption("恐怕很危险，还是不要掺和为妙。", OptionId.LEAVE);
                break;
            case PART_2:
                // The display person from regen is first shown here; init shows the illustration
                // instead.
                dialog.getVisualPanel().showPersonInfo(person, true);
                text.addPara("实际情况似乎没有你想的那么复杂——只是一团独特的植物，一位看起来像是路德修女的少女正在焦急的摆弄着手中的pad。");
                options.addOption("看起来她需要一些帮助", OptionId.PART_3);
                options.addOption("多一事不如少一事", OptionId.LEAVE);
                break;
            case PART_3:
                text.addPara("对方的pad只是遇到了很简单的软件故障。你很快就解决了问题。");
                text.addPara("在与闲聊中得知，尽管时事动荡，但联邦农业部依旧和路德教会主流派系有所合作。对方就来自其中一项学术交流计划。——她说的很快，你几乎无法听清");
                options.addOption("如果这团......荆棘？就是你的作品，那恐怕不太成功", OptionId.PART_4);
                options.addOption("很高兴能帮到你，就此别过。", OptionId.LEAVE);
                break;
            case PART_4:
                text.addPara("“啊......是的，遇到了一些问题。实验在最后关头遇到了重大事故......我现在恐怕已经无家可归了”");
                text.addPara("你意识到少女的“快”并不只是言语，而是全面意义上的——就像你在“圣甲虫 级”所见过那样的。");
                options.addOption("邀请她加入舰队", OptionId.RECRUIT);
                options.addOption("真是不幸，可惜爱莫能助", OptionId.LEAVE);
                break;
            case RECRUIT:
                CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
                // When the bar person already has officer data in the player fleet, only a notice
                // and a leave option are shown and no officer is created.
                if (playerFleet.getFleetData().getOfficerData(person) != null) {
                    text.addPara("她已经在你的舰队里了。");
                    options.addOption("离开", OptionId.LEAVE);
                    break;
                }

                // Runs before the memory flag is set; that flag is what hides the event afterward
                // through shouldShowAtMarket and the creator's weight.
                createAndAddUniqueOfficer();

                text.addPara("“啊......非常感谢，他们都说我与众不同......我一定会派上用场的。”", new Color(255, 245, 160));
                text.addPara("土豆 土豆子加入了你的舰队。", Misc.getPositiveHighlightColor());
                Global.getSector().getMemoryWithoutUpdate().set("$af_tudou_recruited", true);
                options.addOption("离开", OptionId.LEAVE);
                break;
            case LEAVE:
                text.addPara("你转身离开了角落。");
                // Setting done and noContinue ends the encounter and hands control back to the
                // bar.
                noContinue = true;
                done = true;
                break;
            default:
                // Do nothing
        }
    }

    /**
     * 在玩家舰队中创建土豆子军官，并设置其属性。
     */
    private void createAndAddUniqueOfficer() {
        // Builds a fresh person rather than reusing the display person, so the officer carries the
        // id tudouzi and the player faction.
        PersonAPI tudou = Global.getFactory().createPerson();
        tudou.setId("tudouzi");
        tudou.setName(new FullName("土豆", "土豆子", FullName.Gender.FEMALE));
        tudou.setGender(FullName.Gender.FEMALE);
        tudou.setPortraitSprite("graphics/portraits/AF_MLL.png");
        tudou.setPersonality(Personalities.STEADY);
        tudou.setRankId(Ranks.CITIZEN);
        tudou.setPostId(Ranks.POST_OFFICER);
        tudou.setFaction(Factions.PLAYER);

        // 基础属性
        MutableCharacterStatsAPI stats = tudou.getStats();

        // Level 1 here matches the XP granted below, which is the level-up plugin's XP for level
        // 1.
        stats.setLevel(1);

        // 技能设置
        stats.setSkillLevel("AF_TimeDomain", 2);
        stats.setSkillLevel("gunnery_implants", 1);

        // 添加军官至舰队
        OfficerDataAPI officerData = Global.getFactory().createOfficerData(tudou);
        OfficerLevelupPlugin plugin = (OfficerLevelupPlugin) Global.getSettings().getPlugin("officerLevelUp");
        // If the officerLevelUp plugin is absent, the officer is still added but with no XP
        // granted.
        if (plugin != null) officerData.addXP(plugin.getXPForLevel(1));
        Global.getSector().getPlayerFleet().getFleetData().addOfficer(officerData);

        // 设置军官所能提升到的最高等级，以及精英技能数量上限
        tudou.getMemoryWithoutUpdate().set("$officerMaxLevel", 6f);
        tudou.getMemoryWithoutUpdate().set("$officerMaxEliteSkills", 4f);

        // Reported from inside officer creation, so the manager is notified only on a successful
        // recruit and not when the player leaves.
        BarEventManager.getInstance().notifyWasInteractedWith(this);
    }
}
