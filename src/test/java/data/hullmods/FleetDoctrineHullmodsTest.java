/*
 * Plays short battles to check the Azure fleet doctrine hullmods: vanguard strikes, fleet fire
 * support, the capital and air support fits, and the connection core. Each test starts from
 * battle(), which builds a combat engine with an Azure cruiser as the player ship at (0, -1000)
 * and a common enemy cruiser at (0, 1000), and swaps in an artillery weapon spec. Combat.reserve
 * adds reserve ships for side 0 with given hullmods, guns and wings, and the strike scripts count
 * their gun groups and wings. run steps the engine in 0.1 s frames, and the checks read
 * Trace.LINES, engine custom data and the engine's status and plugin lists.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Game;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;

class FleetDoctrineHullmodsTest {
    /**
     * Faction string given to Combat.ship for Azure ships; ships made with any other string fail
     * the Azure-only checks.
     */
    static final String AZURE = "蔚蓝联邦";
    /**
     * Three heavy gun ids for one reserve ship; each ship with this set shows as 3 gun groups in
     * the strike messages.
     */
    static final List<String> GUNS = List.of("460mmzhupao_AP", "460mmzhupao_HE", "460mmzhupao_HE");
    CombatEngineAPI engine;
    ShipAPI player, enemy;

    @BeforeEach
    void battle() {
        Game.modDir = Path.of(".");
        Trace.LINES.clear();
        engine = Combat.engine();
        player = Combat.ship("AF_cruiser", HullSize.CRUISER, 0, AZURE);
        enemy = Combat.ship("enemy", HullSize.CRUISER, 1, "Common");
        player.getLocation().set(0, -1000);
        enemy.getLocation().set(0, 1000);
        Proxies.put(engine, "PlayerShip", player);
        // Any existing AF_artillery_support spec is removed first, so the settings list holds
        // exactly one, with the 1500 high-explosive damage that the explosion traces then show.
        Proxies.list(Global.getSettings(), "WeaponSpec").removeIf(s -> "AF_artillery_support".equals(((WeaponSpecAPI) s).getWeaponId()));
        Proxies.list(Global.getSettings(), "WeaponSpec").add(Proxies.make(WeaponSpecAPI.class, "WeaponId", "AF_artillery_support",
                "Damage", 1500f, "DamageType", DamageType.HIGH_EXPLOSIVE));
    }

    void run(float seconds) {
        // Frames are rounded, so 14.8 s gives 148 frames of 0.1 s and the elapsed times in the
        // tests add up exactly.
        for (int i = 0; i < Math.round(seconds * 10); i++) Combat.advance(engine, 0.1f);
    }

    static long count(String prefix) {
        return Trace.LINES.stream().filter(l -> l.startsWith(prefix)).count();
    }

    static String reason(String id, ShipAPI ship) {
        // Null when the hullmod applies, otherwise its reason text, so one assertion covers both
        // cases.
        return Combat.hullmod(id).isApplicableToShip(ship) ? null : Combat.hullmod(id).getUnapplicableReason(ship);
    }

    @Test
    void vanguardCallsTheReserveBattleshipsAndCarriers() {
        // Only the first capital carries AF_CapitalFleet; the strike message counts 3 gun groups,
        // not 6, so the second capital's guns are not used.
        Combat.reserve(engine, 0, HullSize.CAPITAL_SHIP, List.of("AF_CapitalFleet"), GUNS, List.of());
        Combat.reserve(engine, 0, HullSize.CAPITAL_SHIP, List.of(), GUNS, List.of());
        Combat.reserve(engine, 0, HullSize.CRUISER, List.of("AF_AirSupportUnit"), List.of(), List.of("a_wing", "a_wing", "a_wing", "b_wing", "b_wing", "b_wing", "c_wing"));
        Combat.install(player, "AF_VanguardFleet");
        // The vanguard alone gives the player cruiser a top speed of 85 and a flat +400 armor.
        assertEquals(85f, player.getMutableStats().getMaxSpeed().getModifiedValue());
        assertEquals(400f, player.getMutableStats().getArmorBonus().computeEffective(0f));

        // There is no strike by 14.8 s and one by 15.3 s, so the first salvo comes at about 15 s,
        // with one layered rendering plugin added for it.
        run(14.8f);
        assertEquals(0, count("message"));
        run(0.5f);
        assertEquals(1, count("message: [java.awt.Color[r=100,g=255,b=200], >> 我方战列舰群正在开火: 3 组火炮开火]"));
        assertEquals(1, Proxies.list(engine, "LayeredRenderingPlugin").size());
        run(5f);
        // Within five more seconds 9 shells are fired, three per gun group, and the status entry
        // under AF_FS_DATA shows the vanguard strike.
        assertEquals(9, count("projectile AF_artillery_support"));
        assertTrue(Proxies.map(engine, "Status").get("AF_FS_DATA").toString().startsWith("舰队支援"));
        run(30f);
        // All 9 shells explode within the next 30 s at radius 240 with the 1500 high-explosive
        // damage of the replaced spec.
        assertEquals(9, count("explosion r=240.0 1500.0 HIGH_EXPLOSIVE"));
        run(14f);
        // By 64.3 s in total a second salvo message has appeared.
        assertEquals(2, count("message: [java.awt.Color[r=100,g=255,b=200], >> 我方战列舰群正在开火"));

        // Runs to 150.3 s in total; by then the carrier's air raid has put 2 fighters into play
        // near y = -10700, with one raid message.
        run(150f - 64.3f + 0.3f);
        List<ShipAPI> raid = engine.getShips().stream().filter(ShipAPI::isFighter).toList();
        assertEquals(2, raid.size());
        assertEquals(-10700f, raid.get(0).getLocation().y, 200f);
        assertTrue(count("message: [java.awt.Color[r=100,g=255,b=100], 我方航空母舰发动空袭:  2 队战机投入战场]") == 1);
        // 69 s later every raid fighter is gone.
        run(69f);
        assertTrue(engine.getShips().stream().noneMatch(ShipAPI::isFighter));
    }

    @Test
    void vanguardNeedsAnAzureHullAndNoConflict() {
        ShipAPI other = Combat.ship("eagle", HullSize.CRUISER, 0, "Common");
        // The Azure cruiser qualifies, a common hull gets the Azure-only reason, and adding
        // AF_CapitalFleet to the player's variant makes the vanguard inapplicable, as the two
        // conflict.
        assertNull(reason("AF_VanguardFleet", player));
        assertEquals("只能安装在 蔚蓝联邦 的舰船上", reason("AF_VanguardFleet", other));
        player.getVariant().getHullMods().add("AF_CapitalFleet");
        assertNotNull(reason("AF_VanguardFleet", player));

        ShipAPI frigate = Combat.ship("AF_frigate", HullSize.FRIGATE, 0, AZURE);
        Combat.install(frigate, "AF_VanguardFleet");
        // A frigate reaches 165 where the cruiser reaches 85, so the speed bonus depends on hull
        // size.
        assertEquals(165f, frigate.getMutableStats().getMaxSpeed().getModifiedValue());
    }

    @Test
    void withoutGuidanceOrGunsTheresNoStrike() {
        // A capital with AF_CapitalFleet but only a light machine gun yields no strike in 20 s, so
        // only the heavy guns are counted.
        Combat.reserve(engine, 0, HullSize.CAPITAL_SHIP, List.of("AF_CapitalFleet"), List.of("lightmg"), List.of());
        Combat.install(player, "AF_VanguardFleet");
        run(20f);
        assertEquals(0, count("message"));
    }

    @Test
    void fleetFireSupportFiresEveryReserveGun() {
        Combat.reserve(engine, 0, HullSize.CAPITAL_SHIP, List.of("AF_CapitalFleet"), GUNS, List.of());
        Combat.reserve(engine, 0, HullSize.CAPITAL_SHIP, List.of("AF_CapitalFleet"), GUNS, List.of());
        Combat.install(player, "AF_FleetFireSupport");
        // Description parameter 0 for a cruiser is the text 45.
        assertEquals("45", Combat.hullmod("AF_FleetFireSupport").getDescriptionParam(0, HullSize.CRUISER));

        run(15.3f);
        // The six-group salvo message is accepted in either of two trace formats, and together
        // they must occur once.
        assertEquals(1, count("message: [0, [java.awt.Color[r=100,g=255,b=200], >> 我方战列舰群正在开火: 6 组火炮齐射]]")
                + count("message: [java.awt.Color[r=100,g=255,b=200], >> 我方战列舰群正在开火: 6 组火炮齐射]"));
        run(5f);
        // 18 shells are fired, three for each of the six gun groups across both capitals, and the
        // status entry shows the fire-support text.
        assertEquals(18, count("projectile AF_artillery_support"));
        assertTrue(Proxies.map(engine, "Status").get("AF_FS_DATA").toString().startsWith("火力打击"));
    }

    @Test
    void vanguardAndFleetFireSupportFireInOneBattle() {
        Combat.reserve(engine, 0, HullSize.CAPITAL_SHIP, List.of("AF_CapitalFleet"), GUNS, List.of());
        Combat.install(player, "AF_VanguardFleet", "AF_FleetFireSupport");
        run(20f);
        // With both hullmods on one ship, each posts its own message for the three groups of the
        // single capital, so neither blocks the other.
        assertTrue(count("message: [java.awt.Color[r=100,g=255,b=200], >> 我方战列舰群正在开火: 3 组火炮开火]") >= 1);
        assertTrue(count("message: [java.awt.Color[r=100,g=255,b=200], >> 我方战列舰群正在开火: 3 组火炮齐射]") >= 1);
    }

    @Test
    void capitalFleetTradesSpeedForRangeAndArmour() {
        ShipAPI capital = Combat.ship("AF_capital", HullSize.CAPITAL_SHIP, 0, AZURE);
        Combat.install(capital, "AF_CapitalFleet");
        MutableShipStatsAPI s = capital.getMutableStats();
        // AF_CapitalFleet gives +70% ballistic range, flat +500 armor, top speed 32, turn rate
        // 22.5, double missile ammo, missile rate of fire 0.75 and recoil 0.7.
        assertEquals(170f, s.getBallisticWeaponRangeBonus().computeEffective(100f), 1e-3);
        assertEquals(500f, s.getArmorBonus().computeEffective(0f));
        assertEquals(32f, s.getMaxSpeed().getModifiedValue(), 1e-4);
        assertEquals(22.5f, s.getMaxTurnRate().getModifiedValue(), 1e-4);
        assertEquals(200f, s.getMissileAmmoBonus().computeEffective(100f), 1e-3);
        assertEquals(0.75f, s.getMissileRoFMult().getModifiedValue(), 1e-6);
        assertEquals(0.7f, s.getMaxRecoilMult().getModifiedValue(), 1e-6);

        // Non-Azure hulls are refused, and heavyarmor is named as incompatible.
        assertEquals("只能安装在 蔚蓝联邦 的舰船上", reason("AF_CapitalFleet", enemy));
        player.getVariant().getHullMods().add("heavyarmor");
        assertEquals("与 重型装甲 不兼容", reason("AF_CapitalFleet", player));
    }

    @Test
    void airSupportUnitSlowsTheCarrierAndExtendsItsFighters() {
        // The cruiser is given two fighter bays, which the hullmod requires; the bayless frigate
        // below is refused.
        Proxies.put(player.getHullSpec(), "FighterBays", 2);
        assertNull(reason("AF_AirSupportUnit", player));
        Combat.install(player, "AF_AirSupportUnit");
        // The carrier's speed becomes 52.5, its deployment cost rises 10% and its fighter wing
        // range doubles.
        assertEquals(52.5f, player.getMutableStats().getMaxSpeed().getModifiedValue(), 1e-4);
        assertEquals(110f, player.getMutableStats().getDynamic().getMod("deployment_points_mod").computeEffective(100f), 1e-4);
        assertEquals(200f, player.getMutableStats().getFighterWingRange().computeEffective(100f), 1e-4);

        ShipAPI fighter = Combat.ship("talon", HullSize.FIGHTER, 0, "Common");
        Combat.hullmod("AF_AirSupportUnit").applyEffectsToFighterSpawnedByShip(fighter, player, "AF_AirSupportUnit");
        // Fighters launched by the carrier get double missile range.
        assertEquals(200f, fighter.getMutableStats().getMissileWeaponRangeBonus().computeEffective(100f), 1e-4);

        ShipAPI noBays = Combat.ship("AF_frigate", HullSize.FRIGATE, 0, AZURE);
        assertNotNull(reason("AF_AirSupportUnit", noBays));
        // The vanguard conflicts with air support too.
        player.getVariant().getHullMods().add("AF_VanguardFleet");
        assertNotNull(reason("AF_AirSupportUnit", player));
    }

    @Test
    void connectionCoreCountsTheSidesPointsAndBuffsDebuffsAndRepairs() {
        // The command frigate carries CommandCenter but no ConnectionCore; only the player cruiser
        // and the destroyer get the core.
        ShipAPI destroyer = Combat.ship("AF_destroyer", HullSize.DESTROYER, 0, AZURE);
        ShipAPI command = Combat.ship("AF_command", HullSize.FRIGATE, 0, AZURE);
        command.getVariant().getHullMods().add("CommandCenter");
        Combat.install(player, "ConnectionCore");
        Combat.install(destroyer, "ConnectionCore");
        // Before any frame the core already sets the electronic warfare penalty mod to -1.
        assertEquals(-1f, player.getMutableStats().getDynamic().getMod("electronic_warfare_penalty_mod").computeEffective(0f));
        player.setHitpoints(5000f);
        destroyer.setHitpoints(2000f);

        // 14 s of battle lets the side-0 totals settle at 6 coordination points and one destroyer.
        run(14f);

        assertEquals(6, engine.getCustomData().get("ConnectionCore_Points_0"));
        assertEquals(1, engine.getCustomData().get("ConnectionCore_Destroyers_0"));
        // Buffs grow with points: capacity reads 10180 = 100 × (100 + 6 × 0.3), and the
        // destroyer's ballistic rate of fire is 1 + 6 × 0.003 = 1.018.
        assertEquals(100f + 6 * 0.3f, player.getMutableStats().getFluxCapacity().getModifiedValue() / 100f, 1e-3);
        assertEquals(1f + 6 * 0.003f, destroyer.getMutableStats().getBallisticRoFMult().getModifiedValue(), 1e-5);
        assertEquals(1f, player.getMutableStats().getDynamic().getMod("electronic_warfare_flat").computeEffective(0f));
        // The enemy is slowed by 3%, from 70 to 67.9, and pays 10% more phase upkeep.
        assertEquals(70f * 0.97f, enemy.getMutableStats().getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(110f, enemy.getMutableStats().getPhaseCloakUpkeepCostBonus().computeEffective(100f), 1e-3);
        // Hull rises above the 7000 set before because a CommandCenter ship is present; two
        // plugins and a status line with the 6 points are added.
        assertTrue(player.getHitpoints() + destroyer.getHitpoints() > 7000f, "repaired while a CommandCenter ship is on the side");
        assertEquals(2, Proxies.list(engine, "Plugin").size());
        assertTrue(Proxies.map(engine, "Status").containsValue("舰队火控: 会战协调点数: 6"));

        float hull = player.getHitpoints() + destroyer.getHitpoints();
        // Once the command ship's variant reports d-mods, repairs stop, and the total hull stays
        // the same over 3 s.
        Proxies.put(command.getVariant(), "DMods", true);
        run(3f);
        assertEquals(hull, player.getHitpoints() + destroyer.getHitpoints());

        // With both core ships dead, the side's points drop to 0 within 0.2 s and the enemy's
        // speed returns to 70.
        Proxies.put(player, "Alive", false);
        Proxies.put(destroyer, "Alive", false);
        run(0.2f);
        assertEquals(0, engine.getCustomData().get("ConnectionCore_Points_0"), "no ship left to count");
        assertEquals(70f, enemy.getMutableStats().getMaxSpeed().getModifiedValue(), 1e-3);
    }

    @Test
    void connectionCoreKeepsEachShipsTimersAndEachSidesPoints() {
        // A frigate, destroyer, cruiser and capital of Azure carry the core, each at half hull,
        // next to a CommandCenter frigate without it; the enemy cruiser carries a core for side 1.
        List<ShipAPI> ships = List.of(player, Combat.ship("AF_frigate", HullSize.FRIGATE, 0, AZURE),
                Combat.ship("AF_destroyer", HullSize.DESTROYER, 0, AZURE), Combat.ship("AF_capital", HullSize.CAPITAL_SHIP, 0, AZURE));
        Combat.ship("AF_command", HullSize.FRIGATE, 0, AZURE).getVariant().getHullMods().add("CommandCenter");
        for (ShipAPI s : ships) {
            Combat.install(s, "ConnectionCore");
            s.setHitpoints(s.getMaxHitpoints() / 2f);
        }
        Combat.install(enemy, "ConnectionCore");

        run(30f);

        // Each ship ends near 0.5 + 27 × 0.005 = 0.635 of max hull, the same fraction for every
        // size, so repair runs per ship as a share of max hull.
        for (ShipAPI s : ships) assertEquals(0.5f + 27 * 0.005f, s.getHitpoints() / s.getMaxHitpoints(), 0.006f, s.toString());
        // Side 0 scores 17 and the lone enemy cruiser scores 4 for side 1, so points are kept per
        // side, and the enemy is still slowed by side 0.
        assertEquals(17, engine.getCustomData().get("ConnectionCore_Points_0"));
        assertEquals(4, engine.getCustomData().get("ConnectionCore_Points_1"));
        assertTrue(enemy.getMutableStats().getMaxSpeed().getModifiedValue() < 70f);
    }
}
