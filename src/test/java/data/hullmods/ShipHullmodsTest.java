/*
 * Exercises ship-level hullmods in combat: ricochet armor, the anti-phase drone and depth charges,
 * the drone deck, emergency repair, advanced projection, RCS nozzles, stat hullmods and the AeCoat
 * coating. battle() builds an engine with an Azure cruiser as the player ship. phaseShip adds an
 * enemy frigate that is already phased with its cloak on, and shot makes a projectile, or a
 * missile when asked, with a given damage and velocity. Listener tests call the hullmod's
 * DamageTakenModifier or DamageDealtModifier directly, while timed tests advance the engine with
 * run in 0.1 s frames and read Trace.LINES and the engine's lists.
 */
package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EngineSlotAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Game;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;
import com.fs.starfarer.standin.Trace;

import data.weapon.AF_DepthChargeWeaponScript;

class ShipHullmodsTest {
    static final String AZURE = "蔚蓝联邦";
    CombatEngineAPI engine;
    ShipAPI ship;

    @BeforeEach
    void battle() {
        Game.modDir = Path.of(".");
        Trace.LINES.clear();
        engine = Combat.engine();
        ship = Combat.ship("AF_cruiser", HullSize.CRUISER, 0, AZURE);
        Proxies.put(engine, "PlayerShip", ship);
    }

    void run(float seconds) {
        for (int i = 0; i < Math.round(seconds * 10); i++) Combat.advance(engine, 0.1f);
    }

    static String reason(String id, ShipAPI s) {
        return Combat.hullmod(id).isApplicableToShip(s) ? null : Combat.hullmod(id).getUnapplicableReason(s);
    }

    ShipAPI phaseShip(float x, float y) {
        ShipAPI p = Combat.ship("phase", HullSize.FRIGATE, 1, "Common");
        p.getLocation().set(x, y);
        Proxies.put(p, "PhaseCloak", Proxies.make(ShipSystemAPI.class, "On", true, "Ship", p));
        Proxies.put(p, "Phased", true);
        return p;
    }

    DamagingProjectileAPI shot(float damage, float vx, float vy, boolean missile) {
        // The boolean picks MissileAPI as the made type, so the armor sees a missile.
        Class<? extends DamagingProjectileAPI> type = missile ? MissileAPI.class : DamagingProjectileAPI.class;
        return Proxies.make(type, "DamageAmount", damage, "Velocity", new Vector2f(vx, vy));
    }

    @Test
    void improvedArmorRicochetsGrazingLightHits() {
        Combat.install(ship, "AF_ImprovedArmor");
        DamageTakenModifier armor = ship.getListenerManager().getListeners(DamageTakenModifier.class).get(0);
        // The hit point (98, 0) lies off to the ship's side, so a shot moving along y passes it at
        // a grazing angle.
        Vector2f side = new Vector2f(98, 0);
        DamageAPI damage = null;
        String result = null;
        // A single call can return null, so the hit is retried up to 40 times until it ricochets.
        for (int i = 0; i < 40 && result == null; i++) {
            damage = Proxies.make(DamageAPI.class, "Type", DamageType.KINETIC);
            result = armor.modifyDamageTaken(shot(50f, 0, 600, false), ship, damage, side, false);
        }
        // A ricochet cuts the damage taken to a quarter and spawns a copy of the shot with the
        // full 50 damage, a ricochet count of 1 and a velocity still heading +y.
        assertEquals("af_proj_ricochet", result);
        assertEquals(0.25f, damage.getModifier().getModifiedValue());
        DamagingProjectileAPI copy = (DamagingProjectileAPI) Proxies.list(engine, "Projectile").get(0);
        assertEquals(50f, copy.getDamageAmount());
        assertEquals(1, copy.getCustomData().get("AF_RICOCHET_COUNT"));
        assertTrue(copy.getVelocity().y > 0, "flies on");
    }

    @Test
    void improvedArmorTakesHeadOnHeavyMissileAndRepeatedHits() {
        Combat.install(ship, "AF_ImprovedArmor");
        DamageTakenModifier armor = ship.getListenerManager().getListeners(DamageTakenModifier.class).get(0);
        Vector2f side = new Vector2f(98, 0);
        DamagingProjectileAPI tired = shot(50f, 0, 600, false);
        tired.getCustomData().put("AF_RICOCHET_COUNT", 3);
        for (int i = 0; i < 40; i++) {
            // Across 40 tries none of these ricochets: a head-on shot along -x, a 200-damage shot,
            // a missile, a shot already bounced 3 times, and a shield hit marked by the last
            // argument true.
            assertNull(armor.modifyDamageTaken(shot(50f, -600, 0, false), ship, Proxies.make(DamageAPI.class), side, false));
            assertNull(armor.modifyDamageTaken(shot(200f, 0, 600, false), ship, Proxies.make(DamageAPI.class), side, false));
            assertNull(armor.modifyDamageTaken(shot(50f, 0, 600, true), ship, Proxies.make(DamageAPI.class), side, false));
            assertNull(armor.modifyDamageTaken(tired, ship, Proxies.make(DamageAPI.class), side, false));
            assertNull(armor.modifyDamageTaken(shot(50f, 0, 600, false), ship, Proxies.make(DamageAPI.class), side, true));
        }
        // No copy is spawned for any of them.
        assertTrue(Proxies.list(engine, "Projectile").isEmpty());
    }

    @Test
    void antiPhaseDroneDropsAChargeThatForcesThePhaseShipOut() {
        // The phased enemy is 1500 units ahead; within 5.2 s the hullmod spawns one
        // AF_antisub_variant_wing for side 0.
        ShipAPI phase = phaseShip(0, 1500);
        Combat.install(ship, "AF_AntiPhaseModule");
        run(5.2f);
        assertTrue(Trace.LINES.contains("spawned AF_antisub_variant_wing x1 for side 0"));
        // Paused frames must not add a second controller, so after a paused second exactly one
        // AntiPhaseController plugin exists.
        Proxies.put(engine, "Paused", true);
        run(1f);
        Proxies.put(engine, "Paused", false);
        assertEquals(1, Proxies.list(engine, "Plugin").stream().filter(p -> p.getClass().getSimpleName().equals("AntiPhaseController")).count());

        // Nine more seconds let the drone fire a depth charge whose 360-radius, 1000
        // high-explosive blast unphases the target, puts its cloak on a 10 s cooldown and leaves
        // its hull at 0.
        run(9f);

        assertTrue(Trace.LINES.stream().anyMatch(l -> l.startsWith("projectile AF_depth_charge_launcher")));
        assertTrue(Trace.LINES.stream().anyMatch(l -> l.startsWith("explosion r=360.0 1000.0 HIGH_EXPLOSIVE")));
        assertFalse(phase.isPhased());
        assertEquals(10f, Proxies.get(phase.getPhaseCloak(), "CooldownRemaining"));
        assertEquals(2000f - 2000f, phase.getHitpoints());
    }

    @Test
    void aFiredDepthChargeWaitsThenDetonatesOnItsTimer() {
        // A charge is spawned by hand 3000 units out, and the weapon script's onFire is run on it.
        DamagingProjectileAPI charge = engine.spawnProjectile(ship, null, "AF_depth_charge_launcher", new Vector2f(0, 3000), 90f, null);
        new AF_DepthChargeWeaponScript().onFire(charge, null, engine);
        ShipAPI far = phaseShip(0, 4000);
        // After 5 s it has stopped and has not blown; by 10.2 s it explodes on its own timer, and
        // the phased ship 1000 units away, beyond the 360 radius, stays phased.
        run(5f);
        assertEquals(0f, charge.getVelocity().length());
        assertFalse(Trace.LINES.stream().anyMatch(l -> l.startsWith("explosion r=360.0")));
        run(5.2f);
        assertTrue(Trace.LINES.stream().anyMatch(l -> l.startsWith("explosion r=360.0 1000.0 HIGH_EXPLOSIVE")));
        assertTrue(far.isPhased());
    }

    @Test
    void droneDeckKeepsAReconDroneAndItsBonus() {
        // The drone wing spec is registered by hand so the deck can spawn it.
        Proxies.list(Global.getSettings(), "FighterWingSpec").add(Proxies.make(FighterWingSpecAPI.class, "Id", "CV_lingyun_variant_wing", "VariantId", "CV_lingyun_variant"));
        Combat.install(ship, "AF_DroneDeckMod");
        run(0.2f);
        // The drone is the engine's second ship, after the player cruiser.
        ShipAPI drone = engine.getShips().get(1);
        // While the drone lives the carrier has +15% energy weapon range, recoil 0.75 and a status
        // line.
        assertEquals(115f, ship.getMutableStats().getEnergyWeaponRangeBonus().computeEffective(100f), 1e-4);
        assertEquals(0.75f, ship.getMutableStats().getMaxRecoilMult().getModifiedValue(), 1e-6);
        assertTrue(Proxies.map(engine, "Status").values().stream().anyMatch(v -> v.toString().contains("在线")));
        run(3f);
        // After 3 s the drone sits 300 to 700 units from the carrier.
        float orbit = Vector2f.sub(drone.getLocation(), ship.getLocation(), null).length();
        assertTrue(orbit > 300f && orbit < 700f, "orbits the ship");

        // Losing the drone removes the range bonus and switches the status; 40 s later a new drone
        // is up, so the engine lists the cruiser, the dead drone and its replacement.
        Proxies.put(drone, "Alive", false);
        run(0.2f);
        assertTrue(ship.getMutableStats().getEnergyWeaponRangeBonus().isUnmodified());
        assertTrue(Proxies.map(engine, "Status").values().stream().anyMatch(v -> v.toString().contains("整备")));
        run(40f);
        assertEquals(3, engine.getShips().size());

        // Frigates are refused, and the vanguard conflicts.
        assertEquals("只能安装在巡洋舰或主力舰上", reason("AF_DroneDeckMod", Combat.ship("f", HullSize.FRIGATE, 0, AZURE)));
        ship.getVariant().getHullMods().add("AF_VanguardFleet");
        assertEquals("不可与 先锋舰队 同时安装", reason("AF_DroneDeckMod", ship));
    }

    @Test
    void droneDeckFliesInTheReadmesCombatForm() {
        // Wing specs are cleared, so the drone in this 5 s battle must come from what
        // Runner.combat sets up for the installed hullmod.
        Proxies.list(Global.getSettings(), "FighterWingSpec").clear();
        CombatEngineAPI battle = Runner.combat(Path.of("."), new String[]{"AF_DroneDeckMod"}, 5f);
        assertTrue(battle.getShips().stream().anyMatch(s -> s.getId().startsWith("CV_lingyun_variant")));
        assertEquals(115f, battle.getPlayerShip().getMutableStats().getEnergyWeaponRangeBonus().computeEffective(100f), 1e-4);
    }

    @Test
    void emergencyRepairRestoresHullTwiceWithACooldown() {
        Combat.install(ship, "AF_EmergencyRepair");
        // From 7000 hull, the first repair within 10.2 s adds 2500, give or take 30, and posts
        // both floating texts.
        ship.setHitpoints(7000f);
        run(10.2f);
        assertEquals(9500f, ship.getHitpoints(), 30f);
        assertTrue(Trace.LINES.contains("floating text: 紧急维修协议启动"));
        assertTrue(Trace.LINES.contains("floating text: 维修完毕 - 正在冷却"));

        // Set back to 5000, the hull is not restored during the next 30 s of cooldown; 45 s later
        // a second repair adds 2500 again.
        ship.setHitpoints(5000f);
        run(30f);
        assertEquals(5000f, ship.getHitpoints());
        run(45f);
        assertEquals(7500f, ship.getHitpoints(), 30f);
        // A third drop to 5000 stays unrepaired for 80 s, so the hullmod has two charges per
        // battle.
        ship.setHitpoints(5000f);
        run(80f);
        assertEquals(5000f, ship.getHitpoints(), "two charges a battle");

        // Non-Azure ships and destroyers are refused with their own reasons.
        assertEquals("只能安装在蔚蓝联邦的舰船上", reason("AF_EmergencyRepair", Combat.ship("e", HullSize.CRUISER, 0, "Common")));
        assertEquals("只能安装在巡洋舰或主力舰上", reason("AF_EmergencyRepair", Combat.ship("d", HullSize.DESTROYER, 0, AZURE)));
    }

    @Test
    void advancedProjectionMakesBeamsHardFluxAndReloadsMissiles() {
        // One missile weapon at 2 of 12 ammo and a full one at 5 of 5.
        WeaponAPI missiles = Proxies.make(WeaponAPI.class, "Type", WeaponAPI.WeaponType.MISSILE, "Ammo", 2, "MaxAmmo", 12);
        WeaponAPI full = Proxies.make(WeaponAPI.class, "Type", WeaponAPI.WeaponType.MISSILE, "Ammo", 5, "MaxAmmo", 5);
        ship.getAllWeapons().addAll(List.of(missiles, full));
        Combat.install(ship, "AdvancedProjectionSystem");
        DamageDealtModifier beams = ship.getListenerManager().getListeners(DamageDealtModifier.class).get(0);

        DamageAPI beamHit = Proxies.make(DamageAPI.class);
        // Beam damage is forced to hard flux, while a projectile's damage is left as it was.
        beams.modifyDamageDealt(Proxies.make(BeamAPI.class), null, beamHit, null, true);
        assertEquals(true, Proxies.get(beamHit, "ForceHardFlux"));
        DamageAPI shellHit = Proxies.make(DamageAPI.class);
        beams.modifyDamageDealt(shot(100f, 0, 1, false), null, shellHit, null, true);
        assertNull(Proxies.get(shellHit, "ForceHardFlux"));

        // No reload by 24.8 s; by 25.2 s the partial launcher gains 3 rounds, reaching 5, and the
        // full one stays at 5.
        run(24.8f);
        assertEquals(2, missiles.getAmmo());
        run(0.4f);
        assertEquals(5, missiles.getAmmo());
        assertEquals(5, full.getAmmo());
    }

    @Test
    void rcsNozzlesFireForTheTurnTheyPush() {
        ShipEngineControllerAPI ec = ship.getEngineController();
        // One nozzle sits on the side at (100, 0) facing angle 0, and one sits at the ship's
        // centre facing angle 90.
        ShipEngineControllerAPI.ShipEngineAPI nozzle = Proxies.make(ShipEngineControllerAPI.ShipEngineAPI.class,
                "EngineSlot", Proxies.make(EngineSlotAPI.class, "Angle", 0f), "Location", new Vector2f(100, 0));
        ShipEngineControllerAPI.ShipEngineAPI aft = Proxies.make(ShipEngineControllerAPI.ShipEngineAPI.class,
                "EngineSlot", Proxies.make(EngineSlotAPI.class, "Angle", 90f), "Location", new Vector2f(0, 0));
        ec.getShipEngines().add(nozzle);
        ec.getShipEngines().add(aft);
        Combat.install(ship, "AF_RCSEngine");

        // Turning left fires nothing; turning right lights the side nozzle, whose offset gives
        // torque that way, while the centre nozzle has no lever arm and stays unlit.
        Proxies.put(ec, "TurningLeft", true);
        run(0.5f);
        assertTrue(Proxies.map(ec, "FlameLevel").isEmpty());
        Proxies.put(ec, "TurningLeft", false);
        Proxies.put(ec, "TurningRight", true);
        run(0.5f);
        assertTrue((Float) Proxies.map(ec, "FlameLevel").get(nozzle.getEngineSlot()) > 0f);
        assertNull(Proxies.map(ec, "FlameLevel").get(aft.getEngineSlot()), "no torque, no turn flame");

        Proxies.put(ec, "TurningRight", false);
        // When accelerating, the nozzle along the direction of movement fires at full level 1.
        Proxies.put(ec, "Accelerating", true);
        run(0.5f);
        assertEquals(1f, (Float) Proxies.map(ec, "FlameLevel").get(aft.getEngineSlot()), 1e-3, "the nozzle along the movement fires");
    }

    @Test
    void statHullmodsChangeTheirStats() {
        MutableShipStatsAPI s = ship.getMutableStats();
        // Five stat hullmods go on at once; the checks read missile ammo +50%, hull -25%,
        // explosion damage ×5, min crew +20%, max CR 0.1, ground support 200, large ballistic cost
        // -20, weapon health ×4, fighter refit 0.8 and recoil 0.5, with ballistic range left
        // unmodified.
        Combat.install(ship, "AF_OpenAmmoDepot", "AF_OrbitalAirborne", "SuperHeavyBallisticsIntegration", "AFAdvancedCarrier", "AF_ArtilleryMappingTeam");
        assertEquals(150f, s.getMissileAmmoBonus().computeEffective(100f), 1e-4);
        assertEquals(75f, s.getHullBonus().computeEffective(100f), 1e-4);
        assertEquals(5f, s.getDynamic().getStat("explosion_damage_mult").getModifiedValue());
        assertEquals(120f, s.getMinCrewMod().computeEffective(100f), 1e-4);
        assertEquals(0.1f, s.getMaxCombatReadiness().getModifiedValue(), 1e-6);
        assertEquals(200f, s.getDynamic().getMod("ground_support").computeEffective(0f));
        assertEquals(-20f, s.getDynamic().getMod("large_ballistic_mod").computeEffective(0f));
        assertEquals(400f, s.getWeaponHealthBonus().computeEffective(100f), 1e-4);
        assertEquals(0.8f, s.getFighterRefitTimeMult().getModifiedValue(), 1e-6);
        assertEquals(0.5f, s.getMaxRecoilMult().getModifiedValue(), 1e-6);
        assertTrue(s.getBallisticWeaponRangeBonus().isUnmodified());
        assertTrue(Combat.hullmod("SuperHeavyBallisticsIntegration").affectsOPCosts());
        // Description parameters come back as formatted text: a plain 5, 20%, 5% or a name.
        assertEquals("5", Combat.hullmod("AF_OpenAmmoDepot").getDescriptionParam(3, HullSize.CRUISER));
        assertEquals("20%", Combat.hullmod("AF_OrbitalAirborne").getDescriptionParam(0, HullSize.CRUISER));
        assertEquals("5%", Combat.hullmod("AF_ArtilleryMappingTeam").getSModDescriptionParam(0, HullSize.CRUISER));
        assertEquals("先进跑道管制", Combat.hullmod("AFAdvancedCarrier").getDescriptionParam(0, HullSize.CRUISER));

        ShipAPI smod = Combat.ship("AF_cruiser", HullSize.CRUISER, 0, AZURE);
        // As s-mods, AF_ArtilleryMappingTeam adds 5% ballistic range and AF_OpenAmmoDepot no
        // longer cuts hull.
        smod.getVariant().getSMods().addAll(List.of("AF_ArtilleryMappingTeam", "AF_OpenAmmoDepot"));
        Combat.install(smod, "AF_ArtilleryMappingTeam", "AF_OpenAmmoDepot");
        assertEquals(105f, smod.getMutableStats().getBallisticWeaponRangeBonus().computeEffective(100f), 1e-4);
        assertTrue(smod.getMutableStats().getHullBonus().isUnmodified());

        ShipAPI racks = Combat.ship("AF_cruiser", HullSize.CRUISER, 0, AZURE);
        // A ship already carrying missleracks is refused by AF_OpenAmmoDepot with its reason, and
        // AFAdvancedCarrier does not apply to it either.
        racks.getVariant().getHullMods().add("missleracks");
        assertEquals("该舰船已进行过扩容", reason("AF_OpenAmmoDepot", racks));
        assertFalse(Combat.hullmod("AFAdvancedCarrier").isApplicableToShip(racks));
    }

    @Test
    void aeCoatResistsEnergyAndEmpAndGlowsWhileVenting() {
        Combat.install(ship, "AeCoat");
        MutableShipStatsAPI s = ship.getMutableStats();
        // AeCoat sets energy damage taken to 0.8, EMP to 0.5, kinetic shield damage to 1.2, vent
        // rate to 1.25 and the corona_resistance stat to 0.05.
        assertEquals(0.8f, s.getEnergyDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(0.5f, s.getEmpDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(1.2f, s.getKineticShieldDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(1.25f, s.getVentRateMult().getModifiedValue(), 1e-6);
        assertEquals(0.05f, s.getDynamic().getStat("corona_resistance").getModifiedValue(), 1e-6);

        // No particles appear in a second of normal flight; once the flux tracker reports venting,
        // particles appear.
        run(1f);
        assertTrue(Proxies.list(engine, "Particle").isEmpty());
        Proxies.put(ship.getFluxTracker(), "Venting", true);
        run(1f);
        assertFalse(Proxies.list(engine, "Particle").isEmpty());
    }
}
