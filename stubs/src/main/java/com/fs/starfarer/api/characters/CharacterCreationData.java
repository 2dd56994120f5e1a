// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.Script;
import java.util.ArrayList;
import java.util.List;

public class CharacterCreationData {
    private final List<String> startingShips = new ArrayList<>();
    private final List<Script> scripts = new ArrayList<>();

    public List<String> getStartingShips() {
        return startingShips;
    }

    public void addScript(Script script) {
        scripts.add(script);
    }

    public List<Script> getScripts() {
        return scripts;
    }
}
