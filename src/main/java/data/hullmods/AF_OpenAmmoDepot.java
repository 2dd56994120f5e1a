/*
 * Trades hull strength for firepower. The mod adds missile ammo and ballistic rate of fire, and
 * multiplies the radius and damage of explosions through two dynamic stats. It cuts hull unless it
 * is built in as an S-mod. It cannot be fitted next to the conflicting hull mod, and the
 * description parameters are given as fixed strings.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class AF_OpenAmmoDepot extends BaseHullMod {

	public static final float MISSILE_AMMO_BONUS = 50f;
	public static final float BALLISTIC_ROF_BONUS = 15f;
	public static final float HULL_PENALTY = 25f;
	public static final float EXPLOSION_RADIUS_MULT = 5f;
	public static final float EXPLOSION_DAMAGE_MULT = 5f;

	// 冲突插件 ID
	private static final String CONFLICT_ID = "missleracks";

	@Override
	public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
		stats.getMissileAmmoBonus().modifyPercent(id, MISSILE_AMMO_BONUS);
		stats.getBallisticRoFMult().modifyPercent(id, BALLISTIC_ROF_BONUS);

		// 爆炸范围
		stats.getDynamic().getStat("explosion_radius_mult").modifyMult(id, EXPLOSION_RADIUS_MULT);

		// 爆炸伤害
		stats.getDynamic().getStat("explosion_damage_mult").modifyMult(id, EXPLOSION_DAMAGE_MULT);

		// Only non-S-mod installs pay the penalty, where a -25 percent modifier removes a quarter
		// of the hull.
		boolean sMod = isSMod(stats);
		if (!sMod) {
			stats.getHullBonus().modifyPercent(id, -HULL_PENALTY);
		}
	}

	@Override
	public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
		// These literals repeat the constants and have to be kept in step with them by hand.
		if (index == 0) return "50%";
		if (index == 1) return "15%";
		if (index == 2) return "25%";
		if (index == 3) return "5";
		return null;
	}

	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		return !ship.getVariant().getHullMods().contains(CONFLICT_ID);
	}

	@Override
	public String getUnapplicableReason(ShipAPI ship) {
		// Checks the same condition as isApplicableToShip, so a reason is returned only when the
		// mod is blocked.
		if (ship.getVariant().getHullMods().contains(CONFLICT_ID)) {
			return "该舰船已进行过扩容";
		}
		return null;
	}
}
