// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.ids;

public class Ranks {
    public static final String CITIZEN = "citizen";
    public static final String SPACE_LIEUTENANT = "spaceLieutenant";
    public static final String SPACE_CAPTAIN = "spaceCaptain";
    public static final String FACTION_LEADER = "factionLeader";
    public static final String POST_CITIZEN = "citizen";
    public static final String POST_OFFICER = "officer";
    public static final String POST_FACTION_LEADER = "factionLeader";
    public static final String POST_PATROL_COMMANDER = "patrolCommander";
}
