// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

public interface Script {
    void run();
}
