/*
 * Tests weapon effect scripts fired from an Azure capital at an enemy cruiser 2000 units above it.
 * Results are read from ship state, proxy maps and the Trace log of spawned projectiles, arcs and
 * explosions, which is cleared before each test. Covered are the 510mm gun's AP or HE shell choice
 * and its one-time listener, AF_CombatListener's angle- and armour-based penetration,
 * fragmentation on-hit effects, the shellgun's extra shell on every fortieth shot, the Shenghua
 * beam's arcs and repair lock, the Muguang's staged detonation, and the support missile's drone
 * and fade-out.
 */
package data.weapon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.impl.combat.dem.DEMScript;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;

import org.boxutil.manager.CombatRenderingManager;

class WeaponEffectsTest {
    CombatEngineAPI engine;
    ShipAPI ship, enemy;
    WeaponAPI gun;

    @BeforeEach
    void battle() {
        Trace.LINES.clear();
        engine = Combat.engine();
        ship = Combat.ship("AF_capital", HullSize.CAPITAL_SHIP, 0, "蔚蓝联邦");
        enemy = Combat.ship("enemy", HullSize.CRUISER, 1, "Common");
        enemy.getLocation().set(0, 2000);
        // The gun sits at (0,100), faces 90 degrees and has a range of 3000, which reaches the
        // enemy at 2000.
        gun = Proxies.make(WeaponAPI.class, "Id", "AF_510mm", "Ship", ship, "Range", 3000f, "Location", new Vector2f(0, 100), "CurrAngle", 90f);
    }

    void run(float seconds) {
        for (int i = 0; i < Math.round(seconds * 10); i++) Combat.advance(engine, 0.1f);
    }

    DamagingProjectileAPI fire510() {
        // The engine-spawned shell goes to the on-fire script, which must take it out of play. The
        // replacement is read as the last projectile the engine holds.
        DamagingProjectileAPI shell = engine.spawnProjectile(ship, gun, "AF_510mm", new Vector2f(0, 100), 90f, null);
        new AF_510mmCannonOnFire().onFire(shell, gun, engine);
        assertFalse(engine.isEntityInPlay(shell), "the fired shell is replaced");
        return (DamagingProjectileAPI) Proxies.list(engine, "Projectile").get(Proxies.list(engine, "Projectile").size() - 1);
    }

    void shield(ShipAPI s, float facing) {
        // Gives a ship an active shield with a 120-degree arc. A facing of 270 points down toward
        // the firing ship, and 90 points away from it.
        Proxies.put(s, "Shield", Proxies.make(ShieldAPI.class, "On", true, "Facing", facing, "ActiveArc", 120f));
    }

    @Test
    void the510mmGunLoadsAPAgainstAFacingShieldElseHE() {
        shield(enemy, 270f);
        // A shield facing the gun draws the AP spec. Firing a second time still leaves one
        // AF_CombatListener on the ship.
        assertEquals("AF_510mmzhupao", fire510().getProjectileSpecId());
        assertEquals(1, ship.getListenerManager().getListeners(AF_CombatListener.class).size());
        fire510();
        assertEquals(1, ship.getListenerManager().getListeners(AF_CombatListener.class).size(), "added once");

        // HE is chosen when the shield faces away, when there is no shield, or when the target is
        // phased. With the enemy dead there is no target, and the AP spec is used.
        shield(enemy, 90f);
        assertEquals("AF_510mmzhupao_HE", fire510().getProjectileSpecId());
        Proxies.put(enemy, "Shield", null);
        assertEquals("AF_510mmzhupao_HE", fire510().getProjectileSpecId());
        shield(enemy, 270f);
        Proxies.put(enemy, "Phased", true);
        assertEquals("AF_510mmzhupao_HE", fire510().getProjectileSpecId());
        Proxies.put(enemy, "Alive", false);
        assertEquals("AF_510mmzhupao", fire510().getProjectileSpecId(), "no target");
    }

    @Test
    void the510mmGunPrefersItsOwnTargets() {
        // A nearer, unshielded cruiser sits at 600. While the ship's own target is the shielded
        // enemy, AP is fired. With no ship target, the nearest is picked and HE is fired.
        ShipAPI near = Combat.ship("near", HullSize.CRUISER, 1, "Common");
        near.getLocation().set(0, 600);
        shield(enemy, 270f);
        Proxies.put(ship, "ShipTarget", enemy);
        assertEquals("AF_510mmzhupao", fire510().getProjectileSpecId());
        Proxies.put(ship, "ShipTarget", null);
        assertEquals("AF_510mmzhupao_HE", fire510().getProjectileSpecId(), "the nearest, unshielded");
    }

    String hit(String projectileId, float facing, Vector2f point, DamageAPI damage) {
        // Builds a projectile with only a spec id and a facing, and feeds it to a new listener
        // against the enemy. The returned string names the outcome.
        DamagingProjectileAPI shell = Proxies.make(DamagingProjectileAPI.class, "ProjectileSpecId", projectileId, "Facing", facing);
        return new AF_CombatListener().modifyDamageDealt(shell, enemy, damage, point, false);
    }

    @Test
    void apShellsPenetrateByArmourAndAngle() {
        // The hit point is 98 units right of the enemy at (0,2000). A shell facing 180 gives
        // AP_Angle_90: hit strength x4 and a damage modifier of 1.25, while the ship's own hit
        // strength bonus stays unmodified.
        Vector2f side = new Vector2f(98, 2000);
        DamageAPI square = Proxies.make(DamageAPI.class, "Stats", ship.getMutableStats());
        assertEquals("AP_Angle_90", hit("510mm_AP", 180f, side, square));
        assertEquals(4f, square.getStats().getHitStrengthBonus().computeEffective(1f), 1e-4);
        assertEquals(1.25f, square.getModifier().getModifiedValue(), 1e-6);
        assertTrue(ship.getMutableStats().getHitStrengthBonus().isUnmodified(), "the hit's own hit strength");

        DamageAPI graze = Proxies.make(DamageAPI.class, "Stats", ship.getMutableStats());
        // A 92-degree facing ricochets with a damage modifier of 0. A 110-degree facing gives half
        // hit strength. A 140-degree facing gives 1+25/55 ≈ 1.4545.
        hit("460mm_AP", 92f, side, graze);
        assertEquals(0f, graze.getModifier().getModifiedValue(), "ricochet");
        DamageAPI shallow = Proxies.make(DamageAPI.class, "Stats", ship.getMutableStats());
        hit("460mm_AP", 110f, side, shallow);
        assertEquals(0.5f, shallow.getStats().getHitStrengthBonus().computeEffective(1f), 1e-4);
        DamageAPI steep = Proxies.make(DamageAPI.class, "Stats", ship.getMutableStats());
        hit("460mm_AP", 140f, side, steep);
        assertEquals(1f + 25f / 55f, steep.getStats().getHitStrengthBonus().computeEffective(1f), 1e-4);

        // With armour cell (15,9) lowered to 20, the same 110-degree shot returns AP_Crush with
        // hit strength x8 instead of 0.5.
        enemy.getArmorGrid().setArmorValue(15, 9, 20f);
        DamageAPI crush = Proxies.make(DamageAPI.class, "Stats", ship.getMutableStats());
        assertEquals("AP_Crush", hit("460mm_AP", 110f, side, crush));
        assertEquals(8f, crush.getStats().getHitStrengthBonus().computeEffective(1f), 1e-4);

        // An HE spec id returns null, and so does an AP hit on shields (the last argument is
        // true).
        assertNull(hit("460mm_HE", 180f, side, Proxies.make(DamageAPI.class)));
        assertNull(new AF_CombatListener().modifyDamageDealt(Proxies.make(DamagingProjectileAPI.class, "ProjectileSpecId", "510mm_AP"),
                enemy, Proxies.make(DamageAPI.class), side, true));
    }

    @Test
    void theListenerAdderGivesTheShipThePenetrationListenerOnce() {
        // Two on-fire calls with a null projectile still leave exactly one damage listener on the
        // ship.
        new AF_ListenerAdderEffect().onFire(null, gun, engine);
        new AF_ListenerAdderEffect().onFire(null, gun, engine);
        assertEquals(1, ship.getListenerManager().getListeners(DamageDealtModifier.class).size());
    }

    @Test
    void heShellsFragmentAndQingkongAddsFragments() {
        // A 2000-damage HE hit takes the cruiser from 10000 hull to 8000, losing 1000 to fragments
        // and 1000 to the core. It deals 2000 EMP and traces a radius-250, 1000-damage
        // fragmentation explosion.
        DamagingProjectileAPI he = Proxies.make(DamagingProjectileAPI.class, "ProjectileSpecId", "510mm_HE", "DamageAmount", 2000f, "Source", ship);
        new AF_FragEffect().onHit(he, enemy, enemy.getLocation(), false, null, engine);
        assertEquals(10000f - 1000f - 1000f, enemy.getHitpoints(), "fragments, then the explosion's core");
        assertEquals(2000f, Proxies.get(enemy, "EmpTaken"));
        assertTrue(Trace.LINES.contains("explosion r=250.0 1000.0 FRAGMENTATION at " + enemy.getLocation()));

        ShipAPI fighter = Combat.ship("talon", HullSize.FIGHTER, 1, "Common");
        // The same effect leaves a fighter at 300 hull. An AP spec id leaves the cruiser at 8000,
        // adding nothing.
        new AF_FragEffect().onHit(he, fighter, fighter.getLocation(), false, null, engine);
        new AF_FragEffect().onHit(Proxies.make(DamagingProjectileAPI.class, "ProjectileSpecId", "510mm_AP", "DamageAmount", 2000f, "Source", ship),
                enemy, enemy.getLocation(), false, null, engine);
        assertEquals(300f, fighter.getHitpoints());
        assertEquals(8000f, enemy.getHitpoints());

        // The Qingkong effect from a 300-damage shot that hit shields takes the fighter from 300
        // to 150.
        new AF_QingkongFragEffect().onHit(Proxies.make(DamagingProjectileAPI.class, "DamageAmount", 300f, "Source", ship), fighter, fighter.getLocation(), true, null, engine);
        assertEquals(150f, fighter.getHitpoints());
    }

    @Test
    void theShellgunAddsA203mmShellEveryFortiethShot() {
        // Shot counters are kept per weapon. The gun's 79 shots produce one 203mm shell, and the
        // other weapon's 39 shots produce none. The gun's 80th and the other weapon's 40th shot
        // add one each, for 3 in total.
        WeaponAPI other = Proxies.make(WeaponAPI.class, "Ship", ship, "Location", new Vector2f());
        for (int i = 0; i < 79; i++) new AF_Shellgun().onFire(null, gun, engine);
        for (int i = 0; i < 39; i++) new AF_Shellgun().onFire(null, other, engine);
        assertEquals(1, Trace.LINES.stream().filter(l -> l.startsWith("projectile 203mmzhupao")).count());
        new AF_Shellgun().onFire(null, gun, engine);
        new AF_Shellgun().onFire(null, other, engine);
        assertEquals(3, Trace.LINES.stream().filter(l -> l.startsWith("projectile 203mmzhupao")).count());
    }

    @Test
    void shenghuaLocksRepairsAndSpreadsArcsOncePerFiring() {
        // A full-brightness beam hits at (0,1900) for 20 frames. This produces 18 arcs totalling
        // 18*2000 EMP, not all starting at the hit point, an engine repair time multiplier of
        // 100000, and a single explosion visual.
        Vector2f hitPoint = new Vector2f(0, 1900);
        BeamAPI beam = Proxies.make(BeamAPI.class, "Brightness", 1f, "DamageTarget", enemy, "RayEndPrevFrame", hitPoint, "Source", ship,
                "Damage", Proxies.make(DamageAPI.class, "Damage", 1000f, "FluxComponent", 500f));
        AF_ShenghuaEffect effect = new AF_ShenghuaEffect();
        for (int i = 0; i < 20; i++) {
            effect.advance(0.1f, engine, beam);
            Combat.advance(engine, 0.1f);
        }
        List<String> arcs = Trace.LINES.stream().filter(l -> l.startsWith("emp arc from")).toList();
        assertEquals(18, arcs.size());
        assertTrue(arcs.stream().anyMatch(l -> !l.startsWith("emp arc from " + hitPoint)), "arcs start around the hit point");
        assertEquals(18 * 2000f, Proxies.get(enemy, "EmpTaken"));
        assertEquals(100000f, enemy.getMutableStats().getCombatEngineRepairTimeMult().getModifiedValue());
        assertEquals(1, Trace.LINES.stream().filter(l -> l.startsWith("explosion visual")).count());

        // Dimming the beam to 0.5 ends the firing. Seventeen seconds later the weapon repair lock
        // still holds, and 2 s after that it is back to 1. Brightness 1 then counts as a new
        // firing, adding 18 arcs for 36 in total.
        Proxies.put(beam, "Brightness", 0.5f);
        effect.advance(0.1f, engine, beam);
        run(17f);
        assertEquals(100000f, enemy.getMutableStats().getCombatWeaponRepairTimeMult().getModifiedValue(), "four renewals of 5 s");
        run(2f);
        assertEquals(1f, enemy.getMutableStats().getCombatWeaponRepairTimeMult().getModifiedValue(), "the lock expires");
        Proxies.put(beam, "Brightness", 1f);
        effect.advance(0.1f, engine, beam);
        assertEquals(36, Trace.LINES.stream().filter(l -> l.startsWith("emp arc from")).count(), "a new firing");
    }

    @Test
    void muguangArmsThenDetonatesInThreeStagesNearAnEnemy() {
        // One Muguang is fired up and another far below, and the two on-fire calls share a single
        // engine plugin. The first is stopped at y=1000 with the enemy moved to y=1200, 200 units
        // away.
        DamagingProjectileAPI nuke = engine.spawnProjectile(ship, gun, "AF_muguang", new Vector2f(0, 1000), 90f, null);
        new AF_MuguangOnFire().onFire(nuke, gun, engine);
        new AF_MuguangOnFire().onFire(engine.spawnProjectile(ship, gun, "AF_muguang", new Vector2f(0, -9000), 270f, null), gun, engine);
        assertEquals(1, Proxies.list(engine, "Plugin").size(), "one manager a battle");
        nuke.getVelocity().set(0, 0);
        enemy.getLocation().set(0, 1200);
        run(2.9f);
        // No radius-1600 blast appears in the first 2.9 s. By 4.4 s there are three: 10000 energy,
        // 6000 kinetic and 12000 fragmentation, with 3*5000 EMP and rendering entities registered.
        assertTrue(Trace.LINES.stream().noneMatch(l -> l.startsWith("explosion r=1600")), "not armed yet");

        run(1.5f);

        List<String> blasts = Trace.LINES.stream().filter(l -> l.startsWith("explosion r=1600")).toList();
        assertEquals(3, blasts.size());
        assertTrue(blasts.get(0).contains("10000.0 ENERGY") && blasts.get(1).contains("6000.0 KINETIC") && blasts.get(2).contains("12000.0 FRAGMENTATION"));
        assertEquals(3 * 5000f, Proxies.get(enemy, "EmpTaken"));
        assertFalse(CombatRenderingManager.ENTITIES.isEmpty());
    }

    @Test
    void aDestroyedMuguangDetonatesEarlyAndWeaker() {
        // Removing the shell after 1 s sets off an early, weaker detonation: three radius-800
        // blasts, the first of 3333 energy, about a third of the armed 10000.
        DamagingProjectileAPI nuke = engine.spawnProjectile(ship, gun, "AF_muguang", new Vector2f(0, 1000), 90f, null);
        new AF_MuguangOnFire().onFire(nuke, gun, engine);
        run(1f);
        engine.removeEntity(nuke);
        run(1.5f);
        List<String> blasts = Trace.LINES.stream().filter(l -> l.startsWith("explosion r=800")).toList();
        assertEquals(3, blasts.size());
        assertTrue(blasts.get(0).contains("3333.0 ENERGY"));
    }

    @Test
    void theSupportFighterMissileCarriesItsDroneThenFadesAway() throws Exception {
        MissileAPI missile = (MissileAPI) engine.spawnProjectile(ship, gun, "AF_support_missile", new Vector2f(0, 200), 90f, null);
        new AF_SupportFighterOnFireEffect().onFire(missile, gun, engine);
        // The support missile gets EMP resistance 10, and its DEMScript becomes the engine's first
        // plugin. The drone is read from the script's private demDrone field after 1 s.
        assertEquals(10, Proxies.get(missile, "EmpResistance"));
        DEMScript script = (DEMScript) Proxies.list(engine, "Plugin").get(0);

        run(1f);
        java.lang.reflect.Field field = DEMScript.class.getDeclaredField("demDrone");
        field.setAccessible(true);
        ShipAPI drone = (ShipAPI) field.get(script);
        // At 3.4 s the drone shares the missile's facing and stays within one frame's travel plus
        // 1 unit of its y. At 4.4 s the missile's collision class is NONE. At 9.9 s the missile
        // and the plugin are both gone.
        run(2.4f);
        assertEquals(missile.getFacing(), drone.getFacing());
        assertEquals(missile.getLocation().y, drone.getLocation().y, missile.getVelocity().length() * 0.1f + 1f, "kept on the missile");
        assertTrue(engine.isEntityInPlay(missile));

        run(1f);
        assertEquals(CollisionClass.NONE, Proxies.get(missile, "CollisionClass"));
        run(5.5f);
        assertFalse(engine.isEntityInPlay(missile), "faded out and removed");
        assertTrue(Proxies.list(engine, "Plugin").isEmpty());
    }
}
