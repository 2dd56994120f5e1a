// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.VariantSource;

public interface ShipVariantAPI {
    ShipHullSpecAPI getHullSpec();

    void setSource(VariantSource source);

    void addTag(String tag);
}
