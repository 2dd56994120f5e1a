// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.launcher;

import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.campaign.fleet.FleetMember;

public class ModManager {
    private static final ModManager instance = new ModManager();

    public static ModManager getInstance() {
        return instance;
    }

    public ShipAIPlugin pickShipAIPlugin(FleetMember member, ShipAPI ship) {
        return new VanillaAI();
    }

    /** The game's own ship AI: a plain one that counts the time it has flown the ship. */
    public static class VanillaAI implements ShipAIPlugin {
        public float flown;

        public void setDoNotFireDelay(float amount) {
        }

        public void forceCircumstanceEvaluation() {
        }

        public void advance(float amount) {
            flown += amount;
        }

        public boolean needsRefit() {
            return false;
        }

        public ShipwideAIFlags getAIFlags() {
            return new ShipwideAIFlags();
        }

        public void cancelCurrentManeuver() {
        }

        public ShipAIConfig getConfig() {
            return new ShipAIConfig();
        }
    }
}
