// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.combat.dem;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import java.util.List;

public class DEMScript implements EveryFrameCombatPlugin {
    public enum State {WAIT, TURN_TO_TARGET, SIGNAL, FIRE, DONE}

    protected MissileAPI missile;
    protected ShipAPI ship;
    protected WeaponAPI weapon;
    protected State state = State.WAIT;
    protected float elapsed;
    protected float firingTime;
    protected ShipAPI demDrone;

    public DEMScript(MissileAPI missile, ShipAPI ship, WeaponAPI weapon) {
        this.missile = missile;
        this.ship = ship;
        this.weapon = weapon;
    }

    public void init(CombatEngineAPI engine) {
    }

    /** The drone missile waits, turns to its target, signals, fires, and is done: a second a state. */
    public void advance(float amount, List<InputEventAPI> events) {
        if (state == State.DONE) return;
        elapsed += amount;
        if (elapsed >= 1f) {
            elapsed = 0f;
            state = State.values()[state.ordinal() + 1];
        }
    }
}
