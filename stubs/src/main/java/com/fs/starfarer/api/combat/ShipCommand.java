// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public enum ShipCommand {
    ACCELERATE, ACCELERATE_BACKWARDS, DECELERATE, TURN_LEFT, TURN_RIGHT, STRAFE_LEFT, STRAFE_RIGHT, USE_SYSTEM, TOGGLE_SHIELD_OR_PHASE_CLOAK, VENT_FLUX, FIRE, HOLD_FIRE, PULL_BACK_FIGHTERS
}
