// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.listeners;

import com.fs.starfarer.standin.Proxies;
import java.util.ArrayList;
import java.util.List;

public interface ListenerManagerAPI {
    void addListener(Object listener);

    default <T> List<T> getListeners(Class<T> c) {
        List<T> r = new ArrayList<>();
        for (Object o : Proxies.list(this, "Listener")) if (c.isInstance(o)) r.add(c.cast(o));
        return r;
    }
}
