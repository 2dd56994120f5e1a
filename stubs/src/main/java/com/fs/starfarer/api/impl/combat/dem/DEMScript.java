// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.combat.dem;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponGroupAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.standin.Proxies;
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

    /** The drone missile waits, turns to its target, signals, fires, and is done: a second a state; its drone rides along until done. */
    public void advance(float amount, List<InputEventAPI> events) {
        if (state == State.DONE) return;
        if (demDrone == null) {
            demDrone = Proxies.make(ShipAPI.class, "Owner", missile.getOwner(), "Alive", true, "Drone", true);
            for (int i = 0; i < 2; i++) {
                WeaponGroupAPI group = Proxies.make(WeaponGroupAPI.class);
                group.getWeaponsCopy().add(Proxies.make(WeaponAPI.class, "Beam", true, "Ship", demDrone));
                demDrone.getWeaponGroupsCopy().add(group);
            }
        }
        elapsed += amount;
        if (state == State.FIRE) firingTime += amount;
        if (elapsed >= 1f) {
            elapsed = 0f;
            state = State.values()[state.ordinal() + 1];
        }
        updateDroneState(amount);
    }

    /**
     * This is empty in this stub, so the drone never turns or fires, unlike the game, where this
     * step drives the drone's facing and beam fire.
     */
    protected void updateDroneState(float amount) {
    }
}
