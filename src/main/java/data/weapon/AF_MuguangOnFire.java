/*
 * On each shot, fetches the single manager stored in the engine's custom data, creating it,
 * calling init and adding it as a plugin on first use, then registers the projectile with it.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

/**
 * Muguang (木光) 导弹系统的 OnFire 脚本。
 */
public class AF_MuguangOnFire implements OnFireEffectPlugin {

    /**
     * The same key stores and looks up the manager, so every weapon with this script shares one
     * manager per engine.
     */
    private static final String MANAGER_KEY = "AF_MuguangNukeManager_Key";

    @Override
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        if (projectile == null || engine == null) return;

        // 1. 获取或创建管理器
        AF_MuguangNukeManager manager = (AF_MuguangNukeManager) engine.getCustomData().get(MANAGER_KEY);
        // The manager is stored under the key only after init and addPlugin, so later shots reuse
        // it.
        if (manager == null) {
            manager = new AF_MuguangNukeManager();
            manager.init(engine);
            engine.addPlugin(manager);
            engine.getCustomData().put(MANAGER_KEY, manager);
        }

        // 2. 注册导弹
        manager.addNuke(projectile);
    }
}
