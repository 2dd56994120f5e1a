// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.ui;

public enum Alignment {
    LMID, MID, RMID, TL, TMID, TR, BL, BMID, BR
}
