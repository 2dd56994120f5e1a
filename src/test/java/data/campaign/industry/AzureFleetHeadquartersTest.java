/*
 * Runs AzureFleetHeadquarters on the selenara_market market of a freshly started game and reads
 * its effects back from the market's modifiers. The helper access evaluates the accessibility mod
 * from a base of 0, so it returns the pure bonus, and fleetSize evaluates the combat fleet size
 * multiplier from a base of 1, so it returns the resulting multiplier. After setAICoreId,
 * setImproved or setFunctional, apply must be called again before the numbers change, and unapply
 * removes the bonuses and the submarket. The last test advances campaign days to check the
 * periodic guard fleet.
 */
package data.campaign.industry;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.ids.Stats;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

class AzureFleetHeadquartersTest {
    static float access(MarketAPI m) {
        return m.getAccessibilityMod().computeEffective(0f);
    }

    static float fleetSize(MarketAPI m) {
        return m.getStats().getDynamic().getMod(Stats.COMBAT_FLEET_SIZE_MULT).computeEffective(1f);
    }

    @Test
    void selenarasHeadquartersGivesItsBonusesAndLogisticsBase() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        MarketAPI selenara = sector.getEconomy().getMarket("selenara_market");
        AzureFleetHeadquarters hq = (AzureFleetHeadquarters) selenara.getIndustry("AzureFleetHeadquarters");

        // Starting values with the headquarters as the game sets it up: +0.4 access, stability 1,
        // a flat 500 ground defense and a 1.5 fleet size multiplier.
        assertEquals(0.4f, access(selenara), 1e-5);
        assertEquals(1f, selenara.getStability().getModifiedValue(), 1e-5);
        assertEquals(500f, selenara.getStats().getDynamic().getMod(Stats.GROUND_DEFENSES_MOD).computeEffective(0f), 1e-5);
        assertEquals(1.5f, fleetSize(selenara), 1e-5);
        // Demand values are compared in the map's iteration order, so the order of the four
        // demanded commodities is part of the check.
        assertEquals(List.of(4, 5, 5, 3), List.copyOf(hq.getDemand().values()));
        assertTrue(selenara.hasSubmarket("azure_logistics_base"));

        hq.unapply();
        assertEquals(0f, access(selenara));
        assertEquals(0f, selenara.getStability().getModifiedValue());
        assertEquals(1f, fleetSize(selenara));
        assertFalse(selenara.hasSubmarket("azure_logistics_base"));
    }

    @Test
    void bonusesFollowImprovementCoreAndFunction() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        MarketAPI selenara = sector.getEconomy().getMarket("selenara_market");
        AzureFleetHeadquarters hq = (AzureFleetHeadquarters) selenara.getIndustry("AzureFleetHeadquarters");

        // Without a core the bonuses drop to +0.2 access and a 1.25 multiplier, and each demand
        // falls by one, from 4, 5, 5, 3 to 3, 4, 4, 2.
        hq.setAICoreId(null);
        hq.apply();
        assertEquals(0.2f, access(selenara), 1e-5);
        assertEquals(1.25f, fleetSize(selenara), 1e-5);
        assertEquals(List.of(3, 4, 4, 2), List.copyOf(hq.getDemand().values()));

        // Improvement plus an alpha core gives +0.6 and 1.75, which is 0.4 access and 0.5 fleet
        // size above the no-core case, so each 0.2 of access goes with 0.25 of fleet size.
        hq.setImproved(true);
        hq.setAICoreId("alpha_core");
        hq.apply();
        assertEquals(0.6f, access(selenara), 1e-5);
        assertEquals(1.75f, fleetSize(selenara), 1e-5);

        // A non-functional building gives no access and drops the logistics base even though it is
        // still installed.
        hq.setFunctional(false);
        hq.apply();
        assertEquals(0f, access(selenara));
        assertFalse(selenara.hasSubmarket("azure_logistics_base"));
    }

    @Test
    void thePlayerMayBuildItOnlyOnGoodTermsWithAzure() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        AzureFleetHeadquarters hq = new AzureFleetHeadquarters();

        // In a new game the player's relation with Azure_Federation is below the limit, so the
        // building is refused with the fixed reason text.
        assertFalse(hq.isAvailableToBuild());
        assertEquals("需要与蔚蓝联邦关系大于25", hq.getUnavailableReason());
        // A relation of exactly 0.25 passes, so the limit is inclusive.
        sector.getFaction("Azure_Federation").setRelationship("player", 0.25f);
        assertTrue(hq.isAvailableToBuild());
        // With the faction gone from the sector's faction list the check fails again, so a missing
        // faction counts as not available.
        Proxies.list(sector, "Faction").remove(sector.getFaction("Azure_Federation"));
        assertFalse(hq.isAvailableToBuild());
    }

    @Test
    void aGuardFleetPatrolsTheSystemEveryThirtyDaysWhenThereIsNone() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        MarketAPI selenara = sector.getEconomy().getMarket("selenara_market");

        // No fleet by day 29; the extra day and a half carries the clock past day 30, where the
        // first guard spawns.
        Runner.advance(sector, 29f);
        assertTrue(selenara.getContainingLocation().getFleets().isEmpty());
        Runner.advance(sector, 1.5f);
        List<CampaignFleetAPI> fleets = selenara.getContainingLocation().getFleets();
        assertEquals(1, fleets.size());
        CampaignFleetAPI guard = fleets.get(0);
        assertEquals("星际力量投射舰队", Proxies.get(guard, "Name"));
        assertTrue(guard.getMemoryWithoutUpdate().getBoolean("$azure_fed_guard_fleet"));
        assertEquals(List.of("PATROL_SYSTEM selenara"), Proxies.list(guard, "Assignment"));
        assertEquals("patrolCommander", Proxies.get(guard.getCommander(), "PostId"));
        // The guard starts at the market's primary entity and is marked by the
        // $azure_fed_guard_fleet memory flag.
        assertEquals(selenara.getPrimaryEntity().getLocation(), guard.getLocation());

        // While the first guard is alive the next 30-day check adds nothing; once it is marked
        // dead, the following check adds a second fleet, and because the dead one stays in the
        // location's list the count is 2.
        Runner.advance(sector, 30f);
        assertEquals(1, selenara.getContainingLocation().getFleets().size());
        Proxies.put(guard, "Alive", false);
        Runner.advance(sector, 30f);
        assertEquals(2, selenara.getContainingLocation().getFleets().size());
    }
}
