/*
 * Wraps another MutableShipStatsAPI and answers every interface method by calling the same method
 * on that wrapped instance with the same arguments. It returns that instance's result as is. The
 * class adds no state or logic of its own, so a wrapped ship's stats behave exactly as before. It
 * is public, not final, and keeps the target in a protected field. A subclass can therefore
 * override only the methods it wants to change and still reach the wrapped stats through core for
 * everything else.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.combat.listeners.CombatListenerManagerAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.DynamicStatsAPI;

import java.util.List;

public class AF_CoreShipStats implements MutableShipStatsAPI {
	/**
	 * The single delegate behind every method. It is set once in the constructor and never
	 * reassigned, so one wrapper always speaks for the same underlying stats object.
	 */
	protected final MutableShipStatsAPI core;
	/**
	 * No null check is made here. A null core is accepted at construction and only fails, with a
	 * NullPointerException, on the first method call that reaches it.
	 */
	public AF_CoreShipStats(MutableShipStatsAPI core) {this.core = core;}

	/**
	 * Identity lookups such as the entity and fleet member come straight from core. A wrapper
	 * therefore reports the same owner as the object it wraps.
	 */
	@Override
	public CombatEntityAPI getEntity() {
		return core.getEntity();
	}

	@Override
	public FleetMemberAPI getFleetMember() {
		return core.getFleetMember();
	}

	/**
	 * Movement stats start a long run of getters that hand back core's own MutableStat reference,
	 * not a new object made here. Any modifier a caller adds or removes on the returned stat
	 * therefore lands on core's stat.
	 */
	@Override
	public MutableStat getMaxSpeed() {
		return core.getMaxSpeed();
	}

	@Override
	public MutableStat getAcceleration() {
		return core.getAcceleration();
	}

	@Override
	public MutableStat getDeceleration() {
		return core.getDeceleration();
	}

	@Override
	public MutableStat getMaxTurnRate() {
		return core.getMaxTurnRate();
	}

	@Override
	public MutableStat getTurnAcceleration() {
		return core.getTurnAcceleration();
	}

	/**
	 * Flux capacity and dissipation pass through unchanged. A subclass that wants to alter flux
	 * behaviour has to override these two getters; nothing else in this class touches them.
	 */
	@Override
	public MutableStat getFluxCapacity() {
		return core.getFluxCapacity();
	}

	@Override
	public MutableStat getFluxDissipation() {
		return core.getFluxDissipation();
	}

	/**
	 * The malfunction-chance group forwards each call one to one. No default or clamping is
	 * applied here, so whatever range core enforces is the only range in force.
	 */
	@Override
	public MutableStat getWeaponMalfunctionChance() {
		return core.getWeaponMalfunctionChance();
	}

	@Override
	public MutableStat getEngineMalfunctionChance() {
		return core.getEngineMalfunctionChance();
	}

	@Override
	public MutableStat getCriticalMalfunctionChance() {
		return core.getCriticalMalfunctionChance();
	}

	@Override
	public MutableStat getShieldMalfunctionChance() {
		return core.getShieldMalfunctionChance();
	}

	@Override
	public MutableStat getShieldMalfunctionFluxLevel() {
		return core.getShieldMalfunctionFluxLevel();
	}

	@Override
	public MutableStat getMaxCombatReadiness() {
		return core.getMaxCombatReadiness();
	}

	/**
	 * These getters return StatBonus rather than MutableStat, mirroring the interface. The wrapper
	 * does not convert between the two kinds; it passes through the exact type and object core
	 * gives.
	 */
	@Override
	public StatBonus getCRPerDeploymentPercent() {
		return core.getCRPerDeploymentPercent();
	}

	@Override
	public StatBonus getPeakCRDuration() {
		return core.getPeakCRDuration();
	}

	@Override
	public StatBonus getCRLossPerSecondPercent() {
		return core.getCRLossPerSecondPercent();
	}

	@Override @Deprecated
	public MutableStat getFluxDamageTakenMult() {
		return core.getFluxDamageTakenMult();
	}

	/**
	 * The damage-taken multipliers for hull, armor, shields, engines, weapons and each delivery
	 * and damage type are all separate getters on core. Each one is forwarded on its own, and none
	 * is derived from another here.
	 */
	@Override
	public MutableStat getEmpDamageTakenMult() {
		return core.getEmpDamageTakenMult();
	}

	@Override
	public MutableStat getHullDamageTakenMult() {
		return core.getHullDamageTakenMult();
	}

	@Override
	public MutableStat getArmorDamageTakenMult() {
		return core.getArmorDamageTakenMult();
	}

	@Override
	public MutableStat getShieldDamageTakenMult() {
		return core.getShieldDamageTakenMult();
	}

	@Override
	public MutableStat getEngineDamageTakenMult() {
		return core.getEngineDamageTakenMult();
	}

	@Override
	public MutableStat getWeaponDamageTakenMult() {
		return core.getWeaponDamageTakenMult();
	}

	@Override
	public MutableStat getBeamDamageTakenMult() {
		return core.getBeamDamageTakenMult();
	}

	@Override
	public MutableStat getMissileDamageTakenMult() {
		return core.getMissileDamageTakenMult();
	}

	@Override
	public MutableStat getProjectileDamageTakenMult() {
		return core.getProjectileDamageTakenMult();
	}

	@Override
	public MutableStat getEnergyDamageTakenMult() {
		return core.getEnergyDamageTakenMult();
	}

	@Override
	public MutableStat getKineticDamageTakenMult() {
		return core.getKineticDamageTakenMult();
	}

	@Override
	public MutableStat getHighExplosiveDamageTakenMult() {
		return core.getHighExplosiveDamageTakenMult();
	}

	@Override
	public MutableStat getFragmentationDamageTakenMult() {
		return core.getFragmentationDamageTakenMult();
	}

	/**
	 * The shield-specific damage-taken multipliers are forwarded apart from the general ones
	 * above. A change to one set through this wrapper does not touch the other unless core links
	 * them.
	 */
	@Override
	public MutableStat getBeamShieldDamageTakenMult() {
		return core.getBeamShieldDamageTakenMult();
	}

	@Override
	public MutableStat getMissileShieldDamageTakenMult() {
		return core.getMissileShieldDamageTakenMult();
	}

	@Override
	public MutableStat getProjectileShieldDamageTakenMult() {
		return core.getProjectileShieldDamageTakenMult();
	}

	@Override
	public MutableStat getEnergyShieldDamageTakenMult() {
		return core.getEnergyShieldDamageTakenMult();
	}

	@Override
	public MutableStat getKineticShieldDamageTakenMult() {
		return core.getKineticShieldDamageTakenMult();
	}

	@Override
	public MutableStat getHighExplosiveShieldDamageTakenMult() {
		return core.getHighExplosiveShieldDamageTakenMult();
	}

	@Override
	public MutableStat getFragmentationShieldDamageTakenMult() {
		return core.getFragmentationShieldDamageTakenMult();
	}

	/**
	 * The outgoing weapon damage multipliers for beam, energy, ballistic and missile come straight
	 * from core. Overriding only one of them in a subclass leaves the other three intact.
	 */
	@Override
	public MutableStat getBeamWeaponDamageMult() {
		return core.getBeamWeaponDamageMult();
	}

	@Override
	public MutableStat getEnergyWeaponDamageMult() {
		return core.getEnergyWeaponDamageMult();
	}

	@Override
	public MutableStat getBallisticWeaponDamageMult() {
		return core.getBallisticWeaponDamageMult();
	}

	@Override
	public MutableStat getMissileWeaponDamageMult() {
		return core.getMissileWeaponDamageMult();
	}

	/**
	 * Flux cost modifiers for energy, ballistic and missile weapons are StatBonus objects, while
	 * the beam one below is a MutableStat. The types follow the interface and are not unified
	 * here.
	 */
	@Override
	public StatBonus getEnergyWeaponFluxCostMod() {
		return core.getEnergyWeaponFluxCostMod();
	}

	@Override
	public StatBonus getBallisticWeaponFluxCostMod() {
		return core.getBallisticWeaponFluxCostMod();
	}

	@Override
	public StatBonus getMissileWeaponFluxCostMod() {
		return core.getMissileWeaponFluxCostMod();
	}

	@Override
	public MutableStat getBeamWeaponFluxCostMult() {
		return core.getBeamWeaponFluxCostMult();
	}

	/**
	 * The shield behaviour multipliers are forwarded one to one. The wrapper never reads them
	 * itself.
	 */
	@Override
	public MutableStat getShieldUpkeepMult() {
		return core.getShieldUpkeepMult();
	}

	@Override
	public MutableStat getShieldAbsorptionMult() {
		return core.getShieldAbsorptionMult();
	}

	@Override
	public MutableStat getShieldTurnRateMult() {
		return core.getShieldTurnRateMult();
	}

	@Override
	public MutableStat getShieldUnfoldRateMult() {
		return core.getShieldUnfoldRateMult();
	}

	/**
	 * Rate-of-fire multipliers per weapon family come from core.
	 */
	@Override
	public MutableStat getMissileRoFMult() {
		return core.getMissileRoFMult();
	}

	@Override
	public MutableStat getBallisticRoFMult() {
		return core.getBallisticRoFMult();
	}

	@Override
	public MutableStat getEnergyRoFMult() {
		return core.getEnergyRoFMult();
	}

	/**
	 * Phase cloak cost bonuses come from core; the cooldown bonus further down is forwarded the
	 * same way.
	 */
	@Override
	public StatBonus getPhaseCloakActivationCostBonus() {
		return core.getPhaseCloakActivationCostBonus();
	}

	@Override
	public StatBonus getPhaseCloakUpkeepCostBonus() {
		return core.getPhaseCloakUpkeepCostBonus();
	}

	/**
	 * Range bonuses for each weapon family are separate StatBonus objects on core. The wrapper
	 * does not combine them; any stacking happens wherever core or its users apply them.
	 */
	@Override
	public StatBonus getEnergyWeaponRangeBonus() {
		return core.getEnergyWeaponRangeBonus();
	}

	@Override
	public StatBonus getBallisticWeaponRangeBonus() {
		return core.getBallisticWeaponRangeBonus();
	}

	@Override
	public StatBonus getMissileWeaponRangeBonus() {
		return core.getMissileWeaponRangeBonus();
	}

	@Override
	public StatBonus getBeamWeaponRangeBonus() {
		return core.getBeamWeaponRangeBonus();
	}

	@Override
	public StatBonus getWeaponTurnRateBonus() {
		return core.getWeaponTurnRateBonus();
	}

	@Override
	public StatBonus getBeamWeaponTurnRateBonus() {
		return core.getBeamWeaponTurnRateBonus();
	}

	/**
	 * Combat repair time multipliers are forwarded as is.
	 */
	@Override
	public MutableStat getCombatEngineRepairTimeMult() {
		return core.getCombatEngineRepairTimeMult();
	}

	@Override
	public MutableStat getCombatWeaponRepairTimeMult() {
		return core.getCombatWeaponRepairTimeMult();
	}

	/**
	 * The health, armor, hull and shield arc bonuses all come from core. A bonus applied through a
	 * reference taken from the wrapper is therefore visible to anyone holding core directly.
	 */
	@Override
	public StatBonus getWeaponHealthBonus() {
		return core.getWeaponHealthBonus();
	}

	@Override
	public StatBonus getEngineHealthBonus() {
		return core.getEngineHealthBonus();
	}

	@Override
	public StatBonus getArmorBonus() {
		return core.getArmorBonus();
	}

	@Override
	public StatBonus getHullBonus() {
		return core.getHullBonus();
	}

	@Override
	public StatBonus getShieldArcBonus() {
		return core.getShieldArcBonus();
	}

	/**
	 * Ammo bonuses per weapon family come from core.
	 */
	@Override
	public StatBonus getBallisticAmmoBonus() {
		return core.getBallisticAmmoBonus();
	}

	@Override
	public StatBonus getEnergyAmmoBonus() {
		return core.getEnergyAmmoBonus();
	}

	@Override
	public StatBonus getMissileAmmoBonus() {
		return core.getMissileAmmoBonus();
	}

	/**
	 * ECCM chance and missile guidance come from core.
	 */
	@Override
	public MutableStat getEccmChance() {
		return core.getEccmChance();
	}

	@Override
	public MutableStat getMissileGuidance() {
		return core.getMissileGuidance();
	}

	@Override
	public StatBonus getSightRadiusMod() {
		return core.getSightRadiusMod();
	}

	/**
	 * Both the combat hull repair stats and their deprecated counterparts below are forwarded
	 * separately. The wrapper does not redirect the deprecated getters to the newer ones.
	 */
	@Override
	public MutableStat getHullCombatRepairRatePercentPerSecond() {
		return core.getHullCombatRepairRatePercentPerSecond();
	}

	@Override
	public MutableStat getMaxCombatHullRepairFraction() {
		return core.getMaxCombatHullRepairFraction();
	}

	/**
	 * Deprecated, like the getter below it; it still returns core's stat.
	 */
	@Override @Deprecated
	public MutableStat getHullRepairRatePercentPerSecond() {
		return core.getHullRepairRatePercentPerSecond();
	}

	@Override @Deprecated
	public MutableStat getMaxHullRepairFraction() {
		return core.getMaxHullRepairFraction();
	}

	/**
	 * Armor effectiveness and hit strength bonuses come from core.
	 */
	@Override
	public StatBonus getEffectiveArmorBonus() {
		return core.getEffectiveArmorBonus();
	}

	@Override
	public StatBonus getHitStrengthBonus() {
		return core.getHitStrengthBonus();
	}

	/**
	 * The multipliers for damage dealt to target engines, weapons and shields are forwarded. The
	 * hull one is the last method in the class.
	 */
	@Override
	public MutableStat getDamageToTargetEnginesMult() {
		return core.getDamageToTargetEnginesMult();
	}

	@Override
	public MutableStat getDamageToTargetWeaponsMult() {
		return core.getDamageToTargetWeaponsMult();
	}

	@Override
	public MutableStat getDamageToTargetShieldsMult() {
		return core.getDamageToTargetShieldsMult();
	}

	/**
	 * Autofire accuracy and the recoil multipliers come from core.
	 */
	@Override
	public MutableStat getAutofireAimAccuracy() {
		return core.getAutofireAimAccuracy();
	}

	@Override
	public MutableStat getMaxRecoilMult() {
		return core.getMaxRecoilMult();
	}

	@Override
	public MutableStat getRecoilPerShotMult() {
		return core.getRecoilPerShotMult();
	}

	@Override
	public MutableStat getRecoilDecayMult() {
		return core.getRecoilDecayMult();
	}

	/**
	 * Overload time and the zero-flux boost settings come from core.
	 */
	@Override
	public StatBonus getOverloadTimeMod() {
		return core.getOverloadTimeMod();
	}

	@Override
	public MutableStat getZeroFluxSpeedBoost() {
		return core.getZeroFluxSpeedBoost();
	}

	@Override
	public MutableStat getZeroFluxMinimumFluxLevel() {
		return core.getZeroFluxMinimumFluxLevel();
	}

	/**
	 * The crew loss and hard-flux dissipation stats come from core.
	 */
	@Override
	public MutableStat getCrewLossMult() {
		return core.getCrewLossMult();
	}

	@Override
	public MutableStat getHardFluxDissipationFraction() {
		return core.getHardFluxDissipationFraction();
	}

	/**
	 * The logistics modifiers for fuel, crew, cargo and hangar space are forwarded one to one.
	 */
	@Override
	public StatBonus getFuelMod() {
		return core.getFuelMod();
	}

	@Override
	public StatBonus getFuelUseMod() {
		return core.getFuelUseMod();
	}

	@Override
	public StatBonus getMinCrewMod() {
		return core.getMinCrewMod();
	}

	@Override
	public StatBonus getMaxCrewMod() {
		return core.getMaxCrewMod();
	}

	@Override
	public StatBonus getCargoMod() {
		return core.getCargoMod();
	}

	@Override
	public StatBonus getHangarSpaceMod() {
		return core.getHangarSpaceMod();
	}

	/**
	 * Missile flight bonuses come from core.
	 */
	@Override
	public StatBonus getMissileMaxSpeedBonus() {
		return core.getMissileMaxSpeedBonus();
	}

	@Override
	public StatBonus getMissileAccelerationBonus() {
		return core.getMissileAccelerationBonus();
	}

	@Override
	public StatBonus getMissileMaxTurnRateBonus() {
		return core.getMissileMaxTurnRateBonus();
	}

	@Override
	public StatBonus getMissileTurnAccelerationBonus() {
		return core.getMissileTurnAccelerationBonus();
	}

	/**
	 * The general projectile speed multiplier comes from core, separate from the ballistic and
	 * energy ones near the end.
	 */
	@Override
	public MutableStat getProjectileSpeedMult() {
		return core.getProjectileSpeedMult();
	}

	@Override
	public MutableStat getVentRateMult() {
		return core.getVentRateMult();
	}

	/**
	 * Campaign-side rates such as CR recovery, burn level, fighter refit and repair come from
	 * core.
	 */
	@Override
	public MutableStat getBaseCRRecoveryRatePercentPerDay() {
		return core.getBaseCRRecoveryRatePercentPerDay();
	}

	@Override
	public MutableStat getMaxBurnLevel() {
		return core.getMaxBurnLevel();
	}

	@Override
	public MutableStat getFighterRefitTimeMult() {
		return core.getFighterRefitTimeMult();
	}

	@Override
	public MutableStat getRepairRatePercentPerDay() {
		return core.getRepairRatePercentPerDay();
	}

	/**
	 * Sensor profile and strength come from core.
	 */
	@Override
	public MutableStat getSensorProfile() {
		return core.getSensorProfile();
	}

	@Override
	public MutableStat getSensorStrength() {
		return core.getSensorStrength();
	}

	/**
	 * The dynamic stats container is returned as core's own object. Entries added through the
	 * wrapper are stored on core.
	 */
	@Override
	public DynamicStatsAPI getDynamic() {
		return core.getDynamic();
	}

	/**
	 * Supply costs come from core.
	 */
	@Override
	public MutableStat getSuppliesToRecover() {
		return core.getSuppliesToRecover();
	}

	@Override
	public MutableStat getSuppliesPerMonth() {
		return core.getSuppliesPerMonth();
	}

	/**
	 * The weapon range threshold and the multiplier beyond it are forwarded as two separate stats.
	 */
	@Override
	public MutableStat getWeaponRangeThreshold() {
		return core.getWeaponRangeThreshold();
	}

	@Override
	public MutableStat getWeaponRangeMultPastThreshold() {
		return core.getWeaponRangeMultPastThreshold();
	}

	/**
	 * The time multiplier comes from core.
	 */
	@Override
	public MutableStat getTimeMult() {
		return core.getTimeMult();
	}

	/**
	 * Point-defense range bonuses for beam and non-beam weapons come from core.
	 */
	@Override
	public StatBonus getBeamPDWeaponRangeBonus() {
		return core.getBeamPDWeaponRangeBonus();
	}

	@Override
	public StatBonus getNonBeamPDWeaponRangeBonus() {
		return core.getNonBeamPDWeaponRangeBonus();
	}

	/**
	 * Armor floor and damage reduction cap come from core.
	 */
	@Override
	public MutableStat getMinArmorFraction() {
		return core.getMinArmorFraction();
	}

	@Override
	public MutableStat getMaxArmorDamageReduction() {
		return core.getMaxArmorDamageReduction();
	}

	/**
	 * The fighter bay count is forwarded as a MutableStat, not a plain number.
	 */
	@Override
	public MutableStat getNumFighterBays() {
		return core.getNumFighterBays();
	}

	/**
	 * Missile health and the phase cloak cooldown bonus come from core.
	 */
	@Override
	public StatBonus getMissileHealthBonus() {
		return core.getMissileHealthBonus();
	}

	@Override
	public StatBonus getPhaseCloakCooldownBonus() {
		return core.getPhaseCloakCooldownBonus();
	}

	/**
	 * The ship system bonuses for cooldown, flux cost, regen, uses and range come from core.
	 */
	@Override
	public StatBonus getSystemCooldownBonus() {
		return core.getSystemCooldownBonus();
	}

	@Override
	public StatBonus getSystemFluxCostBonus() {
		return core.getSystemFluxCostBonus();
	}

	@Override
	public StatBonus getSystemRegenBonus() {
		return core.getSystemRegenBonus();
	}

	@Override
	public StatBonus getSystemUsesBonus() {
		return core.getSystemUsesBonus();
	}

	@Override
	public StatBonus getSystemRangeBonus() {
		return core.getSystemRangeBonus();
	}

	@Override
	public MutableStat getKineticArmorDamageTakenMult() {
		return core.getKineticArmorDamageTakenMult();
	}

	/**
	 * The damage multipliers against fighters, missiles and each hull size come from core.
	 */
	@Override
	public MutableStat getDamageToFighters() {
		return core.getDamageToFighters();
	}

	@Override
	public MutableStat getDamageToMissiles() {
		return core.getDamageToMissiles();
	}

	@Override
	public MutableStat getDamageToFrigates() {
		return core.getDamageToFrigates();
	}

	@Override
	public MutableStat getDamageToDestroyers() {
		return core.getDamageToDestroyers();
	}

	@Override
	public MutableStat getDamageToCruisers() {
		return core.getDamageToCruisers();
	}

	@Override
	public MutableStat getDamageToCapital() {
		return core.getDamageToCapital();
	}

	@Override
	public StatBonus getCriticalMalfunctionDamageMod() {
		return core.getCriticalMalfunctionDamageMod();
	}

	/**
	 * The break probability and fighter wing range come from core.
	 */
	@Override
	public MutableStat getBreakProb() {
		return core.getBreakProb();
	}

	@Override
	public StatBonus getFighterWingRange() {
		return core.getFighterWingRange();
	}

	/**
	 * The variant comes from core, so the wrapper reports the same loadout.
	 */
	@Override
	public ShipVariantAPI getVariant() {
		return core.getVariant();
	}

	@Override
	public MutableStat getRecoilPerShotMultSmallWeaponsOnly() {
		return core.getRecoilPerShotMultSmallWeaponsOnly();
	}

	/**
	 * The flux-based energy damage settings and the zero-flux override come from core.
	 */
	@Override
	public MutableStat getEnergyWeaponFluxBasedBonusDamageMagnitude() {
		return core.getEnergyWeaponFluxBasedBonusDamageMagnitude();
	}

	@Override
	public MutableStat getEnergyWeaponFluxBasedBonusDamageMinLevel() {
		return core.getEnergyWeaponFluxBasedBonusDamageMinLevel();
	}

	@Override
	public MutableStat getAllowZeroFluxAtAnyLevel() {
		return core.getAllowZeroFluxAtAnyLevel();
	}

	/**
	 * Listener handling is delegated entirely. The wrapper keeps no listener list of its own, so
	 * every add, remove and query acts on core's registry.
	 */
	@Override
	public CombatListenerManagerAPI getListenerManager() {
		return core.getListenerManager();
	}

	/**
	 * The listener object is passed through untouched; any type check or rejection happens inside
	 * core.
	 */
	@Override
	public void addListener(Object listener) {
		core.addListener(listener);
	}

	@Override
	public void removeListener(Object listener) {
		core.removeListener(listener);
	}

	/**
	 * Removal by class goes to core, which decides whether subclasses of the given type also
	 * count.
	 */
	@Override
	public void removeListenerOfClass(Class<?> type) {
		core.removeListenerOfClass(type);
	}

	@Override
	public boolean hasListener(Object listener) {
		return core.hasListener(listener);
	}

	@Override
	public boolean hasListenerOfClass(Class<?> type) {
		return core.hasListenerOfClass(type);
	}

	/**
	 * The type parameter flows straight through to core's generic method, and the returned list is
	 * core's result as is.
	 */
	@Override
	public <T> List<T> getListeners(Class<T> type) {
		return core.getListeners(type);
	}

	/**
	 * Projectile speed multipliers for ballistic and energy weapons come from core.
	 */
	@Override
	public MutableStat getBallisticProjectileSpeedMult() {
		return core.getBallisticProjectileSpeedMult();
	}

	@Override
	public MutableStat getEnergyProjectileSpeedMult() {
		return core.getEnergyProjectileSpeedMult();
	}

	/**
	 * Ammo regen multipliers per weapon family come from core.
	 */
	@Override
	public MutableStat getMissileAmmoRegenMult() {
		return core.getMissileAmmoRegenMult();
	}

	@Override
	public MutableStat getEnergyAmmoRegenMult() {
		return core.getEnergyAmmoRegenMult();
	}

	@Override
	public MutableStat getBallisticAmmoRegenMult() {
		return core.getBallisticAmmoRegenMult();
	}

	/**
	 * Shield soft-flux conversion and beam speed come from core.
	 */
	@Override
	public MutableStat getShieldSoftFluxConversion() {
		return core.getShieldSoftFluxConversion();
	}

	@Override
	public StatBonus getBeamSpeedMod() {
		return core.getBeamSpeedMod();
	}

	/**
	 * The damage-to-hull multiplier comes from core, like the engine, weapon and shield ones
	 * above.
	 */
	@Override
	public MutableStat getDamageToTargetHullMult() {
		return core.getDamageToTargetHullMult();
	}
}
