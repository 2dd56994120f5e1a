/*
 * Checks the sector that a new game builds from the mod: two star systems, three economy markets,
 * faction relations, Selenara's admin and the hostile-activity manager script. Each test starts
 * its own game through Runner.newGame and reads state back through Proxies, which exposes the
 * lists, maps and property values recorded on API objects by name. The ids and managers helpers
 * turn those recordings into id lists and a script count. One test swaps in a sector without the
 * faction to check that generation logs an error and sets no relations, and one checks that
 * loading a game twice registers the bar creators and the manager only once.
 */
package data.scripts;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

import data.scripts.campaign.hostile.AzureFederationHostileActivityManager;

class AzureFederationPluginTest {
    /**
     * The mod root is taken to be the directory the tests run in.
     */
    static final Path MOD = Path.of(".");

    /**
     * Maps each object recorded under the given list name on o to its id, so assertions can
     * compare plain id lists such as entities or submarkets.
     */
    static List<Object> ids(Object o, String list) {
        return Proxies.list(o, list).stream().map(Proxies::idOf).toList();
    }

    /**
     * Counts sector scripts of the manager type; the tests expect 1, so a second registration
     * would show up as 2.
     */
    static long managers(SectorAPI sector) {
        return sector.getScripts().stream().filter(s -> s instanceof AzureFederationHostileActivityManager).count();
    }

    @Test
    void newGameMakesTheSystemsMarketsAndRelations() throws Exception {
        SectorAPI sector = Runner.newGame(MOD);

        List<String> systems = sector.getStarSystems().stream().map(StarSystemAPI::getName).toList();
        // Order matters here: Aglaia is index 0 and Lost Garden index 1, and the lookups below
        // rely on that.
        assertEquals(List.of("Aglaia", "Lost Garden"), systems);
        List<Object> aglaia = ids(sector.getStarSystems().get(0), "Entity");
        // containsAll lets other entities exist too; on failure the message prints the ids
        // actually found.
        assertTrue(aglaia.containsAll(List.of("aglaia", "erebus", "scorch", "vortex", "selenara", "lethe", "crylava",
                "selenara_shade3", "aglaia_relay", "aglaia_gate", "aglaia_jump")), aglaia.toString());
        assertTrue(ids(sector.getStarSystems().get(1), "Entity").containsAll(List.of("lostGarden", "tamriel", "abandoned_spacedock", "lostGarden_jump")));

        MarketAPI scorch = sector.getEconomy().getMarket("scorch_market");
        MarketAPI selenara = sector.getEconomy().getMarket("selenara_market");
        assertEquals(6, scorch.getSize());
        assertEquals(8, selenara.getSize());
        assertEquals(5, sector.getEconomy().getMarket("crylava_market").getSize());
        // Only these three join the economy; Tamriel's market is reached through its planet entity
        // instead.
        assertEquals(3, sector.getEconomy().getMarketsCopy().size());
        assertEquals("Azure_Federation", selenara.getFactionId());
        assertTrue(Proxies.list(selenara, "Condition").containsAll(List.of("population_8", "regional_capital", "stealth_minefields")));
        assertEquals("alpha_core", selenara.getIndustry("AzureFleetHeadquarters").getAICoreId());
        assertEquals("pristine_nanoforge", Proxies.get(scorch.getIndustry("orbitalworks"), "SpecialItem"));
        assertEquals(List.of("azure_logistics_base", "open_market", "generic_military", "black_market", "storage"), ids(selenara, "Submarket"));
        // 0.1 means a 10% tariff, compared with a small tolerance for float rounding.
        assertEquals(0.1f, selenara.getTariff().getModifiedValue(), 1e-6);

        MarketAPI tamriel = sector.getStarSystems().get(1).getEntityById("tamriel").getMarket();
        // Tamriel carries conditions only and is not a trading market, which is why the economy
        // count above stays at 3.
        assertEquals(true, Proxies.get(tamriel, "PlanetConditionMarketOnly"));
        assertTrue(Proxies.list(tamriel, "Condition").contains("farmland_bountiful"));

        FactionAPI azure = sector.getFaction("Azure_Federation");
        assertEquals(0.2f, azure.getRelationship("player"));
        assertEquals(-1f, azure.getRelationship("pirates"));
        assertEquals(0.4f, azure.getRelationship("hegemony"));
        // Checked from the other faction's side, so the relation must hold both ways.
        assertEquals(-0.5f, sector.getFaction("persean").getRelationship("Azure_Federation"));
        assertEquals(0f, azure.getRelationship("neutral"));
        assertTrue(SharedData.getData().getPersonBountyEventData().getParticipatingFactions().contains("Azure_Federation"));
        assertEquals(1, managers(sector));
    }

    @Test
    void generateWithoutTheFactionLogsAndStopsAfterTheSystems() throws Exception {
        SectorAPI sector = Runner.newGame(MOD);
        // An empty sector that will receive every faction except Azure.
        SectorAPI bare = Proxies.make(SectorAPI.class);
        // Switched globally so that generate and anything reading Global.getSector sees the sector
        // without the faction.
        Global.setSector(bare);
        // The same FactionAPI objects are shared between both sectors, so clearing pirates'
        // relations below affects both.
        for (FactionAPI f : sector.getAllFactions()) if (!f.getId().equals("Azure_Federation")) Proxies.list(bare, "Faction").add(f);
        List<String> errors = new ArrayList<>();
        // Records each event from the generator's logger as its level, a space and its message.
        Logger.getLogger(AzureFederationGenerate.class).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent e) {
                errors.add(e.getLevel() + " " + e.getMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        // Emptied so the final check can tell whether generate set any pirate relation before
        // stopping.
        Proxies.map(sector.getFaction("pirates"), "Relationship").clear();

        new AzureFederationGenerate().generate(bare);

        assertEquals(2, bare.getStarSystems().size());
        // Exactly one event, at ERROR level, naming the missing faction id.
        assertEquals(List.of("ERROR AF-找不到阵营ID：Azure_Federation检查faction id"), errors);
        // Still empty, so no relations were applied once the faction was found missing.
        assertTrue(Proxies.map(bare.getFaction("pirates"), "Relationship").isEmpty());
    }

    @Test
    void starlightReplacesSelenarasAdminAfterTheEconomyLoads() throws Exception {
        SectorAPI sector = Runner.newGame(MOD);
        MarketAPI selenara = sector.getEconomy().getMarket("selenara_market");
        PersonAPI starlight = sector.getImportantPeople().getPerson("starlight_1130");

        // The same object, not a copy, sits as Selenara's admin.
        assertSame(starlight, selenara.getAdmin());
        assertEquals("Starlight 1130", starlight.getName().getFullName());
        assertEquals(Ranks.FACTION_LEADER, Proxies.get(starlight, "RankId"));
        assertEquals(Ranks.POST_FACTION_LEADER, Proxies.get(starlight, "PostId"));
        assertEquals(PersonImportance.VERY_HIGH, Proxies.get(starlight, "Importance"));
        // Starlight is the only person in Selenara's comm directory and on the market.
        assertEquals(List.of(starlight), Proxies.list(selenara.getCommDirectory(), "Person"));
        assertEquals(List.of(starlight), Proxies.list(selenara, "Person"));
        // Marks Starlight as a potential contact at Selenara.
        assertEquals("selenara_market", starlight.getMemoryWithoutUpdate().get("$potentialContact"));
        assertNotNull(starlight.getMemoryWithoutUpdate().get("$mhub_missionHub"));
        // Mission hub memory is set up with 2 bonus missions.
        assertEquals(2, starlight.getMemoryWithoutUpdate().getInt("$mhub_numBonusMissions"));
        // the admin that the economy gave each market: Selenara's is gone everywhere, the others stay
        assertEquals(3, Proxies.list(sector.getImportantPeople(), "Person").size());
        // Scorch kept the admin the economy gave it.
        assertTrue(Proxies.list(sector.getImportantPeople(), "Person").contains(sector.getEconomy().getMarket("scorch_market").getAdmin()));
    }

    @Test
    void gameLoadRegistersTheBarCreatorsOnceAndRestoresTheManager() throws Exception {
        SectorAPI sector = Runner.newGame(MOD);
        // Cleared so that only the load can bring the manager back.
        sector.getScripts().clear();

        // Loading twice checks that registration does not stack on repeat loads.
        Runner.loadGame(MOD);
        Runner.loadGame(MOD);

        List<BaseBarEventCreator> creators = BarEventManager.getInstance().getCreators();
        // Exactly these two creators in this order, so neither was added twice.
        assertEquals(List.of(data.scripts.campaign.bar.AF_YuyuyumaoCreator.class, data.scripts.campaign.bar.AF_TudouCreator.class),
                creators.stream().map(Object::getClass).toList());
        // One manager, restored by the loads even though the scripts were cleared.
        assertEquals(1, managers(sector));

        // The creators list is read live, and by the order asserted above index 0 is the Yuyuyumao
        // creator.
        sector.getMemoryWithoutUpdate().set("$af_yuyuyumao_recruited", true);
        // With the recruited flag in sector memory the creator's weight drops to 0, so the event
        // is no longer picked.
        assertEquals(0f, creators.get(0).getBarEventFrequencyWeight());
        assertFalse(creators.get(0).isPriority());
    }
}
