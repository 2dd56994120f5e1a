// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.lwjgl.util.vector.Vector2f;

public interface CombatEngineAPI {
    List<ShipAPI> getShips();

    /**
     * includePaused is ignored in this stub and the same stored total comes back either way,
     * unlike the game, which can leave paused time out.
     */
    default float getTotalElapsedTime(boolean includePaused) {
        Object t = Proxies.get(this, "TotalElapsedTime");
        return t == null ? 0f : (Float) t;
    }

    /** Damage to the hull, scaled by the target's hull damage taken; at no hitpoints the ship is destroyed. */
    default void applyDamage(CombatEntityAPI target, Vector2f point, float damage, DamageType type, float emp,
                             boolean bypassShields, boolean dealsSoftFlux, Object source) {
        // Unlike the game, shields, armor, the damage type's multipliers, bypassShields and
        // dealsSoftFlux play no part here: the damage, scaled only by the hull damage taken
        // multiplier, goes straight to hitpoints.
        float mult = target instanceof ShipAPI s ? s.getMutableStats().getHullDamageTakenMult().getModifiedValue() : 1f;
        target.setHitpoints(Math.max(0f, target.getHitpoints() - damage * mult));
        Proxies.put(target, "EmpTaken", (Proxies.get(target, "EmpTaken") == null ? 0f : (Float) Proxies.get(target, "EmpTaken")) + emp);
        Trace.add("damage " + damage * mult + " " + type + (emp > 0 ? " emp " + emp : "") + " to " + target);
        if (target.getHitpoints() <= 0f && target instanceof ShipAPI) Proxies.put(target, "Alive", false);
    }

    Map<String, Object> getCustomData();

    default void addPlugin(EveryFrameCombatPlugin plugin) {
        Proxies.list(this, "Plugin").add(plugin);
        plugin.init(this);
    }

    void removePlugin(EveryFrameCombatPlugin plugin);

    default void addLayeredRenderingPlugin(CombatLayeredRenderingPlugin plugin) {
        Proxies.list(this, "LayeredRenderingPlugin").add(plugin);
        plugin.init(null);
    }

    boolean isPaused();

    float getElapsedInLastFrame();

    float getMapWidth();

    float getMapHeight();

    ShipAPI getPlayerShip();

    ViewportAPI getViewport();

    CombatUIAPI getCombatUI();

    default CombatFleetManagerAPI getFleetManager(int owner) {
        return (CombatFleetManagerAPI) Proxies.map(this, "FleetManager").computeIfAbsent(owner,
                k -> Proxies.make(CombatFleetManagerAPI.class, "Owner", owner, "Engine", this));
    }

    default CombatFleetManagerAPI getFleetManager(FleetSide side) {
        return getFleetManager(side.ordinal());
    }

    /** Ships, projectiles and missiles are in play until removed (and ships while alive or hulks). */
    default boolean isEntityInPlay(CombatEntityAPI entity) {
        return getShips().contains(entity) || Proxies.list(this, "Projectile").contains(entity);
    }

    default void removeEntity(CombatEntityAPI entity) {
        getShips().remove(entity);
        Proxies.list(this, "Projectile").remove(entity);
        Proxies.put(entity, "Expired", true);
    }

    default void maintainStatusForPlayerShip(Object key, String icon, String title, String data, boolean isDebuff) {
        Proxies.map(this, "Status").put(key, title + ": " + data);
    }

    /** A projectile of the weapon spec at the point, flying along the facing at 500 plus the given velocity. */
    default DamagingProjectileAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity) {
        // Unlike the game, which takes the speed from the weapon's projectile spec, every shot
        // here flies at a fixed 500 plus the ship velocity.
        Vector2f vel = (Vector2f) Misc.getUnitVectorAtDegreeAngle(angle).scale(500f);
        if (shipVelocity != null) Vector2f.add(vel, shipVelocity, vel);
        Class<? extends DamagingProjectileAPI> type = weaponId != null && weaponId.contains("missile") ? MissileAPI.class : DamagingProjectileAPI.class;
        DamagingProjectileAPI p = Proxies.make(type,
                "Source", ship, "Weapon", weapon, "WeaponId", weaponId, "ProjectileSpecId", weaponId, "Facing", angle,
                "Location", new Vector2f(point), "SpawnLocation", new Vector2f(point),
                "Velocity", vel, "Owner", ship == null ? 100 : ship.getOwner());
        WeaponSpecAPI spec = Global.getSettings().getWeaponSpec(weaponId);
        if (spec != null) {
            p.setDamageAmount((Float) Proxies.get(spec, "Damage"));
            Proxies.put(p, "DamageType", Proxies.get(spec, "DamageType"));
        }
        Proxies.list(this, "Projectile").add(p);
        Trace.add("projectile " + weaponId + " from " + ship);
        return p;
    }

    default WeaponAPI createFakeWeapon(ShipAPI ship, String weaponId) {
        return Proxies.make(WeaponAPI.class, "Id", weaponId, "Ship", ship, "Location", new Vector2f(ship.getLocation()));
    }

    default void spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f point) {
        spawnDamagingExplosion(spec, source, point, true);
    }

    /** Ships of the other side within the radius take the explosion's damage, less toward the edge. */
    default void spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f point, boolean canDamageSource) {
        Trace.add("explosion r=" + spec.radius + " " + spec.maxDamage + " " + spec.damageType + " at " + point);
        // canDamageSource is ignored in this stub and the source is always skipped, unlike the
        // game, which can damage the source when the flag is true.
        for (ShipAPI s : new ArrayList<>(getShips())) {
            if (s == source || source != null && s.getOwner() == source.getOwner() || !s.isAlive()) continue;
            float d = Vector2f.sub(s.getLocation(), point, null).length();
            if (d > spec.radius) continue;
            float damage = d <= spec.coreRadius ? spec.maxDamage : spec.minDamage;
            applyDamage(s, point, damage, spec.damageType, 0f, false, false, source);
        }
    }

    default void spawnEmpArcPierceShields(ShipAPI source, Vector2f point, CombatEntityAPI anchor, CombatEntityAPI target, DamageType type,
                                          float damage, float emp, float maxRange, String impactSound, float thickness, Color fringe, Color core) {
        Trace.add("emp arc from " + point + " to " + target);
        applyDamage(target, point, damage, type, emp, true, false, source);
    }

    default void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float duration) {
        Trace.add("explosion visual size=" + size + " at " + loc);
    }

    default void addFloatingText(Vector2f loc, String text, float size, Color color, CombatEntityAPI attachedTo, float flashMult, float flashDur) {
        Trace.add("floating text: " + text);
    }

    default void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        Proxies.list(this, "Particle").add(color);
    }

    /**
     * These particle calls draw nothing in this stub, unlike the game.
     */
    default void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
    }

    default void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color) {
    }

    default void addNebulaParticle(Vector2f loc, Vector2f vel, float size, float endSizeMult, float rampUp, float fullBrightness,
                                   float duration, Color color) {
    }
}
