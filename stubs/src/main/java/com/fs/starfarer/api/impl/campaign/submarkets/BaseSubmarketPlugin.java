// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.submarkets;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CoreUIAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SubmarketPlugin;
import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.standin.Proxies;

public class BaseSubmarketPlugin implements SubmarketPlugin {
    protected SubmarketAPI submarket;
    protected MarketAPI market;
    protected CargoAPI cargo = Proxies.make(CargoAPI.class);
    protected float sinceLastCargoUpdate = 30f;

    public void init(SubmarketAPI submarket) {
        this.submarket = submarket;
        this.market = submarket.getMarket();
    }

    public void advance(float amount) {
        sinceLastCargoUpdate += amount;
    }

    public boolean isEnabled(CoreUIAPI ui) {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public float getTariff() {
        return market.getTariff().getModifiedValue();
    }

    public PlayerEconomyImpactMode getPlayerEconomyImpactMode() {
        return PlayerEconomyImpactMode.BOTH;
    }

    public void updateCargoPrePlayerInteraction() {
    }

    public CargoAPI getCargo() {
        return cargo;
    }

    public String getName() {
        return submarket.getSpecId();
    }

    public boolean shouldHaveCommodity(CommodityOnMarketAPI commodity) {
        return true;
    }

    public int getStockpileLimit(CommodityOnMarketAPI commodity) {
        return 0;
    }

    /** Each commodity this submarket should have moves toward its stockpile limit over the days. */
    protected void addAndRemoveStockpiledResources(float days, boolean withBlackMarket, boolean withMilitary, boolean withRelation) {
        // This stub stocks only these seven commodity ids and ignores the three flags, where the
        // game goes over the market's own commodities.
        for (String id : new String[]{"supplies", "fuel", "crew", "marines", "metals", "heavy_machinery", "food"}) {
            CommodityOnMarketAPI com = market.getCommodityData(id);
            if (!shouldHaveCommodity(com)) {
                cargo.removeCommodity(id, cargo.getCommodityQuantity(id));
                continue;
            }
            float limit = getStockpileLimit(com);
            float have = cargo.getCommodityQuantity(id);
            if (have < limit) cargo.addCommodity(id, Math.min(limit - have, limit * days / 30f));
            else cargo.removeCommodity(id, have - limit);
        }
    }

    protected void pruneWeapons(float keepFraction) {
        for (String kind : new String[]{"Weapons", "Fighters"}) {
            Proxies.map(cargo, kind).replaceAll((k, v) -> (int) ((Integer) v * keepFraction));
            Proxies.map(cargo, kind).values().removeIf(v -> (Integer) v == 0);
        }
    }

    /** Ships from the faction, one per 100 points asked for; the game picks them from the faction's known hulls. */
    protected void addShips(String factionId, float combat, float freighter, float tanker, float transport, float liner,
                            float utility, Float qualityOverride, float qualityMod, FactionAPI.ShipPickMode mode, Object doctrineOverride) {
        int n = (int) ((combat + freighter + tanker + transport + liner + utility) / 100f);
        for (int i = 0; i < n; i++) cargo.getMothballedShips().getMembersListCopy().add(Proxies.make(FleetMemberAPI.class, "Faction", factionId));
    }
}
