/*
 * Attaches a separate AF_DepthChargeProjectileScript combat plugin to every projectile this weapon
 * fires, so each shot's later behaviour is run by that plugin.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

public class AF_DepthChargeWeaponScript implements OnFireEffectPlugin {

    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        // Each fired projectile gets its own controlling plugin
        engine.addPlugin(new AF_DepthChargeProjectileScript(projectile));
    }
}
