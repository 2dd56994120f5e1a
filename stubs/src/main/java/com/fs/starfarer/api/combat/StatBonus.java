// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatBonus {
    protected final Map<String, Float> flat = new LinkedHashMap<>(), percent = new LinkedHashMap<>(), mult = new LinkedHashMap<>();

    public void modifyFlat(String id, float value) {
        flat.put(id, value);
    }

    /**
     * The description is dropped here; the game keeps it with the modifier.
     */
    public void modifyFlat(String id, float value, String desc) {
        modifyFlat(id, value);
    }

    public void modifyPercent(String id, float value) {
        percent.put(id, value);
    }

    public void modifyPercent(String id, float value, String desc) {
        modifyPercent(id, value);
    }

    public void modifyMult(String id, float value) {
        mult.put(id, value);
    }

    public void modifyMult(String id, float value, String desc) {
        modifyMult(id, value);
    }

    public void unmodify(String id) {
        flat.remove(id);
        percent.remove(id);
        mult.remove(id);
    }

    public void unmodifyFlat(String id) {
        flat.remove(id);
    }

    public void unmodifyPercent(String id) {
        percent.remove(id);
    }

    public void unmodifyMult(String id) {
        mult.remove(id);
    }

    public boolean isUnmodified() {
        return flat.isEmpty() && percent.isEmpty() && mult.isEmpty();
    }

    /** (base * (1 + percent / 100) + flat) * mult */
    public float computeEffective(float base) {
        float p = 0, f = 0, m = 1;
        for (float v : percent.values()) p += v;
        for (float v : flat.values()) f += v;
        for (float v : mult.values()) m *= v;
        return (base * (1f + p / 100f) + f) * m;
    }

    public String toString() {
        return "flat" + flat + " percent" + percent + " mult" + mult;
    }

    public StatBonus createCopy() {
        StatBonus c = new StatBonus();
        c.flat.putAll(flat);
        c.percent.putAll(percent);
        c.mult.putAll(mult);
        return c;
    }
}
