// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.rules;

public interface MemoryAPI {
    void set(String key, Object value);

    void set(String key, Object value, float expire);

    Object get(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    boolean contains(String key);

    void unset(String key);
}
