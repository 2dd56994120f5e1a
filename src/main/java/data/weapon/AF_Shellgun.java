/*
 * Counts shots per weapon, and on every fortieth shot spawns one extra projectile of a fixed spec
 * from the weapon's second fire point at its current aim, inheriting the ship's velocity. The
 * per-weapon counts live in one map stored in the combat engine's custom data, so they carry over
 * between calls for the whole battle.
 */
package data.weapon;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnFireEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.util.HashMap;
import java.util.Map;

public class AF_Shellgun implements OnFireEffectPlugin {

    private static final String DATA_KEY ="AF_Shellgun_Counters";
    public void onFire(DamagingProjectileAPI projectile, WeaponAPI weapon, CombatEngineAPI engine) {
        Map<WeaponAPI,Integer> countMap;
        if(engine.getCustomData().containsKey(DATA_KEY)){
            countMap=(Map<WeaponAPI,Integer>)engine.getCustomData().get(DATA_KEY);
        }else{
            countMap=new HashMap<>();
            engine.getCustomData().put(DATA_KEY,countMap);
        }
        int currentCount =0;
        if(countMap.containsKey(weapon)){
            currentCount=countMap.get(weapon);
        }
        currentCount++;
        // Stored counts run 1 to 39 between bonus shots; the fortieth call spawns the projectile
        // and stores 0, so the cycle restarts.
        if(currentCount>=40){
            currentCount=0;
            engine.spawnProjectile(weapon.getShip(),weapon,"203mmzhupao",weapon.getFirePoint(1),weapon.getCurrAngle(),weapon.getShip().getVelocity());
        }
        countMap.put(weapon,currentCount);
    }
}
