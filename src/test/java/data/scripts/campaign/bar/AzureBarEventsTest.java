/*
 * Drives the two bar events at Selenara through their option sequences and checks recruits, memory
 * flags and where the events are offered. visit starts a new game, points the dialog at Selenara's
 * market and picks the offered event whose class name matches the creator's; tests then call
 * optionSelected with option ids in the order the dialog presents them. options reads the ids an
 * event placed on the dialog's option panel, and officer finds a recruit in the player fleet by
 * person id.
 */
package data.scripts.campaign.bar;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

class AzureBarEventsTest {
    /**
     * Set by each visit to the new game's Selenara, so tests must call visit before using it.
     */
    static MarketAPI selenara;

    /** The player walks into Selenara's bar and takes the event that the named creator offers. */
    static PortsideBarEvent visit(Class<?> creator, InteractionDialogAPI dialog) throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        selenara = sector.getEconomy().getMarket("selenara_market");
        // The dialog's target is a token whose market is Selenara, which is how the event learns
        // where it runs.
        Proxies.put(dialog, "InteractionTarget", Proxies.make(SectorEntityToken.class, "Market", selenara));
        for (PortsideBarEvent e : BarEventManager.getInstance().getEventsFor(selenara)) {
            // AF_TudouCreator maps to AF_TudouBarEvent, so each creator's event is found by name.
            if (e.getClass().getSimpleName().equals(creator.getSimpleName().replace("Creator", "BarEvent"))) {
                // The prompt and option go in first, then init opens the event, as the bar does.
                e.addPromptAndOption(dialog, new HashMap<>());
                e.init(dialog, new HashMap<>());
                return e;
            }
        }
        // Null when Selenara's bar does not offer the requested event.
        return null;
    }

    static List<Object> options(InteractionDialogAPI dialog) {
        // A copy of the option ids currently on the panel; assertions compare it as an ordered
        // list.
        return List.copyOf(Proxies.map(dialog.getOptionPanel(), "Option").keySet());
    }

    static PersonAPI officer(String id) {
        // Scans the player fleet's officers and returns the person whose id matches, or null if
        // none was recruited.
        for (Object o : Proxies.list(Global.getSector().getPlayerFleet().getFleetData(), "Officer")) {
            if (((OfficerDataAPI) o).getPerson().getId().equals(id)) return ((OfficerDataAPI) o).getPerson();
        }
        return null;
    }

    @Test
    void tudouJoinsThePlayerFleetAndIsOfferedNoMore() throws Exception {
        InteractionDialogAPI dialog = Proxies.make(InteractionDialogAPI.class);
        PortsideBarEvent event = visit(AF_TudouCreator.class, dialog);
        // Before talking, Tudou offers only PART_2 and LEAVE.
        assertEquals(List.of(AF_TudouBarEvent.OptionId.PART_2, AF_TudouBarEvent.OptionId.LEAVE), options(dialog));

        // The story options are walked in order and RECRUIT comes last.
        for (AF_TudouBarEvent.OptionId o : List.of(AF_TudouBarEvent.OptionId.PART_2, AF_TudouBarEvent.OptionId.PART_3,
                AF_TudouBarEvent.OptionId.PART_4, AF_TudouBarEvent.OptionId.RECRUIT)) {
            // The option text argument is unused here, so null is passed.
            event.optionSelected(null, o);
        }

        PersonAPI tudou = officer("tudouzi");
        assertEquals(2f, tudou.getStats().getSkillLevel("AF_TimeDomain"));
        assertEquals(1f, tudou.getStats().getSkillLevel("gunnery_implants"));
        assertEquals("steady", Proxies.get(tudou, "Personality"));
        assertEquals("player", Proxies.get(tudou, "Faction"));
        // Officer caps come from memory: level 6 and 4 elite skills.
        assertEquals(6f, tudou.getMemoryWithoutUpdate().get("$officerMaxLevel"));
        assertEquals(4f, tudou.getMemoryWithoutUpdate().get("$officerMaxEliteSkills"));
        assertTrue(Global.getSector().getMemoryWithoutUpdate().getBoolean("$af_tudou_recruited"));
        // After recruiting, Tudou is no longer shown at Selenara, its creator weight is 0, and the
        // bar offers only the Yuyuyumao event.
        assertFalse(event.shouldShowAtMarket(selenara));
        assertEquals(0f, new AF_TudouCreator().getBarEventFrequencyWeight());
        assertEquals(List.of(AF_YuyuyumaoBarEvent.class), BarEventManager.getInstance().getEventsFor(selenara).stream().map(Object::getClass).toList());

        // LEAVE still ends the dialog after recruiting.
        event.optionSelected(null, AF_TudouBarEvent.OptionId.LEAVE);
        assertTrue(event.isDialogFinished());
    }

    @Test
    void yuyuyumaoJoinsAsACapitalShipOfficer() throws Exception {
        InteractionDialogAPI dialog = Proxies.make(InteractionDialogAPI.class);
        PortsideBarEvent event = visit(AF_YuyuyumaoCreator.class, dialog);
        // TALK opens the conversation, after which RECRUIT and LEAVE are offered.
        event.optionSelected(null, AF_YuyuyumaoBarEvent.OptionId.TALK);
        assertEquals(List.of(AF_YuyuyumaoBarEvent.OptionId.RECRUIT, AF_YuyuyumaoBarEvent.OptionId.LEAVE), options(dialog));

        event.optionSelected(null, AF_YuyuyumaoBarEvent.OptionId.RECRUIT);

        PersonAPI yuyuyumao = officer("yuyuyumao");
        assertEquals(2f, yuyuyumao.getStats().getSkillLevel("ballistic_mastery"));
        assertEquals(1f, yuyuyumao.getStats().getSkillLevel("AF_ArrayCoordination"));
        assertEquals("timid", Proxies.get(yuyuyumao, "Personality"));
        // Level cap 9, against Tudou's 6.
        assertEquals(9f, yuyuyumao.getMemoryWithoutUpdate().get("$officerMaxLevel"));
        assertFalse(new AF_YuyuyumaoCreator().isPriority());
        // Once recruited, the event no longer shows at Selenara.
        assertFalse(event.shouldShowAtMarket(selenara));
    }

    @Test
    void theEventsShowOnlyAtAzureMarketsAndDecliningLeaves() throws Exception {
        InteractionDialogAPI dialog = Proxies.make(InteractionDialogAPI.class);
        PortsideBarEvent event = visit(AF_YuyuyumaoCreator.class, dialog);
        // A size-5 independent market, outside the Azure faction.
        MarketAPI other = Global.getFactory().createMarket("other", "Other", 5);
        other.setFactionId("independent");
        assertFalse(event.shouldShowAtMarket(other));
        assertFalse(new AF_TudouBarEvent().shouldShowAtMarket(other));
        // In this fresh game nobody was recruited, so Tudou still shows at Selenara.
        assertTrue(new AF_TudouBarEvent().shouldShowAtMarket(selenara));

        event.optionSelected(null, AF_YuyuyumaoBarEvent.OptionId.LEAVE);
        assertTrue(event.isDialogFinished());
        // Leaving clears every option from the panel.
        assertTrue(options(dialog).isEmpty());
        assertNull(officer("yuyuyumao"));
        // Declining adds no officer and never sets the recruited flag.
        assertFalse(Global.getSector().getMemoryWithoutUpdate().contains("$af_yuyuyumao_recruited"));
    }
}
