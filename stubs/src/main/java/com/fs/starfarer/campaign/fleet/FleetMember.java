// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.campaign.fleet;

public class FleetMember {

}
