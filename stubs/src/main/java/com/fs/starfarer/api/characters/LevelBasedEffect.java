// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

public interface LevelBasedEffect {
    enum ScopeDescription {PILOTED_SHIP, ALL_SHIPS, ALL_COMBAT_SHIPS, ALL_CARRIERS, ALL_FIGHTERS, SHIP_FIGHTERS, FLEET, GOVERNED_OUTPOST, ALL_OUTPOSTS, CUSTOM}

    String getEffectDescription(float level);

    String getEffectPerLevelDescription();

    ScopeDescription getScopeDescription();
}
