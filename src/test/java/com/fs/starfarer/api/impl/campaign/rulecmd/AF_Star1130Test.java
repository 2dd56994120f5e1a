/*
 * Checks the AF_Star1130 rule command and its person factories after Runner.newGame builds a
 * sector from the current directory. execute must return true and leave a person on the dialog's
 * interaction target, read back through Proxies.get under the ActivePerson key. That person must
 * carry the name Starlight 1130, the Azure_Federation faction and the PERSON_MEM_KEY flag in its
 * memory. createPerson with all-null arguments falls back to the independent faction and the
 * factionLeader rank, while createParson keeps the faction, portrait and name it is given and sets
 * the same flag.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Runner;

class AF_Star1130Test {
    @Test
    void executeGivesTheDialogStarlight() throws Exception {
        Runner.newGame(Path.of("."));
        InteractionDialogAPI dialog = Proxies.make(InteractionDialogAPI.class);

        assertTrue(new AF_Star1130().execute("rule", dialog, List.of(), new HashMap<>()));

        PersonAPI person = (PersonAPI) Proxies.get(dialog.getInteractionTarget(), "ActivePerson");
        assertEquals("Starlight 1130", person.getName().getFullName());
        assertEquals("Azure_Federation", Proxies.get(person, "Faction"));
        assertTrue(person.getMemoryWithoutUpdate().getBoolean(AF_Star1130.PERSON_MEM_KEY));
    }

    @Test
    void createPersonMakesAMarkedFactionLeader() throws Exception {
        Runner.newGame(Path.of("."));

        PersonAPI p = AF_Star1130.createPerson(null, null, null);
        assertEquals("independent", Proxies.get(p, "Faction"));
        assertEquals("factionLeader", Proxies.get(p, "RankId"));
        assertTrue(p.getMemoryWithoutUpdate().getBoolean(AF_Star1130.PERSON_MEM_KEY));

        PersonAPI q = AF_Star1130.createParson("hegemony", "p.png", new FullName("A", "B", FullName.Gender.MALE));
        assertEquals("hegemony", Proxies.get(q, "Faction"));
        assertEquals("A B", q.getName().getFullName());
        assertEquals("p.png", Proxies.get(q, "PortraitSprite"));
        assertTrue(q.getMemoryWithoutUpdate().getBoolean(AF_Star1130.PERSON_MEM_KEY));
    }
}
