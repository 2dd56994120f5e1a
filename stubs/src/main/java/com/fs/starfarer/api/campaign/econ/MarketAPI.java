// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CommDirectoryAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.SubmarketPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.standin.Game;
import com.fs.starfarer.standin.Proxies;
import java.util.List;
import java.util.Map;

public interface MarketAPI {
    enum SurveyLevel {NONE, SEEN, PRELIMINARY, FULL}

    String getId();

    String getName();

    int getSize();

    String getFactionId();

    void setFactionId(String id);

    default FactionAPI getFaction() {
        return Global.getSector().getFaction(getFactionId());
    }

    String getOnOrAt();

    void setPrimaryEntity(SectorEntityToken entity);

    SectorEntityToken getPrimaryEntity();

    default StarSystemAPI getStarSystem() {
        return getPrimaryEntity() != null && getPrimaryEntity().getContainingLocation() instanceof StarSystemAPI s ? s : null;
    }

    default LocationAPI getContainingLocation() {
        return getPrimaryEntity() == null ? null : getPrimaryEntity().getContainingLocation();
    }

    void setPlanetConditionMarketOnly(boolean b);

    void setSurveyLevel(SurveyLevel level);

    void addCondition(String id);

    default void addIndustry(String id) {
        addIndustry(id, null);
    }

    /** The industry is made as the game makes it, from its row in industries.csv; the items go in it. */
    default void addIndustry(String id, List<String> params) {
        Industry ind = Game.industry(id);
        Proxies.list(this, "Industry").add(ind);
        ind.init(id, this);
        if (params != null) {
            for (String p : params) {
                if (p.endsWith("_core")) ind.setAICoreId(p);
                else ind.setSpecialItem(p);
            }
        }
        ind.apply();
    }

    List<Industry> getIndustries();

    Industry getIndustry(String id);

    /** The submarket, with the plugin that submarkets.csv names for it, set up as the game does. */
    default void addSubmarket(String id) {
        if (hasSubmarket(id)) return;
        SubmarketAPI sub = Proxies.make(SubmarketAPI.class, "Id", id, "SpecId", id, "Market", this);
        Map<String, String> row = Game.csv("data/campaign/submarkets.csv").get(id);
        if (row != null && !row.getOrDefault("plugin", "").isEmpty()) {
            SubmarketPlugin plugin = (SubmarketPlugin) Game.create(row.get("plugin"));
            Proxies.put(sub, "Plugin", plugin);
            plugin.init(sub);
        }
        Proxies.list(this, "Submarket").add(sub);
    }

    boolean hasSubmarket(String id);

    void removeSubmarket(String id);

    SubmarketAPI getSubmarket(String id);

    StatBonus getAccessibilityMod();

    MutableStat getStability();

    MarketStatsAPI getStats();

    default CommodityOnMarketAPI getCommodityData(String id) {
        return (CommodityOnMarketAPI) Proxies.map(this, "CommodityData").computeIfAbsent(id, k -> Proxies.make(CommodityOnMarketAPI.class,
                "Id", id, "Market", this, "Commodity", Proxies.make(CommoditySpecAPI.class, "Id", id)));
    }

    MutableStat getTariff();

    PersonAPI getAdmin();

    void setAdmin(PersonAPI person);

    void addPerson(PersonAPI person);

    void removePerson(PersonAPI person);

    CommDirectoryAPI getCommDirectory();

    MemoryAPI getMemoryWithoutUpdate();
}
