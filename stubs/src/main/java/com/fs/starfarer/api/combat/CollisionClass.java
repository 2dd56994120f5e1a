// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public enum CollisionClass {
    NONE, FIGHTER, SHIP, ASTEROID, RAY, RAY_FIGHTER, PROJECTILE_FF, PROJECTILE_NO_FF, PROJECTILE_FIGHTER, MISSILE_FF, MISSILE_NO_FF, HITS_SHIPS_AND_ASTEROIDS, GAS_CLOUD
}
