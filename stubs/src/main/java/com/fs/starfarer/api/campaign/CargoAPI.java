// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.standin.Proxies;

public interface CargoAPI {
    default void addCommodity(String id, float quantity) {
        Proxies.map(this, "Quantity").merge(id, quantity, (a, b) -> (Float) a + (Float) b);
    }

    default float getCommodityQuantity(String id) {
        return (Float) Proxies.map(this, "Quantity").getOrDefault(id, 0f);
    }

    default void removeCommodity(String id, float quantity) {
        addCommodity(id, -Math.min(quantity, getCommodityQuantity(id)));
    }

    default void addWeapons(String id, int count) {
        Proxies.map(this, "Weapons").merge(id, count, (a, b) -> (Integer) a + (Integer) b);
    }

    default void addFighters(String id, int count) {
        Proxies.map(this, "Fighters").merge(id, count, (a, b) -> (Integer) a + (Integer) b);
    }

    FleetDataAPI getMothballedShips();

    void sort();
}
