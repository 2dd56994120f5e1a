// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Commodities {
    public static final String SUPPLIES = "supplies";
    public static final String ORE = "ore";
    public static final String RARE_ORE = "rare_ore";
    public static final String ORGANICS = "organics";
    public static final String METALS = "metals";
    public static final String ALPHA_CORE = "alpha_core";
}
