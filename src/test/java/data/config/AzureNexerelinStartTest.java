/*
 * Covers the Azure custom start and background used with Nexerelin. The start helper hands
 * AF_Start a fresh CharacterCreationData under the $characterData key of local memory and returns
 * that same object, so each test reads what execute put into it. Runner.createCharacter then plays
 * the new game from that data, which runs the scripts the start queued. Trace.LINES records dialog
 * text and fired rules for checking, and the background tests call AF_Background directly with
 * NexFactionConfig objects.
 */
package data.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.rules.MemKeys;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.standin.Memory;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;
import com.fs.starfarer.standin.Trace;

import exerelin.campaign.PlayerFactionStore;
import exerelin.utilities.NexFactionConfig;

class AzureNexerelinStartTest {
    /** Nexerelin runs the custom start with the character data in the dialog's local memory. */
    static CharacterCreationData start(InteractionDialogAPI dialog) {
        CharacterCreationData data = new CharacterCreationData();
        MemoryAPI local = new Memory();
        local.set("$characterData", data);
        // The memory map is wrapped in a HashMap so it is mutable, unlike the Map.of result, and
        // execute receives it keyed by MemKeys.LOCAL.
        Map<String, MemoryAPI> memoryMap = new HashMap<>(Map.of(MemKeys.LOCAL, local));
        new AF_Start().execute(dialog, memoryMap);
        return data;
    }

    @Test
    void theKiteStartRefitsTheShipAndHandsOnToTheNextStep() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        CharacterCreationData data = start(Proxies.make(InteractionDialogAPI.class));
        // The start sets the player's new-game faction to independent and one starting ship, then
        // fires ExerelinNGCStep4 to carry on the creation dialog.
        assertEquals("independent", PlayerFactionStore.getPlayerFactionIdNGC());
        assertEquals(List.of("AF_kite_Elite"), data.getStartingShips());
        assertTrue(Trace.LINES.contains("fire ExerelinNGCStep4"));
        assertTrue(Trace.LINES.stream().anyMatch(l -> l.startsWith("text: 在一次灾难性的事故后")));

        Runner.createCharacter(sector, data);

        // The first member of the player fleet is the kite; after creation its variant is a refit
        // with a different variant id and 31 hullmods, AdvancedProjectionSystem among them.
        FleetMemberAPI kite = sector.getPlayerFleet().getFleetData().getMembersListCopy().get(0);
        ShipVariantAPI variant = kite.getVariant();
        assertEquals(VariantSource.REFIT, Proxies.get(variant, "Source"));
        assertNotEquals("AF_kite_Elite", Proxies.get(variant, "HullVariantId"));
        assertEquals(31, variant.getHullMods().size());
        assertTrue(variant.hasHullMod("AdvancedProjectionSystem"));
        // The same queued work raises AF_PerseusRoamingGuide to level 2.
        assertEquals(2f, sector.getPlayerPerson().getStats().getSkillLevel("AF_PerseusRoamingGuide"));
    }

    @Test
    void theRefitWaitsForThePlayerFleet() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        CharacterCreationData data = start(Proxies.make(InteractionDialogAPI.class));
        // With the player fleet cleared, running the first queued script by hand gives no skill,
        // so the script does nothing until a fleet exists.
        Proxies.put(sector, "PlayerFleet", null);

        data.getScripts().get(0).run();

        assertEquals(0f, sector.getPlayerPerson().getStats().getSkillLevel("AF_PerseusRoamingGuide"));
    }

    @Test
    void theBackgroundIsAzuresAndGivesThreeSkillsAndFriendship() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        AF_Background background = new AF_Background();
        // Shown only for the Azure_Federation config; another faction and a null config both hide
        // it.
        assertTrue(background.shouldShowInSelection(null, new NexFactionConfig("Azure_Federation")));
        assertFalse(background.shouldShowInSelection(null, new NexFactionConfig("hegemony")));
        assertFalse(background.shouldShowInSelection(null, null));

        // After time passes in a new game the three skills each reach level 2 and the relation
        // with Azure_Federation is set to 1, the top of the relation range.
        background.onNewGameAfterTimePass(null, new NexFactionConfig("Azure_Federation"));

        for (String skill : List.of("AF_Skywardsword", "AF_Thelastsunset", "AF_PerseusRoamingGuide")) {
            assertEquals(2f, sector.getPlayerPerson().getStats().getSkillLevel(skill));
        }
        FactionAPI azure = Global.getSector().getFaction("Azure_Federation");
        assertEquals(1f, azure.getRelToPlayer().getRel());

        TooltipMakerAPI tooltip = Proxies.make(TooltipMakerAPI.class);
        background.addTooltipForSelection(tooltip, null, new NexFactionConfig("Azure_Federation"), false);
        // With the last argument false the tooltip gets no paragraph; with true it gets exactly
        // one, a line with three %s slots.
        assertTrue(Proxies.list(tooltip, "Para").isEmpty());
        background.addTooltipForSelection(tooltip, null, new NexFactionConfig("Azure_Federation"), true);
        assertEquals(List.of("获得技能 '%s'、'%s' 和 '%s'，并与蔚蓝联邦建立合作关系"), Proxies.list(tooltip, "Para"));
    }
}
