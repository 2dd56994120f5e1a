// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat.listeners;

public interface AdvanceableListener {
    void advance(float amount);
}
