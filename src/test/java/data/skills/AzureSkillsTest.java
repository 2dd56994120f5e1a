/*
 * Tests faction-bound skills by applying their effect classes to an Azure cruiser and, for most of
 * them, to a cruiser of another faction. It then reads back stat modifiers, damage listeners and
 * fleet stats. Skywardsword, Thelastsunset, PerseusRoamingGuide, TimeDomain and ArrayCoordination
 * are covered, including unapply calls that must remove the modifiers and listener they added.
 */
package data.skills;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.characters.AfterShipCreationSkillEffect;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;
import com.fs.starfarer.standin.Combat;
import com.fs.starfarer.standin.Proxies;

class AzureSkillsTest {
    /**
     * Faction name that marks a ship as Azure. The tests expect effects only on ships carrying it.
     */
    static final String AZURE = "蔚蓝联邦";
    ShipAPI azure, other;

    @BeforeEach
    void ships() {
        Combat.engine();
        azure = Combat.ship("AF_hull", HullSize.CRUISER, 0, AZURE);
        other = Combat.ship("eagle", HullSize.CRUISER, 0, "Common");
    }

    /**
     * Applies the deployment-cost mod to a base of 100, so results read as percentages: 80 means a
     * 20% cut.
     */
    static float deployment(ShipAPI s) {
        return s.getMutableStats().getDynamic().getMod("deployment_points_mod").computeEffective(100f);
    }

    @Test
    void skywardswordStrengthensOnlyAzureShips() {
        MutableShipStatsAPI stats = azure.getMutableStats();
        new AF_Skywardsword.Level1().apply(stats, HullSize.CRUISER, "sw1", 2);
        new AF_Skywardsword.Level2().apply(stats, HullSize.CRUISER, "sw2", 2);
        new AF_Skywardsword.Level1().apply(other.getMutableStats(), HullSize.CRUISER, "sw1", 2);

        // Level1 and Level2 stack on the Azure ship. The results are hull damage taken 0.75,
        // shield 0.8, ballistic rate of fire 2, peak CR 1024 from a zero base, +200 energy range,
        // max CR 0.25 and hard flux dissipation 0.2.
        assertEquals(0.75f, stats.getHullDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(0.8f, stats.getShieldDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(2f, stats.getBallisticRoFMult().getModifiedValue(), 1e-6);
        assertEquals(1024f, stats.getPeakCRDuration().computeEffective(0f));
        assertEquals(200f, stats.getEnergyWeaponRangeBonus().computeEffective(0f));
        assertEquals(0.25f, stats.getMaxCombatReadiness().getModifiedValue(), 1e-6);
        assertEquals(0.2f, stats.getHardFluxDissipationFraction().getModifiedValue(), 1e-6);
        // The same Level1 applied to the other faction's ship leaves it unmodified.
        assertTrue(other.getMutableStats().getHullDamageTakenMult().isUnmodified());

        // Unapplying with the same ids removes the modifiers again.
        new AF_Skywardsword.Level1().unapply(stats, HullSize.CRUISER, "sw1");
        new AF_Skywardsword.Level2().unapply(stats, HullSize.CRUISER, "sw2");
        assertTrue(stats.getHullDamageTakenMult().isUnmodified());
        assertTrue(stats.getEnergyWeaponRangeBonus().isUnmodified());
    }

    @Test
    void skywardswordDoublesAndShieldsTheFightersOfAnAzureCarrier() {
        AfterShipCreationSkillEffect skill = new AF_Skywardsword.Level2();
        ShipAPI fighter = Combat.ship("talon", HullSize.FIGHTER, 0, "Common");
        // The fighter effect depends on the carrier's faction, not the fighter's own. From the
        // other carrier, energy damage stays 1. From the Azure carrier, energy and missile damage
        // both double.
        skill.applyEffectsToFighterSpawnedByShip(fighter, other, "sw2");
        assertEquals(1f, fighter.getMutableStats().getEnergyWeaponDamageMult().getModifiedValue());

        skill.applyEffectsToFighterSpawnedByShip(fighter, azure, "sw2");
        assertEquals(2f, fighter.getMutableStats().getEnergyWeaponDamageMult().getModifiedValue());
        assertEquals(2f, fighter.getMutableStats().getMissileWeaponDamageMult().getModifiedValue());

        // Level1 halves hull and shield damage taken, but only for fighters of the Azure carrier.
        AfterShipCreationSkillEffect level1 = new AF_Skywardsword.Level1();
        level1.applyEffectsToFighterSpawnedByShip(fighter, other, "sw1");
        assertTrue(fighter.getMutableStats().getHullDamageTakenMult().isUnmodified());
        level1.applyEffectsToFighterSpawnedByShip(fighter, azure, "sw1");
        assertEquals(0.5f, fighter.getMutableStats().getHullDamageTakenMult().getModifiedValue(), 1e-6);
        assertEquals(0.5f, fighter.getMutableStats().getShieldDamageTakenMult().getModifiedValue(), 1e-6);
    }

    @Test
    void thelastsunsetCutsDeploymentAndAddsDamageWithDistance() {
        new AF_Thelastsunset.Level1().apply(azure.getMutableStats(), HullSize.CRUISER, "ls1", 2);
        new AF_Thelastsunset.Level1().apply(other.getMutableStats(), HullSize.CRUISER, "ls1", 2);
        // Level1 cuts Azure deployment from 100 to 80 and leaves the other ship at 100.
        assertEquals(80f, deployment(azure));
        assertEquals(100f, deployment(other));

        // Level2 applied twice with the same id still leaves a single listener and unstacked
        // bonuses: ballistic range 100 becomes 120, and projectile speed is 1.35.
        new AF_Thelastsunset.Level2().apply(azure.getMutableStats(), HullSize.CRUISER, "ls2", 2);
        new AF_Thelastsunset.Level2().apply(azure.getMutableStats(), HullSize.CRUISER, "ls2", 2);
        assertEquals(120f, azure.getMutableStats().getBallisticWeaponRangeBonus().computeEffective(100f), 1e-4);
        assertEquals(1.35f, azure.getMutableStats().getProjectileSpeedMult().getModifiedValue(), 1e-6);
        assertEquals(1, azure.getListenerManager().getListeners(DamageDealtModifier.class).size());
        DamageDealtModifier listener = azure.getListenerManager().getListeners(DamageDealtModifier.class).get(0);

        // The shot is spawned at the origin by the Azure ship, and the hit point's distance sets
        // the bonus. At 1500 units the modifier is 1.5 and the listener returns its id. At 5000 it
        // is 2. At 500 the listener returns null.
        DamagingProjectileAPI shot = Proxies.make(DamagingProjectileAPI.class, "Source", azure, "SpawnLocation", new org.lwjgl.util.vector.Vector2f(0, 0));
        DamageAPI far = Proxies.make(DamageAPI.class);
        assertEquals("thelastsunset_range_damage", listener.modifyDamageDealt(shot, other, far, new org.lwjgl.util.vector.Vector2f(0, 1500), false));
        assertEquals(1.5f, far.getModifier().computeEffective(1f), 1e-5);
        DamageAPI beyond = Proxies.make(DamageAPI.class);
        listener.modifyDamageDealt(shot, other, beyond, new org.lwjgl.util.vector.Vector2f(0, 5000), false);
        assertEquals(2f, beyond.getModifier().computeEffective(1f), 1e-5);
        assertNull(listener.modifyDamageDealt(shot, other, Proxies.make(DamageAPI.class), new org.lwjgl.util.vector.Vector2f(0, 500), false));
        // A source that is a ship rather than an Azure-spawned projectile returns null.
        assertNull(listener.modifyDamageDealt(other, other, Proxies.make(DamageAPI.class), new org.lwjgl.util.vector.Vector2f(0, 1500), false));

        new AF_Thelastsunset.Level2().unapply(azure.getMutableStats(), HullSize.CRUISER, "ls2");
        // Unapplying Level2 removes the damage listener.
        assertTrue(azure.getListenerManager().getListeners(DamageDealtModifier.class).isEmpty());
    }

    @Test
    void perseusRoamingGuideEasesLogisticsAndTheFleet() {
        MutableShipStatsAPI stats = azure.getMutableStats();
        // Supplies per month drop from a base of 20 to 15, and cargo capacity goes from 100 to
        // 150.
        stats.getSuppliesPerMonth().setBaseValue(20f);
        new AF_PerseusRoamingGuide.Level1().apply(stats, HullSize.CRUISER, "pg", 2);
        assertEquals(15f, stats.getSuppliesPerMonth().getModifiedValue(), 1e-5);
        assertEquals(150f, stats.getCargoMod().computeEffective(100f), 1e-4);

        MutableFleetStatsAPI fleet = Proxies.make(MutableFleetStatsAPI.class);
        // Combined fleet effects of Level1Fleet and Level2 are checked. Sensor range 100 becomes
        // 400, detected range becomes 25, fuel use 0.75, burn +10 and survey cost 0.5. Unapplying
        // Level2 takes the burn bonus back to 0.
        new AF_PerseusRoamingGuide.Level1Fleet().apply(fleet, "pg", 2);
        new AF_PerseusRoamingGuide.Level2().apply(fleet, "pg2", 2);
        assertEquals(400f, fleet.getSensorRangeMod().computeEffective(100f), 1e-4);
        assertEquals(25f, fleet.getDetectedRangeMod().computeEffective(100f), 1e-4);
        assertEquals(0.75f, fleet.getFuelUseNormalMult().getModifiedValue(), 1e-6);
        assertEquals(10f, fleet.getDynamic().getMod("fleet_burn_bonus").computeEffective(0f));
        assertEquals(0.5f, fleet.getDynamic().getStat("survey_cost_mult").getModifiedValue(), 1e-6);

        new AF_PerseusRoamingGuide.Level2().unapply(fleet, "pg2");
        assertEquals(0f, fleet.getDynamic().getMod("fleet_burn_bonus").computeEffective(0f));
    }

    @Test
    void timeDomainRepairsAndDrainsByTheCaptainsLevel() {
        // A level-5 captain is set through the concrete fleet-member type, since the test ties the
        // rates to the captain's level.
        PersonAPI captain = Proxies.make(PersonAPI.class);
        captain.getStats().setLevel(5);
        ((com.fs.starfarer.campaign.fleet.FleetMember) azure.getFleetMember()).setCaptain(captain);
        azure.setHitpoints(5000f);
        azure.getArmorGrid().setArmorValue(0, 0, 0f);
        azure.getFluxTracker().setHardFlux(3000f);
        azure.getFluxTracker().setCurrFlux(4000f);

        new AF_TimeDomain.Level1().apply(azure.getMutableStats(), HullSize.CRUISER, "td", 2);
        new AF_TimeDomain.Level2().apply(azure.getMutableStats(), HullSize.CRUISER, "td", 2);
        // One second of combat raises hull by 10000*0.005 = 50 to 5050, and the zeroed armour cell
        // to 1000/15*0.005 ≈ 0.333. Hard and current flux both fall by 50, and time mult becomes
        // 1.1.
        Combat.advance(com.fs.starfarer.api.Global.getCombatEngine(), 1f);

        assertEquals(5000f + 10000f * 0.005f, azure.getHitpoints(), 1e-3);
        assertEquals(1000f / 15f * 0.005f, azure.getArmorGrid().getArmorValue(0, 0), 1e-4);
        assertEquals(3000f - 10000f * 0.005f, azure.getFluxTracker().getHardFlux(), 1e-3);
        assertEquals(4000f - 10000f * 0.005f, azure.getFluxTracker().getCurrFlux(), 1e-3);
        assertEquals(1.1f, azure.getMutableStats().getTimeMult().getModifiedValue(), 1e-6);

        // Once the ship is dead, another second changes nothing and hull stays at 5050.
        Proxies.put(azure, "Alive", false);
        Combat.advance(com.fs.starfarer.api.Global.getCombatEngine(), 1f);
        assertEquals(5050f, azure.getHitpoints(), 1e-3);
    }

    @Test
    void arrayCoordinationHelpsOnlyCapitals() {
        ShipAPI capital = Combat.ship("AF_capital", HullSize.CAPITAL_SHIP, 0, AZURE);
        // On a capital, Level1 cuts deployment from 100 to 85 and adds 10% energy range. On the
        // cruiser it leaves deployment at 100.
        new AF_ArrayCoordination.Level1().apply(capital.getMutableStats(), HullSize.CAPITAL_SHIP, "ac", 1);
        new AF_ArrayCoordination.Level1().apply(azure.getMutableStats(), HullSize.CRUISER, "ac", 1);
        assertEquals(85f, deployment(capital));
        assertEquals(110f, capital.getMutableStats().getEnergyWeaponRangeBonus().computeEffective(100f), 1e-4);
        assertEquals(100f, deployment(azure));
    }
}
