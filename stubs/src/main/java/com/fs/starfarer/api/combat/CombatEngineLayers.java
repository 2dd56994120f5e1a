// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public enum CombatEngineLayers {
    UNDER_SHIPS_LAYER, BELOW_SHIPS_LAYER, CRUISERS_LAYER, CAPITAL_SHIPS_LAYER, FRIGATES_LAYER, FIGHTERS_LAYER, ABOVE_SHIPS_LAYER, ABOVE_SHIPS_AND_MISSILES_LAYER, JUST_BELOW_WIDGETS
}
