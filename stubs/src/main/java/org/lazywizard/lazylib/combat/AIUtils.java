// Stand-in for LazyLib (a library mod): a small replacement that does the real work.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import java.util.ArrayList;
import java.util.List;
import org.lazywizard.lazylib.MathUtils;

public class AIUtils {
    /** The enemies of the entity's side within the range of it. */
    public static List<ShipAPI> getNearbyEnemies(CombatEntityAPI entity, float range) {
        List<ShipAPI> r = new ArrayList<>();
        for (ShipAPI s : Global.getCombatEngine().getShips()) {
            if (s.isAlive() && s.getOwner() != entity.getOwner() && s.getOwner() != 100 && !s.isHulk()
                    && MathUtils.getDistance(s.getLocation(), entity.getLocation()) - s.getCollisionRadius() <= range) r.add(s);
        }
        return r;
    }

    public static ShipAPI getNearestEnemy(CombatEntityAPI entity) {
        ShipAPI best = null;
        for (ShipAPI s : getNearbyEnemies(entity, Float.MAX_VALUE)) {
            if (best == null || MathUtils.getDistance(s, entity) < MathUtils.getDistance(best, entity)) best = s;
        }
        return best;
    }
}
