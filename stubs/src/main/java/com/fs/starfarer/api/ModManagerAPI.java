// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

import com.fs.starfarer.standin.Proxies;

public interface ModManagerAPI {
    /** Only the mods that the runner loaded are enabled. */
    default boolean isModEnabled(String id) {
        return Proxies.list(this, "EnabledMod").contains(id);
    }
}
