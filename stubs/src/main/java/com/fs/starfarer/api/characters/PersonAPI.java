// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

public interface PersonAPI {
    String getId();

    void setId(String id);

    FullName getName();

    void setName(FullName name);

    void setGender(FullName.Gender gender);

    void setFaction(String factionId);

    FactionAPI getFaction();

    void setPortraitSprite(String sprite);

    void setRankId(String rank);

    void setPostId(String post);

    void setImportance(PersonImportance importance);

    void setPersonality(String personality);

    void addTag(String tag);

    MemoryAPI getMemoryWithoutUpdate();

    boolean isPlayer();

    MutableCharacterStatsAPI getStats();

    boolean isDefault();
}
