package data.weapon;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

public class AF_FragEffect implements OnHitEffectPlugin {

    // List of projectile IDs that should trigger the frag effect when they hit something
    // Can be expanded to include more weapons
    private static final Set<String> TARGET_PROJECTILE_IDS = new HashSet<>();

    // Damage percentages for each component
    private static final float FRAG_DAMAGE_MULT = 0.5f; // 50% fragmentation damage
    /**
     * EMP scales from the full projectile damage, while fragmentation uses only half of it.
     */
    private static final float EMP_DAMAGE_MULT = 1.0f; // 100% EMP damage

    // Large fragmentation explosion radius
    private static final float DAMAGE_RADIUS = 250f;

    // Projectiles that trigger the effect
    static {
        TARGET_PROJECTILE_IDS.add("460mm_HE");
        TARGET_PROJECTILE_IDS.add("510mm_HE");
    }

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point,
                      boolean shieldHit, ApplyDamageResultAPI damageResult, CombatEngineAPI engine) {
        // Safety checks
        if (point == null) return;
        if (projectile == null) return;
        if (target == null) return;

        // Check if this projectile should trigger the effect
        String projId = projectile.getProjectileSpecId();
        // Fighters hit directly get nothing, but the explosion's fighter collision class lets it
        // still catch nearby fighters.
        if (projId == null) return; // If we don't have a spec ID, don't apply the effect

        if (!TARGET_PROJECTILE_IDS.contains(projId)) return; // Not a projectile we care about

        // Ignore fighter targets
        if (target instanceof ShipAPI && ((ShipAPI)target).isFighter()) return;

        // Get the source ship
        ShipAPI source = projectile.getSource();
        // The source ship owns both damage calls and the explosion, so the effect is skipped
        // without one.
        if (source == null) return;

        // Apply fragmentation damage
        // Use a portion of the projectile's damage
        float actualDamage = projectile.getDamageAmount();
        // Example: a 1000-damage shell deals 500 fragmentation here and 1000 EMP below.
        float fragDamage = actualDamage * FRAG_DAMAGE_MULT;

        float empDamage = actualDamage * EMP_DAMAGE_MULT;

        // The target also sits at the explosion's centre, so it can take fragmentation from both
        // this call and the explosion.
        engine.applyDamage(target, point, fragDamage, DamageType.FRAGMENTATION, 0f, false, false, source);
        // Zero energy damage means this call carries only the EMP.
        engine.applyDamage(target, point, 0f, DamageType.ENERGY, empDamage, false, false, source);

        // Create a larger explosion with fragmentation damage
        DamagingExplosionSpec spec = new DamagingExplosionSpec(
                0.1f,                                // duration
                DAMAGE_RADIUS,                       // explosion radius
                DAMAGE_RADIUS / 2f,                  // core radius
                fragDamage,                          // max damage
                fragDamage * 0.25f,                  // min damage
                CollisionClass.PROJECTILE_FF,        // collision class
                CollisionClass.PROJECTILE_FIGHTER,   // collision class for fighters
                3f,                                  // particle size min
                5f,                                  // particle size range
                0.5f,                                // particle duration
                30,                                  // num particles
                new Color(255, 150, 50, 255),        // particle color
                new Color(255, 100, 0, 125)          // explosion color
        );

        spec.setDamageType(DamageType.FRAGMENTATION);
        spec.setShowGraphic(true);

        // Spawned at the hit point, so it covers a 250 radius around the impact.
        engine.spawnDamagingExplosion(spec, source, point);
    }
}
