// Stand-in for the game's memory: keys with values, some expiring after a number of days.
package com.fs.starfarer.standin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;

public class Memory implements MemoryAPI {
    final Map<String, Object> values = new LinkedHashMap<>();
    final Map<String, Float> expire = new LinkedHashMap<>();

    public void set(String key, Object value) {
        values.put(key, value);
        expire.remove(key);
    }

    public void set(String key, Object value, float days) {
        values.put(key, value);
        expire.put(key, days);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        return v instanceof Boolean b ? b : v != null && !(v instanceof Number nb && nb.floatValue() == 0);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number nb ? nb.intValue() : 0;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number nb ? nb.floatValue() : 0f;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void unset(String key) {
        values.remove(key);
        expire.remove(key);
    }

    public float getExpire(String key) {
        return expire.getOrDefault(key, -1f);
    }

    /** Days pass: expired keys go. */
    public void advance(float days) {
        for (Iterator<Map.Entry<String, Float>> it = expire.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Float> e = it.next();
            e.setValue(e.getValue() - days);
            if (e.getValue() <= 0) {
                values.remove(e.getKey());
                it.remove();
            }
        }
    }

    public String toString() {
        return values.toString();
    }
}
