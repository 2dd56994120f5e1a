// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.util;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.ids.Submarkets;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Misc {
    public static void initConditionMarket(PlanetAPI planet) {
        MarketAPI market = Global.getFactory().createMarket("market_" + planet.getId(), planet.getName(), 0);
        market.setPlanetConditionMarketOnly(true);
        market.setPrimaryEntity(planet);
        market.setFactionId(Factions.NEUTRAL);
        planet.setMarket(market);
    }

    /** A station's market: no population, only storage. */
    public static void setAbandonedStationMarket(String marketId, SectorEntityToken station) {
        MarketAPI market = Global.getFactory().createMarket(marketId, station.getName(), 0);
        market.setPrimaryEntity(station);
        market.setFactionId(Factions.NEUTRAL);
        market.addSubmarket(Submarkets.SUBMARKET_STORAGE);
        station.setMarket(market);
    }

    public static final Random random = new Random();

    public static class Token {
        public final String string;

        public Token(String string) {
            this.string = string;
        }
    }

    /** The faction the player holds a commission from, kept in the sector's memory. */
    public static String getCommissionFactionId() {
        return (String) Global.getSector().getMemoryWithoutUpdate().get("$commissionFactionId");
    }

    public static List<MarketAPI> getPlayerMarkets(boolean includeNonPlayerFaction) {
        List<MarketAPI> r = new ArrayList<>();
        for (MarketAPI m : Global.getSector().getEconomy().getMarketsCopy()) {
            if (Factions.PLAYER.equals(m.getFactionId())) r.add(m);
        }
        return r;
    }

    public static List<StarSystemAPI> getPlayerSystems(boolean includeNonPlayerFaction) {
        List<StarSystemAPI> r = new ArrayList<>();
        for (MarketAPI m : getPlayerMarkets(includeNonPlayerFaction)) {
            if (m.getStarSystem() != null && !r.contains(m.getStarSystem())) r.add(m.getStarSystem());
        }
        return r;
    }

    public static List<MarketAPI> getMarketsInLocation(LocationAPI location, String factionId) {
        List<MarketAPI> r = new ArrayList<>();
        for (MarketAPI m : Global.getSector().getEconomy().getMarketsCopy()) {
            if (m.getContainingLocation() == location && m.getFactionId().equals(factionId)) r.add(m);
        }
        return r;
    }

    public static Color getHighlightColor() {
        return new Color(255, 200, 0);
    }

    public static Color getPositiveHighlightColor() {
        return new Color(100, 255, 100);
    }

    public static Color getNegativeHighlightColor() {
        return new Color(255, 80, 80);
    }

    public static Color getGrayColor() {
        return new Color(150, 150, 150);
    }

    public static Color getTextColor() {
        return new Color(210, 230, 240);
    }
}
