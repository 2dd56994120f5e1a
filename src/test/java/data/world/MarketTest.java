/*
 * Builds a fresh game through Runner.newGame, adds a planet to its first star system, and checks
 * what the Market helper leaves on that planet and in the economy. One test covers addCondition
 * with and without condition ids. The other covers addConditionAndIndustry with an unknown and a
 * known faction id, and with the boolean flag on and off, checking size, conditions, the first
 * industry, submarkets and tariff.
 */
package data.world;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

import data.config.PlanetType;

class MarketTest {
    @Test
    void addConditionMakesAConditionOnlyMarket() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        PlanetAPI planet = sector.getStarSystems().get(0).addPlanet("p", null, "P", PlanetType.barren, 0, 50, 500, 30);

        // With no condition ids the call must leave the planet's Market property unset, read
        // straight through Proxies rather than getMarket.
        new Market().addCondition("p_market", planet);
        assertNull(Proxies.get(planet, "Market"));

        new Market().addCondition("p_market", planet, "no_atmosphere", "ore_sparse");
        MarketAPI m = planet.getMarket();
        assertEquals("p_market", m.getId());
        assertEquals(true, Proxies.get(m, "PlanetConditionMarketOnly"));
        assertEquals(List.of("no_atmosphere", "ore_sparse"), Proxies.list(m, "Condition"));
        // A condition-only market must not be registered with the economy.
        assertFalse(sector.getEconomy().getMarketsCopy().contains(m));
    }

    @Test
    void addConditionAndIndustryMakesAFullMarketOnlyWhenTheFactionExists() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        PlanetAPI planet = sector.getStarSystems().get(0).addPlanet("q", null, "Q", PlanetType.terran, 0, 50, 500, 30);

        // The first argument names no faction here, so no market with this id may appear in the
        // economy.
        new Market().addConditionAndIndustry("no_such_faction", "q_market", planet, 4, "Azure_Federation", true, List.of("habitable"), List.of("population"));
        assertNull(sector.getEconomy().getMarket("q_market"));

        new Market().addConditionAndIndustry("Azure_Federation", "q_market", planet, 4, "Azure_Federation", true, List.of("habitable"), List.of("population"));
        MarketAPI m = sector.getEconomy().getMarket("q_market");
        assertSame(m, planet.getMarket());
        assertEquals(4, m.getSize());
        assertEquals(List.of("habitable"), Proxies.list(m, "Condition"));
        assertEquals("population", m.getIndustries().get(0).getId());
        // With the flag true, exactly these four submarkets are expected, in this order.
        assertEquals(List.of("generic_military", "open_market", "black_market", "storage"),
                Proxies.list(m, "Submarket").stream().map(Proxies::idOf).toList());
        assertEquals(0.1f, m.getTariff().getModifiedValue(), 1e-6);

        // With the flag false, the military submarket must be left out.
        new Market().addConditionAndIndustry("Azure_Federation", "r_market", planet, 3, "Azure_Federation", false, List.of(), List.of());
        assertFalse(sector.getEconomy().getMarket("r_market").hasSubmarket("generic_military"));
    }
}
