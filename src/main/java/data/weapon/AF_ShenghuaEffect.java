/*
 * Turns a beam into a repair-locking weapon with a one-time burst on impact. While the beam is at
 * full brightness and resting on a ship, advance hands that ship to one shared
 * ShenghuaRepairManager every half second. On the first such frame of a firing it also spawns a
 * ring of shield-piercing arcs, an explosion and a glow. The manager is kept in engine custom data
 * and registered as a combat plugin on first use; it counts each ship's lock time down on every
 * unpaused frame and lifts the repair penalty when the time runs out.
 */
package data.weapon;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class AF_ShenghuaEffect implements BeamEffectPlugin {
    /**
     * Set once per firing so the burst happens only once, and cleared whenever brightness drops
     * below full.
     */
    private boolean visualTriggered = false;

    private static final int ARC_COUNT = 18;
    private static final float ARC_SPREAD = 750f;
    private static final float EMP_MULTIPLIER = 4f;
    private static final float DAMAGE_MULTIPLIER = 0.05f;
    private static final float DEBUFF_ADD_TIME = 5f;
    private static final float STACK_INTERVAL = 0.5f;
    /**
     * Starts at 0, so the first full-brightness frame on a ship adds a stack at once.
     */
    private float stackTimer = 0f;
    private static final String MANAGER_KEY = "AF_Shenghua_RepairManager";

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {
        // Charge-up and fade-out frames reset both fields, so the next firing again gets the burst
        // and an immediate stack.
        if (beam.getBrightness() < 1.0f) {
            visualTriggered = false;
            stackTimer = 0f;
            return;
        }
        CombatEntityAPI target = beam.getDamageTarget();
        // Returns without touching the timer, so frames on non-ship targets neither advance
        // stacking nor use up the burst.
        if (!(target instanceof ShipAPI)) {
            return;
        }
        ShipAPI ship = (ShipAPI) target;
        Vector2f hitPoint = beam.getRayEndPrevFrame();
        ShenghuaRepairManager manager = getOrCreateManager(engine);
        stackTimer -= amount;
        // Each pass adds 5 seconds of lock. Holding the beam for 2 seconds adds stacks at about 0,
        // 0.5, 1.0 and 1.5 seconds, so about 20 seconds build up.
        if (stackTimer <= 0) {
            manager.addDebuff(ship, DEBUFF_ADD_TIME);
            stackTimer = STACK_INTERVAL;
        }
        if (!visualTriggered) {
            visualTriggered = true;
            // With 500 beam damage, each arc deals 25 energy damage, so 18 arcs give 450 in total;
            // the EMP of each arc is four times the damage's flux component.
            float emp = beam.getDamage().getFluxComponent() * EMP_MULTIPLIER;
            float damage = beam.getDamage().getDamage() * DAMAGE_MULTIPLIER;
            for (int i = 0; i < ARC_COUNT; i++) {
                // Arcs start from random points up to 750 units from the hit and all strike the
                // target; the very large range lets every arc reach it.
                Vector2f offset = Misc.getPointWithinRadius(hitPoint, ARC_SPREAD);
                engine.spawnEmpArcPierceShields(
                        beam.getSource(),
                        offset,
                        target,
                        target,
                        DamageType.ENERGY,
                        damage,
                        emp,
                        100000f,
                        "tachyon_lance_emp_impact",
                        beam.getWidth() + 25f,
                        beam.getFringeColor(),
                        beam.getCoreColor()
                );
            }
            engine.spawnExplosion(
                    hitPoint,
                    new Vector2f(0, 0),
                    beam.getCoreColor(),
                    400f,
                    1.2f
            );
            engine.addSmoothParticle(
                    hitPoint,
                    new Vector2f(0, 0),
                    500f,
                    1.0f,
                    0.8f,
                    beam.getCoreColor()
            );
        }
    }
    private ShenghuaRepairManager getOrCreateManager(CombatEngineAPI engine) {
        Object existing = engine.getCustomData().get(MANAGER_KEY);
        if (existing instanceof ShenghuaRepairManager) {
            return (ShenghuaRepairManager) existing;
        }
        ShenghuaRepairManager manager = new ShenghuaRepairManager();
        engine.getCustomData().put(MANAGER_KEY, manager);
        engine.addPlugin(manager);
        return manager;
    }


    public static class ShenghuaRepairManager extends BaseEveryFrameCombatPlugin {

        private static final String DEBUFF_ID = "AF_Shenghua_Repair_Lock";
        private static final float REPAIR_TIME_MULT = 100000f;
        /**
         * Remaining lock seconds per ship; new durations are added to what is left rather than
         * replacing it.
         */
        private final Map<ShipAPI, Float> activeDebuffs = new HashMap<>();

        public void addDebuff(ShipAPI ship, float duration) {
            if (!ship.isAlive() || ship.isHulk()) return;
            float current = activeDebuffs.getOrDefault(ship, 0f);
            activeDebuffs.put(ship, current + duration);
            // Reusing the same modifier id replaces the multiplier, so repeated stacks extend the
            // time without compounding the 100000 factor.
            ship.getMutableStats().getCombatEngineRepairTimeMult().modifyMult(DEBUFF_ID, REPAIR_TIME_MULT);
            ship.getMutableStats().getCombatWeaponRepairTimeMult().modifyMult(DEBUFF_ID, REPAIR_TIME_MULT);
        }
        @Override
        public void advance(float amount, List<InputEventAPI> events) {
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine == null || engine.isPaused()) return;
            Iterator<Map.Entry<ShipAPI, Float>> iter = activeDebuffs.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ShipAPI, Float> entry = iter.next();
                ShipAPI ship = entry.getKey();
                float timeLeft = entry.getValue();
                // Null, dead or hulked ships are dropped from tracking, and their modifiers are
                // left in place.
                if (ship == null || !ship.isAlive() || ship.isHulk()) {
                    iter.remove();
                    continue;
                }
                timeLeft -= amount;
                if (timeLeft <= 0) {
                    ship.getMutableStats().getCombatEngineRepairTimeMult().unmodify(DEBUFF_ID);
                    ship.getMutableStats().getCombatWeaponRepairTimeMult().unmodify(DEBUFF_ID);
                    iter.remove();
                } else {
                    entry.setValue(timeLeft);
                }
            }
        }
    }
}
