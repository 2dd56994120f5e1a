/*
 * A combat rule that turns each living enemy ship that is not a station, station module, drone or
 * fighter into a short-lived ram once its hull falls to a quarter or less. On the first frame
 * below the threshold, applyEnemyShipInCombat records a start time in the ship's custom data and
 * stacks speed, turning, explosion, damage-taken, vent and repair modifiers under buffID. On later
 * frames it forces the engine flames on, picks a target through selectTarget and steers straight
 * at it with ramTarget, until the timer runs out and the ship is made to destroy itself. A ship
 * back above the threshold has every modifier and key removed by clearModifiersAndData. The
 * multiplier fields start at zero until updateDifficultyCache fills them.
 */
package data.scripts.ungprules;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

import ungp.api.rules.UNGP_BaseRuleEffect;
import ungp.api.rules.tags.UNGP_CombatTag;
import ungp.scripts.campaign.specialist.UNGP_SpecialistSettings;

/**
 * 过载冲锋
 */
public class AF_LastStand extends UNGP_BaseRuleEffect implements UNGP_CombatTag {

    /**
     * Hull fraction at or below which the buff starts; 0.25 means a quarter of maximum hull.
     */
    private static final float HULL_THRESHOLD = 0.25f;
    /**
     * Seconds on the combat engine clock between entering the buffed state and the forced
     * self-destruction.
     */
    private static final float TIME_TO_LIVE = 20f;

    /**
     * Cached per difficulty by updateDifficultyCache and read once, when a ship enters the buffed
     * state.
     */
    private float speedMult;
    private float explosionMult;
    private float maneuverMult;

    /**
     * Flat max-speed increase, applied under the same buffID as the percent bonus.
     */
    private static final float FLAT_SPEED_BONUS = 100f;

    /**
     * Appended to buffID to build the custom-data keys, so each key is tied to this rule's buffID.
     */
    private static final String TIMER_KEY_SUFFIX = "_START_TIME";
    private static final String TARGET_KEY_SUFFIX = "_LOCKED_TARGET";
    private static final String FLAME_KEY_SUFFIX = "_FLAME_ACTIVE";

    /**
     * A new target must lie within 5000 units, but a target already chosen is kept out to 5000
     * times RECHASE_DISTANCE_FACTOR, that is 10000, so the ship does not drop its target at the
     * edge of the search range.
     */
    private static final float MAX_LOCK_DISTANCE = 5000f;
    private static final float RECHASE_DISTANCE_FACTOR = 2.0f;
    /**
     * Flame level given to every working engine slot, once per entry into the buffed state.
     */
    private static final float BOOST_FLAME_LEVEL = 1.0f;

    public void updateDifficultyCache(UNGP_SpecialistSettings.Difficulty difficulty) {
        speedMult = getValueByDifficulty(0, difficulty);
        explosionMult = getValueByDifficulty(1, difficulty);
        maneuverMult = getValueByDifficulty(2, difficulty);
    }

    /**
     * Grows linearly with the difficulty ordinal; ordinal 2 gives speed 3.5, explosion 2.5 and
     * maneuver 5.0, and any other index returns 1, which changes nothing.
     */
    public float getValueByDifficulty(int index, UNGP_SpecialistSettings.Difficulty difficulty) {
        int level = difficulty.ordinal();
        if (index == 0) return 2.5f + level * 0.5f; // 速度
        if (index == 1) return 1.5f + level * 0.5f; // 爆炸
        if (index == 2) return 3.0f + level * 1.0f; // 机动
        return 1;
    }

    /**
     * Indices 3 to 5 show a multiplier as a percent increase, so a speed multiplier of 3.5 becomes
     * (3.5 - 1) * 100 = 250. Several fixed texts mirror values below, such as 25% for
     * HULL_THRESHOLD, 20 for TIME_TO_LIVE and 75% for the 0.25 hull damage multiplier, so changing
     * one means changing the other. Unknown indices return null.
     */
    public String getDescriptionParams(int index, UNGP_SpecialistSettings.Difficulty difficulty) {
        if (index == 0) return "25%";
        if (index == 1) return "20";
        if (index == 2) return "300";
        if (index == 3) {
            float val = getValueByDifficulty(0, difficulty);
            return getPercentString((val - 1f) * 100f);
        }
        if (index == 4) {
            float val = getValueByDifficulty(1, difficulty);
            return getPercentString((val - 1f) * 100f);
        }
        if (index == 5) {
            float val = getValueByDifficulty(2, difficulty);
            return getPercentString((val - 1f) * 100f);
        }
        if (index == 6) return "75%";
        if (index == 7) return "-100%";
        if (index == 8) return "-95%";
        return null;
    }

    public void advanceInCombat(CombatEngineAPI engine, float amount) {}

    public void applyPlayerShipInCombat(float amount, CombatEngineAPI engine, ShipAPI ship) {}

    public void applyEnemyShipInCombat(float amount, ShipAPI enemy) {
        // Skipped ships never reach the key or modifier code, so they are never buffed or cleared.
        if (!enemy.isAlive()) return;
        if (enemy.isStation() || enemy.isStationModule() || enemy.isDrone() || enemy.isFighter()) return;

        String timerKey = buffID + TIMER_KEY_SUFFIX;
        String targetKey = buffID + TARGET_KEY_SUFFIX;
        String flameKey = buffID + FLAME_KEY_SUFFIX;
        // Null means the ship has not entered the buffed state; otherwise it holds the engine time
        // at entry.
        Float startTime = (Float) enemy.getCustomData().get(timerKey);
        float currentTime = Global.getCombatEngine().getTotalElapsedTime(false);

        if (enemy.getHullLevel() <= HULL_THRESHOLD) {
            // 第一次进入
            if (startTime == null) {
                // Storing the time first sends every later frame to the else branch, so the
                // modifiers below are applied only once per entry.
                enemy.getCustomData().put(timerKey, currentTime);

                enemy.getMutableStats().getMaxSpeed().modifyFlat(buffID, FLAT_SPEED_BONUS);
                // With speedMult 3.5 this is +250% max speed, and +750% acceleration and
                // deceleration.
                float speedPercentBonus = (speedMult - 1.0f) * 100f;
                enemy.getMutableStats().getMaxSpeed().modifyPercent(buffID, speedPercentBonus);
                enemy.getMutableStats().getAcceleration().modifyPercent(buffID, speedPercentBonus * 3f);
                enemy.getMutableStats().getDeceleration().modifyPercent(buffID, speedPercentBonus * 3f);

                // 机动力镜像
                {
                    // With maneuverMult 5.0 this is 400, giving +1200% turn acceleration, and
                    // +900% plus a flat 40 on max turn rate.
                    float maneuverPercentBonus = (maneuverMult - 1.0f) * 100f;
                    enemy.getMutableStats().getTurnAcceleration().modifyPercent(buffID, maneuverPercentBonus * 3f);
                    enemy.getMutableStats().getMaxTurnRate().modifyPercent(buffID, maneuverPercentBonus * 2f + 100f);
                    enemy.getMutableStats().getMaxTurnRate().modifyFlat(buffID, 40f);
                }

                // The dynamic stats are looked up by name; damage scales by explosionMult and
                // radius by 1.5 times it, for example 2.5 and 3.75.
                enemy.getMutableStats().getDynamic().getStat("explosion_damage_mult").modifyMult(buffID, explosionMult);
                enemy.getMutableStats().getDynamic().getStat("explosion_radius_mult").modifyMult(buffID, explosionMult * 1.5f);

                // Hull damage taken is cut to a quarter, vent rate is multiplied by 50, and weapon
                // and engine repair times shrink to a thousandth.
                enemy.getMutableStats().getHullDamageTakenMult().modifyMult(buffID, 0.25f);
                enemy.getMutableStats().getVentRateMult().modifyMult(buffID, 50f);
                enemy.getMutableStats().getCombatWeaponRepairTimeMult().modifyMult(buffID, 0.001f);
                enemy.getMutableStats().getCombatEngineRepairTimeMult().modifyMult(buffID, 0.001f);

            } else {
                // 超时后自毁
                if (currentTime - startTime >= TIME_TO_LIVE) {

                    // Hull is set to 1 and flux to 99% of maximum before the ship deals a
                    // 1000-point energy hit to itself. The return skips steering for this frame.
                    enemy.setHitpoints(1f);
                    enemy.getFluxTracker().setCurrFlux(enemy.getFluxTracker().getMaxFlux() * 0.99f);
                    Global.getCombatEngine().applyDamage(enemy, enemy.getLocation(), 1000f, DamageType.ENERGY, 0f, true, true, enemy);
                    return;
                }

                //强制为目标开加速
                ShipEngineControllerAPI ec = enemy.getEngineController();
                // The flame key makes this happen once per buffed state; while the controller is
                // flamed out the key is not set, so it is tried again on later frames.
                boolean flameActive = enemy.getCustomData().containsKey(flameKey);
                if (!flameActive && !ec.isFlamedOut()) {
                    for (ShipEngineControllerAPI.ShipEngineAPI engineSlot : ec.getShipEngines()) {
                        if (!engineSlot.isDisabled()) {
                            ec.setFlameLevel(engineSlot.getEngineSlot(), BOOST_FLAME_LEVEL);
                        }
                    }
                    enemy.getCustomData().put(flameKey, true);
                }
                // The target is chosen again on every frame and stored, so selectTarget can fall
                // back on it next time.
                ShipAPI target = selectTarget(enemy, targetKey);
                if (target != null) {
                    ramTarget(enemy, target);
                    enemy.getCustomData().put(targetKey, target);
                } else {
                    // With no target, the ship just accelerates and forgets any stored target.
                    enemy.giveCommand(ShipCommand.ACCELERATE, null, 0);
                    enemy.getCustomData().remove(targetKey);
                }
            }
        } else {
            // Runs each frame for every ship above the threshold, including never-buffed ones, and
            // resets the timer of a ship that has healed, so it can enter the state again later.
            clearModifiersAndData(enemy, timerKey, targetKey, flameKey);
        }
    }

    /**
     * The ship's own current target comes first, then the one stored last frame, then a fresh
     * search. The first two only need to be within the wider 10000-unit range.
     */
    private ShipAPI selectTarget(ShipAPI ship, String targetKey) {
        ShipAPI locked = ship.getShipTarget();
        if (isValidTarget(ship, locked)) return locked;

        ShipAPI stored = (ShipAPI) ship.getCustomData().get(targetKey);
        if (isValidTarget(ship, stored)) return stored;

        return findBestTarget(ship);
    }

    /**
     * Rejects null, dead, fighter, drone, phased and same-owner ships, and any ship beyond 10000
     * units.
     */
    private boolean isValidTarget(ShipAPI ship, ShipAPI target) {
        if (target == null) return false;
        if (!target.isAlive()) return false;
        if (target.isFighter() || target.isDrone() || target.isPhased()) return false;
        if (target.getOwner() == ship.getOwner()) return false;
        float dist = MathUtils.getDistance(ship, target);
        if (dist > MAX_LOCK_DISTANCE * RECHASE_DISTANCE_FACTOR) return false;
        return true;
    }

    /**
     * The score favors large, damaged, nearby ships. A cruiser at 1000 units with radius 200 and
     * half its hull scores -50 + 600 + 400 + 600 = 1550. On a tie the earlier ship is kept, and
     * null is returned if nothing is within 5000 units.
     */
    private ShipAPI findBestTarget(ShipAPI ship) {
        ShipAPI best = null;
        float bestScore = -Float.MAX_VALUE;

        for (ShipAPI other : Global.getCombatEngine().getShips()) {
            if (!isValidTarget(ship, other)) continue;
            float dist = MathUtils.getDistance(ship, other);
            if (dist > MAX_LOCK_DISTANCE) continue;
            float score = -dist * 0.05f + other.getCollisionRadius() * 3.0f + (1f - other.getHullLevel()) * 800f;
            if (other.getHullSize() == ShipAPI.HullSize.CAPITAL_SHIP) score += 1200f;
            if (other.getHullSize() == ShipAPI.HullSize.CRUISER) score += 600f;
            if (score > bestScore) {
                bestScore = score;
                best = other;
            }
        }
        return best;
    }

    private void ramTarget(ShipAPI ship, ShipAPI target) {
        Vector2f shipPos = ship.getLocation();
        Vector2f targetPos = target.getLocation();
        Vector2f targetVel = target.getVelocity();

        Vector2f relativePos = Vector2f.sub(targetPos, shipPos, null);
        Vector2f relativeVel = Vector2f.sub(targetVel, ship.getVelocity(), null);
        // The negative dot product, divided by the distance below, is the speed at which the gap
        // is shrinking.
        float closingSpeed = -Vector2f.dot(relativeVel, relativePos);
        float distance = relativePos.length();
        // Clamped to 1 so the division below cannot be by zero when the two positions coincide.
        if (distance < 1f) distance = 1f;

        closingSpeed /= distance;
        // Lead time is distance over closing speed when closing at more than 1 unit per second,
        // otherwise 1 second, capped at 3. For example, 600 units at 300 closing speed gives 2
        // seconds.
        float timeToCollision = closingSpeed > 1f ? distance / closingSpeed : 1f;
        timeToCollision = Math.min(timeToCollision, 3f);

        // Aims where the target will be after that time if it keeps its current velocity.
        Vector2f interceptPoint = Vector2f.add(targetPos, new Vector2f(targetVel.x * timeToCollision, targetVel.y * timeToCollision), null);

        float desiredFacing = VectorUtils.getAngle(shipPos, interceptPoint);
        float angleDiff = MathUtils.getShortestRotation(ship.getFacing(), desiredFacing);
        float maxTurnRate = ship.getMutableStats().getMaxTurnRate().getModifiedValue();
        // Turns at 2 degrees per second for each degree of error, capped at the modified max turn
        // rate. Setting angular velocity directly bypasses normal turning.
        float turnRate = Math.min(Math.abs(angleDiff) * 2.0f, maxTurnRate);
        ship.setAngularVelocity(Math.signum(angleDiff) * turnRate);

        float maxSpeed = ship.getMutableStats().getMaxSpeed().getModifiedValue();
        float rad = (float) Math.toRadians(desiredFacing);
        Vector2f desiredVel = new Vector2f((float) Math.cos(rad) * maxSpeed, (float) Math.sin(rad) * maxSpeed);
        // Velocity is overwritten every frame with full modified max speed along the desired
        // facing, not the current facing, so the ship moves toward the intercept point even while
        // still turning.
        ship.getVelocity().set(desiredVel);
    }

    /**
     * Must undo every stat modified on entry; a stat missing here would keep its buffID modifier
     * after the state ends.
     */
    private void clearModifiersAndData(ShipAPI enemy, String timerKey, String targetKey, String flameKey) {
        enemy.getMutableStats().getMaxSpeed().unmodify(buffID);
        enemy.getMutableStats().getAcceleration().unmodify(buffID);
        enemy.getMutableStats().getDeceleration().unmodify(buffID);

        enemy.getMutableStats().getTurnAcceleration().unmodify(buffID);
        enemy.getMutableStats().getMaxTurnRate().unmodify(buffID);

        enemy.getMutableStats().getDynamic().getStat("explosion_damage_mult").unmodify(buffID);
        enemy.getMutableStats().getDynamic().getStat("explosion_radius_mult").unmodify(buffID);

        enemy.getMutableStats().getHullDamageTakenMult().unmodify(buffID);
        enemy.getMutableStats().getVentRateMult().unmodify(buffID);
        enemy.getMutableStats().getCombatWeaponRepairTimeMult().unmodify(buffID);
        enemy.getMutableStats().getCombatEngineRepairTimeMult().unmodify(buffID);

        enemy.getCustomData().remove(timerKey);
        enemy.getCustomData().remove(targetKey);
        enemy.getCustomData().remove(flameKey);
    }
}
