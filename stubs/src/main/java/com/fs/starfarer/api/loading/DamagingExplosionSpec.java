// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import java.awt.Color;

public class DamagingExplosionSpec {
    public float duration, radius, coreRadius, maxDamage, minDamage;
    public CollisionClass collisionClass, collisionClassByFighter;
    public DamageType damageType = DamageType.HIGH_EXPLOSIVE;
    public boolean showGraphic = true, useDetailedExplosion;
    public String soundSetId;

    public DamagingExplosionSpec(float duration, float radius, float coreRadius, float maxDamage, float minDamage,
                                 CollisionClass collisionClass, CollisionClass collisionClassByFighter, float particleSizeMin,
                                 float particleSizeRange, float particleDuration, int particleCount, Color particleColor,
                                 Color explosionColor) {
        // This stub drops the particle and colour arguments, where the game's spec keeps them for
        // how the explosion looks.
        this.duration = duration;
        this.radius = radius;
        this.coreRadius = coreRadius;
        this.maxDamage = maxDamage;
        this.minDamage = minDamage;
        this.collisionClass = collisionClass;
        this.collisionClassByFighter = collisionClassByFighter;
    }

    public void setDamageType(DamageType type) {
        damageType = type;
    }

    public void setShowGraphic(boolean b) {
        showGraphic = b;
    }

    public void setSoundSetId(String id) {
        soundSetId = id;
    }

    public void setUseDetailedExplosion(boolean b) {
        useDetailedExplosion = b;
    }
}
