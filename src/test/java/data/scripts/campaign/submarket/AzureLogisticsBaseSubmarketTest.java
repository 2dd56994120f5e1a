/*
 * Checks the Azure logistics base submarket on Selenara: when it opens to the player, its tariff,
 * impact mode and name, and what updateCargoPrePlayerInteraction stocks. weapon and wing add specs
 * to the global settings so a test controls which goods exist, and the stock test registers them
 * before starting its game. Stock depends on manufacturer, tags and mount size. The cargo
 * refreshes only after time passes, and a refresh leaves the same weapon and wing counts.
 */
package data.scripts.campaign.submarket;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SubmarketPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

class AzureLogisticsBaseSubmarketTest {
    /**
     * The manufacturer string that Azure-made specs carry.
     */
    static final String AZURE = "蔚蓝联邦";

    /**
     * The plugin behind Selenara's logistics submarket, cast to the concrete class under test.
     */
    static AzureLogisticsBaseSubmarket base(SectorAPI sector) {
        MarketAPI selenara = sector.getEconomy().getMarket("selenara_market");
        return (AzureLogisticsBaseSubmarket) selenara.getSubmarket("azure_logistics_base").getPlugin();
    }

    /**
     * Registers a weapon spec with the given id, manufacturer, mount size and tags.
     */
    static void weapon(String id, String maker, WeaponAPI.WeaponSize size, String... tags) {
        Proxies.list(Global.getSettings(), "WeaponSpec").add(Proxies.make(WeaponSpecAPI.class, "WeaponId", id, "Manufacturer", maker,
                "Size", size, "Tags", Set.of(tags)));
    }

    static void wing(String id, String maker, String... tags) {
        // A wing's manufacturer is read from its variant's hull spec, so that chain is built here.
        ShipVariantAPI variant = Proxies.make(ShipVariantAPI.class, "HullSpec", Proxies.make(ShipHullSpecAPI.class, "Manufacturer", maker));
        Proxies.list(Global.getSettings(), "FighterWingSpec").add(Proxies.make(FighterWingSpecAPI.class, "Id", id, "Variant", variant, "Tags", Set.of(tags)));
    }

    @Test
    void openOnlyOnGoodTermsOrWithACommission() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        AzureLogisticsBaseSubmarket base = base(sector);

        // The starting relation of 0.2 is not enough to open it; the argument is unused, so null
        // is passed.
        assertFalse(base.isEnabled(null));
        sector.getMemoryWithoutUpdate().set("$commissionFactionId", "Azure_Federation");
        // A commission with Azure opens it regardless of relation.
        assertTrue(base.isEnabled(null));
        sector.getMemoryWithoutUpdate().unset("$commissionFactionId");
        sector.getFaction("Azure_Federation").setRelationship("player", 0.25f);
        // With the commission removed, a relation of 0.25 opens it.
        assertTrue(base.isEnabled(null));
        // A negative tariff, so the player pays less here.
        assertEquals(-0.25f, base.getTariff());
        assertEquals(SubmarketPlugin.PlayerEconomyImpactMode.PLAYER_BUY_ONLY, base.getPlayerEconomyImpactMode());
        assertEquals("联邦后勤保障基地", base.getName());
    }

    @Test
    void theStockIsRefreshedWithSuppliesAndAzureMadeGoods() throws Exception {
        // Cleared so only the six specs below exist in this test.
        Proxies.list(Global.getSettings(), "WeaponSpec").clear();
        Proxies.list(Global.getSettings(), "FighterWingSpec").clear();
        weapon("af_small", AZURE, WeaponAPI.WeaponSize.SMALL);
        weapon("af_large", AZURE, WeaponAPI.WeaponSize.LARGE);
        // Azure-made but tagged SYSTEM, so it is left out of the stock.
        weapon("af_system", AZURE, WeaponAPI.WeaponSize.MEDIUM, "SYSTEM");
        // Made by another manufacturer, so it is left out.
        weapon("lightmg", "Common", WeaponAPI.WeaponSize.SMALL);
        wing("af_wing", AZURE);
        wing("talon_wing", "Common");
        SectorAPI sector = Runner.newGame(Path.of("."));
        AzureLogisticsBaseSubmarket base = base(sector);

        base.updateCargoPrePlayerInteraction();

        // 2 × 8 × 50 = 800, where 8 matches Selenara's size.
        float limit = 2 * 8 * 50f;
        assertTrue(base.getCargo().getCommodityQuantity("supplies") >= limit);
        assertTrue(base.getCargo().getCommodityQuantity("marines") >= limit);
        // Goods outside the base's list, such as metals, are not stocked.
        assertEquals(0f, base.getCargo().getCommodityQuantity("metals"), 0f);
        // Azure weapons without the SYSTEM tag: 24 of the small one and 12 of the large.
        assertEquals(Map.of("af_small", 24, "af_large", 12), Proxies.map(base.getCargo(), "Weapons"));
        // Only the Azure wing is stocked, 12 of it.
        assertEquals(Map.of("af_wing", 12), Proxies.map(base.getCargo(), "Fighters"));
        // Four mothballed ships are stocked.
        assertEquals(4, base.getCargo().getMothballedShips().getMembersListCopy().size());

        float supplies = base.getCargo().getCommodityQuantity("supplies");
        base.updateCargoPrePlayerInteraction();
        // A second call on the same day leaves the cargo untouched.
        assertEquals(supplies, base.getCargo().getCommodityQuantity("supplies"), "no refresh within a day");
        Runner.advance(sector, 2f);
        base.updateCargoPrePlayerInteraction();
        // After two days the refresh restocks to the same counts instead of adding to them.
        assertEquals(Map.of("af_small", 24, "af_large", 12), Proxies.map(base.getCargo(), "Weapons"));
        assertEquals(Map.of("af_wing", 12), Proxies.map(base.getCargo(), "Fighters"));
        // Fuel's stockpile limit is the same 800; ore, not on the list, gets 0.
        assertEquals((int) limit, base.getStockpileLimit(sector.getEconomy().getMarket("selenara_market").getCommodityData("fuel")));
        assertEquals(0, base.getStockpileLimit(sector.getEconomy().getMarket("selenara_market").getCommodityData("ore")));
    }

    @Test
    void restockingSettlesAtTheSameStock() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        AzureLogisticsBaseSubmarket base = base(sector);
        base.updateCargoPrePlayerInteraction();
        Runner.advance(sector, 2f);
        // Two refreshes two days apart should settle on the same supplies quantity instead of
        // drifting.
        base.updateCargoPrePlayerInteraction();
        float supplies = base.getCargo().getCommodityQuantity("supplies");
        Runner.advance(sector, 2f);
        base.updateCargoPrePlayerInteraction();
        assertEquals(supplies, base.getCargo().getCommodityQuantity("supplies"));
    }
}
