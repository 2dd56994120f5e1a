// Stand-in for LazyLib (a library mod): a small replacement that does the real work.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.util.Misc;
import org.lwjgl.util.vector.Vector2f;

public class VectorUtils {
    /** The angle in degrees, [0, 360), from one point to another. */
    public static float getAngle(Vector2f from, Vector2f to) {
        return Misc.getAngleInDegrees(from, to);
    }

    /** The direction of a vector in degrees, [0, 360). */
    public static float getFacing(Vector2f v) {
        return getAngle(new Vector2f(), v);
    }

    /** The vector turned by the angle in degrees, in place. */
    public static Vector2f rotate(Vector2f v, float degrees) {
        double r = Math.toRadians(degrees);
        float x = (float) (v.x * Math.cos(r) - v.y * Math.sin(r)), y = (float) (v.x * Math.sin(r) + v.y * Math.cos(r));
        v.set(x, y);
        return v;
    }
}
