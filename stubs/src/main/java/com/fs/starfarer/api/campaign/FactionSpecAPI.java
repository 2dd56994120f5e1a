// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public interface FactionSpecAPI {
    String getId();
}
