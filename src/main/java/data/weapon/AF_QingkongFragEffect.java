/*
 * Adds a follow-up fragmentation hit to each projectile impact. When the projectile, target, hit
 * point and source ship are all present, it deals half the projectile's damage amount again as
 * fragmentation damage at the same point. The hit is credited to the firing ship, with zero EMP
 * and with both shield bypass and soft flux off.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;

import org.lwjgl.util.vector.Vector2f;

public class AF_QingkongFragEffect implements OnHitEffectPlugin {

    private static final float FRAG_DAMAGE_MULT = 0.5f;

    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine) {
        if (point == null ||projectile==null || target == null) return;
        ShipAPI source =projectile.getSource();
        if(source==null) return;
        float actualDamage = projectile.getDamageAmount();
        // For example, a projectile carrying 300 damage adds a 150 fragmentation hit.
        float fragDamage = actualDamage * FRAG_DAMAGE_MULT;
        engine.applyDamage(
                target,
                point,
                fragDamage,
                DamageType.FRAGMENTATION,
                0f,
                false,
                false,
                source
        );
    }
}
