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
import java.util.UUID;
import org.lwjgl.util.vector.Vector2f;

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

    /**
     * This stub ignores includeNonPlayerFaction and keeps only markets of the player faction,
     * unlike the game, which uses the flag.
     */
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

    /**
     * This and the other colour getters here give fixed colours, where the game reads its
     * highlight and text colours from its loaded settings.
     */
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

    public static String genUID() {
        return UUID.randomUUID().toString();
    }

    public static float getDistance(Vector2f a, Vector2f b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static float getDistanceSq(Vector2f a, Vector2f b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    /** Degrees, [0, 360), from one point to another. */
    public static float getAngleInDegrees(Vector2f from, Vector2f to) {
        float a = (float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
        return a < 0 ? a + 360f : a;
    }

    /** The unsigned difference of two angles, [0, 180]. */
    public static float getAngleDiff(float a, float b) {
        float d = Math.abs(a - b) % 360f;
        return d > 180f ? 360f - d : d;
    }

    public static Vector2f getUnitVectorAtDegreeAngle(float degrees) {
        double r = Math.toRadians(degrees);
        return new Vector2f((float) Math.cos(r), (float) Math.sin(r));
    }

    public static Vector2f getPointAtRadius(Vector2f from, float radius) {
        Vector2f d = getUnitVectorAtDegreeAngle(random.nextFloat() * 360f);
        return new Vector2f(from.x + d.x * radius, from.y + d.y * radius);
    }

    public static Vector2f getPointWithinRadius(Vector2f from, float radius) {
        return getPointAtRadius(from, radius * (float) Math.sqrt(random.nextFloat()));
    }

    public static String getRoundedValueMaxOneAfterDecimal(float value) {
        return Math.abs(value) >= 10 || value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    public static Color getBasePlayerColor() {
        return new Color(120, 200, 255);
    }

    public static Color getBrightPlayerColor() {
        return new Color(170, 230, 255);
    }

    public static Color getDarkPlayerColor() {
        return new Color(40, 80, 120);
    }

    public static Vector2f closestPointOnSegmentToPoint(Vector2f p1, Vector2f p2, Vector2f p) {
        float dx = p2.x - p1.x, dy = p2.y - p1.y, len = dx * dx + dy * dy;
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - p1.x) * dx + (p.y - p1.y) * dy) / len));
        return new Vector2f(p1.x + t * dx, p1.y + t * dy);
    }
}
