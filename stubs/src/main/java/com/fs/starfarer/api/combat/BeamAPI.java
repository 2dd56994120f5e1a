// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import org.lwjgl.util.vector.Vector2f;

public interface BeamAPI {
    ShipAPI getSource();

    WeaponAPI getWeapon();

    CombatEntityAPI getDamageTarget();

    float getBrightness();

    Vector2f getRayEndPrevFrame();

    DamageAPI getDamage();

    float getWidth();

    Color getCoreColor();

    Color getFringeColor();
}
