// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Industries {
    public static final String POPULATION = "population";
    public static final String SPACEPORT = "spaceport";
    public static final String MEGAPORT = "megaport";
    public static final String FARMING = "farming";
    public static final String MINING = "mining";
    public static final String REFINING = "refining";
    public static final String LIGHTINDUSTRY = "lightindustry";
    public static final String ORBITALWORKS = "orbitalworks";
    public static final String FUELPROD = "fuelprod";
    public static final String WAYSTATION = "waystation";
    public static final String HEAVYBATTERIES = "heavybatteries";
    public static final String STARFORTRESS = "starfortress";
    public static final String HIGHCOMMAND = "highcommand";
}
