// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.listeners;

public interface ListenerManagerAPI {
    void addListener(Object listener);
}
