// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.rulecmd.newgame;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import java.util.List;

public class NGCAddStartingShipsByFleetType {
    /** The starting fleet: each variant goes into the character creation data. */
    public static void generateFleetFromVariantIds(InteractionDialogAPI dialog, CharacterCreationData data, String fleetType, List<String> variantIds) {
        data.getStartingShips().addAll(variantIds);
    }
}
