// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Terrain {
    public static final String ASTEROID_BELT = "asteroid_belt";
    public static final String ASTEROID_FIELD = "asteroid_field";
    public static final String MAGNETIC_FIELD = "magnetic_field";
    public static final String RING = "ring";
}
