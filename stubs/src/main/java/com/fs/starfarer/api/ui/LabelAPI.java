// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface LabelAPI {
    void setHighlight(String... highlights);

    void setHighlightColors(Color... colors);
}
