// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface DamagingProjectileAPI extends CombatEntityAPI {
    ShipAPI getSource();

    Vector2f getSpawnLocation();

    WeaponAPI getWeapon();

    String getProjectileSpecId();

    float getDamageAmount();

    void setDamageAmount(float damage);

    DamageType getDamageType();

    boolean didDamage();

    boolean isExpired();

    boolean isFading();

    void setCollisionClass(CollisionClass c);
}
