// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class FleetTypes {
    public static final String TASK_FORCE = "taskForce";
    public static final String PATROL_SMALL = "patrolSmall";
}
