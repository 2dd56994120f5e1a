/*
 * Applies a flat -20 to the dynamic mod keyed large_ballistic_mod and +200% to weapon health. It
 * reports 20 as description parameter 0.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class SuperHeavyBallisticsIntegration extends BaseHullMod {

	public static final float COST_REDUCTION = 20f;
	public static final float HEALTH_BONUS = 200f;
	
	@Override
	public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
		stats.getDynamic().getMod("large_ballistic_mod").modifyFlat(id, -COST_REDUCTION);
		stats.getWeaponHealthBonus().modifyPercent(id, HEALTH_BONUS);
	}

	@Override
	public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
		// Index 0 yields "20" and every other index yields null.
		if (index == 0) return "" + (int) COST_REDUCTION;
		return null;
	}
	
	@Override
	public boolean affectsOPCosts() {
		// Returning true marks the mod as one that changes ordnance point costs.
		return true;
	}
}
