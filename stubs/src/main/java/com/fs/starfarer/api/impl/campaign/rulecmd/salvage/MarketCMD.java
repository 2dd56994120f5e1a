// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;

public class MarketCMD {
    public enum BombardType {TACTICAL, SATURATION}

    public static class TempData {
    }
}
