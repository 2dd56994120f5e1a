// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;
import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public interface StarSystemAPI extends LocationAPI {
    Vector2f getLocation();

    void setBackgroundTextureFilename(String filename);

    void setLightColor(Color color);

    default PlanetAPI initStar(String id, String type, float radius, float coronaSize, float windBurnLevel,
                               float flareProbability, float crLossMult) {
        PlanetAPI star = addNew(PlanetAPI.class, "star " + type, id, getName(), "TypeId", type, "Radius", radius, "Star", true);
        Proxies.put(this, "Star", star);
        return star;
    }

    /** Makes the system's jump points in hyperspace: one per gravity well, plus the fringe one. */
    default void autogenerateHyperspaceJumpPoints(boolean generateEntrancesAtGasGiants, boolean generateFringeJumpPoint) {
        // Only a flag is stored; the game creates real jump point entities.
        Proxies.put(this, "HyperspaceJumpPoints", generateFringeJumpPoint ? "with fringe" : "no fringe");
        Trace.add(getName() + ": hyperspace jump points generated");
    }

    String getNameWithLowercaseType();
}
