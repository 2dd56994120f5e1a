// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.group;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.standin.Trace;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FleetGroupIntel extends BaseIntelPlugin {
    public interface FGIEventListener {
        void reportFGIAborted(FleetGroupIntel intel);

        void reportFGIEnded(FleetGroupIntel intel);
    }

    public static final String PREPARE_ACTION = "prepare";
    public static final String TRAVEL_ACTION = "travel";
    public static final String PAYLOAD_ACTION = "payload";
    public static final String RETURN_ACTION = "return";

    protected FactionAPI faction;
    protected Random random = new Random();
    protected final List<CampaignFleetAPI> fleets = new ArrayList<>();
    protected FGIEventListener listener;
    protected boolean aborted, succeeded, failed;
    /** Each action's days, in order; the first is the current one. */
    protected final LinkedHashMap<String, Float> actions = new LinkedHashMap<>();

    public FactionAPI getFaction() {
        return faction;
    }

    public Random getRandom() {
        return random;
    }

    public List<CampaignFleetAPI> getFleets() {
        return fleets;
    }

    public void setListener(FGIEventListener listener) {
        this.listener = listener;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isCurrent(String action) {
        return !actions.isEmpty() && actions.keySet().iterator().next().equals(action);
    }

    /** Days until the action starts (or, with includeDuration, ends). */
    public float getETAUntil(String action, boolean includeDuration) {
        float days = 0;
        for (Map.Entry<String, Float> e : actions.entrySet()) {
            if (e.getKey().equals(action)) return days + (includeDuration ? e.getValue() : 0);
            days += e.getValue();
        }
        return 0;
    }

    public void abort() {
        if (aborted || isEnded()) return;
        aborted = true;
        Trace.add("fleet group aborted: " + getClass().getSimpleName());
        if (listener != null) listener.reportFGIAborted(this);
        endImmediately();
    }

    protected void setNeverStraggler(CampaignFleetAPI fleet) {
        fleet.getMemoryWithoutUpdate().set("$neverStraggler", true);
    }

    protected String getNoun() {
        return fleets.size() == 1 ? "fleet" : "fleets";
    }

    protected String getOfString() {
        return "targeting";
    }

    protected void actionStarted(String action) {
    }

    protected void advanceImpl(float amount) {
        if (isEnded() || actions.isEmpty()) return;
        String current = actions.keySet().iterator().next();
        // Each action here is only a countdown at a fixed 10 seconds per day, with no fleet
        // movement. The game converts time through its campaign clock and has its fleets carry out
        // the actions.
        float left = actions.get(current) - amount / 10f;
        if (left > 0) {
            actions.put(current, left);
            return;
        }
        actions.remove(current);
        if (!actions.isEmpty()) {
            actionStarted(actions.keySet().iterator().next());
            return;
        }
        succeeded = true;
        if (listener != null) listener.reportFGIEnded(this);
        endImmediately();
    }
}
