// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

public interface SettingsAPI {
    ModManagerAPI getModManager();

    String getSpriteName(String category, String id);

    Object getPlugin(String id);
}
