// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Items {
    public static final String PRISTINE_NANOFORGE = "pristine_nanoforge";
}
