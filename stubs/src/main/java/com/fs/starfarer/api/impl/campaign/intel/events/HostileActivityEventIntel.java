// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.util.Misc;
import java.util.ArrayList;
import java.util.List;

public class HostileActivityEventIntel extends BaseEventIntel {
    public enum Stage {START, MINOR_EVENT, HA_EVENT}

    public static class HAERandomEventData {
        public BaseHostileActivityFactor factor;
        public EventStageData stage;

        public HAERandomEventData(BaseHostileActivityFactor factor, EventStageData stage) {
            this.factor = factor;
            this.stage = stage;
        }

        public String toString() {
            return factor.getClass().getSimpleName() + " " + stage.id;
        }
    }

    public static final int MAX_PROGRESS = 500;

    protected final List<BaseHostileActivityFactor> factors = new ArrayList<>();
    protected float daysInMonth;

    public HostileActivityEventIntel() {
        stages.add(new EventStageData(Stage.START, 0));
        stages.add(new EventStageData(Stage.HA_EVENT, 400));
    }

    public static HostileActivityEventIntel get() {
        for (IntelInfoPlugin i : Global.getSector().getIntelManager().getIntel()) {
            if (i instanceof HostileActivityEventIntel h && !h.isEnded()) return h;
        }
        return null;
    }

    public void addActivity(BaseHostileActivityFactor factor, BaseHostileActivityCause2 cause) {
        if (!factors.contains(factor)) factors.add(factor);
        factor.addCause(cause);
    }

    public BaseHostileActivityFactor getActivityOfClass(Class<?> c) {
        for (BaseHostileActivityFactor f : factors) if (c.isInstance(f)) return f;
        return null;
    }

    /** Summed size of the player's markets in the system, over 3. */
    public float getMarketPresenceFactor(StarSystemAPI system) {
        float total = 0;
        for (MarketAPI m : Misc.getMarketsInLocation(system, Factions.PLAYER)) total += m.getSize();
        return total / 3f;
    }

    public void resetHA_EVENT() {
        EventStageData d = getDataFor(Stage.HA_EVENT);
        d.rollData = null;
        progress = 0;
    }

    /** Each month the factors' progress adds up; at the HA_EVENT stage a factor with a frequency rolls and fires its event. */
    protected void advanceImpl(float amount) {
        for (BaseHostileActivityFactor f : factors) f.advance(amount);
        // This stub counts a fixed 10 seconds of campaign time as one day, where the game converts
        // time through its campaign clock.
        daysInMonth += amount / 10f;
        if (daysInMonth < 30f) return;
        daysInMonth -= 30f;
        for (BaseHostileActivityFactor f : factors) progress += f.getProgress(this);
        progress = Math.min(progress, MAX_PROGRESS);
        EventStageData stage = getDataFor(Stage.HA_EVENT);
        if (progress < stage.progress) return;
        if (stage.rollData == null) {
            for (BaseHostileActivityFactor f : factors) {
                if (f.getEventFrequency(this, stage) > 0) {
                    f.rollEvent(this, stage);
                    break;
                }
            }
        }
        if (stage.rollData instanceof HAERandomEventData data && data.factor.fireEvent(this, stage)) {
            resetHA_EVENT();
        }
    }
}
