// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public interface CampaignEventListener {
    enum FleetDespawnReason {DESTROYED_BY_BATTLE, REACHED_DESTINATION, PLAYER_FAR_AWAY, OTHER}
}
