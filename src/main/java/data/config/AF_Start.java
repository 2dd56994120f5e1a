/*
 * A custom new-game start that sets the player's faction to independent. It builds the starting
 * fleet from the single "AF_kite_Elite" variant and queues a script on the character data. Once
 * the player fleet exists, that script gives the first fleet member a cloned variant carrying
 * every hullmod in HULLMODS_TO_ADD and sets the AF_PerseusRoamingGuide skill to level 2. The start
 * then prints the intro story and fires the "ExerelinNGCStep4" rule to continue character
 * creation.
 */
package data.config;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemKeys;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.rulecmd.FireBest;
import com.fs.starfarer.api.impl.campaign.rulecmd.newgame.NGCAddStartingShipsByFleetType;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.util.Misc;

import exerelin.campaign.PlayerFactionStore;
import exerelin.campaign.customstart.CustomStart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AF_Start extends CustomStart {

    /**
     * The script below edits only member 0, so the ship meant to receive the hullmods must come
     * first in this list.
     */
    protected List<String> ships = new ArrayList<>(Arrays.asList(
            "AF_kite_Elite"));

    private static final List<String> HULLMODS_TO_ADD = Arrays.asList(
            "advancedshieldemitter",
            "advancedoptics",
            "turretgyros",
            "armoredweapons",
            "auxiliarythrusters",
            "autorepair",
            "eccm",
            "magazines",
            "missileracks",
            "fluxcoil",
            "fluxdistributor",
            "hardenedshieldemitter",
            "hardened_subsystems",
            "heavyarmor",
            "pointdefenseai",
            "reinforcedhull",
            "fluxbreakers", 
            "additional_berthing",
            "augmentedengines",
            "auxiliary_fuel_tanks",
            "efficiency_overhaul",
            "expanded_cargo_holds",
            "insulatedengine", 
            "solar_shielding", 
            "fluxshunt", 
            "drive_field_stabilizer", 
            "rugged",
            "advancedcore",
            "stabilizedshieldemitter",
            "converted_hangar",
            "AdvancedProjectionSystem");
    
    private static final Color HIGHLIGHT_COLOR = Global.getSettings().getColor("buttonShortcut");

    @Override
    public void execute(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
        PlayerFactionStore.setPlayerFactionIdNGC(Factions.INDEPENDENT);

        // The creation data is read from local memory under "$characterData" and cast; any other
        // type there would throw.
        CharacterCreationData data = (CharacterCreationData) memoryMap.get(MemKeys.LOCAL).get("$characterData");
        NGCAddStartingShipsByFleetType.generateFleetFromVariantIds(dialog, data, null, ships);
        // The script runs later, once the sector exists, which is why it checks for a missing
        // player fleet.
        data.addScript(() -> {
            CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
            if (playerFleet == null) return;
            // get(0) needs at least one member. Fleet members are built from the ships list above.
            FleetMemberAPI apogee = playerFleet.getFleetData().getMembersListCopy().get(0);
            // The variant is cloned so the edits stay on this member's copy. The REFIT source and
            // a fresh unique hull variant id set it apart from the stock variant it came from.
            ShipVariantAPI variant = apogee.getVariant().clone();
            variant.setSource(VariantSource.REFIT);
            variant.setHullVariantId(Misc.genUID());
            for (String hullmod : HULLMODS_TO_ADD) variant.addMod(hullmod);
            apogee.setVariant(variant, false, false);
            Global.getSector().getPlayerPerson().getStats().setSkillLevel("AF_PerseusRoamingGuide", 2);
            // Marking the fleet data for sync and syncing right away makes the fleet reflect the
            // new variant without waiting.
            playerFleet.getFleetData().setSyncNeeded();
            playerFleet.getFleetData().syncIfNeeded();
        });

        String story = "在一次灾难性的事故后，你被迫进入了漫长的冬眠。当你再次睁开双眼，已是二百多年后。昔日的开拓基地早已化为废墟，尘封在历史的尘埃中。万幸的是，你找到了一艘...风筝?开始你的旅途吧。";
        dialog.getTextPanel().addPara(story);
        // The rule is fired with a null rule id, so the next step is chosen from the rules
        // matching "ExerelinNGCStep4".
        FireBest.fire(null, dialog, memoryMap, "ExerelinNGCStep4");
    }
}
