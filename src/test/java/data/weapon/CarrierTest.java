/*
 * Builds a player Azure carrier that launches from two runway weapons driven by
 * AFRunwayController, coordinated by a core weapon whose effect plugin is AFCarrierCoreManager.
 * One launch bay feeds it a two-fighter strike wing registered in settings with a 10 s refit. Each
 * run frame advances the engine and then the carrier's system AI. The tests follow removal of the
 * bay's fighters, ready counts, launches that need an enemy in range, landing of damaged or empty
 * fighters, rebuild timing, and fighters whose carrier is lost.
 */
package data.weapon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FighterLaunchBayAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WingRole;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Proxies;

import data.scripts.ai.AFFighterControlAI;
import data.shipsystem.ai.AFCarrierSystemAI;

class CarrierTest {
    CombatEngineAPI engine;
    ShipAPI carrier, enemy, bayFighter;
    AFCarrierCoreManager manager;
    AFCarrierSystemAI systemAI;

    /** An Azure carrier: a core weapon with the manager, two runways, one bay of a two-fighter wing. */
    @BeforeEach
    void carrier() {
        engine = Combat.engine();
        // Any earlier af_strike_wing spec is removed before the new one is added, so the lookup in
        // settings finds exactly one, with a 10 s refit.
        Proxies.list(Global.getSettings(), "FighterWingSpec").removeIf(s -> ((FighterWingSpecAPI) s).getId().equals("af_strike_wing"));
        Proxies.list(Global.getSettings(), "FighterWingSpec").add(Proxies.make(FighterWingSpecAPI.class, "Id", "af_strike_wing",
                "NumFighters", 2, "RefitTime", 10f, "VariantId", "af_strike", "WingName", "Strike", "Role", WingRole.FIGHTER));
        carrier = Combat.ship("AF_carrier", HullSize.CAPITAL_SHIP, 0, "蔚蓝联邦");
        enemy = Combat.ship("enemy", HullSize.CRUISER, 1, "Common");
        enemy.getLocation().set(0, 5000);
        Proxies.put(engine, "PlayerShip", carrier);
        // The wing is spawned at the carrier so the bay can point at a real wing. The manager is
        // expected to take these fighters out of play.
        bayFighter = engine.getFleetManager(0).spawnShipOrWing("af_strike_wing", carrier.getLocation(), 90f, 0f);
        carrier.getLaunchBaysCopy().add(Proxies.make(FighterLaunchBayAPI.class, "Wing", bayFighter.getWing()));
        manager = new AFCarrierCoreManager();
        carrier.getAllWeapons().add(Proxies.make(WeaponAPI.class, "Id", "af_carriercore", "Ship", carrier, "EffectPlugin", manager));
        for (int i = 0; i < 2; i++) {
            // Two runways with ids ending in _0 and _1 sit at (0,100) and (40,110), both facing 90
            // degrees.
            carrier.getAllWeapons().add(Proxies.make(WeaponAPI.class, "Id", "AF_CarrierRunwaySystem_" + i, "Ship", carrier,
                    "EffectPlugin", new AFRunwayController(), "Location", new Vector2f(i * 40f, 100f + i * 10f), "CurrAngle", 90f));
        }
        systemAI = new AFCarrierSystemAI();
        systemAI.init(carrier, carrier.getSystem(), null, engine);
    }

    void run(float seconds) {
        // Runs round(seconds*10) frames of 0.1 s, so 3.2 s is 32 frames.
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            Combat.advance(engine, 0.1f);
            systemAI.advance(0.1f, null, null, null);
        }
    }

    List<ShipAPI> launched() {
        // A fighter counts as launched when it carries AFFighterControlAI.
        return engine.getShips().stream().filter(s -> s.getShipAI() instanceof AFFighterControlAI).toList();
    }

    @Test
    void theSystemLaunchesFightersFromTheRunways() {
        run(0.2f);
        assertFalse(engine.getShips().contains(bayFighter), "the bays' own fighters are taken away");
        // After 0.2 s the wing is listed with 2 ready. After 3 more seconds both have launched,
        // ready is 0, and the status lines are checked.
        assertEquals(List.of("af_strike_wing"), manager.getAvailableWingIds());
        assertEquals(2, manager.getReadyCount("af_strike_wing"));

        run(3f);

        assertEquals(2, launched().size());
        assertEquals(2, engine.getShips().stream().filter(ShipAPI::isFighter).count(), "one fighter in play a slot");
        assertEquals(0, manager.getReadyCount("af_strike_wing"));
        assertTrue(Proxies.map(engine, "Status").get("AF_CARRIER_MAIN").toString().contains("出击: 2"));
        assertEquals("Strike: 就绪: 0 / 上限: 6", Proxies.map(engine, "Status").get("AF_CARRIER_WING_0"));
    }

    @Test
    void noEnemyInRangeNoLaunch() {
        // With the only enemy 20000 units away, nothing launches and both fighters stay ready.
        enemy.getLocation().set(0, 20000);
        run(3f);
        assertTrue(launched().isEmpty());
        assertEquals(2, manager.getReadyCount("af_strike_wing"));
    }

    @Test
    void fightersFightUnderTheirOwnAIAndLandWhenDamaged() {
        // The refit time is raised to 60 s so that relaunching a landed fighter can be told apart
        // from rebuilding a new one.
        Proxies.put(Global.getSettings().getFighterWingSpec("af_strike_wing"), "RefitTime", 60f);
        run(3.2f);
        ShipAPI fighter = launched().get(0);
        run(3f);
        assertInstanceOf(AFFighterControlAI.class, fighter.getShipAI(), "stays the fighter's AI after take-off");

        // At 20% hull the fighter heads back. It is then placed at (0,300) and (0,50) near the
        // runways, so it lands and leaves the engine.
        fighter.setHitpoints(fighter.getMaxHitpoints() * 0.2f);
        run(2f);
        fighter.getLocation().set(0, 300);
        run(0.3f);
        fighter.getLocation().set(0, 50);
        run(0.2f);

        assertFalse(engine.getShips().contains(fighter), "landed");
        assertEquals(1, launched().size());
        // Seventeen seconds later only one fighter is still out. After 2.5 s more the landed one
        // relaunches, which fits the 18 s refuel against the 60 s rebuild.
        run(17f);
        assertEquals(1, launched().size());
        run(2.5f);
        assertEquals(2, launched().size(), "refuelled in 18 s (60 s to rebuild) and launched again");
    }

    @Test
    void aFighterLandingOnALostCarrierFightsOn() {
        run(3.2f);
        ShipAPI fighter = launched().get(0);
        run(3f);
        fighter.setHitpoints(fighter.getMaxHitpoints() * 0.2f);
        run(2f);
        fighter.getLocation().set(0, 300);
        run(0.2f);
        // While landing, the fighter's collision class is NONE. Losing the carrier restores
        // FIGHTER and keeps the fighter in play.
        assertEquals(CollisionClass.NONE, fighter.getCollisionClass(), "landing");

        Proxies.put(carrier, "Alive", false);
        run(0.2f);
        assertEquals(CollisionClass.FIGHTER, fighter.getCollisionClass());
        assertTrue(engine.getShips().contains(fighter));
    }

    @Test
    void onlyFightersWhoseAmmoGunsAreEmptyTurnBack() {
        run(3.2f);
        ShipAPI energy = launched().get(0), empty = launched().get(1);
        // An energy gun with no ammo limit keeps one fighter fighting, with collision class still
        // null. A ballistic gun at 0 of 20 ammo sends the other back, which gives it a collision
        // class.
        energy.getAllWeapons().add(Proxies.make(WeaponAPI.class, "Type", WeaponAPI.WeaponType.ENERGY, "MaxAmmo", 0));
        empty.getAllWeapons().add(Proxies.make(WeaponAPI.class, "Type", WeaponAPI.WeaponType.BALLISTIC, "MaxAmmo", 20, "Ammo", 0));
        run(5f);
        assertNull(energy.getCollisionClass(), "still fighting");
        assertTrue(engine.getShips().contains(energy));
        assertNotNull(empty.getCollisionClass(), "returning or landed");
    }

    @Test
    void aLostFighterIsRebuiltOverTheRefitTime() {
        run(3.2f);
        // All launched fighters and the enemy die, and the system is switched on. After 9 s two
        // spare-wing fighters are ready. At 11 s the lost one, rebuilt 10 s after its loss, makes
        // 3.
        for (ShipAPI f : launched()) Proxies.put(f, "Alive", false);
        Proxies.put(enemy, "Alive", false);
        carrier.useSystem();
        run(9f);
        assertEquals(2, manager.getReadyCount("af_strike_wing"), "the spare wings' first fighters, built from the start");
        run(2f);
        assertEquals(3, manager.getReadyCount("af_strike_wing"), "the lost one, 10 s after its loss");
    }
}
