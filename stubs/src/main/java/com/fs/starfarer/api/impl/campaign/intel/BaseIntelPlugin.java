// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.standin.Trace;
import java.awt.Color;

public class BaseIntelPlugin implements IntelInfoPlugin, EveryFrameScript {
    protected boolean ended, ending;

    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
    }

    public Color getTitleColor(ListInfoMode mode) {
        return isEnded() || isEnding() ? Misc.getGrayColor() : Color.WHITE;
    }

    protected Color getBulletColorForMode(ListInfoMode mode) {
        return Misc.getGrayColor();
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode) {
        addBulletPoints(info, mode, false, getBulletColorForMode(mode), 3f);
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode, boolean isUpdate, Color tc, float initPad) {
    }

    public String getIcon() {
        return null;
    }

    public FactionAPI getFactionForUIColors() {
        return Global.getSector().getFaction(Factions.PLAYER);
    }

    protected void notifyEnded() {
    }

    /**
     * Only records a trace line. In the game this call shows the player an update message about
     * the intel.
     */
    public void sendUpdateIfPlayerHasIntel(Object listInfoParam, boolean onlyIfImportant) {
        Trace.add("intel update: " + getClass().getSimpleName() + " " + listInfoParam);
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isEnding() {
        return ending;
    }

    public void endImmediately() {
        ending = true;
        ended = true;
        notifyEnded();
    }

    public boolean isDone() {
        return isEnded();
    }

    public boolean runWhilePaused() {
        return false;
    }

    public void advance(float amount) {
        advanceImpl(amount);
    }

    protected void advanceImpl(float amount) {
    }
}
