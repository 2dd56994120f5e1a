/*
 * Creates markets and attaches them to planets. addCondition builds a size-zero market that holds
 * only the given planet conditions. addConditionAndIndustry builds a full market with its faction,
 * conditions, industries, submarkets, full survey and a tariff, then registers it with the sector
 * economy. Both methods link the market and the planet both ways.
 */
package data.world;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

import java.util.List;

public class Market {

    public void addCondition(String name, PlanetAPI planet, String... ids) {

        // With no ids, no market is created and the planet keeps whatever market it had.
        if ( ids.length > 0 ) {

            MarketAPI market = Global.getFactory().createMarket(name +"", planet.getName(), 0);
            market.setPlanetConditionMarketOnly(true);

            for (String id : ids) {
                market.addCondition(id);
            }

            // The primary entity and planet.setMarket together make the planet and market point at
            // each other.
            market.setPrimaryEntity(planet);
            planet.setMarket(market);
        }

    }

    public void addConditionAndIndustry(String factionid, String name, PlanetAPI planet, int size, String faction, Boolean military, List<String> cond, List<String> ind) {

        // the market is only created when the faction exists in the sector
        if ( Global.getSector().getFaction(factionid) != null ) {

            MarketAPI market = Global.getFactory().createMarket(name +"", planet.getName(), size);
            market.setFactionId(faction);

            // cond and ind must not be null; an empty list simply adds nothing.
            if ( ! cond.isEmpty() ) {
                for ( String id : cond ) {
                    market.addCondition(id);
                }
            }

            if ( ! ind.isEmpty() ) {
                for ( String id : ind ) {
                    market.addIndustry(id);
                }
            }

            // A null military counts as false, so only an explicit true adds the military
            // submarket.
            if ( military!=null && military ) {
                market.addSubmarket("generic_military");
            }

            market.addSubmarket("open_market");
            market.addSubmarket("black_market");
            market.addSubmarket("storage");

            market.setSurveyLevel(MarketAPI.SurveyLevel.FULL);
            market.getTariff().modifyFlat("default_tariff", 0.1f);
            market.setPrimaryEntity(planet);
            planet.setMarket(market);

            // Registration comes last, so the economy receives the market with all its settings
            // already applied.
            Global.getSector().getEconomy().addMarket(market, false);
        }

    }

}
