/*
 * Extends DEMScript with a fade-out exit. Each frame it runs the inherited logic first. Once the
 * inherited state reaches DONE, it makes the missile uncollidable and extends its flight time,
 * then accelerates it forward while fading its sprite and engine glow until it is removed.
 * updateDroneState keeps the inherited drone locked to the missile, with both of its used weapons
 * aimed straight ahead.
 */
package data.weapon;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.dem.DEMScript;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class AF_SupportFighterScript extends DEMScript {
    private boolean initRetreat = false;
    /**
     * Sprite opacity, lowered by 0.2 per second during the retreat, so a full fade takes 5
     * seconds.
     */
    public float alpha = 1f;

    public AF_SupportFighterScript(MissileAPI missile, ShipAPI launchingShip, WeaponAPI weapon) {
        super(missile, launchingShip, weapon);
    }

    public void advance(float amount, java.util.List<com.fs.starfarer.api.input.InputEventAPI> events) {
        super.advance(amount, null);
        if (state == State.DONE) {
            // Runs once. The extra 10 seconds of flight outlast the 5-second fade, and with no
            // collision class the fading missile takes part in no collisions.
            if (!initRetreat) {
                initRetreat = true;
                missile.setMaxFlightTime(missile.getFlightTime() + 10f);
                missile.setCollisionClass(CollisionClass.NONE);
            }

            advanceRetreat(amount);
        }

    }

    public void advanceRetreat(float amount) {
        missile.giveCommand(ShipCommand.ACCELERATE);
        this.alpha -= amount * 0.2F;
        float newAlpha = Math.max(this.alpha, 0.0F);
        missile.setSpriteAlphaOverride(newAlpha);
        if (missile.getEngineController() != null) {
            // Engine colors shift toward transparent in step with the fade; at alpha 0.4 the blend
            // is 0.6.
            missile.getEngineController().fadeToOtherColor(this, new Color(0, 0, 0, 0), new Color(0, 0, 0, 0), 1.0F - newAlpha, 1.0F);
        }

        if (newAlpha <= 0.0F) {
            Global.getCombatEngine().removeEntity(missile);
            // Removing the plugin as well stops further advance calls for a missile that is gone.
            Global.getCombatEngine().removePlugin(this);
        }

    }

    protected void updateDroneState(float amount) {
        if (demDrone != null) {
            demDrone.setOwner(this.missile.getOwner());
            demDrone.getLocation().set(this.missile.getLocation());
            demDrone.setFacing(this.missile.getFacing());
            demDrone.getVelocity().set(missile.getVelocity());
            demDrone.setAngularVelocity(this.missile.getAngularVelocity());
            Vector2f dir = Misc.getUnitVectorAtDegreeAngle(this.missile.getFacing());
            // The aim point is 1000 units ahead along the missile's facing, so the drone's weapons
            // fire straight forward.
            dir.scale(1000.0F);
            Vector2f.add(dir, this.missile.getLocation(), dir);
            demDrone.getMouseTarget().set(dir);
            // Expects the drone to have at least two weapon groups, each with a weapon first in
            // its list.
            WeaponAPI tLaser = demDrone.getWeaponGroupsCopy().get(0).getWeaponsCopy().get(0);
            WeaponAPI payload = demDrone.getWeaponGroupsCopy().get(1).getWeaponsCopy().get(0);
            tLaser.setFacing(this.missile.getFacing());
            payload.setFacing(this.missile.getFacing());
            if (tLaser.isBeam()) {
                tLaser.setKeepBeamTargetWhileChargingDown(true);
                tLaser.setScaleBeamGlowBasedOnDamageEffectiveness(false);
                tLaser.updateBeamFromPoints();
            }

            if (payload.isBeam()) {
                payload.setKeepBeamTargetWhileChargingDown(true);
                if (this.firingTime <= 2.0F) {
                    payload.setScaleBeamGlowBasedOnDamageEffectiveness(false);
                }

                payload.updateBeamFromPoints();
            }

        }
    }
}
