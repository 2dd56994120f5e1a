/*
 * A rule command that, when run from a dialog, builds a female Azure_Federation leader named
 * Starlight 1130 with a fixed portrait, makes her the active person of the dialog's interaction
 * target and shows her info in the visual panel. execute always returns true. createPerson is the
 * shared builder, and createParson only forwards to it.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

public class AF_Star1130 extends BaseCommandPlugin{
    public static final String PERSON_MEM_KEY = "$AF_1130";

    public static PersonAPI createParson(String factionID, String imgSrc, FullName fullName) {
        return createPerson(factionID, imgSrc, fullName);
    }

    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        // Each run builds a new person; nothing keeps or reuses the one from an earlier run.
        PersonAPI person = createPerson("Azure_Federation", "graphics/portraits/leader.png", new FullName("Starlight", "1130", FullName.Gender.FEMALE));
        dialog.getInteractionTarget().setActivePerson(person);
        dialog.getVisualPanel().showPersonInfo(person, true);
        return true;
    }

    // 生成派系领袖人物，并在其记忆中写入标记
    public static PersonAPI createPerson(String factionID, String imgSrc, FullName fullName) {
        // A null faction id falls back to "independent", so getFaction is never asked for null.
        if (factionID == null) {
            factionID = "independent";
        }
        PersonAPI leader;
        if (fullName != null) {
            // With a name given, the random person is created with that name's gender, and the
            // random name is then replaced. Without one, the faction picks both.
            leader = Global.getSector().getFaction(factionID).createRandomPerson(fullName.getGender()); 
            leader.setName(fullName);
        } else {
            leader = Global.getSector().getFaction(factionID).createRandomPerson();
        }
        if (imgSrc != null) {
            leader.setPortraitSprite(imgSrc);
        }
        leader.setPostId("factionLeader");
        leader.setRankId("factionLeader");
        leader.setImportance(PersonImportance.VERY_HIGH);
        // The $AF_1130 flag goes into the person's own memory and stays set on every person this
        // method builds.
        leader.getMemoryWithoutUpdate().set(PERSON_MEM_KEY, true);
        return leader;
    }


}
