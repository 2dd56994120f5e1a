// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public enum FleetAssignment {
    PATROL_SYSTEM, ORBIT_PASSIVE, GO_TO_LOCATION, DEFEND_LOCATION
}
