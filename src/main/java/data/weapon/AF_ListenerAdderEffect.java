/*
 * On every shot, makes sure the firing ship carries an AF_CombatListener; weapons with no ship are
 * skipped.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

public class AF_ListenerAdderEffect implements OnFireEffectPlugin {

    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        if (weapon.getShip() == null) return;

        // onFire runs once per shot, so this check keeps the ship to a single listener of this
        // class.
        if (!weapon.getShip().hasListenerOfClass(AF_CombatListener.class)) {
            AF_CombatListener listener = new AF_CombatListener();
            weapon.getShip().addListener(listener);
        }
    }
}
