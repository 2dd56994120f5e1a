// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Proxies;
import org.lwjgl.util.vector.Vector2f;

public interface ArmorGridAPI {
    float[][] getGrid();

    default float getArmorValue(int x, int y) {
        return getGrid()[x][y];
    }

    default void setArmorValue(int x, int y, float value) {
        getGrid()[x][y] = value;
    }

    float getMaxArmorInCell();

    float getArmorRating();

    /** The cell under a point: the grid is centred on the ship, a cell per 15 units. */
    default int[] getCellAtLocation(Vector2f loc) {
        float[][] g = getGrid();
        ShipAPI ship = (ShipAPI) Proxies.get(this, "Ship");
        // Unlike the game, this ignores the ship's facing.
        int x = (int) ((loc.x - ship.getLocation().x) / 15f + g.length / 2f);
        int y = (int) ((loc.y - ship.getLocation().y) / 15f + g[0].length / 2f);
        return x < 0 || y < 0 || x >= g.length || y >= g[0].length ? null : new int[]{x, y};
    }
}
