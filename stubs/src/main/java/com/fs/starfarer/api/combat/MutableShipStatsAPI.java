// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.CombatListenerManagerAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.DynamicStatsAPI;
import java.util.List;

public interface MutableShipStatsAPI {
    MutableStat getFluxDamageTakenMult();

    MutableStat getHullRepairRatePercentPerSecond();

    MutableStat getMaxHullRepairFraction();

    CombatEntityAPI getEntity();

    FleetMemberAPI getFleetMember();

    MutableStat getMaxSpeed();

    MutableStat getAcceleration();

    MutableStat getDeceleration();

    MutableStat getMaxTurnRate();

    MutableStat getTurnAcceleration();

    MutableStat getFluxCapacity();

    MutableStat getFluxDissipation();

    MutableStat getWeaponMalfunctionChance();

    MutableStat getEngineMalfunctionChance();

    MutableStat getCriticalMalfunctionChance();

    MutableStat getShieldMalfunctionChance();

    MutableStat getShieldMalfunctionFluxLevel();

    MutableStat getMaxCombatReadiness();

    StatBonus getCRPerDeploymentPercent();

    StatBonus getPeakCRDuration();

    StatBonus getCRLossPerSecondPercent();

    MutableStat getEmpDamageTakenMult();

    MutableStat getHullDamageTakenMult();

    MutableStat getArmorDamageTakenMult();

    MutableStat getShieldDamageTakenMult();

    MutableStat getEngineDamageTakenMult();

    MutableStat getWeaponDamageTakenMult();

    MutableStat getBeamDamageTakenMult();

    MutableStat getMissileDamageTakenMult();

    MutableStat getProjectileDamageTakenMult();

    MutableStat getEnergyDamageTakenMult();

    MutableStat getKineticDamageTakenMult();

    MutableStat getHighExplosiveDamageTakenMult();

    MutableStat getFragmentationDamageTakenMult();

    MutableStat getBeamShieldDamageTakenMult();

    MutableStat getMissileShieldDamageTakenMult();

    MutableStat getProjectileShieldDamageTakenMult();

    MutableStat getEnergyShieldDamageTakenMult();

    MutableStat getKineticShieldDamageTakenMult();

    MutableStat getHighExplosiveShieldDamageTakenMult();

    MutableStat getFragmentationShieldDamageTakenMult();

    MutableStat getBeamWeaponDamageMult();

    MutableStat getEnergyWeaponDamageMult();

    MutableStat getBallisticWeaponDamageMult();

    MutableStat getMissileWeaponDamageMult();

    StatBonus getEnergyWeaponFluxCostMod();

    StatBonus getBallisticWeaponFluxCostMod();

    StatBonus getMissileWeaponFluxCostMod();

    MutableStat getBeamWeaponFluxCostMult();

    MutableStat getShieldUpkeepMult();

    MutableStat getShieldAbsorptionMult();

    MutableStat getShieldTurnRateMult();

    MutableStat getShieldUnfoldRateMult();

    MutableStat getMissileRoFMult();

    MutableStat getBallisticRoFMult();

    MutableStat getEnergyRoFMult();

    StatBonus getPhaseCloakActivationCostBonus();

    StatBonus getPhaseCloakUpkeepCostBonus();

    StatBonus getEnergyWeaponRangeBonus();

    StatBonus getBallisticWeaponRangeBonus();

    StatBonus getMissileWeaponRangeBonus();

    StatBonus getBeamWeaponRangeBonus();

    StatBonus getWeaponTurnRateBonus();

    StatBonus getBeamWeaponTurnRateBonus();

    MutableStat getCombatEngineRepairTimeMult();

    MutableStat getCombatWeaponRepairTimeMult();

    StatBonus getWeaponHealthBonus();

    StatBonus getEngineHealthBonus();

    StatBonus getArmorBonus();

    StatBonus getHullBonus();

    StatBonus getShieldArcBonus();

    StatBonus getBallisticAmmoBonus();

    StatBonus getEnergyAmmoBonus();

    StatBonus getMissileAmmoBonus();

    MutableStat getEccmChance();

    MutableStat getMissileGuidance();

    StatBonus getSightRadiusMod();

    MutableStat getHullCombatRepairRatePercentPerSecond();

    MutableStat getMaxCombatHullRepairFraction();

    StatBonus getEffectiveArmorBonus();

    StatBonus getHitStrengthBonus();

    MutableStat getDamageToTargetEnginesMult();

    MutableStat getDamageToTargetWeaponsMult();

    MutableStat getDamageToTargetShieldsMult();

    MutableStat getAutofireAimAccuracy();

    MutableStat getMaxRecoilMult();

    MutableStat getRecoilPerShotMult();

    MutableStat getRecoilDecayMult();

    StatBonus getOverloadTimeMod();

    MutableStat getZeroFluxSpeedBoost();

    MutableStat getZeroFluxMinimumFluxLevel();

    MutableStat getCrewLossMult();

    MutableStat getHardFluxDissipationFraction();

    StatBonus getFuelMod();

    StatBonus getFuelUseMod();

    StatBonus getMinCrewMod();

    StatBonus getMaxCrewMod();

    StatBonus getCargoMod();

    StatBonus getHangarSpaceMod();

    StatBonus getMissileMaxSpeedBonus();

    StatBonus getMissileAccelerationBonus();

    StatBonus getMissileMaxTurnRateBonus();

    StatBonus getMissileTurnAccelerationBonus();

    MutableStat getProjectileSpeedMult();

    MutableStat getVentRateMult();

    MutableStat getBaseCRRecoveryRatePercentPerDay();

    MutableStat getMaxBurnLevel();

    MutableStat getFighterRefitTimeMult();

    MutableStat getRepairRatePercentPerDay();

    MutableStat getSensorProfile();

    MutableStat getSensorStrength();

    DynamicStatsAPI getDynamic();

    MutableStat getSuppliesToRecover();

    MutableStat getSuppliesPerMonth();

    MutableStat getWeaponRangeThreshold();

    MutableStat getWeaponRangeMultPastThreshold();

    MutableStat getTimeMult();

    StatBonus getBeamPDWeaponRangeBonus();

    StatBonus getNonBeamPDWeaponRangeBonus();

    MutableStat getMinArmorFraction();

    MutableStat getMaxArmorDamageReduction();

    MutableStat getNumFighterBays();

    StatBonus getMissileHealthBonus();

    StatBonus getPhaseCloakCooldownBonus();

    StatBonus getSystemCooldownBonus();

    StatBonus getSystemFluxCostBonus();

    StatBonus getSystemRegenBonus();

    StatBonus getSystemUsesBonus();

    StatBonus getSystemRangeBonus();

    MutableStat getKineticArmorDamageTakenMult();

    MutableStat getDamageToFighters();

    MutableStat getDamageToMissiles();

    MutableStat getDamageToFrigates();

    MutableStat getDamageToDestroyers();

    MutableStat getDamageToCruisers();

    MutableStat getDamageToCapital();

    StatBonus getCriticalMalfunctionDamageMod();

    MutableStat getBreakProb();

    StatBonus getFighterWingRange();

    ShipVariantAPI getVariant();

    MutableStat getRecoilPerShotMultSmallWeaponsOnly();

    MutableStat getEnergyWeaponFluxBasedBonusDamageMagnitude();

    MutableStat getEnergyWeaponFluxBasedBonusDamageMinLevel();

    MutableStat getAllowZeroFluxAtAnyLevel();

    CombatListenerManagerAPI getListenerManager();

    void addListener(Object listener);

    void removeListener(Object listener);

    void removeListenerOfClass(Class<?> type);

    boolean hasListener(Object listener);

    boolean hasListenerOfClass(Class<?> type);

    <T> List<T> getListeners(Class<T> type);

    MutableStat getBallisticProjectileSpeedMult();

    MutableStat getEnergyProjectileSpeedMult();

    MutableStat getMissileAmmoRegenMult();

    MutableStat getEnergyAmmoRegenMult();

    MutableStat getBallisticAmmoRegenMult();

    MutableStat getShieldSoftFluxConversion();

    StatBonus getBeamSpeedMod();

    MutableStat getDamageToTargetHullMult();
}
