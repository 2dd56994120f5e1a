/*
 * Exercises the AF_LastStand rule at GAMMA difficulty in a battle between a player capital at the
 * origin and an enemy cruiser 1500 units above it. Each frame advances the engine, then the rule's
 * own advance, then applies the rule to every ship by owner. The tests check the stat changes a
 * crippled enemy gets, its target lock, steering and eventual death, the rollback when hull
 * recovers, which ships are exempt, and the description text for each difficulty.
 */
package data.scripts.ungprules;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Proxies;

import ungp.scripts.campaign.specialist.UNGP_SpecialistSettings.Difficulty;

class AF_LastStandTest {
    CombatEngineAPI engine;
    AF_LastStand rule;
    ShipAPI player, enemy;

    @BeforeEach
    void battle() {
        engine = Combat.engine();
        player = Combat.ship("onslaught", HullSize.CAPITAL_SHIP, 0, "Common");
        enemy = Combat.ship("eagle", HullSize.CRUISER, 1, "Common");
        player.getLocation().set(0, 0);
        enemy.getLocation().set(0, 1500);
        rule = new AF_LastStand();
        rule.updateDifficultyCache(Difficulty.GAMMA);
        // One engine entry is added to the enemy's engine controller, so the flame-level assertion
        // in the first test has an engine to record.
        Proxies.list(enemy.getEngineController(), "ShipEngine").add(Proxies.make(ShipEngineControllerAPI.ShipEngineAPI.class));
    }

    /** UNGP's combat frame: the rule advances, then applies to each ship by side. */
    void frames(float seconds) {
        // Time steps of 0.1 s start at t=0, so frames(0.15f) runs two frames (t=0 and t≈0.1).
        // Float accumulation means the count is not always exactly seconds*10.
        for (float t = 0; t < seconds; t += 0.1f) {
            Combat.advance(engine, 0.1f);
            rule.advanceInCombat(engine, 0.1f);
            // The ship list is copied into an array before the loop, so ships removed or added by
            // the rule during a frame do not disturb the iteration.
            for (ShipAPI s : engine.getShips().toArray(new ShipAPI[0])) {
                if (s.getOwner() == 0) rule.applyPlayerShipInCombat(0.1f, engine, s);
                else rule.applyEnemyShipInCombat(0.1f, s);
            }
        }
    }

    @Test
    void aCrippledEnemyChargesThenDestroysItself() {
        enemy.setHitpoints(2500f);
        frames(0.15f);

        // Worked numbers: base max speed 70, the value restored in the next test, becomes
        // 70*3.5+100 = 345. Base turn rate 30 becomes 30*(1+8+1)+40 = 340.
        assertEquals(70f * 3.5f + 100f, enemy.getMutableStats().getMaxSpeed().getModifiedValue(), 1e-3);
        assertEquals(30f * (1f + 8f + 1f) + 40f, enemy.getMutableStats().getMaxTurnRate().getModifiedValue(), 1e-3);
        // Hull damage taken drops to a quarter. The explosion damage multiplier of 2.5 matches the
        // GAMMA "250%" returned for index 3 below. The vent rate is multiplied by 50.
        assertEquals(0.25f, enemy.getMutableStats().getHullDamageTakenMult().getModifiedValue());
        assertEquals(2.5f, enemy.getMutableStats().getDynamic().getStat("explosion_damage_mult").getModifiedValue());
        assertEquals(50f, enemy.getMutableStats().getVentRateMult().getModifiedValue());

        frames(1f);
        // The player is the only opposing ship, so it is the locked target. It sits at y=0 and the
        // enemy at y=1500, so steering toward it makes the y velocity negative.
        assertSame(player, enemy.getCustomData().get("UNGP_AF_LastStand_LOCKED_TARGET"));
        assertTrue(enemy.getVelocity().y < 0, "steers at the player, below it");
        assertEquals(1, Proxies.map(enemy.getEngineController(), "FlameLevel").size());

        // Twenty more seconds must leave the enemy dead.
        frames(20f);
        assertFalse(enemy.isAlive());
    }

    @Test
    void aboveQuarterHullEveryChangeIsRemoved() {
        enemy.setHitpoints(2500f);
        frames(0.5f);
        // Raising hull back to 9000 after half a second of last stand must undo every modifier and
        // empty the enemy's custom data, including the locked-target key. The player's hull damage
        // multiplier is checked too, so the rule's effects stay on the enemy side.
        enemy.setHitpoints(9000f);
        frames(0.15f);

        assertEquals(70f, enemy.getMutableStats().getMaxSpeed().getModifiedValue());
        assertEquals(1f, enemy.getMutableStats().getHullDamageTakenMult().getModifiedValue());
        assertTrue(enemy.getCustomData().isEmpty());
        assertEquals(1f, player.getMutableStats().getHullDamageTakenMult().getModifiedValue());
    }

    @Test
    void fightersStationsAndThePlayersShipsAreLeftAlone() {
        ShipAPI fighter = Combat.ship("talon", HullSize.FIGHTER, 1, "Common");
        fighter.setHitpoints(10f);
        // The enemy is flagged as a station and all three ships are at 100 or 10 hull, yet none
        // gets a max-speed modifier. A fighter, a station and an owner-0 ship are each excluded.
        Proxies.put(enemy, "Station", true);
        enemy.setHitpoints(100f);
        player.setHitpoints(100f);
        frames(0.5f);

        for (ShipAPI s : new ShipAPI[]{fighter, enemy, player}) {
            assertTrue(s.getMutableStats().getMaxSpeed().isUnmodified(), s.toString());
        }
    }

    @Test
    void withoutItsOwnTargetItRamsTheBestScoredEnemy() {
        // A player frigate at y=1300 is only 200 units from the enemy, against the capital's 1500,
        // yet the capital is locked first. Nearness alone does not decide the choice. Once the
        // enemy's own ship target is set to the frigate, the lock moves to it.
        ShipAPI frigate = Combat.ship("wolf", HullSize.FRIGATE, 0, "Common");
        frigate.getLocation().set(0, 1300);
        enemy.setHitpoints(2500f);
        frames(0.3f);
        assertSame(player, enemy.getCustomData().get("UNGP_AF_LastStand_LOCKED_TARGET"));

        Proxies.put(enemy, "ShipTarget", frigate);
        frames(0.2f);
        assertSame(frigate, enemy.getCustomData().get("UNGP_AF_LastStand_LOCKED_TARGET"));
    }

    @Test
    void descriptionFollowsTheDifficulty() {
        // Index 3 gives 150% at ALPHA and 250% at GAMMA. At GAMMA, indices 4, 5 and 0 give 150%,
        // 400% and 25%, and index 9 is out of range and returns null.
        assertEquals("150%", rule.getDescriptionParams(3, Difficulty.ALPHA));
        assertEquals("250%", rule.getDescriptionParams(3, Difficulty.GAMMA));
        assertEquals("150%", rule.getDescriptionParams(4, Difficulty.GAMMA));
        assertEquals("400%", rule.getDescriptionParams(5, Difficulty.GAMMA));
        assertEquals("25%", rule.getDescriptionParams(0, Difficulty.GAMMA));
        assertNull(rule.getDescriptionParams(9, Difficulty.GAMMA));
    }
}
