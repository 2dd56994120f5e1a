// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.missions;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.missions.hub.HubMissionWithTriggers;
import com.fs.starfarer.standin.Proxies;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.lwjgl.util.vector.Vector2f;

public class FleetCreatorMission extends HubMissionWithTriggers {
    public enum FleetStyle {STANDARD, QUALITY, QUANTITY}

    private static int made;
    protected Map<String, Object> spec = new LinkedHashMap<>();
    protected List<String> flags = new ArrayList<>();

    public FleetCreatorMission(Random random) {
        super(random);
    }

    public void beginFleet() {
        spec.clear();
        flags.clear();
    }

    /**
     * Only the style, size and faction are recorded in this stub and locInHyper is ignored, where
     * the game uses these settings to generate a real fleet.
     */
    public void createFleet(FleetStyle style, int size, String factionId, Vector2f locInHyper) {
        spec.put("style", style);
        spec.put("size", size);
        spec.put("faction", factionId);
    }

    public void createStandardFleet(int size, String factionId, Vector2f locInHyper) {
        createFleet(FleetStyle.STANDARD, size, factionId, locInHyper);
    }

    public void setName(String name) {
        spec.put("name", name);
    }

    public void setFleetSource(MarketAPI... sources) {
        spec.put("source", sources[0]);
    }

    public void setFleetDamageTaken(float damage) {
        spec.put("damage", damage);
    }

    public void triggerSetFleetType(String type) {
        spec.put("type", type);
    }

    public void triggerSetFleetQuality(FleetQuality quality) {
        spec.put("quality", quality);
    }

    public void triggerSetFleetDoctrineQuality(int officers, int shipQuality, int numShips) {
        spec.put("doctrine", officers + "/" + shipQuality + "/" + numShips);
    }

    public void triggerSetFleetMaxNumShips(int max) {
        spec.put("maxShips", max);
    }

    public void triggerSetFleetFlag(String flag) {
        flags.add(flag);
    }

    public void triggerMakeHostile() {
        flags.add("$cfai_makeHostile");
    }

    public void triggerFleetSetNoFactionInName() {
        spec.put("noFactionInName", true);
    }

    public void triggerSetPatrol() {
        flags.add("$isPatrol");
    }

    public void triggerSetFleetHasslePlayer(String reason) {
        spec.put("hassle", reason);
    }

    public void triggerFleetAllowLongPursuit() {
        flags.add("$cfai_longPursuit");
    }

    public void triggerMakeLowRepImpact() {
        flags.add("$lowRepImpact");
    }

    /** The fleet as set up: its faction, type, size and name, its flags in its memory. Null without a faction. */
    public CampaignFleetAPI createFleet() {
        String faction = (String) spec.get("faction");
        if (faction == null || Global.getSector().getFaction(faction) == null) return null;
        // The fleet here is a proxy that carries the recorded settings as its FleetSpec and has no
        // ships, unlike the game, which builds an actual fleet from the mission's settings.
        CampaignFleetAPI fleet = Proxies.make(CampaignFleetAPI.class, "Id", "fleet_" + (++made), "Faction", faction,
                "Name", spec.getOrDefault("name", faction + " fleet"), "Alive", true, "FleetSpec", new LinkedHashMap<>(spec));
        for (String f : flags) fleet.getMemoryWithoutUpdate().set(f, true);
        if (spec.containsKey("type")) fleet.getMemoryWithoutUpdate().set("$fleetType", spec.get("type"));
        return fleet;
    }
}
