// Stand-in for UNGP (a mod that runs rule effects): a small replacement.
package ungp.api.rules;

import ungp.scripts.campaign.specialist.UNGP_SpecialistSettings;

public class UNGP_BaseRuleEffect {
    /** The id under which the rule's modifiers go. */
    protected String buffID = "UNGP_" + getClass().getSimpleName();

    public void updateDifficultyCache(UNGP_SpecialistSettings.Difficulty difficulty) {
    }

    public float getValueByDifficulty(int index, UNGP_SpecialistSettings.Difficulty difficulty) {
        return 0f;
    }

    public String getDescriptionParams(int index, UNGP_SpecialistSettings.Difficulty difficulty) {
        return null;
    }

    protected static String getPercentString(float value) {
        return Math.round(value) + "%";
    }
}
