/*
 * On launch, treats the projectile as a missile and sets its EMP resistance to 10. When the firing
 * weapon and its ship are known, it attaches an AF_SupportFighterScript combat plugin that runs
 * alongside the missile each frame.
 */
package data.weapon;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.dem.DEMScript;

public class AF_SupportFighterOnFireEffect implements OnFireEffectPlugin{
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        // Expects the weapon to fire missiles, as this cast requires.
        MissileAPI missile = (MissileAPI)projectile;
        missile.setEmpResistance(10);
        ShipAPI ship = null;
        if (weapon != null) {
            ship = weapon.getShip();
        }

        if (ship != null) {
            DEMScript script = new AF_SupportFighterScript(missile, ship, weapon);
            Global.getCombatEngine().addPlugin(script);
        }
    }
}
