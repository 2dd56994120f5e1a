/*
 * Builds the two star systems and then sets this faction's starting relations. It first sets the
 * faction neutral toward every faction the sector reports, then overrides a fixed set of faction
 * ids with specific values. If the faction id is not found after the systems are built, it logs an
 * error and skips the relation setup. Any other failure is rethrown wrapped in a RuntimeException.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorGeneratorPlugin;

import data.scripts.world.systems.AzureFederation_Aglaia;
import data.scripts.world.systems.AzureFederation_LostGarden;

import java.util.List;

public class AzureFederationGenerate implements SectorGeneratorPlugin {
    public static final String FACTION_ID = "Azure_Federation";

    @Override
    public void generate(SectorAPI sector) {
        try {
            // The systems are generated before the faction lookup, so a missing faction id still
            // leaves both systems in the sector.
            new AzureFederation_Aglaia().generate(sector);
            new AzureFederation_LostGarden().generate(sector);

            FactionAPI azureFed = sector.getFaction(FACTION_ID);
            if (azureFed == null) {
                Global.getLogger(this.getClass()).error("AF-找不到阵营ID：" + FACTION_ID + "检查faction id");
                return;
            }

            List<FactionAPI> allFactions = sector.getAllFactions();
            for (FactionAPI f : allFactions) {
                // This neutral pass runs before the fixed overrides below, so a faction not named
                // there ends up neutral.
                azureFed.setRelationship(f.getId(), RepLevel.NEUTRAL);
            }

            // These overrides come after the neutral loop so their values win. Positive values are
            // friendlier and -1 is the most hostile value used here.
            azureFed.setRelationship("player", 0.2f);
            azureFed.setRelationship("pirates", -1f);
            azureFed.setRelationship("tritachyon", -0.2f);
            azureFed.setRelationship("hegemony", 0.4f);
            azureFed.setRelationship("luddic_church", -0.3f);
            azureFed.setRelationship("luddic_path", -1f);
            azureFed.setRelationship("persean", -0.5f);
            azureFed.setRelationship("sindrian_diktat", -0.3f);
            azureFed.setRelationship("remnant", -0.5f);
            azureFed.setRelationship("independent", 0.2f);

        } catch (Throwable t) {
            // Wraps any Throwable, including errors, in an unchecked exception with the original
            // as its cause, so a failure stops sector generation instead of being swallowed.
            throw new RuntimeException("阿木是笨蛋！", t);
        }
    }
}
