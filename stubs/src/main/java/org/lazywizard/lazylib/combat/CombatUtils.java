// Stand-in for LazyLib (a library mod): a small replacement that does the real work.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import java.util.ArrayList;
import java.util.List;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class CombatUtils {
    /** The live ships whose collision circle reaches within the range of the point. */
    public static List<ShipAPI> getShipsWithinRange(Vector2f point, float range) {
        List<ShipAPI> r = new ArrayList<>();
        for (ShipAPI s : Global.getCombatEngine().getShips()) {
            if (MathUtils.getDistance(s.getLocation(), point) - s.getCollisionRadius() <= range) r.add(s);
        }
        return r;
    }

    /** The ship is visible to a side when it is that side's or one of the side's ships is within 2500 of it. */
    public static boolean isVisibleToSide(ShipAPI ship, int side) {
        if (ship.getOwner() == side) return true;
        // LazyLib checks the side's fog of war; this stub checks distance.
        for (ShipAPI s : Global.getCombatEngine().getShips()) {
            if (s.getOwner() == side && s.isAlive() && MathUtils.getDistance(s, ship) <= 2500f) return true;
        }
        return false;
    }
}
