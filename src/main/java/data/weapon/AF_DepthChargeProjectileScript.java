/*
 * Turns one projectile into a stationary mine that runs as a combat plugin from construction until
 * it detonates once. Each unpaused frame it zeroes the projectile's velocity and adds the elapsed
 * time. It explodes if the projectile left play, dealt damage, began fading or reached its
 * lifetime. Otherwise it checks at random intervals of 0.1 to 0.15 seconds for a nearby
 * non-friendly, non-fighter ship with a phase cloak. Detonation spawns a high-explosive blast,
 * forces those enemies out of phase onto cooldown with extra damage, then removes both the
 * projectile and this plugin.
 */
package data.weapon;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.util.IntervalUtil;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AF_DepthChargeProjectileScript extends BaseEveryFrameCombatPlugin {
	private final DamagingProjectileAPI proj;
	private final ShipAPI source;
	private final CombatEngineAPI engine;
	private final DamagingExplosionSpec explosionSpec;
	private float timeElapsed = 0f;
	private boolean detonated = false;
	
	// Proximity fuse setup
	private final IntervalUtil fuseTracker = new IntervalUtil(0.1f, 0.15f);
	
	// Settings
	private static final float PROXIMITY_FUSE_RANGE = 360f;
	/**
	 * This equals the fuse range, and both checks are centred on the same point in the same frame.
	 * A ship that trips the fuse is therefore also inside the suppression sweep.
	 */
	private static final float EXPLOSION_RADIUS = 360f;
	/**
	 * The blast falls off from this maximum at the core radius (180) to half of it, 500, at the
	 * outer edge (360).
	 */
	private static final float EXPLOSION_DAMAGE = 1000f;
	private static final float FORCED_PHASE_DAMAGE = 1000f;
	/**
	 * The number of seconds written into each caught ship's phase cloak cooldown.
	 */
	private static final float PHASE_COOLDOWN = 10f;
	/**
	 * The lifetime is counted from the summed frame amounts, so time spent paused does not count
	 * toward it.
	 */
	private static final float MAX_LIFETIME = 10f;

	public AF_DepthChargeProjectileScript(DamagingProjectileAPI proj) {
		this.proj = proj;
		this.source = proj.getSource();
		this.engine = Global.getCombatEngine();
		
		// Cancel the projectile's velocity so the charge stays where it was dropped.
		if (this.proj.getVelocity() != null) {
			this.proj.getVelocity().set(0f, 0f);
		}
		
		// The owner of the blast is source, passed at spawn time. The collision classes are set so
		// the blast does not hit friendly ships.
		this.explosionSpec = new DamagingExplosionSpec(
			0.1f,                       // Duration
			EXPLOSION_RADIUS,           // Radius
			EXPLOSION_RADIUS / 2f,      // Core radius
			EXPLOSION_DAMAGE,           // Max damage
			EXPLOSION_DAMAGE / 2f,      // Min damage
			CollisionClass.PROJECTILE_NO_FF, // Collision
			CollisionClass.PROJECTILE_FIGHTER,
			3.0f, 3.0f,                 // Particle size
			0.5f,                       // Particle duration
			10,                         // Particle count
			new Color(255, 100, 50, 255), // Particle color (Orange-Red)
			new Color(255, 150, 100, 255) // Explosion color
		);
		this.explosionSpec.setDamageType(DamageType.HIGH_EXPLOSIVE);
	}

	@Override
	public void advance(float amount, List<InputEventAPI> events) {
		// The detonated flag stops further work if the engine calls this again after the explosion
		// in the same frame, before the plugin's removal takes effect.
		if (engine.isPaused() || detonated) return;
		
		// Keep it pinned to spawn point
		if (proj.getVelocity() != null && proj.getVelocity().lengthSquared() > 0.0f) {
			proj.getVelocity().set(0f, 0f);
		}
		
		timeElapsed += amount;

		// 1. Check for Existence & Impact
		if (!engine.isEntityInPlay(proj) || proj.didDamage() || proj.isFading() || timeElapsed >= MAX_LIFETIME) {
			// Any of these end conditions still detonates, so a mine that is hit, expires or times
			// out explodes where it was placed rather than vanishing.
			triggerExplosion();
			return;
		}

		// 2. Proximity Fuse Logic
		fuseTracker.advance(amount);
		// Scanning only when the interval elapses avoids a range query on every frame.
		if (fuseTracker.intervalElapsed()) {
			List<ShipAPI> ships = CombatUtils.getShipsWithinRange(proj.getLocation(), PROXIMITY_FUSE_RANGE);
			for (ShipAPI ship : ships) {
				// Ignore friendly ships, fighters, shuttle pods, hulks
				if (ship.getOwner() == source.getOwner() || 
					ship.isFighter() || 
					ship.isShuttlePod() || 
					ship.isHulk()) continue;

				// Only detonate near ships that have a phase cloak
				if (ship.getPhaseCloak() != null) {
					// The first matching ship is enough; the blast itself sweeps up every
					// phase-capable enemy in range.
					triggerExplosion();
					return;
				}
			}
		}
	}

	private void triggerExplosion() {
		// This keeps detonation to a single run even if both the end check and the fuse fire.
		if (detonated) return;
		detonated = true;

		// 1. Spawn the explosion
		engine.spawnDamagingExplosion(explosionSpec, source, proj.getLocation(), false);

		// 2. Check for Phase Suppression
		List<ShipAPI> enemies = CombatUtils.getShipsWithinRange(proj.getLocation(), EXPLOSION_RADIUS);
		for (ShipAPI enemy : enemies) {
			// Unlike the fuse, this filter excludes only friendly ships and ships without a cloak.
			// Fighters or hulks with a cloak would still be hit.
			if (enemy.getOwner() == source.getOwner() || enemy.getPhaseCloak() == null) continue;

			// STRIP PHASE & FORCE COOLDOWN
			if (enemy.isPhased()) {
				enemy.getPhaseCloak().deactivate();
			}
			// The cooldown is set whether or not the ship was phased at the blast.
			enemy.getPhaseCloak().setCooldownRemaining(PHASE_COOLDOWN);

			// Direct Damage
			engine.applyDamage(
				enemy, 
				enemy.getLocation(), 
				FORCED_PHASE_DAMAGE, 
				DamageType.HIGH_EXPLOSIVE, 
				0f, 
				false, 
				false, 
				source
			);
		}

		// 3. Cleanup
		Global.getSoundPlayer().playSound("mine_explosion", 1f, 1f, proj.getLocation(), new Vector2f());
		engine.addHitParticle(proj.getLocation(), new Vector2f(), 100f, 0.5f, 0.2f, Color.ORANGE);
		
		// The projectile may already be gone, which is one of the detonation triggers, so removal
		// only happens while it is still in play.
		if (engine.isEntityInPlay(proj)) {
			engine.removeEntity(proj);
		}
		engine.removePlugin(this);
	}
}
