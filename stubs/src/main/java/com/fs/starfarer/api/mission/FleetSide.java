// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.mission;

public enum FleetSide {
    PLAYER, ENEMY
}
