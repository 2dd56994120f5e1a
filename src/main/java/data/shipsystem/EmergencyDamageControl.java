/*
 * Repairs armor and hull while the system is active, and recharges the system's charges from
 * damage dealt by the ship's own large weapons. apply attaches one EDCListener per ship and runs
 * repairs in the ACTIVE state. The listener adds each qualifying hit to a counter in the ship's
 * custom data under DATA_KEY and grants a charge whenever the counter reaches the threshold. Its
 * advance method shows that counter to the player. Charges are read and set on the system returned
 * by getPhaseCloak.
 */
package data.shipsystem;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import org.lwjgl.util.vector.Vector2f;

public class EmergencyDamageControl extends BaseShipSystemScript {

	/**
	 * The status line in EDCListener.advance shows this figure as fixed text.
	 */
	public static final float DAMAGE_THRESHOLD = 24000f;   // 填装阈值
	/**
	 * 2.5% of the maximum per second, so 10 seconds of ACTIVE restore 25% of max hull and of each
	 * cell's max armor.
	 */
	public static final float REPAIR_PERCENT_PER_SEC = 0.025f; // 激活期间每秒的修复比例
	public static final String DATA_KEY = "EDC_damage_tracker";

	@Override
	public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
		if (!(stats.getEntity() instanceof ShipAPI)) return;
		ShipAPI ship = (ShipAPI) stats.getEntity();

		// 确保注册了专用监听器来统计伤害
		if (!ship.hasListenerOfClass(EDCListener.class)) {
			ship.addListener(new EDCListener(ship));
		}

		float amount = Global.getCombatEngine().getElapsedInLastFrame();

		// 系统激活时执行修复逻辑
		if (state == State.ACTIVE) {
			// Repairs run only in ACTIVE, not during IN or OUT.
			applyRepairs(ship, amount);
			
			if (ship == Global.getCombatEngine().getPlayerShip()) {
				ShipSystemAPI system = ship.getPhaseCloak();
				if (system != null) {
					Global.getCombatEngine().maintainStatusForPlayerShip(
						id + "_active",
						system.getSpecAPI().getIconSpriteName(),
						"作战指令启动",
						"正在修复舰体",
						false
					);
				}
			}
		}
	}

	@Override
	public void unapply(MutableShipStatsAPI stats, String id) {}

	protected void applyRepairs(ShipAPI ship, float amount) {
		// 修复量 = 最大值 * 每秒修复比例 * 本帧时长

		// --- 装甲修复 (按每格装甲上限比例) ---
		ArmorGridAPI armorGrid = ship.getArmorGrid();
		float maxArmorInCell = armorGrid.getMaxArmorInCell();
		// The amount per cell per frame is the same for every cell. With a cell max of 100 and a
		// 0.016 s frame, that is 0.04.
		float armorRepairPerCell = maxArmorInCell * REPAIR_PERCENT_PER_SEC * amount;

		int gridWidth = armorGrid.getGrid().length;
		// The width comes from the outer array and the height from its first column.
		int gridHeight = armorGrid.getGrid()[0].length;

		for (int x = 0; x < gridWidth; x++) {
			for (int y = 0; y < gridHeight; y++) {
				float currentCellArmor = armorGrid.getArmorValue(x, y);
				// 只要不是满血，就以当前格装甲上限的百分比进行修复
				if (currentCellArmor < maxArmorInCell) {
					// Clamped so a cell never rises above its maximum.
					armorGrid.setArmorValue(x, y, Math.min(maxArmorInCell, currentCellArmor + armorRepairPerCell));
				}
			}
		}

		// --- 外壳修复 (按结构上限比例) ---
		float maxHull = ship.getMaxHitpoints();
		float currentHull = ship.getHitpoints();
		// With 10000 max hull this restores 250 points per second.
		float hullRepairAmount = (maxHull * REPAIR_PERCENT_PER_SEC) * amount;

		if (currentHull < maxHull) {
			ship.setHitpoints(Math.min(maxHull, currentHull + hullRepairAmount));
		}
	}

	public static class EDCListener implements DamageDealtModifier, AdvanceableListener {
		private final ShipAPI ship;

		public EDCListener(ShipAPI ship) {
			this.ship = ship;
		}

		@Override
		public void advance(float amount) {
			if (ship == Global.getCombatEngine().getPlayerShip()) {
				ShipSystemAPI system = ship.getPhaseCloak();
				if (system == null) return;

				String icon = system.getSpecAPI().getIconSpriteName();
				// One status key per ship id, so the progress and ready lines don't collide.
				String id = "EDC_UI_" + ship.getId();

				float damageCounter = 0f;
				if (ship.getCustomData().containsKey(DATA_KEY)) {
					// The value is the boxed float written back by modifyDamageDealt.
					damageCounter = (float) ship.getCustomData().get(DATA_KEY);
				}

				// 填装进度 UI
				Global.getCombatEngine().maintainStatusForPlayerShip(
					id, 
					icon,
					"损管准备进度", 
					((int)damageCounter) + " / 24000", 
					false
				);

				// 系统未开启且充能已满时提示就绪
				if (!system.isOn() && system.getAmmo() == system.getMaxAmmo()) {
					Global.getCombatEngine().maintainStatusForPlayerShip(
						id + "_ready", 
						icon,
						"损管准备就绪", 
						"伤害管制小组已就绪", 
						false
					);
				}
			}
		}

		@Override
		public String modifyDamageDealt(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
			// Returning null leaves the damage unchanged; the listener only observes.
			if (ship == null || !Global.getCombatEngine().isEntityInPlay(ship)) return null;

			WeaponAPI weapon = null;
			if (param instanceof DamagingProjectileAPI) {
				weapon = ((DamagingProjectileAPI) param).getWeapon();
			} else if (param instanceof BeamAPI) {
				weapon = ((BeamAPI) param).getWeapon();
			}

			// 只统计本舰大型武器造成的伤害
			if (weapon != null && weapon.getShip() == ship && weapon.getSize() == WeaponAPI.WeaponSize.LARGE) {
				float dmgAmount = damage.getDamage();
				if (dmgAmount <= 0) return null;

				float currentCounter = 0f;
				if (ship.getCustomData().containsKey(DATA_KEY)) {
					currentCounter = (float) ship.getCustomData().get(DATA_KEY);
				}

				currentCounter += dmgAmount;

				ShipSystemAPI system = ship.getPhaseCloak();
				// Without a system, nothing is stored, and this hit's damage is not added.
				if (system == null) return null; 

				int maxAmmo = system.getMaxAmmo();
				int currentAmmo = system.getAmmo();

				// 充能未满时，累计达到阈值即填装一次
				if (currentAmmo < maxAmmo) {
					if (currentCounter >= DAMAGE_THRESHOLD) {
						// Any overshoot is lost: a counter of 23000 plus a 3000 hit reaches 26000,
						// one charge is added, and the counter drops to 0.
						currentCounter = 0f;
						system.setAmmo(currentAmmo + 1);
					}
				} else {
					// 充能已满时，进度停在阈值之下
					if (currentCounter >= DAMAGE_THRESHOLD) {
						// While charges are full the counter waits at 23999. The first positive
						// hit after a charge is spent therefore restores it at once.
						currentCounter = DAMAGE_THRESHOLD - 1;
					}
				}

				// Stored back as a boxed Float, which the readers above cast with (float).
				ship.getCustomData().put(DATA_KEY, currentCounter);
			}

			// 只统计数值，不修改伤害
			return null;
		}
	}
}
