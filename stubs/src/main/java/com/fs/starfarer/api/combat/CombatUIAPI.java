// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Trace;
import java.util.Arrays;

public interface CombatUIAPI {
    default void addMessage(int indent, Object... args) {
        // This stub only traces the text, where the game shows it in the combat message feed.
        Trace.add("message: " + Arrays.toString(args));
    }
}
