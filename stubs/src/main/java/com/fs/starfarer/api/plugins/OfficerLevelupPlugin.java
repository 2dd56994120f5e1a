// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.plugins;

public interface OfficerLevelupPlugin {
    long getXPForLevel(int level);
}
