/*
 * Covers the crisis that player bombardments provoke. The manager counts bombardments into sector
 * memory, the hostile-activity cause turns those counts into progress and magnitude, and the
 * factor sends recon fleets. Enough progress launches an expedition of three strike fleets. Every
 * test first calls colonise, which builds a new game with a player colony on Khamsin and registers
 * a HostileActivityEventIntel, and the fields hold that game's objects. launch forces the
 * core-world count high and advances time until the event stage fires. The last two tests follow
 * the expedition's two endings: destroyed fleets resolve the crisis for good and reset the count,
 * while a finished raid resolves it only until progress builds again.
 */
package data.scripts.campaign.hostile;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.NPCHassler;
import com.fs.starfarer.api.impl.campaign.intel.events.HostileActivityEventIntel;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;
import com.fs.starfarer.standin.Trace;

import data.scripts.events.AzureFederationHostileActivityFactor;

class AzureCrisisTest {
    SectorAPI sector;
    MemoryAPI mem;
    AzureFederationHostileActivityManager manager;
    HostileActivityEventIntel ha;
    MarketAPI colony;

    /** A new game where the player has a colony on Khamsin and the game runs its hostile activity intel. */
    void colonise() throws Exception {
        sector = Runner.newGame(Path.of("."));
        mem = sector.getMemoryWithoutUpdate();
        // The manager instance of the game just built; tests report bombardments to it directly.
        manager = AzureFederationHostileActivityManager.getInstance();
        colony = Global.getFactory().createMarket("khamsin_colony", "Khamsin", 5);
        colony.setFactionId("player");
        // Khamsin is in Aglaia, the first system, so the colony's system is the one the crisis
        // targets.
        colony.setPrimaryEntity(sector.getStarSystems().get(0).getEntityById("khamsin"));
        // Added to the economy so the manager sees a player colony.
        sector.getEconomy().addMarket(colony, false);
        ha = new HostileActivityEventIntel();
        // The intel must be registered for the manager to attach the Azure factor.
        sector.getIntelManager().addIntel(ha);
    }

    static MarketAPI market(String id, String faction, int size) {
        MarketAPI m = Global.getFactory().createMarket(id, id, size);
        m.setFactionId(faction);
        return m;
    }

    List<String> intel() {
        return sector.getIntelManager().getIntel().stream().map(i -> i.getClass().getSimpleName()).toList();
    }

    @Test
    void theManagerRegistersAzureOnceTheIntelAndAColonyExist() throws Exception {
        colonise();
        // Without the intel, a day passes and nothing can be registered.
        sector.getIntelManager().getIntel().remove(ha);
        Runner.advance(sector, 1f);
        sector.getIntelManager().addIntel(ha);
        // Adding the intel back does not register the factor at once; that waits for time to
        // advance.
        assertNull(ha.getActivityOfClass(AzureFederationHostileActivityFactor.class));

        // The test advances two more days before expecting the factor.
        Runner.advance(sector, 1f);
        Runner.advance(sector, 1f);

        AzureFederationHostileActivityFactor factor = (AzureFederationHostileActivityFactor) ha.getActivityOfClass(AzureFederationHostileActivityFactor.class);
        // Exactly one cause, of the Azure type.
        assertEquals(1, factor.getCauses().size());
        assertInstanceOf(AzureFederationHostileActivityCause.class, factor.getCauses().get(0));
    }

    @Test
    void bombardmentsAreCountedByTargetAndSize() throws Exception {
        colonise();
        // Only the market argument matters to the counts; the others are null.
        manager.reportTacticalBombardmentFinished(null, sector.getEconomy().getMarket("scorch_market"), null);
        manager.reportSaturationBombardmentFinished(null, sector.getEconomy().getMarket("selenara_market"), null);
        manager.reportSaturationBombardmentFinished(null, market("hegemony_big", "hegemony", 4), null);
        manager.reportSaturationBombardmentFinished(null, market("hegemony_small", "hegemony", 3), null);
        manager.reportSaturationBombardmentFinished(null, market("own", "player", 6), null);
        manager.reportTacticalBombardmentFinished(null, market("azure_outpost", "Azure_Federation", 6), null);
        manager.reportTacticalBombardmentFinished(null, market("hegemony_other", "hegemony", 6), null);

        // Scorch and Selenara both count as core-world hits, tactical or saturation. Of the
        // created markets only the size-4 hegemony saturation counts as other. Size 3, the
        // player's own market, the Azure-faction outpost and a tactical hit on size-6 hegemony
        // count nowhere.
        assertEquals(2, AzureFederationHostileActivityManager.getCoreWorldBombardCount());
        assertEquals(1, AzureFederationHostileActivityManager.getOtherBombardCount());
        // Tactical and saturation bombardments leave different recent flags in market memory.
        assertTrue(sector.getEconomy().getMarket("scorch_market").getMemoryWithoutUpdate().getBoolean("$recentlyBombardedByPlayer"));
        assertTrue(sector.getEconomy().getMarket("selenara_market").getMemoryWithoutUpdate().getBoolean("$recentlySaturationBombardedByPlayer"));
    }

    @Test
    void progressAndMagnitudeFollowTheCounts() throws Exception {
        colonise();
        AzureFederationHostileActivityCause cause = new AzureFederationHostileActivityCause(ha);
        StarSystemAPI system = colony.getStarSystem();
        // With no counts the cause gives 0 progress, 0 magnitude and stays hidden.
        assertEquals(0, cause.getProgress());
        assertEquals(0f, cause.getMagnitudeContribution(system));
        assertFalse(cause.shouldShow());

        mem.set(AzureFederationHostileActivityManager.BOMBARD_OTHER_COUNT, 2);
        // 2 other bombardments give progress 6 and magnitude 0.1.
        assertEquals(6, cause.getProgress());
        assertEquals(0.1f, cause.getMagnitudeContribution(system));
        mem.set(AzureFederationHostileActivityManager.BOMBARD_CORE_WORLD_COUNT, 3);
        // Adding 3 core-world bombardments raises progress to 81 and magnitude to 0.29.
        assertEquals(81, cause.getProgress());
        assertEquals(0.29f, cause.getMagnitudeContribution(system));
        mem.set(AzureFederationHostileActivityManager.BOMBARD_CORE_WORLD_COUNT, 20);
        // 20 core-world bombardments reach the magnitude cap of 1.
        assertEquals(1f, cause.getMagnitudeContribution(system));

        mem.set("$azureCrisisPermanentlyResolved", true);
        // Permanent resolution zeroes progress whatever the counts.
        assertEquals(0, cause.getProgress());
        mem.set("$azureCrisisTriggered", true);
        // While the crisis is triggered magnitude is 1, even with the resolved flag set.
        assertEquals(1f, cause.getMagnitudeContribution(system));
    }

    @Test
    void theFactorSendsReconFleetsUntilTheCrisis() throws Exception {
        colonise();
        AzureFederationHostileActivityFactor factor = new AzureFederationHostileActivityFactor(ha);
        StarSystemAPI system = colony.getStarSystem();

        // Up to 3 recon fleets for the colony's system before the crisis.
        assertEquals(3, factor.getMaxNumFleets(system));
        // A seeded Random makes the fleet build repeatable between runs.
        CampaignFleetAPI recon = factor.createFleet(system, new Random(1));
        assertTrue(recon.getMemoryWithoutUpdate().getBoolean(AzureFederationHostileActivityFactor.AZURE_RECON_FLEET));
        assertTrue(recon.getMemoryWithoutUpdate().getBoolean("$azureRecon"));
        // The name is one of two choices, so either is accepted.
        assertTrue(List.of("火力侦察分队", "先锋侦察队").contains(Proxies.get(recon, "Name")));
        // The first script on the fleet makes it harass, a plain NPCHassler.
        assertInstanceOf(NPCHassler.class, Proxies.list(recon, "Script").get(0));

        mem.set("$azureCrisisTriggered", true);
        assertEquals(0, factor.getMaxNumFleets(system));
        // Once triggered, the factor sends no recon fleets.
        assertNull(factor.createFleet(system, new Random(1)));
        mem.unset("$azureCrisisTriggered");
        mem.set("$azureCrisisPermanentlyResolved", true);
        // Permanent resolution also stops recon fleets.
        assertNull(factor.createFleet(system, new Random(1)));
    }

    /** Bombardments build the crisis up until the intel's event stage launches the expedition. */
    AzureFederationCrisisExpedition launch() {
        // 16 core-world bombardments are enough for the event stage to fire within 31 days.
        mem.set(AzureFederationHostileActivityManager.BOMBARD_CORE_WORLD_COUNT, 16);
        Runner.advance(sector, 31f);
        return AzureFederationCrisisExpedition.get();
    }

    @Test
    void destroyingTheStrikeFleetsResolvesTheCrisisForGood() throws Exception {
        colonise();
        AzureFederationCrisisExpedition expedition = launch();
        assertNotNull(expedition);
        // Launching sets the triggered flag and posts the crisis intel.
        assertTrue(mem.getBoolean("$azureCrisisTriggered"));
        assertTrue(intel().contains("AzureFederationCrisisIntel"));

        // The strike fleets need time to form before they can be read.
        Runner.advance(sector, 25f);
        List<CampaignFleetAPI> fleets = expedition.getFleets();
        assertEquals(List.of("蔚蓝联邦第一打击舰队", "蔚蓝联邦第二打击舰队", "蔚蓝联邦第三打击舰队"),
                fleets.stream().map(f -> Proxies.get(f, "Name")).toList());
        assertTrue(fleets.get(0).getMemoryWithoutUpdate().getBoolean("$willSaturationBombard"));
        assertEquals("Azure_Federation", Proxies.get(fleets.get(0), "Faction"));
        // The fleet spec records Selenara's market as the source the fleets are raised from.
        assertEquals("selenara_market", ((MarketAPI) ((Map<?, ?>) Proxies.get(fleets.get(0), "FleetSpec")).get("source")).getId());

        // Marks every strike fleet destroyed.
        for (CampaignFleetAPI f : fleets) Proxies.put(f, "Alive", false);
        // One day lets the expedition notice the loss.
        Runner.advance(sector, 1f);

        assertTrue(expedition.isAborted());
        assertTrue(mem.getBoolean("$azureCrisisPermanentlyResolved"));
        assertFalse(mem.contains("$azureCrisisTriggered"));
        // A permanent resolution also resets the core-world count to 0.
        assertEquals(0, AzureFederationHostileActivityManager.getCoreWorldBombardCount());
        assertTrue(intel().contains("AzureFederationCrisisResolvedIntel"));
        // No expedition remains current.
        assertNull(AzureFederationCrisisExpedition.get());
    }

    @Test
    void aCompletedExpeditionResolvesItForNowAndItCanComeAgain() throws Exception {
        colonise();
        AzureFederationCrisisExpedition first = launch();

        // The 100-day cap keeps the loop bounded if the expedition never ends.
        for (int day = 0; day < 100 && !first.isEnded(); day++) Runner.advance(sector, 1f);

        // The raid reached the colony and ended in a saturation bombardment.
        assertTrue(Trace.LINES.contains("raid on khamsin_colony, bombardment SATURATION"));
        assertTrue(first.isEnded());
        assertFalse(first.isAborted());
        assertTrue(mem.getBoolean("$azureCrisisResolved"));
        assertFalse(mem.getBoolean("$azureCrisisPermanentlyResolved"));
        // The count is kept at 16, so progress is still high enough to launch again.
        assertEquals(16, AzureFederationHostileActivityManager.getCoreWorldBombardCount());
        assertNull(AzureFederationCrisisExpedition.get());

        // Another 31 days bring a new expedition, a different object from the first.
        Runner.advance(sector, 31f);
        AzureFederationCrisisExpedition second = AzureFederationCrisisExpedition.get();
        assertNotNull(second);
        assertNotSame(first, second);
    }
}
