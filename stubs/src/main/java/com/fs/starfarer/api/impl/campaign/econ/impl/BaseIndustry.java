// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.econ.impl;

import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseIndustry implements Industry {
    protected String id;
    protected MarketAPI market;
    protected String aiCoreId;
    protected String specialItem;
    protected boolean improved;
    protected boolean functional = true;
    protected final Map<String, Integer> demand = new LinkedHashMap<>();
    protected final Map<String, Integer> supply = new LinkedHashMap<>();

    public void init(String id, MarketAPI market) {
        this.id = id;
        this.market = market;
    }

    public String getId() {
        return id;
    }

    public void apply() {
        apply(true);
    }

    /**
     * Only clears demand here, unlike the game's version, which does much more.
     */
    protected void apply(boolean withIncomeUpdate) {
        demand.clear();
    }

    /**
     * An empty body in this stub.
     */
    public void unapply() {
    }

    public void advance(float amount) {
    }

    protected void demand(String commodityId, int quantity) {
        demand.put(commodityId, quantity);
    }

    public Map<String, Integer> getDemand() {
        return demand;
    }

    public String getAICoreId() {
        return aiCoreId;
    }

    public void setAICoreId(String id) {
        aiCoreId = id;
    }

    public void setSpecialItem(String id) {
        specialItem = id;
    }

    public boolean isImproved() {
        return improved;
    }

    public void setImproved(boolean improved) {
        this.improved = improved;
    }

    public boolean isFunctional() {
        return functional;
    }

    public void setFunctional(boolean functional) {
        this.functional = functional;
    }

    protected String getModId(int index) {
        return "ind_" + id + "_" + index;
    }

    /**
     * Gives the id here, not the display name the game uses.
     */
    protected String getNameForModifier() {
        return id;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isAvailableToBuild() {
        return true;
    }

    public String getUnavailableReason() {
        return null;
    }

    public boolean canImprove() {
        return false;
    }

    protected boolean hasPostDemandSection(boolean hasDemand, IndustryTooltipMode mode) {
        return false;
    }

    protected void addPostDemandSection(TooltipMakerAPI tooltip, boolean hasDemand, IndustryTooltipMode mode) {
    }
}
