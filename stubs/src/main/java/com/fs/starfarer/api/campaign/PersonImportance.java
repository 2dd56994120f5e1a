// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public enum PersonImportance {
    VERY_LOW, LOW, MEDIUM, HIGH, VERY_HIGH
}
