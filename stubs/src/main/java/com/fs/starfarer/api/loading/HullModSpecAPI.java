// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.loading;

public interface HullModSpecAPI {
    String getId();
}
