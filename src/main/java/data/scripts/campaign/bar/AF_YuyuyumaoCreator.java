/*
 * Registers the bar encounter, creating a new AF_YuyuyumaoBarEvent on each call. It gives the
 * event weight 1000 and priority while the sector memory flag $af_yuyuyumao_recruited is absent,
 * and weight 0 without priority once it is present.
 */
package data.scripts.campaign.bar;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator;

public class AF_YuyuyumaoCreator extends BaseBarEventCreator {
    @Override
    public PortsideBarEvent createBarEvent() {
        return new AF_YuyuyumaoBarEvent();
    }

    @Override
    public float getBarEventFrequencyWeight() {
        // Presence of the flag alone decides, so any stored value, even false, stops the event.
        if (Global.getSector().getMemoryWithoutUpdate().contains("$af_yuyuyumao_recruited")) {
            return 0f;
        } else {
            return 1000f;
        }
    }

    @Override
    public boolean isPriority() {
        if (Global.getSector().getMemoryWithoutUpdate().contains("$af_yuyuyumao_recruited")) {
            return false;
        } else {
            return true;
        }
    }
}
