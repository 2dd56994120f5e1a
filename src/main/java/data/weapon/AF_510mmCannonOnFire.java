/*
 * Replaces each fired shell with one of two projectile types, chosen by the target's defenses.
 * onFire resolves a target by trying, in order, the autofire AI's target ship, the ship's selected
 * target, and the nearest enemy within weapon range. Only living ships that are not fighters or
 * drones are kept. A ship whose raised shield arc covers the shell's position draws the AP type;
 * an unshielded or phased ship draws the HE type; with no valid target AP is kept. The new shell
 * takes the firing ship's velocity, the original projectile is removed, and spawning AP attaches
 * an AF_CombatListener if the ship lacks one.
 */
package data.weapon;

import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponGroupAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;

public class AF_510mmCannonOnFire implements OnFireEffectPlugin
{

    private static final String AP_WEAPON_ID = "AF_510mmzhupao";
    private static final String HE_WEAPON_ID = "AF_510mmzhupao_HE";

    @Override
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine)
    {
        if (projectile == null || weapon == null)
        {
            return;
        }

        // The source ship owns both the spawned shell and the listener, so nothing happens without
        // it.
        ShipAPI ship = projectile.getSource();
        if (ship == null)
        {
            return;
        }

        // --- 1. 确定主要目标 ---
        CombatEntityAPI target = getCannonTarget(ship, projectile);

        // --- 2. 决策逻辑 ---
        String weaponIdToSpawn = AP_WEAPON_ID;

        if (target instanceof ShipAPI)
        {
            ShipAPI targetShip = (ShipAPI) target;

            // 检查护盾防护
            boolean isShieldProtected = false;
            ShieldAPI shield = targetShip.getShield();
            if (shield != null && shield.isOn())
            {
                // 计算炮弹位置 vs 护盾方向
                // 注意：projectile.getLocation() 已经是刚发射的位置
                float angleToTarget = Misc.getAngleInDegrees(targetShip.getLocation(), projectile.getLocation());
                float shieldFacing = shield.getFacing();
                float shieldArc = shield.getActiveArc();

                // 归一化角度差计算
                float angleDiff = Math.abs(Misc.getAngleDiff(shieldFacing, angleToTarget));

                if (angleDiff <= (shieldArc / 2.0f))
                {
                    isShieldProtected = true;
                }
            }
            if (!isShieldProtected)
            {
                weaponIdToSpawn = HE_WEAPON_ID;
            }
            // 检查相位状态
            if (targetShip.isPhased())
            {
                // A phased target draws HE regardless of the shield result.
                weaponIdToSpawn = HE_WEAPON_ID;
            }
        }
        engine.spawnProjectile(ship, weapon, weaponIdToSpawn, projectile.getLocation(), projectile.getFacing(),
                ship.getVelocity());
        // The listener is added only when the ship has none of that class, so repeated AP shots do
        // not stack listeners.
        if (weaponIdToSpawn.equals(AP_WEAPON_ID) && !ship.hasListenerOfClass(AF_CombatListener.class))
        {
            ship.addListener(new AF_CombatListener());
        }
        engine.removeEntity(projectile);
    }

    private CombatEntityAPI getCannonTarget(ShipAPI launchingShip, DamagingProjectileAPI projectile)
    {
        // 1. 优先读取自动火控系统的锁定目标
        WeaponAPI weapon = projectile.getWeapon();

        if (weapon != null)
        {
            WeaponGroupAPI group = launchingShip.getWeaponGroupFor(weapon);
            // The autofire AI's target is read only while the weapon's group is autofiring.
            if (group != null && group.isAutofiring())
            {
                AutofireAIPlugin ai = group.getAutofirePlugin(weapon);
                if (ai != null)
                {
                    ShipAPI targetShip = ai.getTargetShip();
                    if (isValidTarget(targetShip))
                    {
                        return targetShip;
                    }
                }
            }
        }

        // 2. 其次读取舰船当前选定的目标
        ShipAPI shipTarget = launchingShip.getShipTarget();
        if (isValidTarget(shipTarget))
        {
            return shipTarget;
        }

        // 3. 最后才寻找扫描范围内最近的敌人
        return findBestTarget(projectile);
    }

    /**
     * 寻找扫描范围内离炮弹最近的敌人
     */
    private CombatEntityAPI findBestTarget(DamagingProjectileAPI projectile)
    {
        ShipAPI closest = null;
        float range = projectile.getWeapon().getRange();
        // 初始最近距离略大于射程
        float closestDistance = range + 200f;

        // 获取炮弹周围的所有敌人
        List<ShipAPI> enemies = AIUtils.getNearbyEnemies(projectile, range);

        for (ShipAPI enemy : enemies)
        {
            if (isValidTarget(enemy))
            {
                // 计算炮弹当前位置到敌人的距离
                float dist = MathUtils.getDistance(projectile.getLocation(), enemy.getLocation());
                if (dist < closestDistance)
                {
                    closest = enemy;
                    closestDistance = dist;
                }
            }
        }

        return closest;
    }

    /**
     * 判断目标是否有效 (活着，不是战机或无人机，碰撞类型不是战机)
     */
    private boolean isValidTarget(ShipAPI target)
    {
        // Applied to every candidate source, so a dead, fighter, drone or fighter-collision target
        // falls through to the next option.
        if (target == null || !target.isAlive())
        {
            return false;
        }

        // 必须是大舰 (过滤掉战机和无人机)
        if (target.isFighter() || target.isDrone())
        {
            return false;
        }
        // 碰撞类型不能是战机
        if (target.getCollisionClass() == CollisionClass.FIGHTER)
        {
            return false;
        }

        return true;
    }
}
