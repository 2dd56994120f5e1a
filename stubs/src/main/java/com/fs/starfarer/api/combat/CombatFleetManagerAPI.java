// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.standin.Combat;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface CombatFleetManagerAPI {
    List<FleetMemberAPI> getReservesCopy();

    PersonAPI getFleetCommander();

    boolean isSuppressDeploymentMessages();

    void setSuppressDeploymentMessages(boolean b);

    /** A ship (or, for a wing, its leader with its wingmates) of this side, in play at the point. */
    default ShipAPI spawnShipOrWing(String specId, Vector2f location, float facing, float initialBurnDur) {
        return spawnShipOrWing(specId, location, facing, initialBurnDur, null);
    }

    default ShipAPI spawnShipOrWing(String specId, Vector2f location, float facing, float initialBurnDur, PersonAPI captain) {
        // Ignores initialBurnDur; in the game a spawned ship burns in for that long.
        return Combat.spawn(this, specId, location, facing, captain);
    }
}
