// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Tags {
    public static final String NO_AUTOFIT = "no_autofit";
    public static final String CONSISTENT_WEAPON_DROPS = "consistent_weapon_drops";
}
