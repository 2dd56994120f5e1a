// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.standin.Proxies;
import com.fs.starfarer.standin.Trace;
import java.awt.Color;

public interface TextPanelAPI {
    default LabelAPI addPara(String text) {
        Trace.add("text: " + text);
        return Proxies.make(LabelAPI.class, "Text", text);
    }

    /**
     * The color is ignored in this stub, unlike the game, which tints the paragraph with it.
     */
    default LabelAPI addPara(String text, Color color) {
        return addPara(text);
    }
}
