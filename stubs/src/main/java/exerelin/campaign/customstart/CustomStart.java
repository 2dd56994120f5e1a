// Stand-in for Nexerelin (a mod that runs custom starts and backgrounds): a small replacement.
package exerelin.campaign.customstart;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import java.util.Map;

public class CustomStart {
    public void execute(InteractionDialogAPI dialog, Map<String, MemoryAPI> memoryMap) {
    }
}
