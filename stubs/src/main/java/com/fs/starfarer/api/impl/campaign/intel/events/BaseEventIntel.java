// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.intel.events;

import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.util.ArrayList;
import java.util.List;

public class BaseEventIntel extends BaseIntelPlugin {
    public static class EventStageData {
        public Object id;
        public int progress;
        public Object rollData;

        public EventStageData(Object id, int progress) {
            this.id = id;
            this.progress = progress;
        }

        public void beginResetReqList(TooltipMakerAPI info, boolean withAvertInfo, String text, float pad) {
            info.addPara(text, pad);
        }

        public void endResetReqList(TooltipMakerAPI info, boolean withTriggeredResetInfo, String text, int min, int max) {
            info.addPara(text, 0f);
        }
    }

    protected final List<EventStageData> stages = new ArrayList<>();
    protected int progress;

    public EventStageData getDataFor(Object stageId) {
        for (EventStageData d : stages) if (d.id == stageId) return d;
        return null;
    }

    public int getProgress() {
        return progress;
    }
}
