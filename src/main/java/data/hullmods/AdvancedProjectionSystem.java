/*
 * Makes beam hits deal hard flux and refills missile ammo on a timer during combat. A damage-dealt
 * listener is added to the ship after creation, and it flags every damage instance whose source is
 * a beam. Each ship keeps its own RegenData timer in its custom data, created at ship creation or
 * on the first combat frame if it is missing. Every 25 seconds of combat time the ship's missile
 * weapons that use ammo and are below capacity get a share of their capacity back.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

/**
 * 高级射弹系统
 * 效果：
 * 1. 所有光束武器对护盾造成硬辐能（hard flux）
 * 2. 每25秒为所有导弹武器补给其最大弹药容量的20%，至少1发
 */
public class AdvancedProjectionSystem extends BaseHullMod {

    // 导弹补给间隔（秒）
    public static final float MISSILE_REGEN_INTERVAL = 25f;
    // 导弹补给比例（20%）
    public static final float MISSILE_REGEN_PERCENT = 0.20f;

    /**
     * Both applyEffectsAfterShipCreation and advanceInCombat read and write the per-ship RegenData
     * under this key.
     */
    private static final String DATA_KEY = "hard_beam_missile_regen_data";

    /**
     * 用于管理逻辑状态的数据类
     */
    public static class RegenData {
        /**
         * Minimum and maximum are both 25, so the timer fires after a fixed 25 seconds rather than
         * a random time in a range.
         */
        public IntervalUtil interval = new IntervalUtil(MISSILE_REGEN_INTERVAL, MISSILE_REGEN_INTERVAL);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // 确保数据类已创建
        if (ship.getCustomData().get(DATA_KEY) == null) {
            // The timer is created only when absent, so an existing entry and its progress are
            // kept.
            ship.setCustomData(DATA_KEY, new RegenData());
        }

        // A new listener is added on every call, and each one holds the ship it was built for.
        ship.addListener(new BeamHardFluxModifier(ship));
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        super.advanceInCombat(ship, amount);

        // 只在船仍存活时处理逻辑
        if (!ship.isAlive()) {
            // Dead ships return before the timer advances, so they never regenerate.
            return;
        }

        // 获取或初始化数据
        RegenData data = (RegenData) ship.getCustomData().get(DATA_KEY);
        // Fallback for a ship whose custom data has no entry when combat logic first runs.
        if (data == null) {
            data = new RegenData();
            ship.setCustomData(DATA_KEY, data);
        }

        // 推进计时器
        data.interval.advance(amount);

        // 检查是否到达补给时间
        if (data.interval.intervalElapsed()) {
            regenerateMissiles(ship);
        }
    }

    /**
     * 为所有导弹武器补给弹药
     * 每次补给最大弹药值的20%，至少1发
     */
    private void regenerateMissiles(ShipAPI ship) {
        for (WeaponAPI weapon : ship.getAllWeapons()) {
            // 检查是否是导弹武器
            if (weapon.getType() == WeaponAPI.WeaponType.MISSILE) {
                // Missile weapons without limited ammo are skipped, since there is nothing to
                // refill.
                if (!weapon.usesAmmo()) continue;

                int maxAmmo = weapon.getMaxAmmo();
                int currentAmmo = weapon.getAmmo();

                // 如果已经满了，跳过
                if (currentAmmo >= maxAmmo) continue;

                // 计算补给量：最大弹药的20%，至少1发
                int regenAmount = (int) Math.ceil(maxAmmo * MISSILE_REGEN_PERCENT);
                // Example: maxAmmo 12 gives 2.4, rounded up to 3. With 11 loaded the result is
                // min(14, 12) = 12. maxAmmo 3 gives 0.6, rounded up to 1, which is where the
                // one-round minimum comes from.
                int newAmmo = Math.min(currentAmmo + regenAmount, maxAmmo);

                weapon.setAmmo(newAmmo);
            }
        }
    }

    /**
     * 伤害修改监听器
     * 拦截所有来自光束武器的伤害，并强制设为硬辐能（hard flux）
     */
    private class BeamHardFluxModifier implements DamageDealtModifier {
        protected ShipAPI ship;

        public BeamHardFluxModifier(ShipAPI ship) {
            this.ship = ship;
        }

        /**
         * Only beam-sourced damage is changed, in place on the damage object. Every other hit
         * passes through unchanged, and null is returned in every case.
         */
        @Override
        public String modifyDamageDealt(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
            // 检查是否来自光束
            if (param instanceof BeamAPI) {
                // 强制设为硬辐能
                damage.setForceHardFlux(true);
            }

            return null;
        }
    }

    /**
     * The interval and percentage shown are taken from the constants, so they read 25 and "20%".
     */
    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float opad = 10f;
        Color h = Misc.getHighlightColor();

        // 第一段：光束效果说明
        tooltip.addPara("所有光束武器对护盾造成硬辐能伤害。", opad, h);

        // 第二段：导弹补给说明
        tooltip.addPara("每%s秒为所有导弹武器补充其最大弹药容量的%s（不足1发则补充1发）。", opad, h,
                        String.valueOf((int) MISSILE_REGEN_INTERVAL),
                        (int) (MISSILE_REGEN_PERCENT * 100) + "%");
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        return null;
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        return true;
    }
}
