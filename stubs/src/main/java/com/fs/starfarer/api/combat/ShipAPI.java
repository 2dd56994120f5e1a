// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.CombatListenerManagerAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public interface ShipAPI extends CombatEntityAPI {
    enum HullSize {DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP}

    MutableShipStatsAPI getMutableStats();

    HullSize getHullSize();

    ShipHullSpecAPI getHullSpec();

    ShipVariantAPI getVariant();

    boolean isAlive();

    default float getHullLevel() {
        return getMaxHitpoints() <= 0 ? 0f : getHitpoints() / getMaxHitpoints();
    }

    boolean isStation();

    boolean isStationModule();

    boolean isDrone();

    boolean isFighter();

    boolean isPhased();

    ShipAPI getShipTarget();

    FluxTrackerAPI getFluxTracker();

    ShipEngineControllerAPI getEngineController();

    /**
     * Only records the command and ignores param and slot, unlike the game, which acts on it.
     */
    default void giveCommand(ShipCommand command, Object param, int slot) {
        Proxies.list(this, "Command").add(command);
    }

    CombatListenerManagerAPI getListenerManager();

    default void addListener(Object listener) {
        getListenerManager().addListener(listener);
    }

    default boolean hasListenerOfClass(Class<?> c) {
        return getListenerManager().hasListenerOfClass(c);
    }

    default void removeListenerOfClass(Class<?> c) {
        getListenerManager().removeListenerOfClass(c);
    }

    String getId();

    ShipwideAIFlags getAIFlags();

    List<WeaponAPI> getAllWeapons();

    List<WeaponGroupAPI> getWeaponGroupsCopy();

    default WeaponGroupAPI getWeaponGroupFor(WeaponAPI weapon) {
        for (WeaponGroupAPI g : getWeaponGroupsCopy()) if (g.getWeaponsCopy().contains(weapon)) return g;
        return null;
    }

    ArmorGridAPI getArmorGrid();

    CollisionClass getCollisionClass();

    void setCollisionClass(CollisionClass c);

    BoundsAPI getExactBounds();

    FleetMemberAPI getFleetMember();

    List<FighterLaunchBayAPI> getLaunchBaysCopy();

    default boolean hasLaunchBays() {
        return !getLaunchBaysCopy().isEmpty();
    }

    int getNumFighterBays();

    Vector2f getMouseTarget();

    int getOriginalOwner();

    void setOriginalOwner(int owner);

    ShipSystemAPI getPhaseCloak();

    ShipSystemAPI getSystem();

    ShieldAPI getShield();

    ShipAIPlugin getShipAI();

    void setShipAI(ShipAIPlugin ai);

    SpriteAPI getSpriteAPI();

    FighterWingAPI getWing();

    default boolean isCapital() {
        return getHullSize() == HullSize.CAPITAL_SHIP;
    }

    default boolean isCruiser() {
        return getHullSize() == HullSize.CRUISER;
    }

    boolean isExpired();

    boolean isHulk();

    boolean isShuttlePod();

    default void removeListener(Object listener) {
        Proxies.list(getListenerManager(), "Listener").remove(listener);
    }

    void setAlphaMult(float alpha);

    void setExtraAlphaMult(float alpha);

    void setControlsLocked(boolean locked);

    default void blockCommandForOneFrame(ShipCommand command) {
        Proxies.list(this, "BlockedCommand").add(command);
    }

    /**
     * An empty body in this stub, unlike the game's.
     */
    default void syncWithArmorGridState() {
    }

    /** The system toggles: on and active, or off and idle. */
    default void useSystem() {
        // Flips on and off with no check of cooldown, ammo or flux, which the game makes before it
        // activates a system.
        Proxies.list(this, "Command").add(ShipCommand.USE_SYSTEM);
        boolean on = !getSystem().isOn();
        Proxies.put(getSystem(), "On", on);
        Proxies.put(getSystem(), "Active", on);
        Proxies.put(getSystem(), "State", on ? ShipSystemAPI.SystemState.ACTIVE : ShipSystemAPI.SystemState.IDLE);
    }
}
