// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.standin.Proxies;

public interface OptionPanelAPI {
    default void addOption(String text, Object data) {
        addOption(text, data, null);
    }

    /**
     * Ignores the tooltip, which the game shows on the option.
     */
    default void addOption(String text, Object data, String tooltip) {
        Proxies.map(this, "Option").put(data, text);
    }

    default void clearOptions() {
        Proxies.map(this, "Option").clear();
    }
}
