// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Factions {
    public static final String PLAYER = "player";
    public static final String INDEPENDENT = "independent";
    public static final String NEUTRAL = "neutral";
}
