// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.missions.hub;

import java.util.Random;

public class HubMissionWithTriggers {
    public enum FleetQuality {VERY_LOW, LOWER, DEFAULT, HIGHER, VERY_HIGH, SMOD_1, SMOD_2, SMOD_3}

    protected Random genRandom;

    public HubMissionWithTriggers(Random random) {
        genRandom = random;
    }
}
