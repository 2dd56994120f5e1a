/*
 * Fits campaign hullmods to ships in the player fleet and advances campaign time to check their
 * periodic cargo conversions. The fit helper builds a FleetMember around a Proxies-made variant,
 * adds the hullmod id, links the member to the player fleet data and appends it to the members
 * list. The expected numbers show 30-day cycles counted per ship, with a mothballed ship taking no
 * part.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

class CampaignHullmodsTest {
    /** A ship of the player's fleet fitted with the hullmod. */
    static FleetMember fit(SectorAPI sector, String hullmod) {
        FleetMember m = new FleetMember(Proxies.make(ShipVariantAPI.class));
        m.getVariant().getHullMods().add(hullmod);
        // The fleet data is set on the member before it joins the list, so the member and the
        // fleet refer to each other.
        m.setFleetData(sector.getPlayerFleet().getFleetData());
        sector.getPlayerFleet().getFleetData().getMembersListCopy().add(m);
        return m;
    }

    @Test
    void fuelScoopsRefineVolatilesEveryThirtyDaysPerShip() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        CargoAPI cargo = sector.getPlayerFleet().getCargo();
        fit(sector, "AF_FuelScoop");
        fit(sector, "AF_FuelScoop");
        // The third scoop is mothballed and adds nothing.
        fit(sector, "AF_FuelScoop").setMothballed(true);
        cargo.addCommodity("volatiles", 250f);

        // At 29.5 days there is no fuel yet; by 30.5 days two working scoops have turned 200
        // volatiles into 800 fuel, that is 100 volatiles into 400 fuel per ship, leaving 50.
        Runner.advance(sector, 29.5f);
        assertEquals(0f, cargo.getCommodityQuantity("fuel"));
        Runner.advance(sector, 1f);
        assertEquals(800f, cargo.getCommodityQuantity("fuel"));
        assertEquals(50f, cargo.getCommodityQuantity("volatiles"));
        // In the next cycle the 50 volatiles left are less than one ship's 100, so no fuel is made
        // at all rather than a partial amount.
        Runner.advance(sector, 30f);
        assertEquals(800f, cargo.getCommodityQuantity("fuel"), "not enough volatiles left");
    }

    @Test
    void autoSupplyLinesTurnOreAndExtrasIntoSupplies() throws Exception {
        SectorAPI sector = Runner.newGame(Path.of("."));
        CargoAPI cargo = sector.getPlayerFleet().getCargo();
        fit(sector, "AF_AutoSupplyLine");
        fit(sector, "AF_AutoSupplyLine");
        cargo.addCommodity("ore", 4500f);
        cargo.addCommodity("rare_ore", 600f);
        cargo.addCommodity("metals", 1000f);

        // One 30-day cycle with two ships uses 4000 ore, 500 rare ore and all 1000 metals, and
        // yields 1200 supplies in total.
        Runner.advance(sector, 30.5f);

        assertEquals(200f + 300f + 250f + 200f + 250f, cargo.getCommodityQuantity("supplies"));
        assertEquals(500f, cargo.getCommodityQuantity("ore"));
        assertEquals(100f, cargo.getCommodityQuantity("rare_ore"));
        assertEquals(0f, cargo.getCommodityQuantity("metals"), 0f);
        assertEquals(0f, cargo.getCommodityQuantity("organics"), 0f);
    }
}
