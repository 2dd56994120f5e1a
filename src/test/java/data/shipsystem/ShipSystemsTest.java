/*
 * Tests two ship systems and their AIs on a player-owned capital that is registered as the
 * engine's player ship. EmergencyDamageControl is checked for repair while active, for a
 * damage-dealt listener that banks charge progress from medium and large weapon hits, and for its
 * status lines. Its AI must issue a toggle only when hull is low, the ship is neither overloaded
 * nor venting, and charges remain. AF_InterceptorSystem is checked for usability, info text and a
 * wing cap tied to the enemy wing count, and its AI for switching with the presence of enemy
 * fighters.
 */
package data.shipsystem;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Proxies;

import data.shipsystem.ai.AF_InterceptorSystemAI;
import data.shipsystem.ai.EmergencyDamageControlAI;

class ShipSystemsTest {
    CombatEngineAPI engine;
    ShipAPI ship;

    @BeforeEach
    void battle() {
        engine = Combat.engine();
        ship = Combat.ship("AF_capital", HullSize.CAPITAL_SHIP, 0, "蔚蓝联邦");
        Proxies.put(engine, "PlayerShip", ship);
    }

    ShipSystemAPI defence(int ammo) {
        // The defence system is installed as the ship's phase cloak: idle, with the given ammo and
        // a cap of 3. This is why the AI's expected command is TOGGLE_SHIELD_OR_PHASE_CLOAK.
        ShipSystemAPI system = Proxies.make(ShipSystemAPI.class, "State", ShipSystemAPI.SystemState.IDLE, "Ammo", ammo, "MaxAmmo", 3);
        Proxies.put(ship, "PhaseCloak", system);
        return system;
    }

    DamagingProjectileAPI shellFrom(WeaponAPI.WeaponSize size) {
        // Each projectile carries a weapon of the given size whose ship is the test ship, so the
        // listener can tell both the hit's weapon size and its source.
        return Proxies.make(DamagingProjectileAPI.class, "Weapon", Proxies.make(WeaponAPI.class, "Ship", ship, "Size", size));
    }

    void enemyWings(int wings) {
        for (int i = 0; i < wings; i++) {
            // Each talon wing spawns for owner 1 at 3000 units up. The assertion makes sure a ship
            // belonging to a wing came back, not a lone ship.
            ShipAPI leader = engine.getFleetManager(1).spawnShipOrWing("talon_wing", new org.lwjgl.util.vector.Vector2f(0, 3000), 270f, 0f);
            assertNotNull(leader.getWing());
        }
    }

    @Test
    void emergencyDamageControlRepairsWhileActiveAndReloadsFromBigGuns() {
        ShipSystemAPI system = defence(1);
        EmergencyDamageControl edc = new EmergencyDamageControl();
        ship.setHitpoints(5000f);
        ship.getArmorGrid().setArmorValue(1, 1, 0f);
        // The engine reports a 2 s last frame for the repair that follows.
        Proxies.put(engine, "ElapsedInLastFrame", 2f);

        // IDLE leaves hull at 5000. ACTIVE at level 1 raises hull to 6000 and the zeroed armour
        // cell to 0.05*100 = 5.
        edc.apply(ship.getMutableStats(), "edc", State.IDLE, 0f);
        assertEquals(5000f, ship.getHitpoints());
        edc.apply(ship.getMutableStats(), "edc", State.ACTIVE, 1f);
        assertEquals(6000f, ship.getHitpoints());
        assertEquals(100f * 0.05f, ship.getArmorGrid().getArmorValue(1, 1), 1e-3);
        // While active, the system also adds an edc_active status and exactly one damage-dealt
        // listener.
        assertTrue(Proxies.map(engine, "Status").containsKey("edc_active"));
        assertEquals(1, ship.getListenerManager().getListeners(DamageDealtModifier.class).size());

        DamageDealtModifier counter = ship.getListenerManager().getListeners(DamageDealtModifier.class).get(0);
        // A medium shell of 30000 damage adds nothing. Two large shells of 20000 and 4000, 24000
        // in all, add one charge (1 to 2) and reset the banked progress to 0.
        counter.modifyDamageDealt(shellFrom(WeaponAPI.WeaponSize.MEDIUM), null, Proxies.make(DamageAPI.class, "Damage", 30000f), null, false);
        assertEquals(1, system.getAmmo());
        counter.modifyDamageDealt(shellFrom(WeaponAPI.WeaponSize.LARGE), null, Proxies.make(DamageAPI.class, "Damage", 20000f), null, false);
        counter.modifyDamageDealt(shellFrom(WeaponAPI.WeaponSize.LARGE), null, Proxies.make(DamageAPI.class, "Damage", 4000f), null, false);
        assertEquals(2, system.getAmmo());
        assertEquals(0f, ship.getCustomData().get(EmergencyDamageControl.DATA_KEY));
        // With ammo at its cap of 3, a 50000 large hit cannot add a charge. The bank stops at
        // 23999, one short of the 24000 goal shown in the status line.
        system.setAmmo(3);
        counter.modifyDamageDealt(shellFrom(WeaponAPI.WeaponSize.LARGE), null, Proxies.make(DamageAPI.class, "Damage", 50000f), null, false);
        assertEquals(3, system.getAmmo());
        assertEquals(23999f, ship.getCustomData().get(EmergencyDamageControl.DATA_KEY));

        ((AdvanceableListener) counter).advance(0.1f);
        assertEquals("损管准备进度: 23999 / 24000", Proxies.map(engine, "Status").get("EDC_UI_" + ship.getId()));
        assertTrue(Proxies.map(engine, "Status").containsKey("EDC_UI_" + ship.getId() + "_ready"));
    }

    @Test
    void emergencyDamageControlAIActivatesOnlyWhenNeededAndAble() {
        ShipSystemAPI system = defence(1);
        EmergencyDamageControlAI ai = new EmergencyDamageControlAI();
        ai.init(ship, system, null, engine);
        List<Object> commands = Proxies.list(ship, "Command");

        // Each phase runs 30 AI frames of 0.1 s. At default hull, above 80%, no command is issued.
        for (int i = 0; i < 30; i++) ai.advance(0.1f, null, null, null);
        assertTrue(commands.isEmpty(), "hull above 80%");
        // Hull of 15000 is low enough to act, but an overloaded or venting flux tracker blocks
        // activation. Zero ammo then blocks it. Only with both cleared does the first command
        // appear.
        ship.setHitpoints(15000f);
        Proxies.put(ship.getFluxTracker(), "OverloadedOrVenting", true);
        for (int i = 0; i < 30; i++) ai.advance(0.1f, null, null, null);
        assertTrue(commands.isEmpty(), "overloaded or venting");
        Proxies.put(ship.getFluxTracker(), "OverloadedOrVenting", false);
        system.setAmmo(0);
        for (int i = 0; i < 30; i++) ai.advance(0.1f, null, null, null);
        assertTrue(commands.isEmpty(), "out of charges");
        system.setAmmo(1);
        for (int i = 0; i < 30; i++) ai.advance(0.1f, null, null, null);
        assertEquals(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, commands.get(0));
    }

    @Test
    void interceptorsLaunchUpToHalfTheEnemyWings() {
        AF_InterceptorSystem interceptors = new AF_InterceptorSystem();
        ShipSystemAPI system = ship.getSystem();
        // With no enemy fighters present, the system reports NO ENEMY FIGHTERS and cannot be used.
        assertEquals("NO ENEMY FIGHTERS", interceptors.getInfoText(system, ship));
        assertFalse(interceptors.isUsable(system, ship));
        enemyWings(1);
        // The engine is advanced 5.1 s after each spawn before usability is checked. One enemy
        // wing allows no interceptor, while five wings (1+4) make the system usable.
        Combat.advance(engine, 5.1f);
        assertFalse(interceptors.isUsable(system, ship), "one wing allows no interceptor");
        enemyWings(4);
        Combat.advance(engine, 5.1f);
        assertTrue(interceptors.isUsable(system, ship));
        assertEquals("READY", interceptors.getInfoText(system, ship));

        // Running 95 active frames, 9.5 s, deploys interceptor wings up to the cap. Half of 5
        // enemy wings, rounded down, gives 2, which matches the 2 / 2 and the 5 in the status
        // line.
        for (int i = 0; i < 95; i++) {
            Combat.advance(engine, 0.1f);
            interceptors.apply(ship.getMutableStats(), "ic", State.ACTIVE, 1f);
        }

        // Only owner-0 fighters are counted, each mapped to its wing. The first must be
        // CV_yinhe_variant_wing.
        List<FighterWingAPI> ours = engine.getShips().stream().filter(s -> s.getOwner() == 0 && s.isFighter()).map(ShipAPI::getWing).toList();
        assertEquals(2, ours.size());
        assertEquals("CV_yinhe_variant_wing", ours.get(0).getWingId());
        assertEquals("MAX INTERCEPTORS", interceptors.getInfoText(system, ship));
        assertEquals("截击机: 截击机系统激活: 已部署: 2 / 上限: 2 | 敌方编队: 5", Proxies.map(engine, "Status").get("AF_INTERCEPTOR_MAIN"));

        // A frigate of the same faction can't use the system and reports UNAVAILABLE.
        ShipAPI frigate = Combat.ship("f", HullSize.FRIGATE, 0, "蔚蓝联邦");
        assertFalse(interceptors.isUsable(frigate.getSystem(), frigate));
        assertEquals("UNAVAILABLE", interceptors.getInfoText(frigate.getSystem(), frigate));
    }

    @Test
    void interceptorAITogglesWithEnemyFighters() {
        AF_InterceptorSystemAI ai = new AF_InterceptorSystemAI();
        ai.init(ship, ship.getSystem(), null, engine);
        // Each phase runs 51 frames, 5.1 s. The system is off with no enemy fighters, on once one
        // enemy wing exists, and off again after every fighter is marked dead.
        for (int i = 0; i < 51; i++) ai.advance(0.1f, null, null, null);
        assertFalse(ship.getSystem().isOn());
        enemyWings(1);
        for (int i = 0; i < 51; i++) ai.advance(0.1f, null, null, null);
        assertTrue(ship.getSystem().isOn());
        for (ShipAPI s : engine.getShips()) if (s.isFighter()) Proxies.put(s, "Alive", false);
        for (int i = 0; i < 51; i++) ai.advance(0.1f, null, null, null);
        assertFalse(ship.getSystem().isOn());

        // A destroyer whose system was switched on with useSystem is off after 51 frames of its
        // own AI.
        ShipAPI destroyer = Combat.ship("d", HullSize.DESTROYER, 0, "蔚蓝联邦");
        destroyer.useSystem();
        AF_InterceptorSystemAI small = new AF_InterceptorSystemAI();
        small.init(destroyer, destroyer.getSystem(), null, engine);
        for (int i = 0; i < 51; i++) small.advance(0.1f, null, null, null);
        assertFalse(destroyer.getSystem().isOn());
    }
}
