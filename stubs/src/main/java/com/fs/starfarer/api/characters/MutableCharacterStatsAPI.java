// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

public interface MutableCharacterStatsAPI {
    void setLevel(int level);

    void setSkillLevel(String skillId, float level);

    float getSkillLevel(String skillId);

    int getLevel();
}
