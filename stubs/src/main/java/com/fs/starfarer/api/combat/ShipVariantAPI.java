// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.standin.Proxies;
import java.util.Collection;
import java.util.List;

public interface ShipVariantAPI {
    List<String> getSMods();

    ShipHullSpecAPI getHullSpec();

    void setSource(VariantSource source);

    void addTag(String tag);

    default ShipVariantAPI clone() {
        return Proxies.copy(this);
    }

    Collection<String> getHullMods();

    default boolean hasHullMod(String id) {
        return getHullMods().contains(id);
    }

    default void addMod(String id) {
        if (!hasHullMod(id)) getHullMods().add(id);
    }

    List<String> getWings();

    boolean hasDMods();

    void setHullVariantId(String id);

    /** The weapon fitted in a slot, by slot id. */
    default String getWeaponId(String slotId) {
        return (String) Proxies.map(this, "Weapon").get(slotId);
    }
}
