// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.standin.Trace;
import java.util.Map;

public class FireBest {
    /** Fires the best rule for the trigger; the stand-in has no rules, so the trigger is recorded. */
    public static boolean fire(String ruleId, InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap, String trigger) {
        // This always returns true, unlike the game.
        Trace.add("fire " + trigger);
        return true;
    }
}
