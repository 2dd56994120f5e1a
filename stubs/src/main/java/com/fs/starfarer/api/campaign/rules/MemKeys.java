// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.rules;

public class MemKeys {
    public static final String LOCAL = "local";
    public static final String GLOBAL = "global";
}
