/*
 * Builds one fixed star system around a blue supergiant when generate is called with the sector.
 * It fills the system with planets, moons, ring bands, terrain fields and custom entities.
 * generate creates the system and its star, then passes that same system and star to one private
 * helper per planet or group, roughly from the inner orbits outward. It ends with a manual jump
 * point and then lets the engine add its own hyperspace links. The helpers share no state beyond
 * the system, the star and the neutral faction id. Each planet helper adds the planet, adjusts and
 * applies its spec, creates its condition market, then adds conditions and, when particular mods
 * are enabled, extra industries or conditions.
 */
package data.scripts.world.systems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.terrain.AsteroidFieldTerrainPlugin;
import com.fs.starfarer.api.impl.campaign.terrain.BaseRingTerrain;
import com.fs.starfarer.api.impl.campaign.terrain.MagneticFieldTerrainPlugin;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

/**
 * Keeps no per-call state; everything generate builds is held by the sector objects it creates.
 */
public class AzureFederation_LostGarden {

    /**
     * Faction id given to every custom entity created in this class: the station, the mirrors, the
     * star-orbiting entities and the gate.
     */
    private static final String FACTION_NEUTRAL = "neutral";

    /**
     * The star must exist before any helper runs, because every helper orbits something around it,
     * and jumpPoint finds the star again by its id.
     */
    public void generate(SectorAPI sector) {
        StarSystemAPI system = sector.createStarSystem("Lost Garden");
        // Fixed sector-map coordinates; nothing here is randomized, so the system appears at the
        // same spot in every new game.
        system.getLocation().set(-17641f, 9418f);

        system.setBackgroundTextureFilename("graphics/illustrations/cv_beijing_1.jpg");
        // Pale cyan, fully opaque light that tints every body in the system to match the blue
        // star.
        system.setLightColor(new Color(207, 250, 255, 255));

        // The id "lostGarden" is also the key jumpPoint passes to getEntityById, so renaming one
        // without the other leaves the jump point with no orbit focus. The 1100 radius is why the
        // innermost ring band (from 1472) and the coronal tap (orbit 1400) clear the star's
        // surface.
        PlanetAPI lostGarden = system.initStar(
                "lostGarden",
                "star_blue_supergiant",
                1100f, 1300f, 15f, 3f, 5f
        );

        // Inner helpers place bodies at 3400, 4200, 5200, 6100 and 7000. The belt and band follow
        // at 8500, then the planets from 8200 out to 19800.
        createBlackHoleAccretionDisk(system, lostGarden);
        chernobyl(system, lostGarden);
        gehenna(system, lostGarden);
        nidavellir(system, lostGarden);
        golgotha(system, lostGarden);
        muspelheim(system, lostGarden);

        // 150 asteroids on a 400-wide belt centered at 8500, so it spans about 8300 to 8700; each
        // asteroid takes 200 to 300 days per orbit.
        system.addAsteroidBelt(
                lostGarden,
                150,
                8500f,
                400f,
                200f,
                300f,
                "asteroid_belt",
                "薄暮之环"
        );
        // Drawn at the belt's 8500 radius. Its 310-day period matches the nav buoy, sensor array
        // and relay in addCustomEntity, which sit on that radius, so they keep their place
        // relative to the band.
        system.addRingBand(lostGarden, "misc", "rings_asteroids0", 256f, 0,
                Color.white, 256f, 8500f, 310f);

        sanctuary(system, lostGarden);
        asphodel(system, lostGarden);
        avalon(system, lostGarden);
        ludmeditation(system, lostGarden);
        valhalla(system, lostGarden);
        ragnarok(system, lostGarden);
        elysium(system, lostGarden);
        jotunheim(system, lostGarden);
        forsakengrave(system, lostGarden);

        addCustomEntity(system, lostGarden);
        addStarGate(system, lostGarden);
        jumpPoint(system);

        // Called last so every body added above already exists when the engine builds hyperspace
        // links; the two true flags request gas-giant entrances and a fringe jump point.
        system.autogenerateHyperspaceJumpPoints(true, true);
    }

    /**
     * Stacks five ring bands around the star at middles 1600, 1800, 2100, 2400 and 2700, then adds
     * a magnetic field and a ring terrain centered on the star.
     */
    private void createBlackHoleAccretionDisk(StarSystemAPI system, PlanetAPI star) {
        // Texture width and engine width are both 256, so each band covers its middle ±128; here
        // that is 1472 to 1728. The band index (0–2) picks a strip of the texture, and varying it
        // keeps neighboring rings from looking identical.
        system.addRingBand(star, "misc", "rings_dust0", 256f, 0,
                new Color(150, 200, 255, 200), 256f, 1600f, 15f);
        system.addRingBand(star, "misc", "rings_ice0", 256f, 1,
                new Color(255, 255, 255, 255), 256f, 1800f, 18f);
        // The negative orbit period turns this band the opposite way from the bands on either side
        // of it.
        system.addRingBand(star, "misc", "rings_dust0", 256f, 2,
                new Color(100, 50, 255, 180), 256f, 2100f, -22f);
        system.addRingBand(star, "misc", "rings_ice0", 256f, 0,
                new Color(200, 230, 255, 150), 256f, 2400f, 28f);
        system.addRingBand(star, "misc", "rings_dust0", 256f, 1,
                new Color(50, 100, 255, 100), 256f, 2700f, 35f);
        
        // The effect band is 1200 wide around middle 3200, so it spans 2600 to 3800. The aurora is
        // drawn from 1500 to 2800, over the ring bands. The seven colors are the aurora palette
        // used at frequency 1.
        system.addTerrain(
                "magnetic_field",
                new MagneticFieldTerrainPlugin.MagneticFieldParams(
                        1200f,
                        3200f,
                        star,
                        1500f, 2800f,
                        new Color(30, 80, 255, 70),
                        1f,
                        new Color[] {
                                new Color(150, 200, 255, 200),
                                new Color(100, 150, 255, 220),
                                new Color(50, 100, 255, 250),
                                new Color(250, 250, 255, 255),
                                new Color(200, 200, 255, 200),
                                new Color(50, 0, 200),
                                new Color(10, 0, 100),
                        }
                )
        ).setCircularOrbit(star, 0f, 0f, 100f);
        // A 1500-wide ring terrain around middle 2100 spans 1350 to 2850, enclosing all five
        // bands; the outermost one reaches 2828. A zero orbit radius keeps it centered on the
        // star; the 100-day period only rotates it.
        system.addTerrain("ring", new BaseRingTerrain.RingParams(
                1500f,
                2100f,
                null,
                "璀璨星界"
        )).setCircularOrbit(star, 0f, 0f, 100f);
    }

    /**
     * Inner irradiated planet with a tinted glow and scattered ruins.
     */
    private void chernobyl(StarSystemAPI system, PlanetAPI star) {
        // The addPlanet arguments after the type are start angle 15, radius 110, orbit radius 3400
        // and orbit period 45 days; every addPlanet below uses the same order.
        PlanetAPI chernobyl = system.addPlanet(
                "chernobyl",
                star,
                "Chernobyl",
                "irradiated",
                15f,
                110f,
                3400f,
                45f
        );
        // Glow texture taken from the hab_glows sprite category. Spec edits only show once
        // applySpecChanges runs, so it follows the last setter.
        chernobyl.getSpec().setGlowTexture(Global.getSettings().getSpriteName("hab_glows", "sindria"));
        chernobyl.getSpec().setGlowColor(new Color(150, 255, 100, 180));
        chernobyl.applySpecChanges();
        // Creates the planet's condition-only market; getMarket and addCondition below depend on
        // this running first.
        Misc.initConditionMarket(chernobyl);
        MarketAPI market = chernobyl.getMarket();
        market.addCondition("irradiated");
        market.addCondition("very_hot");
        market.addCondition("no_atmosphere");
        market.addCondition("ore_moderate");
        market.addCondition("ruins_scattered");
        // Adds these industry ids only when the mod manager reports IndEvo enabled. The same guard
        // appears on every planet that has a ruins condition.
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Ruins");
            market.addIndustry("IndEvo_RuinedInfra");
        }
    }

    /**
     * Lava planet with a glow, rich ores and its own dust ring.
     */
    private void gehenna(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI gehenna = system.addPlanet(
                "gehenna",
                star,
                "Gehenna",
                "lava",
                195f,
                150f,
                4200f,
                75f
        );
        gehenna.getSpec().setGlowTexture(Global.getSettings().getSpriteName("hab_glows", "asharu"));
        gehenna.getSpec().setGlowColor(new Color(255, 50, 10, 200));
        gehenna.applySpecChanges();
        Misc.initConditionMarket(gehenna);
        MarketAPI market = gehenna.getMarket();
        market.addCondition("very_hot");
        market.addCondition("no_atmosphere");
        market.addCondition("tectonic_activity");
        market.addCondition("ore_rich");
        market.addCondition("rare_ore_abundant");
        // The band is centered at 400 and spans 272 to 528, so it clears the planet's 150 radius.
        system.addRingBand(gehenna, "misc", "rings_dust0", 256f, 1,
                new Color(255, 60, 20, 100), 256f, 400f, 40f);
    }

    /**
     * No spec changes are made here, so no applySpecChanges call is needed before the market is
     * created.
     */
    private void nidavellir(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI nidavellir = system.addPlanet(
                "nidavellir",
                star,
                "Nidavellir",
                "toxic",
                85f,
                130f,
                5200f,
                110f
        );
        Misc.initConditionMarket(nidavellir);
        MarketAPI market = nidavellir.getMarket();
        market.addCondition("toxic_atmosphere");
        market.addCondition("dense_atmosphere");
        market.addCondition("hot");
        market.addCondition("volatiles_abundant");
        market.addCondition("organics_plentiful");
        market.addCondition("ruins_widespread");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Ruins");
            market.addIndustry("IndEvo_RuinedInfra");
        }
    }

    /**
     * Lava planet recolored and tilted instead of given a glow.
     */
    private void golgotha(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI golgotha = system.addPlanet(
                "golgotha",
                star,
                "Golgotha",
                "lava",
                320f,
                160f,
                6100f,
                150f
        );
        // Overrides the planet's base color and tilts its axis to 45 degrees; both take effect
        // through the applySpecChanges below.
        golgotha.getSpec().setPlanetColor(new Color(150, 60, 40, 255));
        golgotha.getSpec().setPitch(45f);
        golgotha.applySpecChanges();
        Misc.initConditionMarket(golgotha);
        MarketAPI market = golgotha.getMarket();
        market.addCondition("very_hot");
        market.addCondition("toxic_atmosphere");
        market.addCondition("tectonic_activity");
        market.addCondition("ore_ultrarich");
        market.addCondition("rare_ore_ultrarich");
    }

    /**
     * Plain hot planet with only three conditions.
     */
    private void muspelheim(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI muspelheim = system.addPlanet(
                "muspelheim",
                star,
                "Muspelheim",
                "barren_venuslike",
                260f,
                130f,
                7000f,
                190f
        );
        Misc.initConditionMarket(muspelheim);
        MarketAPI market = muspelheim.getMarket();
        market.addCondition("very_hot");
        market.addCondition("ore_sparse");
        market.addCondition("tectonic_activity");
    }

    /**
     * Desert planet just inside the belt that carries custom art, a custom description and
     * mod-dependent extras.
     */
    private void sanctuary(StarSystemAPI system, PlanetAPI lostGarden) {
        PlanetAPI sanctuary = system.addPlanet(
                "sanctuary",
                lostGarden,
                "Sanctuary",
                "barren-desert",
                65f,
                150f,
                8200f,
                240f
        );
        // The interaction image and the custom description id are lookup keys; matching entries
        // must exist under these names.
        sanctuary.setInteractionImage("illustrations", "sanctuary");
        // Lights the glow from the side facing away from the star.
        sanctuary.getSpec().setUseReverseLightForGlow(true);
        sanctuary.applySpecChanges();
        sanctuary.setCustomDescriptionId("sanctuary");
        Misc.initConditionMarket(sanctuary);
        MarketAPI market = sanctuary.getMarket();
        market.addCondition("no_atmosphere");
        market.addCondition("very_hot");
        market.addCondition("ore_ultrarich");
        market.addCondition("rare_ore_ultrarich");
        market.addCondition("ruins_vast");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Ruins");
            market.addIndustry("IndEvo_RuinedInfra");
        }
        // Adds a condition only when a mod with id US is enabled; without it, the planet keeps
        // just the vanilla conditions above.
        if (Global.getSettings().getModManager().isModEnabled("US")) {
            market.addCondition("US_base");
        }
    }

    /**
     * Habitable desert planet with one moon.
     */
    private void asphodel(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI asphodel = system.addPlanet(
                "asphodel",
                star,
                "Asphodel",
                "desert",
                45f,
                200f,
                9600f,
                310f
        );
        Misc.initConditionMarket(asphodel);
        MarketAPI market = asphodel.getMarket();
        market.addCondition("hot");
        market.addCondition("habitable");
        market.addCondition("ore_abundant");
        market.addCondition("farmland_poor");

        // The moon's focus is Asphodel, so it moves with the planet, orbiting at 700 (Asphodel's
        // radius is 200) every 45 days.
        PlanetAPI amenti = system.addPlanet("amenti", asphodel, "Amenti", "arid", 180f, 70f, 700f, 45f);
        Misc.initConditionMarket(amenti);
        amenti.getMarket().addCondition("habitable");
        amenti.getMarket().addCondition("hot");
        amenti.getMarket().addCondition("farmland_adequate");
        amenti.getMarket().addCondition("low_gravity");
        amenti.getMarket().addCondition("organics_common");
        amenti.getMarket().addCondition("ore_sparse");
        amenti.getMarket().addCondition("ruins_widespread");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            amenti.getMarket().addIndustry("IndEvo_Ruins");
            amenti.getMarket().addIndustry("IndEvo_RuinedInfra");
        }
    }

    /**
     * Habitable terran planet with a moon and a ring.
     */
    private void avalon(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI avalon = system.addPlanet(
                "avalon",
                star,
                "Avalon",
                "terran-eccentric",
                110f,
                180f,
                10800f,
                380f
        );
        avalon.getSpec().setGlowTexture(Global.getSettings().getSpriteName("hab_glows", "volturn"));
        avalon.getSpec().setGlowColor(new Color(20, 200, 255, 150));
        // Like sanctuary, the glow is lit from the side facing away from the star.
        avalon.getSpec().setUseReverseLightForGlow(true);
        avalon.applySpecChanges();
        Misc.initConditionMarket(avalon);
        MarketAPI market = avalon.getMarket();
        market.addCondition("habitable");
        market.addCondition("mild_climate");
        market.addCondition("organics_abundant");
        market.addCondition("farmland_rich");
        market.addCondition("ruins_vast");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Ruins");
            market.addIndustry("IndEvo_RuinedInfra");
        }

        // Added outside the mod guard, so every game gets this condition.
        market.addCondition("ore_rich");
        // Moon at start angle 0, radius 70, orbiting Avalon at 750 every 40 days.
        PlanetAPI ginnungagap = system.addPlanet("ginnungagap", avalon, "Ginnungagap", "barren-bombarded", 0f, 70f, 750f, 40f);
        Misc.initConditionMarket(ginnungagap);
        ginnungagap.getMarket().addCondition("no_atmosphere");
        ginnungagap.getMarket().addCondition("meteor_impacts");
        ginnungagap.getMarket().addCondition("ore_rich");
        ginnungagap.getMarket().addCondition("low_gravity");
        // The band spans 372 to 628, between Avalon's 180 surface and the moon's 750 orbit.
        system.addRingBand(avalon, "misc", "rings_asteroids0", 256f, 1,
                Color.white, 256f, 500f, 25f);
    }

    /**
     * The busiest helper, built around an ice giant. It adds a ring, a magnetic field and an
     * abandoned station, then three habitable moons, the first with five stellar mirrors.
     */
    private void ludmeditation(StarSystemAPI system, PlanetAPI lostGarden) {
        PlanetAPI ludmeditation = system.addPlanet(
                "ludmeditation",
                lostGarden,
                "Ludmeditation",
                "ice_giant",
                160f,
                280f,
                12500f,
                480f
        );
        ludmeditation.getSpec().setUseReverseLightForGlow(true);
        ludmeditation.getSpec().setGlowTexture(Global.getSettings().getSpriteName("hab_glows", "aurorae"));
        ludmeditation.getSpec().setGlowColor(new Color(150, 255, 230, 245));
        ludmeditation.applySpecChanges();
        ludmeditation.setCustomDescriptionId("ludmeditation");
        Misc.initConditionMarket(ludmeditation);
        ludmeditation.getMarket().addCondition("low_gravity");
        ludmeditation.getMarket().addCondition("volatiles_plentiful");
        ludmeditation.getMarket().addCondition("ruins_vast");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            ludmeditation.getMarket().addIndustry("IndEvo_Ruins");
            ludmeditation.getMarket().addIndustry("IndEvo_RuinedInfra");
        }

        // The texture band is 300 wide but is drawn 256 wide around 800, spanning 672 to 928,
        // between the station's 450 orbit and Tamriel's 1000.
        system.addRingBand(ludmeditation, "misc", "rings_ice0", 300f, 0,
                new Color(255, 240, 200, 160), 256f, 800f, 45f);
        if (Global.getSettings().getModManager().isModEnabled("US")) {
            ludmeditation.getMarket().addCondition("US_fluorescent");
        }
        // The effect band is 320 wide around 400, spanning 240 to 560; the aurora is drawn from
        // 350 to 650 at frequency 0.8.
        system.addTerrain(
                "magnetic_field",
                new MagneticFieldTerrainPlugin.MagneticFieldParams(
                        320f,
                        400f,
                        ludmeditation,
                        350f, 650f,
                        new Color(30, 100, 255, 40),
                        0.8f,
                        new Color[] {
                                new Color(90, 180, 255, 130),
                                new Color(130, 245, 255, 150),
                                new Color(165, 255, 255, 190),
                                new Color(95, 200, 255, 240),
                                new Color(45, 160, 255, 255),
                                new Color(20, 100, 255),
                                new Color(10, 80, 255),
                        }
                )
        ).setCircularOrbit(ludmeditation, 0f, 0f, 100f);
        // Neutral station entity; its market is attached separately below.
        SectorEntityToken abandonedStation = system.addCustomEntity(
                "abandoned_spacedock",
                "废弃的研究空间站",
                "station_side00",
                FACTION_NEUTRAL
        );
        abandonedStation.setInteractionImage("illustrations", "space_wreckage");
        // A pointing-down orbit keeps the sprite oriented toward the focus; 450 from
        // Ludmeditation's center, 80 days per orbit.
        abandonedStation.setCircularOrbitPointingDown(ludmeditation, 180f, 450f, 80f);
        abandonedStation.setCustomDescriptionId("lostGarden_abandoned_station_desc");
        // Attaches a market with this id to the station; the getMarket call on the next line
        // depends on it.
        Misc.setAbandonedStationMarket("lostGarden_abandoned_station_market", abandonedStation);
        abandonedStation.getMarket().addCondition("abandoned_station");

        // First of three moons at 1000, 1600 and 2200, each 600 farther out than the last.
        PlanetAPI tamriel = system.addPlanet(
                "tamriel",
                ludmeditation,
                "Tamriel",
                "terran",
                0f,
                90f,
                1000f,
                90f
        );
        tamriel.setInteractionImage("illustrations", "tamriel");
        tamriel.getSpec().setUseReverseLightForGlow(true);
        tamriel.applySpecChanges();
        tamriel.setCustomDescriptionId("tamriel");
        Misc.initConditionMarket(tamriel);
        tamriel.getMarket().addCondition("habitable");
        tamriel.getMarket().addCondition("mild_climate");
        tamriel.getMarket().addCondition("low_gravity");
        tamriel.getMarket().addCondition("ore_ultrarich");
        tamriel.getMarket().addCondition("organics_plentiful");
        tamriel.getMarket().addCondition("farmland_bountiful");
        tamriel.getMarket().addCondition("ruins_vast");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            tamriel.getMarket().addIndustry("IndEvo_Ruins");
            tamriel.getMarket().addIndustry("IndEvo_RuinedInfra");
        }
        // Added unconditionally, unlike the mod-guarded conditions on either side.
        tamriel.getMarket().addCondition("solar_array");
        if (Global.getSettings().getModManager().isModEnabled("US")) {
            tamriel.getMarket().addCondition("US_elevator");
        }
        // A second, separate IndEvo guard that adds a condition rather than industries.
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            tamriel.getMarket().addCondition("IndEvo_ArtilleryStationCondition");
        }
        // Tamriel is the orbit focus, so the mirrors get ids tamriel_mirror1 to tamriel_mirror5,
        // and their display names start with Tamriel's name.
        createStellarMirrors(system, tamriel, "tamriel");

        // Water moon at 1600, start angle 65, 140-day period.
        PlanetAPI magnum = system.addPlanet(
                "magnum",
                ludmeditation,
                "Magnum",
                "water",
                65f,
                80f,
                1600f,
                140f
        );
        magnum.setInteractionImage("illustrations", "magnum");
        magnum.getSpec().setUseReverseLightForGlow(true);
        magnum.applySpecChanges();
        magnum.setCustomDescriptionId("magnum");
        Misc.initConditionMarket(magnum);
        magnum.getMarket().addCondition("habitable");
        magnum.getMarket().addCondition("water_surface");
        magnum.getMarket().addCondition("mild_climate");
        magnum.getMarket().addCondition("organics_plentiful");
        magnum.getMarket().addCondition("volatiles_plentiful");
        magnum.getMarket().addCondition("ore_ultrarich");
        magnum.getMarket().addCondition("rare_ore_ultrarich");
        magnum.getMarket().addCondition("ruins_vast");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            magnum.getMarket().addIndustry("IndEvo_Ruins");
            magnum.getMarket().addIndustry("IndEvo_RuinedInfra");
        }

        // The outermost moon at 2200; it has no ruins, so it has no IndEvo guard.
        PlanetAPI frostwood = system.addPlanet(
                "frostwood",
                ludmeditation,
                "Frostwood",
                "tundra",
                210f,
                90f,
                2200f,
                190f
        );
        frostwood.setInteractionImage("illustrations", "frostwood");
        frostwood.getSpec().setUseReverseLightForGlow(true);
        frostwood.applySpecChanges();
        frostwood.setCustomDescriptionId("frostwood");
        Misc.initConditionMarket(frostwood);
        frostwood.getMarket().addCondition("habitable");
        frostwood.getMarket().addCondition("cold");
        frostwood.getMarket().addCondition("organics_common");
        frostwood.getMarket().addCondition("ore_sparse");
        frostwood.getMarket().addCondition("low_gravity");
        frostwood.getMarket().addCondition("farmland_rich");
    }

    /**
     * Gas giant with five ring bands, a ring terrain and three moons.
     */
    private void valhalla(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI valhalla = system.addPlanet(
                "valhalla",
                star,
                "Valhalla",
                "gas_giant",
                310f,
                360f,
                14500f,
                600f
        );
        // Recolor, tilt and glow all take effect through the one applySpecChanges below.
        valhalla.getSpec().setPlanetColor(new Color(255, 220, 150, 255));
        valhalla.getSpec().setPitch(25f);
        valhalla.getSpec().setGlowTexture(Global.getSettings().getSpriteName("hab_glows", "aurorae"));
        valhalla.getSpec().setGlowColor(new Color(255, 180, 50, 150));
        valhalla.applySpecChanges();
        Misc.initConditionMarket(valhalla);
        valhalla.getMarket().addCondition("high_gravity");
        valhalla.getMarket().addCondition("volatiles_plentiful");

        // Band middles of 800, 1200, 1600, 2100 and 2600; the negative periods on the 1200 and
        // 2600 bands turn them opposite to the rest.
        system.addRingBand(valhalla, "misc", "rings_ice0", 256f, 0,
                new Color(255, 240, 200, 160), 256f, 800f, 30f);
        system.addRingBand(valhalla, "misc", "rings_dust0", 256f, 1,
                new Color(255, 180, 50, 120), 256f, 1200f, -45f);
        system.addRingBand(valhalla, "misc", "rings_asteroids0", 256f, 2,
                Color.white, 256f, 1600f, 60f);
        system.addRingBand(valhalla, "misc", "rings_dust0", 256f, 0,
                new Color(200, 120, 30, 80), 256f, 2100f, 85f);
        system.addRingBand(valhalla, "misc", "rings_ice0", 256f, 1,
                new Color(255, 255, 220, 150), 256f, 2600f, -110f);
        // 2000 wide around 1700, so it spans 700 to 2700. That covers nearly all five bands, since
        // the 2600 band reaches 2728.
        system.addTerrain("ring",
                new BaseRingTerrain.RingParams(2000f, 1700f, null, "瓦尔哈拉星盘"))
                .setCircularOrbit(valhalla, 0f, 0f, 100f);
        // Folkvangr at 1000 and Eden Prime at 1850 lie inside the 700–2700 ring terrain; Bifrost
        // at 3000 lies outside it.
        PlanetAPI folkvangr = system.addPlanet("folkvangr", valhalla, "Folkvangr", "arid", 45f, 120f, 1000f, 55f);
        Misc.initConditionMarket(folkvangr);
        folkvangr.getMarket().addCondition("habitable");
        folkvangr.getMarket().addCondition("hot");
        folkvangr.getMarket().addCondition("ore_rich");
        folkvangr.getMarket().addCondition("farmland_poor");
        // 伊甸原初
        PlanetAPI eden_prime = system.addPlanet("eden_prime", valhalla, "Eden Prime", "jungle", 190f, 150f, 1850f, 105f);
        Misc.initConditionMarket(eden_prime);
        eden_prime.getMarket().addCondition("habitable");
        eden_prime.getMarket().addCondition("hot");
        eden_prime.getMarket().addCondition("organics_plentiful");
        eden_prime.getMarket().addCondition("farmland_bountiful");
        eden_prime.getMarket().addCondition("inimical_biosphere");
        eden_prime.getMarket().addCondition("ore_sparse");
        eden_prime.getMarket().addCondition("ruins_widespread");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            eden_prime.getMarket().addIndustry("IndEvo_Ruins");
            eden_prime.getMarket().addIndustry("IndEvo_RuinedInfra");
        }
        PlanetAPI bifrost = system.addPlanet("bifrost", valhalla, "Bifrost", "barren", 270f, 90f, 3000f, 180f);
        Misc.initConditionMarket(bifrost);
        bifrost.getMarket().addCondition("no_atmosphere");
        bifrost.getMarket().addCondition("very_cold");
        bifrost.getMarket().addCondition("low_gravity");
    }

    /**
     * Unstable rocky planet wrapped in its own asteroid field.
     */
    private void ragnarok(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI ragnarok = system.addPlanet(
                "ragnarok",
                star,
                "Ragnarok",
                "rocky_unstable",
                220f,
                130f,
                16000f,
                750f
        );
        Misc.initConditionMarket(ragnarok);
        MarketAPI market = ragnarok.getMarket();
        market.addCondition("tectonic_activity");
        market.addCondition("meteor_impacts");
        market.addCondition("no_atmosphere");
        market.addCondition("ore_ultrarich");

        // The field's ring of 300 to 500 lies outside Ragnarok's 130 radius.
        SectorEntityToken ragnarokField = system.addTerrain("asteroid_field", new AsteroidFieldTerrainPlugin.AsteroidFieldParams(
                300f, // min radius
                500f, // max radius
                15, // min asteroid count
                30, // max asteroid count
                4f, // min asteroid radius
                16f, // max asteroid radius
                "Ragnarok Debris"
        ));
        // Orbit radius 0 keeps the field centered on the planet as it moves; the 100-day period
        // only rotates it.
        ragnarokField.setCircularOrbit(ragnarok, 0, 0, 100);
    }

    /**
     * Metallic planet with ultrarich ores and scattered ruins.
     */
    private void elysium(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI elysium = system.addPlanet(
                "elysium",
                star,
                "Elysium",
                "rocky_metallic",
                75f,
                110f,
                17200f,
                860f
        );
        Misc.initConditionMarket(elysium);
        MarketAPI market = elysium.getMarket();
        market.addCondition("no_atmosphere");
        market.addCondition("very_cold");
        market.addCondition("ore_ultrarich");
        market.addCondition("rare_ore_ultrarich");
        market.addCondition("ruins_scattered");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Ruins");
            market.addIndustry("IndEvo_RuinedInfra");
        }
    }

    /**
     * Cryovolcanic planet with an ice ring.
     */
    private void jotunheim(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI jotunheim = system.addPlanet(
                "jotunheim",
                star,
                "Jotunheim",
                "cryovolcanic",
                345f,
                160f,
                18500f,
                1000f
        );
        Misc.initConditionMarket(jotunheim);
        MarketAPI market = jotunheim.getMarket();
        market.addCondition("very_cold");
        market.addCondition("volatiles_plentiful");
        market.addCondition("no_atmosphere");
        market.addCondition("ore_rich");
        market.addCondition("rare_ore_abundant");
        // 冰环
        system.addRingBand(jotunheim, "misc", "rings_ice0", 256f, 2,
                new Color(200, 240, 255, 120), 256f, 500f, 55f);
    }

    /**
     * The outermost planet, at 19800, with custom art, a description and vast ruins.
     */
    private void forsakengrave(StarSystemAPI system, PlanetAPI lostGarden) {
        PlanetAPI forsakengrave = system.addPlanet(
                "forsakengrave",
                lostGarden,
                "Forsakengrave",
                "frozen",
                300f,
                130f,
                19800f,
                1200f
        );
        forsakengrave.setInteractionImage("illustrations", "forsakengrave");
        forsakengrave.getSpec().setUseReverseLightForGlow(true);
        forsakengrave.applySpecChanges();
        forsakengrave.setCustomDescriptionId("forsakengrave");
        Misc.initConditionMarket(forsakengrave);
        MarketAPI market = forsakengrave.getMarket();
        market.addCondition("very_cold");
        market.addCondition("no_atmosphere");
        market.addCondition("volatiles_plentiful");
        market.addCondition("ruins_vast");
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Ruins");
            market.addIndustry("IndEvo_RuinedInfra");
        }
        // These ore conditions are added after the guard and apply whether or not the mod is
        // present.
        market.addCondition("ore_moderate");
        market.addCondition("rare_ore_moderate");
    }

    // 五面恒星镜，以 30 度间隔环绕目标排布
    private void createStellarMirrors(StarSystemAPI system, SectorEntityToken orbitFocus, String idPrefix) {
        // Runs exactly five times, i = 1 to 5.
        for (int i = 1; i <= 5; i++) {
            // Gives offsets -60, -30, 0, 30 and 60; added to the 30 below, that yields orbit
            // angles -30, 0, 30, 60 and 90.
            float angleOffset = -60 + (i - 1) * 30;
            SectorEntityToken mirror = system.addCustomEntity(
                    idPrefix + "_mirror" + i,
                    orbitFocus.getName() + " 恒星镜",
                    "stellar_mirror",
                    FACTION_NEUTRAL
            );
            // All five mirrors share radius 300 and a 50-day period, so their 30-degree spacing
            // never drifts. With Tamriel's radius of 90, they sit 210 above its surface.
            mirror.setCircularOrbitPointingDown(orbitFocus, 30f + angleOffset, 300f, 50f);
        }
    }

    /**
     * Adds five neutral entities directly around the star, from just above its surface to past the
     * outermost planet.
     */
    private void addCustomEntity(StarSystemAPI system, PlanetAPI lostGarden) {
        // Orbit 1400 sits between the star's 1100 surface and the innermost band's edge at 1472.
        system.addCustomEntity(
                "lostGarden_coronal_tap",
                "星冕分流器",
                "coronal_tap",
                FACTION_NEUTRAL
        ).setCircularOrbitPointingDown(lostGarden, 0f, 1400f, 150f);

        // Orbit 21500 lies beyond Forsakengrave's 19800, making this the farthest body from the
        // star; it takes 1500 days per orbit.
        system.addCustomEntity(
                "lostGarden_derelict_cryosleeper",
                "失落的低温休眠舰",
                "derelict_cryosleeper",
                FACTION_NEUTRAL
        ).setCircularOrbitPointingDown(lostGarden, 0f, 21500f, 1500f);
        // The buoy, array and relay share radius 8500 and period 310 at angles 0, 120 and 240.
        // They stay a third of a circle apart, moving with the belt's visual band.
        system.addCustomEntity(
                "lostGarden_buoy",
                "LostGarden 导航浮标",
                "nav_buoy",
                FACTION_NEUTRAL
        ).setCircularOrbitPointingDown(lostGarden, 0f, 8500f, 310f);
        system.addCustomEntity(
                "lostGarden_array",
                "LostGarden 传感器阵列",
                "sensor_array",
                FACTION_NEUTRAL
        ).setCircularOrbitPointingDown(lostGarden, 120f, 8500f, 310f);
        system.addCustomEntity(
                "lostGarden_relay",
                "LostGarden 通讯中继站",
                "comm_relay",
                FACTION_NEUTRAL
        ).setCircularOrbitPointingDown(lostGarden, 240f, 8500f, 310f);
    }

    /**
     * Places a single inactive gate around the star.
     */
    private void addStarGate(StarSystemAPI system, PlanetAPI lostGarden) {
        // Uses a plain circular orbit rather than pointing-down; it sits at 6000, start angle 60,
        // with a 145-day period.
        system.addCustomEntity(
                "lostGarden_gate",
                "超越者之门",
                "inactive_gate",
                FACTION_NEUTRAL
        ).setCircularOrbit(lostGarden, 60f, 6000f, 145f);
    }

    private void jumpPoint(StarSystemAPI system) {
        // The factory creates the jump point outside any system, so nothing shows until addEntity
        // below registers it.
        JumpPointAPI jumpPoint = Global.getFactory().createJumpPoint("lostGarden_jump", "翼望航道");
        // Finds the star by the id given to initStar; orbit 4800 puts it between Gehenna at 4200
        // and Nidavellir at 5200.
        jumpPoint.setCircularOrbit(system.getEntityById("lostGarden"), 305f, 4800f, 100f);
        jumpPoint.setStandardWormholeToHyperspaceVisual();
        // Runs after the orbit and visual are set, so the entity enters the system already
        // configured.
        system.addEntity(jumpPoint);
    }
}
