/*
 * Adjusts damage from armor-piercing shells that hit a ship's hull. Shield hits, non-projectiles,
 * fighters and any projectile whose spec id does not contain a listed AP id are left unchanged.
 * Each remaining hit is handled in one of two ways. If the armor cell at the impact point is thin,
 * it gets a fixed large bonus. Otherwise it gets a bonus that depends on the incidence angle,
 * found from the nearest edge of the ship's exact bounds. Both bonuses scale the projectile's hit
 * strength and the damage modifier, and the method returns a string tag naming the branch taken.
 */
package data.weapon;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.DamageDealtModifier;
import com.fs.starfarer.api.util.Misc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

public class AF_CombatListener implements DamageDealtModifier {

    // 触发穿甲判定的弹药ID
    private static final Set<String> AP_PENETRATOR_IDS = new HashSet<>(Arrays.asList(
        "460mm_AP", 
        "510mm_AP"
    ));
    /**
     * Multiplies one grid cell's armor value into an effective armor figure that is compared
     * against the per-caliber thresholds.
     */
    private static final float ARMOR_CELL_RATIO = 15.0f;
    // 效果ID（同一ID的加成不会叠加）
    private static final String ID_AP_PENETRATION = "af_ap_penetration";
    private static final String ID_AP_DAMAGE = "af_ap_damage";
    private static final String ID_ANGLE_PENETRATION = "af_angle_penetration";
    private static final String ID_ANGLE_DAMAGE = "af_angle_damage";

    @Override
    public String modifyDamageDealt(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
        if (shieldHit) return null;
        if (!(param instanceof DamagingProjectileAPI)) return null;
        DamagingProjectileAPI projectile = (DamagingProjectileAPI) param;
        String projId = projectile.getProjectileSpecId();
        if (projId == null) return null;

        // Substring matching lets variant ids such as "460mm_AP_back" qualify, because they
        // contain a listed id.
        if (!checkIdMatch(projId, AP_PENETRATOR_IDS)) return null;

        if (!(target instanceof ShipAPI)) return null;
        ShipAPI targetShip = (ShipAPI) target;

        if (targetShip.isFighter()) return null;

        ArmorGridAPI grid = targetShip.getArmorGrid();
        int[] cell = grid.getCellAtLocation(point);
        if (cell == null) return null;

        int cx = cell[0];
        int cy = cell[1];
        int gridWidth = grid.getGrid().length;
        int gridHeight = grid.getGrid()[0].length;

        // Rejects a cell index outside the armor grid's array before it is used to read armor, so
        // a hit reported off the grid leaves damage unchanged.
        if (cx < 0 || cx >= gridWidth || cy < 0 || cy >= gridHeight) return null;

        float cellArmorValue = grid.getArmorValue(cx, cy);
        // Worked example: a cell armor value of 20 gives an effective armor of 300.
        float effectiveArmor = cellArmorValue * ARMOR_CELL_RATIO;

        float incidenceAngle = calculateIncidenceAngle(projectile, targetShip, point);

        float threshold = 320f;
        if (projId.contains("510mm_AP")) threshold = 600f;
        // Continuing the example, 300 is at most 320, so a 460mm round takes this branch. Hit
        // strength is multiplied by 8 and damage by 1.25, and the angle is then ignored.
        if (effectiveArmor <= threshold) {
            AF_HitStrengthStat.getBonus(damage).modifyMult(ID_AP_PENETRATION, 8.0f);
            damage.getModifier().modifyMult(ID_AP_DAMAGE, 1.25f);
            return "AP_Crush"; 
        }
        // 常规AP穿甲：按入射角计算加成
        float[] penetrationAndDamage = calculateAPPenetrationAndDamage(incidenceAngle);
        float penetrationMult = penetrationAndDamage[0];
        float damageMult = penetrationAndDamage[1];
            // 应用打击力加成 (破甲深度)
        if (penetrationMult != 1.0f) {
            AF_HitStrengthStat.getBonus(damage).modifyMult(ID_ANGLE_PENETRATION, penetrationMult);
        }
            
            // 应用伤害倍率
        if (damageMult != 1.0f) {
            damage.getModifier().modifyMult(ID_ANGLE_DAMAGE, damageMult);
        }
        // The angle is truncated in the tag, so 52.7 degrees gives "AP_Angle_52".
        return "AP_Angle_" + (int)incidenceAngle;

    }

/**
     * 计算投射物与装甲的入射角
     * 算法：寻找离命中点最近的边界线段，计算其方向与投射物方向的夹角（0~90度）
     */
    private float calculateIncidenceAngle(DamagingProjectileAPI projectile, ShipAPI target, Vector2f hitPoint) {
        // 使用 Bounds 寻找最近的线段作为装甲面，无可用线段时退回简单算法
        BoundsAPI bounds = target.getExactBounds();
        float angleDiff;
        if (bounds != null && bounds.getSegments() != null && !bounds.getSegments().isEmpty()) {
            Vector2f closestPoint;
            float minDistSq = Float.MAX_VALUE;
            // This fallback is overwritten by the first segment, since any distance beats
            // Float.MAX_VALUE.
            float bestWallAngle = target.getFacing(); 
            for (BoundsAPI.SegmentAPI segment : bounds.getSegments()) {
                closestPoint = Misc.closestPointOnSegmentToPoint(segment.getP1(), segment.getP2(), hitPoint);
                float distSq = Misc.getDistanceSq(hitPoint, closestPoint);
                if (distSq < minDistSq) {
                    minDistSq = distSq;
                    Vector2f p1 = segment.getP1();
                    Vector2f p2 = segment.getP2();
                    bestWallAngle = Misc.getAngleInDegrees(p1, p2);
                }
            }
            float projAngle = projectile.getFacing();
            // The wall direction is compared with the projectile heading and folded into 0 to 90.
            // At 90 the shell meets the wall edge head-on, and near 0 it runs along the edge.
            angleDiff = Math.abs(Misc.getAngleDiff(bestWallAngle, projAngle));
            if (angleDiff > 90) {
                angleDiff = 180 - angleDiff;
            }
        } 
        else {
            angleDiff = calculateSimpleIncidenceAngle(projectile, target, hitPoint);
        }
        // Clamps the result so that the bands in calculateAPPenetrationAndDamage always receive a
        // value between 0 and 90.
        return Math.min(90f, Math.max(0f, angleDiff));
    }

    private float calculateSimpleIncidenceAngle(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f hitPoint) {
        // Used when no segments exist. The direction from ship center to impact point replaces the
        // wall direction, and the difference is folded the same way.
        float normalAngle = Misc.getAngleInDegrees(target.getLocation(), hitPoint);
        float projAngle = projectile.getFacing();
        float angleDiff = Math.abs(Misc.getAngleDiff(normalAngle, projAngle));
        if (angleDiff > 90) angleDiff = 180 - angleDiff;
        return angleDiff;
    }

    /**
     * 计算 AP 穿甲和伤害加成
     */
    private float[] calculateAPPenetrationAndDamage(float verticality) {
        float penetrationMult;
        float damageMult = 1.0f;

        // Bands by angle: up to 5 zeroes everything, up to 25 halves penetration, and above 25
        // penetration ramps linearly.
        if (verticality <= 5) {
            penetrationMult = 0f;
            damageMult = 0f;
        } else if (verticality <= 25) {
            penetrationMult = 0.5f;
            damageMult = 1.0f;
        } else if (verticality <= 80) {
            // Penetration goes linearly from 1.0 to 2.0 between 25 and 80 degrees; 52.5 degrees
            // gives a progress of 0.5 and a multiplier of 1.5.
            float progress = (verticality - 25f) / (80f - 25f);
            penetrationMult = 1.0f + (1.0f * progress);
            damageMult = 1.0f;
        } else  {
            // Penetration goes from 2.0 to 4.0 between 80 and 90 degrees, and damage gets 1.25; 85
            // degrees gives 3.0.
            float progress = (verticality - 80f) / (90f - 80f);
            penetrationMult = 2.0f + (2.0f * progress);
            damageMult = 1.25f;
        }
        return new float[]{penetrationMult, damageMult};
    }

    private boolean checkIdMatch(String projId, Set<String> targetList) {
        // 精确匹配
        if (targetList.contains(projId)) return true;

        // 模糊匹配 (例如 460mm_AP_back 匹配 460mm_AP)
        for (String id : targetList) {
            // Because only a boolean is returned, the order of iteration over the set does not
            // affect the result.
            if (projId.contains(id)) return true;
        }

        return false;
    }
}
