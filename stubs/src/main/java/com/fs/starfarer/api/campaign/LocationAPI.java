// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.standin.Proxies;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public interface LocationAPI {
    String getId();

    String getName();

    default SectorEntityToken addEntity(SectorEntityToken entity) {
        Proxies.list(this, "Entity").add(entity);
        Proxies.put(entity, "ContainingLocation", this);
        if (Proxies.get(entity, "Kind") == null) Proxies.put(entity, "Kind", entity.getClass().getInterfaces()[0].getSimpleName());
        return entity;
    }

    SectorEntityToken getEntityById(String id);

    default List<CampaignFleetAPI> getFleets() {
        List<CampaignFleetAPI> r = new ArrayList<>();
        for (Object e : Proxies.list(this, "Entity")) if (e instanceof CampaignFleetAPI f) r.add(f);
        return r;
    }

    default <T extends SectorEntityToken> T addNew(Class<T> type, String kind, String id, String name, Object... kv) {
        T e = Proxies.make(type, kv);
        Proxies.put(e, "Id", id);
        Proxies.put(e, "Name", name);
        Proxies.put(e, "Kind", kind);
        addEntity(e);
        return e;
    }

    /**
     * The param only becomes the entity's name as text, not terrain plugin data as in the game.
     */
    default SectorEntityToken addTerrain(String terrainId, Object param) {
        return addNew(SectorEntityToken.class, "terrain " + terrainId, terrainId, String.valueOf(param));
    }

    default SectorEntityToken addCustomEntity(String id, String name, String type, String factionId) {
        return addNew(SectorEntityToken.class, "custom " + type, id, name, "Faction", factionId);
    }

    /**
     * Ignores count, width and orbit days: the game spawns orbiting asteroids, but this stub adds
     * one entity.
     */
    default SectorEntityToken addAsteroidBelt(SectorEntityToken focus, int numAsteroids, float orbitRadius, float width,
                                              float minOrbitDays, float maxOrbitDays, String terrainId, String optionalName) {
        return addNew(SectorEntityToken.class, "asteroid belt r=" + orbitRadius + " around " + focus.getId(), terrainId, optionalName);
    }

    default SectorEntityToken addRingBand(SectorEntityToken focus, String category, String key, float bandWidthInTexture,
                                          int bandIndex, Color color, float bandWidthInEngine, float middleRadius, float orbitDays) {
        return addRingBand(focus, category, key, bandWidthInTexture, bandIndex, color, bandWidthInEngine, middleRadius, orbitDays, null, null);
    }

    /**
     * Ignores the texture, color, width and orbit days that the game uses to draw the band.
     */
    default SectorEntityToken addRingBand(SectorEntityToken focus, String category, String key, float bandWidthInTexture,
                                          int bandIndex, Color color, float bandWidthInEngine, float middleRadius, float orbitDays,
                                          String terrainId, String optionalName) {
        return addNew(SectorEntityToken.class, "ring band " + key + " r=" + middleRadius + " around " + focus.getId(), terrainId, optionalName);
    }

    default PlanetAPI addPlanet(String id, SectorEntityToken focus, String name, String type, float angle, float radius,
                                float orbitRadius, float orbitDays) {
        PlanetAPI p = addNew(PlanetAPI.class, "planet " + type, id, name, "TypeId", type, "Radius", radius);
        p.setCircularOrbit(focus, angle, orbitRadius, orbitDays);
        return p;
    }
}
