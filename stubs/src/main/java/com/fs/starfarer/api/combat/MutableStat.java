// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

public class MutableStat extends StatBonus {
    private float base;

    public MutableStat(float base) {
        this.base = base;
    }

    public void setBaseValue(float base) {
        this.base = base;
    }

    public float getModifiedValue() {
        return computeEffective(base);
    }
}
