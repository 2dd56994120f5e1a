/*
 * Builds the Aglaia star system and all of its contents when generate is called with the sector.
 * generate creates the system at fixed coordinates, sets up the yellow star and an outer asteroid
 * belt, then calls one private helper per planet, adds three stations evenly spaced 8000 from the
 * star, adds an inactive gate and finishes with jump points. Scorch, Selenara and Crylava get
 * hand-built colony markets owned by FACTION_ID; every other planet gets a condition-only market.
 * The star must exist before any helper runs, and the hand-made jump point must be added before
 * the hyperspace points are generated.
 */
package data.scripts.world.systems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.ids.Industries;
import com.fs.starfarer.api.impl.campaign.ids.Items;
import com.fs.starfarer.api.impl.campaign.ids.Submarkets;
import com.fs.starfarer.api.impl.campaign.ids.Terrain;
import com.fs.starfarer.api.impl.campaign.terrain.AsteroidFieldTerrainPlugin;
import com.fs.starfarer.api.impl.campaign.terrain.BaseRingTerrain;
import com.fs.starfarer.api.impl.campaign.terrain.MagneticFieldTerrainPlugin;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps no state of its own apart from the two id constants; generate is the only public method
 * and every other method is a step it calls.
 */
public class AzureFederation_Aglaia {

    /**
     * Owner id for the three colonized planets, their markets and the three stations orbiting at
     * 8000.
     */
    private static final String FACTION_ID = "Azure_Federation";
    /**
     * Given to the stellar mirrors, the stellar shades and the inactive gate, which belong to no
     * side.
     */
    private static final String FACTION_NEUTRAL = "neutral";

    public void generate(SectorAPI sectorAPI) {
        //生成星系方法
        StarSystemAPI system = sectorAPI.createStarSystem("Aglaia");
        // Fixed position of the system in the sector; changing these values moves the whole system
        // on the map.
        system.getLocation().set(-11725f, 1351f);

        system.setBackgroundTextureFilename("graphics/illustrations/cv_beijing_2.jpg");
        system.setLightColor(new Color(255, 245, 205));

        // 中央恒星
        PlanetAPI aglaia = system.initStar(
                "aglaia",
                "star_yellow",
                550f,
                600f, // 日冕
                10f,
                1f,
                3f
        );
        aglaia.setCustomDescriptionId("aglaia");

        // A belt of 150 asteroids centred 7200 from the star and 300 wide, each asteroid taking
        // 200 to 360 days per orbit; Khamsin also orbits at 7200, so it sits inside this belt.
        system.addAsteroidBelt(aglaia, 150, 7200, 300, 200, 360, Terrain.ASTEROID_BELT, "边境墙");
        // Two drawn bands overlay the belt: an asteroid strip at 7200 with a 345-day period and a
        // faint dust strip (alpha 60) at 7100 with a 360-day period; the band index picks which
        // strip of the texture is used.
        system.addRingBand(aglaia, "misc", "rings_asteroids0", 256f, 0, Color.white, 256f, 7200f, 345f);
        system.addRingBand(aglaia, "misc", "rings_dust0", 256f, 1, new Color(255, 200, 150, 60), 256f, 7100f, 360f);

        // 添加星系内容
        erebus(system, aglaia);
        scorch(system, aglaia);  // 赤烬星
        tartarus(system, aglaia);
        // The planet helpers do not depend on each other; each one places its bodies relative to
        // the star it is passed.
        vortex(system, aglaia);
        khamsin(system, aglaia);
        cocytus(system, aglaia);
        acheron(system, aglaia);
        crylava(system, aglaia);
        addCustomEntity(system, aglaia);  // 星系自定义实体
        addStarGate(system, aglaia);

        // 设置跳跃点
        jumpPoint(system);
        // Runs last so that the jump point added just above already exists; the two flags also
        // request entrances at gas giants (Vortex here) and a fringe jump point.
        system.autogenerateHyperspaceJumpPoints(true, true);
    }

    ///////////////////////////// 行星配置 /////////////////////////////

    private void erebus(StarSystemAPI system, PlanetAPI star) {
        //空表行星
        PlanetAPI erebus = system.addPlanet(
                "erebus",
                star,
                "Erebus",
                "lava",
                30f, //初始角度
                90f, //行星大小
                1600f, //行星距离
                60f  //公转周期
        );

        // A condition-only market lets this uncolonized planet carry its conditions; Erebus gets
        // no owner, industries or submarkets.
        Misc.initConditionMarket(erebus); // 状况
        MarketAPI market = erebus.getMarket();
        market.addCondition("very_hot");
        market.addCondition("no_atmosphere");
        market.addCondition("tectonic_activity");
        market.addCondition("ore_sparse");

        // A reddish dust band (alpha 160) at 250 from Erebus, outside its 90 radius, turning once
        // every 30 days.
        system.addRingBand(erebus, "misc", "rings_dust0", 256f, 0, new Color(255,80,20,160), 256f, 250f, 30f);
    }

    private void scorch(StarSystemAPI system, PlanetAPI star) {
        // 赤烬星
        PlanetAPI scorch = system.addPlanet(
                "scorch",
                star,
                "Scorch",
                "barren",
                45f,
                120f,
                2500f,
                100f
        );
        // The planet's owner is set here and the market's owner below; both use FACTION_ID and
        // should stay the same.
        scorch.setFaction(FACTION_ID);
        scorch.setInteractionImage("illustrations", "scorch");
        // Spec edits only take effect once applySpecChanges runs on the next line.
        scorch.getSpec().setUseReverseLightForGlow(true);
        // 模板修改配置
        scorch.applySpecChanges();
        scorch.setCustomDescriptionId("scorch");

        // 市场初始化
        MarketAPI market = Global.getFactory().createMarket("scorch_market", scorch.getName(), 6);
        // A colony needs a market built by hand instead of through initConditionMarket; the size 6
        // passed above has to match the population_6 condition added below.
        market.setFactionId(FACTION_ID);
        market.setPrimaryEntity(scorch);
        // The link runs both ways: setPrimaryEntity ties the market to the planet, and setMarket
        // ties the planet to the market.
        scorch.setMarket(market);

        // 状况
        market.addCondition("no_atmosphere");
        market.addCondition("very_hot");
        market.addCondition("ore_ultrarich");
        market.addCondition("rare_ore_ultrarich");
        market.addCondition("population_6");

        // This condition id is only added when the mod with id US is enabled.
        if (Global.getSettings().getModManager().isModEnabled("US")) {
            market.addCondition("US_base");
        }

        // 建筑物
        market.addIndustry(Industries.POPULATION);
        market.addIndustry(Industries.MEGAPORT);
        market.addIndustry(Industries.MINING);
        // The list passes ids that go in along with the industry: an alpha core, plus the pristine
        // nanoforge item for orbital works.
        market.addIndustry(Industries.HEAVYBATTERIES, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.WAYSTATION, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.ORBITALWORKS, new ArrayList<>(Arrays.asList(Items.PRISTINE_NANOFORGE, "alpha_core")));
        market.addIndustry(Industries.STARFORTRESS, new ArrayList<>(Arrays.asList("alpha_core")));

        // These three industry ids are only added when the mod with id IndEvo is enabled.
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_dryDock", new ArrayList<>(Arrays.asList("alpha_core")));
            market.addIndustry("IndEvo_Artillery_railgun");
            market.addIndustry("IndEvo_AdAssem");
        }

        // 子市场
        market.addSubmarket(Submarkets.SUBMARKET_OPEN);
        market.addSubmarket(Submarkets.GENERIC_MILITARY);
        market.addSubmarket(Submarkets.SUBMARKET_BLACK);
        market.addSubmarket(Submarkets.SUBMARKET_STORAGE);

        // 加入市场列表
        market.setSurveyLevel(MarketAPI.SurveyLevel.FULL);//已勘测
        // A flat 0.1 under the key default_tariff gives a 10% tariff; modifying the same key again
        // replaces the value rather than adding to it.
        market.getTariff().modifyFlat("default_tariff", 0.1f);//税率
        // Registering happens last, so conditions, industries and submarkets are already in place;
        // false turns off the junk-and-chatter option.
        Global.getSector().getEconomy().addMarket(market, false);

    }

    private void tartarus(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI tartarus = system.addPlanet(
                "tartarus",
                star,
                "Tartarus",
                "toxic",
                70f,
                130f,
                3800f,
                150f
        );
        Misc.initConditionMarket(tartarus);
        MarketAPI market = tartarus.getMarket();
        market.addCondition("toxic_atmosphere");
        market.addCondition("hot");
        market.addCondition("volatiles_trace");
        market.addCondition("organics_trace");

        // The field reaches from radius 300 to 400 around its centre and holds 10 to 20 asteroids
        // sized 4 to 10.
        SectorEntityToken field = system.addTerrain(
                Terrain.ASTEROID_FIELD,      // ID
                new AsteroidFieldTerrainPlugin.AsteroidFieldParams(
                        300f,             // inner radius
                        400f,             // outer radius
                        10,                // min asteroids
                        20,                // max asteroids
                        4f,                // min  size
                        10f,              // max size
                        "Tartarus Debris") // 名称
        );
        // The field uses the same angle, distance and period as Tartarus, so it orbits the star
        // alongside the planet.
        field.setCircularOrbit(star, 70f, 3800f, 150f);
    }

    private void vortex(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI vortex = system.addPlanet(
                "vortex",
                star,
                "Vortex",
                "gas_giant",
                45f,
                360f,
                5500f,
                310f
        );
        // The tilt and the blue aurora glow only show after applySpecChanges below.
        vortex.getSpec().setTilt(30f);
        vortex.getSpec().setGlowTexture(Global.getSettings().getSpriteName("hab_glows", "aurorae"));
        vortex.getSpec().setGlowColor(new Color(90, 148, 255, 245));
        vortex.getSpec().setUseReverseLightForGlow(true);
        vortex.applySpecChanges();

        Misc.initConditionMarket(vortex);
        vortex.getMarket().addCondition("low_gravity");
        vortex.getMarket().addCondition("extreme_weather");
        vortex.getMarket().addCondition("volatiles_plentiful");

        //磁场
        SectorEntityToken vortex_field = system.addTerrain(
                Terrain.MAGNETIC_FIELD,
                new MagneticFieldTerrainPlugin.MagneticFieldParams(
                                400f, // terrain effect band width
                                1800f, // terrain effect middle radius
                                vortex, // entity that it's around
                                450f, // visual band start
                                1400f, // visual band end
                                new Color(50, 30, 100, 30), // base color
                                1f, // probability to spawn aurora sequence, must be > 0 for anything to show
                                new Color[]{
                                        new Color(50, 20, 110, 130),
                                        new Color(150, 30, 120, 150),
                                        new Color(200, 50, 130, 190),
                                        new Color(250, 70, 150, 240),
                                        new Color(200, 80, 130, 255),
                                        new Color(75, 0, 160),
                                        new Color(127, 0, 255)
                                })
        );
        // A radius of 0 keeps the field centred on Vortex. Its effect band is 1800 ± 200, so 1600
        // to 2000, which takes in Lethe's orbit at 1800, while the aurora is drawn from 450 to
        // 1400.
        vortex_field.setCircularOrbit(vortex, 0, 0, 100);

        // Six bands run from 500 out to 1600; the bands at 800 and 1600 have negative periods, so
        // they turn the opposite way.
        system.addRingBand(vortex, "misc", "rings_dust0", 256f, 0, new Color(100,150,255,140), 256f, 500f, 20f);
        system.addRingBand(vortex, "misc", "rings_ice0", 256f, 1, new Color(255,255,255,200), 256f, 650f, 30f);
        system.addRingBand(vortex, "misc", "rings_dust0", 256f, 2, new Color(150,100,255,120), 256f, 800f, -35f);
        system.addRingBand(vortex, "misc", "rings_ice0", 256f, 3, new Color(200,220,255,180), 256f, 1100f, 50f);
        system.addRingBand(vortex, "misc", "rings_dust0", 256f, 1, new Color(80,120,255,80), 256f, 1350f, 65f);
        system.addRingBand(vortex, "misc", "rings_asteroids0", 256f, 0, Color.white, 256f, 1600f, -80f);

        // Ring terrain 1200 wide centred at 1050 covers 450 to 1650, which spans the drawn bands
        // and Selenara's orbit at 950.
        SectorEntityToken ice_ring = system.addTerrain(
                Terrain.RING,
                new BaseRingTerrain.RingParams(1200, 1050, null, "碎冰星盘"));
        ice_ring.setCircularOrbit(vortex, 0, 0, 100);

        /////////////////////////////// 月球 ///////////////////////////////
        PlanetAPI selenara = system.addPlanet(
                "selenara",
                vortex,
                "Selenara",
                "terran",
                0f,
                105f,
                950f,
                42f
        );
        // Owner on the planet and on its market below must both be FACTION_ID.
        selenara.setFaction(FACTION_ID);
        selenara.setInteractionImage("illustrations", "selenara");
        selenara.getSpec().setUseReverseLightForGlow(true);
        selenara.applySpecChanges();
        selenara.setCustomDescriptionId("selenara");

        // Size 8 matches population_8; Selenara orbits Vortex rather than the star, at 950 with a
        // 42-day period.
        MarketAPI selenaraMarket = Global.getFactory().createMarket("selenara_market", selenara.getName(), 8);
        selenaraMarket.setFactionId(FACTION_ID);
        selenaraMarket.setPrimaryEntity(selenara);
        selenara.setMarket(selenaraMarket);
        selenaraMarket.addCondition("habitable");
        selenaraMarket.addCondition("mild_climate");
        selenaraMarket.addCondition("organics_plentiful");
        selenaraMarket.addCondition("ore_abundant");
        selenaraMarket.addCondition("farmland_adequate");
        selenaraMarket.addCondition("solar_array");
        selenaraMarket.addCondition("population_8");
        selenaraMarket.addCondition("regional_capital");
        selenaraMarket.addCondition("stealth_minefields");

        if (Global.getSettings().getModManager().isModEnabled("US")) {
            selenaraMarket.addCondition("US_base");
        }

        // IndEvo_Academy is only added when the mod with id IndEvo is enabled, and it is added
        // before the base industries.
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            selenaraMarket.addIndustry("IndEvo_Academy");
        }

        addSelenaraIndustries(selenaraMarket);

        selenaraMarket.addSubmarket(Submarkets.SUBMARKET_OPEN);
        selenaraMarket.addSubmarket(Submarkets.GENERIC_MILITARY);
        selenaraMarket.addSubmarket(Submarkets.SUBMARKET_BLACK);
        selenaraMarket.addSubmarket(Submarkets.SUBMARKET_STORAGE);

        // 加入到市场列表
        selenaraMarket.setSurveyLevel(MarketAPI.SurveyLevel.FULL);//已勘测
        selenaraMarket.getTariff().modifyFlat("default_tariff", 0.1f);//税率
        // Registered last, after the industries from addSelenaraIndustries and the submarkets are
        // in place.
        Global.getSector().getEconomy().addMarket(selenaraMarket, false);

        // 附加实体
        addMirrorsAndShades(system, selenara, "selenara");

        // A condition-only moon of Vortex at 1800, right in the middle of the magnetic field's
        // effect band.
        PlanetAPI lethe = system.addPlanet(
                "lethe",
                vortex,
                "Lethe",
                "irradiated",
                180f,
                60f,
                1800f,
                95f
        );
        Misc.initConditionMarket(lethe);
        MarketAPI letheMarket = lethe.getMarket();
        letheMarket.addCondition("irradiated");
        letheMarket.addCondition("no_atmosphere");
        letheMarket.addCondition("ore_sparse");
        letheMarket.addCondition("ruins_scattered");
    }

    // 地面建筑物
    private void addSelenaraIndustries(MarketAPI market) {
        // An alpha core goes in with the megaport, high command, batteries, star fortress,
        // waystation and AzureFleetHeadquarters; population, farming, mining, light industry and
        // AzureFederationHQ get none.
        market.addIndustry(Industries.POPULATION);
        market.addIndustry(Industries.MEGAPORT, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.HIGHCOMMAND, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.FARMING);
        market.addIndustry(Industries.MINING);
        market.addIndustry(Industries.LIGHTINDUSTRY);
        market.addIndustry(Industries.HEAVYBATTERIES, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.STARFORTRESS, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.WAYSTATION, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry("AzureFleetHeadquarters", new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry("AzureFederationHQ");
    }

    private void khamsin(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI khamsin = system.addPlanet(
                "khamsin",
                star,
                "Khamsin",
                "desert",
                65f,
                140f,
                7200f,
                240f
        );
        // Khamsin gets art and a description but no owner or colony, and keeps a condition-only
        // market.
        khamsin.setInteractionImage("illustrations", "khamsin");
        khamsin.getSpec().setUseReverseLightForGlow(true);
        khamsin.applySpecChanges();
        khamsin.setCustomDescriptionId("khamsin");
        Misc.initConditionMarket(khamsin);
        MarketAPI market = khamsin.getMarket();
        market.addCondition("habitable");
        market.addCondition("hot");
        market.addCondition("extreme_weather");
        market.addCondition("ore_abundant");
        market.addCondition("organics_trace");
        market.addCondition("farmland_poor");
        market.addCondition("solar_array");
        market.addCondition("ruins_vast");
        // This overload also creates ring terrain named by the last argument, 256 wide at 400 from
        // Khamsin, with a 180-day period.
        system.addRingBand(khamsin, "misc", "rings_dust0", 256f, 1, Color.white, 256f, 400f, 180f, "ring", "阿斯加德长城");

        // The khamsin prefix picks the wider 300 radius for mirrors and 300/335 for shades; the
        // period stays at 200 because only selenara gets 140.
        addMirrorsAndShades(system, khamsin, "khamsin");
    }

    private void cocytus(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI cocytus = system.addPlanet(
                "cocytus",
                star,
                "Cocytus",
                "frozen",
                120f,
                140f,
                8800f,
                400f
        );
        Misc.initConditionMarket(cocytus);
        MarketAPI market = cocytus.getMarket();
        market.addCondition("very_cold");
        market.addCondition("no_atmosphere");
        market.addCondition("volatiles_diffuse");
        market.addCondition("poor_light");

        // A faint ice band at 300 from Cocytus, turning once every 50 days.
        system.addRingBand(cocytus, "misc", "rings_ice0", 256f, 0, new Color(180,220,255,120), 256f, 300f, 50f);
    }

    private void acheron(StarSystemAPI system, PlanetAPI star) {
        PlanetAPI acheron = system.addPlanet(
                "acheron",
                star,
                "Acheron",
                "rocky_unstable",
                210f,
                110f,
                10200f,
                520f
        );
        // A bare condition market at 10200, the second-farthest body after Crylava at 12000.
        Misc.initConditionMarket(acheron);
        MarketAPI market = acheron.getMarket();
        market.addCondition("no_atmosphere");
        market.addCondition("meteor_impacts");
        market.addCondition("tectonic_activity");
        market.addCondition("ore_sparse");
    }

    private void crylava(StarSystemAPI system,PlanetAPI star) {
        PlanetAPI crylava = system.addPlanet(
                "crylava",
                star,
                "Crylava",
                "cryovolcanic",
                90f,
                90f,
                12000f,
                680f
        );
        crylava.setFaction(FACTION_ID);
        crylava.setInteractionImage("illustrations", "crylava");
        crylava.getSpec().setUseReverseLightForGlow(true);
        crylava.applySpecChanges();
        crylava.setCustomDescriptionId("crylava");

        // Size 5 has to match the population_5 condition below.
        MarketAPI market = Global.getFactory().createMarket(
                "crylava_market",
                crylava.getName(),
                5
        );
        market.setFactionId(FACTION_ID);
        market.setPrimaryEntity(crylava);
        crylava.setMarket(market);
        market.addCondition("poor_light");
        market.addCondition("very_cold");
        market.addCondition("no_atmosphere");
        market.addCondition("volatiles_plentiful");
        market.addCondition("ore_moderate");
        market.addCondition("rare_ore_moderate");
        market.addCondition("population_5");

        market.addIndustry(Industries.POPULATION);
        market.addIndustry(Industries.SPACEPORT);
        market.addIndustry(Industries.HEAVYBATTERIES, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.FUELPROD);
        market.addIndustry(Industries.MINING);
        market.addIndustry(Industries.REFINING);
        market.addIndustry(Industries.STARFORTRESS, new ArrayList<>(Arrays.asList("alpha_core")));
        market.addIndustry(Industries.WAYSTATION, new ArrayList<>(Arrays.asList("alpha_core")));

        // The mortar is only added when the mod with id IndEvo is enabled.
        if (Global.getSettings().getModManager().isModEnabled("IndEvo")) {
            market.addIndustry("IndEvo_Artillery_mortar");
        }

        market.addSubmarket(Submarkets.SUBMARKET_OPEN);
        market.addSubmarket(Submarkets.GENERIC_MILITARY);
        market.addSubmarket(Submarkets.SUBMARKET_BLACK);
        market.addSubmarket(Submarkets.SUBMARKET_STORAGE);

        market.setSurveyLevel(MarketAPI.SurveyLevel.FULL);
        market.getTariff().modifyFlat("default_tariff", 0.1f);
        Global.getSector().getEconomy().addMarket(market, false);
    }

    /////////////////////////////// 自定义实体 ///////////////////////////////
    // 行星附加实体
    private void addMirrorsAndShades(StarSystemAPI system, SectorEntityToken orbitFocus, String idPrefix) {
        // 5个镜
        for (int i = 1; i <= 5; i++) {
            // Offsets run -60, -30, 0, 30, 60, so with the +30 below the five mirrors sit at -30,
            // 0, 30, 60 and 90 degrees, a 120-degree arc centred on 30.
            float angleOffset = -60 + (i - 1) * 30;
            // Only two prefixes are recognised: khamsin gives radius 300 and any other prefix
            // gives 200, while selenara alone gets a 140-day period. The prefix also builds the
            // entity ids, so each planet needs its own prefix.
            float radius = idPrefix.equals("khamsin") ? 300f : 200f;
            float period = idPrefix.equals("selenara") ? 140f : 200f;
            SectorEntityToken mirror = system.addCustomEntity(
                    idPrefix + "_mirror" + i,
                    orbitFocus.getName() + " 恒星镜 " + i,
                    "stellar_mirror",
                    FACTION_NEUTRAL
            );
            // Pointing-down orbits keep each mirror facing its planet, and because all five share
            // one period the arc keeps its shape.
            mirror.setCircularOrbitPointingDown(orbitFocus, 30 + angleOffset, radius, period);
        }

        // 3个罩
        for (int i = 1; i <= 3; i++) {
            // The middle shade sits 35 farther out: Khamsin gets 300, 335, 300; any other prefix
            // gets 200, 235, 200.
            float radius = idPrefix.equals("khamsin") ? (i == 2 ? 335 : 300) : (i == 2 ? 235 : 200);
            float period = idPrefix.equals("selenara") ? 140f : 200f;
            float angleBase = 210f;
            // This gives angles of 184, 210 and 236, centred on 210, directly across the planet
            // from the mirrors' centre at 30.
            float angleOffset = (i == 1 ? -26f : ((i == 3) ? 26 : 0));

            SectorEntityToken shade = system.addCustomEntity(
                    idPrefix + "_shade" + i,
                    orbitFocus.getName() + " 恒星罩 " + i,
                    "stellar_shade",
                    FACTION_NEUTRAL
            );
            shade.setCircularOrbitPointingDown(orbitFocus,  angleBase + angleOffset, radius, period);
        }
    }

    // 星系自定义实体
    private void addCustomEntity(StarSystemAPI system, PlanetAPI star) {
        //导航浮标
        system.addCustomEntity("aglaia_buoy", "联邦星际导航平台", "nav_buoy", FACTION_ID)
                .setCircularOrbitPointingDown(star, 0, 8000, 360);
        // 传感器阵列
        system.addCustomEntity("aglaia_array", "先进传感器阵列", "sensor_array", FACTION_ID)
                .setCircularOrbitPointingDown(star, 120, 8000, 360);
        // 通讯基站
        system.addCustomEntity("aglaia_relay", "联邦通讯基站", "comm_relay", FACTION_ID)
                .setCircularOrbitPointingDown(star, 240, 8000, 360);
    }

    // 星门
    private void addStarGate(StarSystemAPI system, PlanetAPI star) {
        // A neutral gate at 3000 from the star, angle 120, with a 200-day period; it uses a plain
        // circular orbit, unlike the pointing-down stations.
        system.addCustomEntity(
                "aglaia_gate",
                "Aglaia 之门",
                "inactive_gate",
                FACTION_NEUTRAL
        ).setCircularOrbit(star, 120, 3000, 200);
    }

    ///////////////////////////// 跳跃点 /////////////////////////////
    // Aglaia 跳跃点
    private void jumpPoint(StarSystemAPI system) {
        // The jump point is created outside the system and only becomes part of it at addEntity
        // below.
        JumpPointAPI jumpPoint = Global.getFactory().createJumpPoint("aglaia_jump", "Aglaia 跳跃点");
        // The star is looked up by the id given to initStar, so the two ids must match. At 4800
        // from the star, the jump point orbits between Tartarus at 3800 and Vortex at 5500.
        jumpPoint.setCircularOrbit(system.getEntityById("aglaia"), 305, 4800, 250); // Aglaia 跳跃点 固定角度
        jumpPoint.setStandardWormholeToHyperspaceVisual();
        // Added only after its orbit and visual are set, and before generate calls
        // autogenerateHyperspaceJumpPoints.
        system.addEntity(jumpPoint);
    }

}
