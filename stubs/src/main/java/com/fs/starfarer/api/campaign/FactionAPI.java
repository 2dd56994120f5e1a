// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.standin.Proxies;
import java.awt.Color;

public interface FactionAPI {
    String getId();

    String getDisplayName();

    String getDisplayNameLong();

    Color getBaseUIColor();

    Color getDarkUIColor();

    String getCrest();

    String getLogo();

    /** Relations hold on both sides, clamped to [-1, 1]. */
    default void setRelationship(String factionId, float rel) {
        rel = Math.max(-1f, Math.min(1f, rel));
        Proxies.map(this, "Relationship").put(factionId, rel);
        FactionAPI other = Global.getSector().getFaction(factionId);
        if (other != null && other != this) Proxies.map(other, "Relationship").put(getId(), rel);
    }

    default void setRelationship(String factionId, RepLevel level) {
        setRelationship(factionId, level.getMin());
    }

    float getRelationship(String factionId);

    default RelationshipAPI getRelToPlayer() {
        return Proxies.make(RelationshipAPI.class, "Rel", getRelationship("player"));
    }

    enum ShipPickMode {ALL, PRIORITY_ONLY, PRIORITY_THEN_ALL, IMPORTED}

    default PersonAPI createRandomPerson() {
        return createRandomPerson(FullName.Gender.ANY);
    }

    /**
     * The game picks a random name and portrait from faction data, but this stub names the person
     * after the faction plus four characters of its id.
     */
    default PersonAPI createRandomPerson(FullName.Gender gender) {
        PersonAPI person = Global.getFactory().createPerson();
        person.setFaction(getId());
        person.setGender(gender);
        person.setName(new FullName(getDisplayName(), "#" + person.getId().substring(0, 4), gender));
        return person;
    }
}
