// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.comm;

import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;
import java.util.List;

public interface IntelManagerAPI {
    default void addIntel(IntelInfoPlugin plugin) {
        addIntel(plugin, false);
    }

    /**
     * forceNoMessage has no effect in this stub, unlike the game, where true adds the intel
     * without showing its message.
     */
    default void addIntel(IntelInfoPlugin plugin, boolean forceNoMessage) {
        Proxies.list(this, "Intel").add(plugin);
        Trace.add("intel added: " + plugin.getClass().getSimpleName());
    }

    List<IntelInfoPlugin> getIntel();
}
