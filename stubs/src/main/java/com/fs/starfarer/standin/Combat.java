// Stand-in for the game's combat: ships, the engine's frames, and hullmods applied as the game applies them.
package com.fs.starfarer.standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.listeners.AdvanceableListener;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.campaign.fleet.FleetMember;

public final class Combat {
    /** Hitpoints, armour, flux capacity, top speed and collision radius of a hull size. */
    static final Map<HullSize, float[]> BASE = Map.of(
            HullSize.FIGHTER, new float[]{300, 50, 0, 250, 20},
            HullSize.FRIGATE, new float[]{2000, 300, 2500, 140, 60},
            HullSize.DESTROYER, new float[]{5000, 500, 5000, 100, 90},
            HullSize.CRUISER, new float[]{10000, 1000, 10000, 70, 140},
            HullSize.CAPITAL_SHIP, new float[]{20000, 1500, 20000, 40, 250});
    /** The game makes one object of each hullmod's script and shares it among ships. */
    static final Map<String, BaseHullMod> HULLMODS = new HashMap<>();
    static int made;

    public static CombatEngineAPI engine() {
        CombatEngineAPI engine = Proxies.make(CombatEngineAPI.class, "TotalElapsedTime", 0f, "MapWidth", 16000f, "MapHeight", 20000f);
        Global.setCombatEngine(engine);
        return engine;
    }

    /** A ship of the hull size and side, in play when a battle runs; its stats start from the hull size's values. */
    public static ShipAPI ship(String hullId, HullSize size, int owner, String manufacturer) {
        float[] b = BASE.get(size);
        ShipHullSpecAPI spec = Proxies.make(ShipHullSpecAPI.class, "HullId", hullId, "HullSize", size, "Manufacturer", manufacturer,
                "Hints", EnumSet.noneOf(ShipHullSpecAPI.ShipTypeHints.class));
        ShipVariantAPI variant = Proxies.make(ShipVariantAPI.class, "HullSpec", spec, "HullVariantId", hullId + "_variant");
        MutableShipStatsAPI stats = Proxies.make(MutableShipStatsAPI.class, "Variant", variant);
        stats.getMaxSpeed().setBaseValue(b[3]);
        stats.getAcceleration().setBaseValue(b[3]);
        stats.getDeceleration().setBaseValue(b[3]);
        stats.getMaxTurnRate().setBaseValue(30f);
        stats.getTurnAcceleration().setBaseValue(30f);
        stats.getFluxCapacity().setBaseValue(b[2]);
        stats.getFluxDissipation().setBaseValue(b[2] / 20f);
        FleetMemberAPI member = new FleetMember(variant);
        made++;
        ShipAPI ship = Proxies.make(ShipAPI.class, "Id", hullId + "_" + made, "HullSize", size, "Owner", owner, "OriginalOwner", owner,
                "Alive", true, "Hitpoints", b[0], "MaxHitpoints", b[0], "CollisionRadius", b[4], "HullSpec", spec, "Variant", variant,
                "MutableStats", stats, "Fighter", size == HullSize.FIGHTER, "FleetMember", member, "Facing", 90f);
        Proxies.put(stats, "Entity", ship);
        for (String none : new String[]{"PhaseCloak", "ShipTarget", "Wing", "ShipAI"}) Proxies.put(ship, none, null);
        Proxies.put(ship, "System", Proxies.make(ShipSystemAPI.class, "State", ShipSystemAPI.SystemState.IDLE, "Ship", ship));
        Proxies.put(ship, "ExactBounds", Proxies.make(BoundsAPI.class, "Ship", ship));
        Proxies.put(stats, "FleetMember", member);
        Proxies.put(ship, "FluxTracker", Proxies.make(FluxTrackerAPI.class, "MaxFlux", b[2]));
        int cells = Math.max(3, (int) (b[4] * 2 / 15f));
        float[][] grid = new float[cells][cells];
        for (float[] col : grid) java.util.Arrays.fill(col, b[1] / 15f);
        Proxies.put(ship, "ArmorGrid", Proxies.make(ArmorGridAPI.class, "Grid", grid, "MaxArmorInCell", b[1] / 15f, "ArmorRating", b[1], "Ship", ship));
        if (Global.getCombatEngine() != null) Global.getCombatEngine().getShips().add(ship);
        return ship;
    }

    /** What a fleet manager spawns: a wing (id ending in _wing) with its fighters, else a ship. */
    public static ShipAPI spawn(CombatFleetManagerAPI manager, String specId, Vector2f location, float facing, PersonAPI captain) {
        int owner = (Integer) Proxies.get(manager, "Owner");
        List<ShipAPI> ships = new ArrayList<>();
        FighterWingAPI wing = null;
        if (specId.endsWith("_wing")) {
            FighterWingSpecAPI spec = Global.getSettings().getFighterWingSpec(specId);
            wing = Proxies.make(FighterWingAPI.class, "WingId", specId, "Spec", spec);
            for (int i = 0; i < (spec == null ? 1 : Math.max(1, spec.getNumFighters())); i++) ships.add(ship(specId, HullSize.FIGHTER, owner, null));
        } else {
            ships.add(ship(specId, HullSize.FRIGATE, owner, null));
        }
        for (ShipAPI s : ships) {
            s.getLocation().set(location);
            s.setFacing(facing);
            Proxies.put(s, "Captain", captain);
            if (wing != null) {
                Proxies.put(s, "Wing", wing);
                wing.getWingMembers().add(s);
            }
        }
        Trace.add("spawned " + specId + " x" + ships.size() + " for side " + owner);
        return ships.get(0);
    }

    /** A member of the side's reserves: its hull size, hullmods, weapons in large slots, and wings. */
    public static FleetMemberAPI reserve(CombatEngineAPI engine, int owner, HullSize size, List<String> hullmods, List<String> largeWeapons, List<String> wings) {
        ShipAPI ship = ship("reserve", size, owner, "蔚蓝联邦");
        engine.getShips().remove(ship);
        ShipVariantAPI variant = ship.getVariant();
        variant.getHullMods().addAll(hullmods);
        variant.getWings().addAll(wings);
        for (int i = 0; i < largeWeapons.size(); i++) {
            variant.getHullSpec().getAllWeaponSlotsCopy().add(Proxies.make(WeaponSlotAPI.class, "Id", "WS" + i, "SlotSize", WeaponAPI.WeaponSize.LARGE));
            Proxies.map(variant, "Weapon").put("WS" + i, largeWeapons.get(i));
        }
        Proxies.list(engine.getFleetManager(owner), "Reserve").add(ship.getFleetMember());
        return ship.getFleetMember();
    }

    public static BaseHullMod hullmod(String id) {
        return HULLMODS.computeIfAbsent(id, k -> {
            Map<String, String> row = Game.csv("data/hullmods/hull_mods.csv").get(id);
            if (row == null) throw new IllegalArgumentException("no hullmod " + id + " in hull_mods.csv");
            BaseHullMod mod = (BaseHullMod) Game.create(row.get("script"));
            mod.init(Proxies.make(HullModSpecAPI.class, "Id", id));
            return mod;
        });
    }

    /** The hullmods go on the ship as the game fits them: each before ship creation, then each after. */
    public static void install(ShipAPI ship, String... ids) {
        for (String id : ids) {
            ship.getVariant().getHullMods().add(id);
            hullmod(id).applyEffectsBeforeShipCreation(ship.getHullSize(), ship.getMutableStats(), id);
        }
        for (String id : ids) hullmod(id).applyEffectsAfterShipCreation(ship, id);
    }

    /** One frame: plugins, each ship's hullmods, AI, advanceable listeners and weapon effects, then movement. */
    public static void advance(CombatEngineAPI engine, float amount) {
        Proxies.put(engine, "TotalElapsedTime", engine.getTotalElapsedTime(false) + amount);
        Proxies.put(engine, "ElapsedInLastFrame", amount);
        for (Object p : new ArrayList<>(Proxies.list(engine, "Plugin"))) ((EveryFrameCombatPlugin) p).advance(amount, new ArrayList<>());
        for (ShipAPI ship : new ArrayList<>(engine.getShips())) {
            for (String id : new ArrayList<>(ship.getVariant().getHullMods())) {
                if (HULLMODS.containsKey(id)) HULLMODS.get(id).advanceInCombat(ship, amount);
            }
            if (ship.getShipAI() != null) ship.getShipAI().advance(amount);
            for (AdvanceableListener l : ship.getListenerManager().getListeners(AdvanceableListener.class)) l.advance(amount);
            for (WeaponAPI w : ship.getAllWeapons()) {
                if (Proxies.get(w, "EffectPlugin") != null) w.getEffectPlugin().advance(amount, engine, w);
            }
            obey(ship, amount);
            move(ship, amount);
        }
        for (Object p : Proxies.list(engine, "Projectile")) move((CombatEntityAPI) p, amount);
        List<Object> layered = Proxies.list(engine, "LayeredRenderingPlugin");
        for (Object p : new ArrayList<>(layered)) ((CombatLayeredRenderingPlugin) p).advance(amount);
        layered.removeIf(p -> ((CombatLayeredRenderingPlugin) p).isExpired());
    }

    /** The frame's commands: turning at the top turn rate, accelerating to top speed along the facing, braking by half. */
    static void obey(ShipAPI ship, float amount) {
        List<Object> commands = Proxies.list(ship, "Command");
        MutableShipStatsAPI stats = ship.getMutableStats();
        if (commands.contains(ShipCommand.TURN_LEFT)) ship.setFacing(ship.getFacing() + stats.getMaxTurnRate().getModifiedValue() * amount);
        if (commands.contains(ShipCommand.TURN_RIGHT)) ship.setFacing(ship.getFacing() - stats.getMaxTurnRate().getModifiedValue() * amount);
        if (commands.contains(ShipCommand.ACCELERATE)) {
            ship.getVelocity().set((Vector2f) Misc.getUnitVectorAtDegreeAngle(ship.getFacing()).scale(stats.getMaxSpeed().getModifiedValue()));
        }
        if (commands.contains(ShipCommand.DECELERATE)) ship.getVelocity().scale(0.5f);
        commands.clear();
    }

    static void move(CombatEntityAPI e, float amount) {
        e.getLocation().set(e.getLocation().x + e.getVelocity().x * amount, e.getLocation().y + e.getVelocity().y * amount);
    }
}
