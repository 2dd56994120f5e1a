// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat.listeners;

import com.fs.starfarer.standin.Proxies;
import java.util.ArrayList;
import java.util.List;

public interface CombatListenerManagerAPI {
    void addListener(Object listener);

    default boolean hasListenerOfClass(Class<?> c) {
        return !getListeners(c).isEmpty();
    }

    default void removeListenerOfClass(Class<?> c) {
        Proxies.list(this, "Listener").removeIf(c::isInstance);
    }

    default <T> List<T> getListeners(Class<T> c) {
        List<T> r = new ArrayList<>();
        for (Object o : Proxies.list(this, "Listener")) if (c.isInstance(o)) r.add(c.cast(o));
        return r;
    }
}
