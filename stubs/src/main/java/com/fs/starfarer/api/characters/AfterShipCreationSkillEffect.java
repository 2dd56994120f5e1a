// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.combat.ShipAPI;

public interface AfterShipCreationSkillEffect extends ShipSkillEffect {
    void applyEffectsAfterShipCreation(ShipAPI ship, String id);

    void unapplyEffectsAfterShipCreation(ShipAPI ship, String id);

    void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id);

    void unapplyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id);
}
