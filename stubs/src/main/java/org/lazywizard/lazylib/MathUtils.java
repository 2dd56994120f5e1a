// Stand-in for LazyLib (a library mod): a small replacement that does the real work.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.util.Misc;
import org.lwjgl.util.vector.Vector2f;

public class MathUtils {
    public static float getDistance(CombatEntityAPI a, CombatEntityAPI b) {
        return getDistance(a.getLocation(), b.getLocation());
    }

    public static float getDistance(Vector2f a, Vector2f b) {
        return Misc.getDistance(a, b);
    }

    /** The turn, in degrees within [-180, 180], from one facing to another. */
    public static float getShortestRotation(float from, float to) {
        float d = (to - from) % 360f;
        if (d > 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static float getDistance(CombatEntityAPI a, Vector2f b) {
        return getDistance(a.getLocation(), b);
    }

    public static float getRandomNumberInRange(float min, float max) {
        return min + (float) Math.random() * (max - min);
    }
}
