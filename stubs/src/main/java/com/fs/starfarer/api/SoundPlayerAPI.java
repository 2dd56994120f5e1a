// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

import com.fs.starfarer.standin.Trace;
import org.lwjgl.util.vector.Vector2f;

/**
 * Both methods only log the sound id to the trace and play nothing, unlike the game.
 */
public interface SoundPlayerAPI {
    default void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        Trace.add("sound " + id);
    }

    default void playUISound(String id, float pitch, float volume) {
        Trace.add("sound " + id);
    }
}
