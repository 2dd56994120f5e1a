// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.standin.Proxies;
import java.awt.Color;
import java.util.Arrays;

public interface TooltipMakerAPI {
    interface TooltipCreator {
        boolean isTooltipExpandable(Object tooltipParam);

        float getTooltipWidth(Object tooltipParam);

        void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam);
    }

    LabelAPI addPara(String text, float pad);

    LabelAPI addPara(String text, Color color, float pad);

    LabelAPI addPara(String format, float pad, Color hl, String... highlights);

    LabelAPI addPara(String format, float pad, Color color, Color hl, String... highlights);

    void addImage(String sprite, float width, float height, float pad);

    void addSectionHeading(String text, Color textColor, Color bgColor, Alignment align, float pad);

    default void addSectionHeading(String text, Alignment align, float pad) {
        addSectionHeading(text, null, null, align, pad);
    }

    void addSpacer(float height);

    void setBulletedListMode(String prefix);

    /**
     * Tables draw nothing in this stub: beginTable and addTable do nothing, and addRow only
     * records the row's text as a paragraph, where the game renders them as a table.
     */
    default void addTable(String emptyText, int andMore, float pad) {
    }

    default void beginTable(Color base, Color dark, Color bright, float itemHeight, Object... columns) {
    }

    default void addRow(Object... columns) {
        Proxies.list(this, "Para").add(Arrays.toString(columns));
    }
}
