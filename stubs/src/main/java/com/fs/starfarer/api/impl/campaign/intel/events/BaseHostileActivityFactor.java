// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.events;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaseHostileActivityFactor {
    protected HostileActivityEventIntel intel;
    protected final List<BaseHostileActivityCause2> causes = new ArrayList<>();

    public BaseHostileActivityFactor(HostileActivityEventIntel intel) {
        this.intel = intel;
    }

    public void addCause(BaseHostileActivityCause2 cause) {
        causes.add(cause);
    }

    public List<BaseHostileActivityCause2> getCauses() {
        return causes;
    }

    public int getProgress(BaseEventIntel intel) {
        int total = 0;
        for (BaseHostileActivityCause2 c : causes) total += c.getProgress();
        return total;
    }

    public String getDesc(BaseEventIntel intel) {
        return null;
    }

    public String getNameForThreatList(boolean first) {
        return getDesc(intel);
    }

    public Color getDescColor(BaseEventIntel intel) {
        return Misc.getTextColor();
    }

    public TooltipMakerAPI.TooltipCreator getMainRowTooltip(BaseEventIntel intel) {
        return null;
    }

    public boolean shouldShow(BaseEventIntel intel) {
        return getProgress(intel) != 0;
    }

    public int getMaxNumFleets(StarSystemAPI system) {
        return 0;
    }

    public float getSpawnInHyperProbability(StarSystemAPI system) {
        return 0f;
    }

    public CampaignFleetAPI createFleet(StarSystemAPI system, Random random) {
        return null;
    }

    public void addBulletPointForEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage,
            TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode, boolean isUpdate, Color tc, float initPad) {
    }

    public void addBulletPointForEventReset(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage,
            TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode, boolean isUpdate, Color tc, float initPad) {
    }

    public void addStageDescriptionForEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage, TooltipMakerAPI info) {
    }

    public String getEventStageIcon(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        return null;
    }

    public TooltipMakerAPI.TooltipCreator getStageTooltipImpl(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        return null;
    }

    public float getEventFrequency(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        return 0f;
    }

    public void rollEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
    }

    public boolean fireEvent(HostileActivityEventIntel intel, BaseEventIntel.EventStageData stage) {
        return false;
    }

    public void advance(float amount) {
    }

    protected void addBorder(TooltipMakerAPI info, Color c) {
    }

    protected TooltipMakerAPI.TooltipCreator getDefaultEventTooltip(String title, HostileActivityEventIntel intel,
                                                                    BaseEventIntel.EventStageData stage) {
        return new BaseFactorTooltip() {
            public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
                tooltip.addPara(title, 0f);
            }
        };
    }
}
