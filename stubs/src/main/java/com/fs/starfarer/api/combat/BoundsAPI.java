// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.standin.Proxies;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface BoundsAPI {
    interface SegmentAPI {
        Vector2f getP1();

        Vector2f getP2();
    }

    /** The ship's hull as a square around its centre, seven tenths of its collision radius out. */
    default List<SegmentAPI> getSegments() {
        CombatEntityAPI ship = (CombatEntityAPI) Proxies.get(this, "Ship");
        float r = ship.getCollisionRadius() * 0.7f, x = ship.getLocation().x, y = ship.getLocation().y;
        // The game gives the hull's own bounds polygon instead.
        Vector2f[] c = {new Vector2f(x - r, y - r), new Vector2f(x + r, y - r), new Vector2f(x + r, y + r), new Vector2f(x - r, y + r)};
        List<SegmentAPI> segments = new ArrayList<>();
        for (int i = 0; i < 4; i++) segments.add(Proxies.make(SegmentAPI.class, "P1", c[i], "P2", c[(i + 1) % 4]));
        return segments;
    }
}
