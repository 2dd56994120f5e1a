/*
 * Submarket that sells four fixed commodities plus weapons, fighter wings and ships tied to the
 * Azure Federation, at a negative tariff. Access is open only while the player's relation with the
 * faction is at least 0.25 or the player holds its commission, and isEnabled recomputes this on
 * every check. Restocking runs on interaction at most once per elapsed day. It tops the
 * commodities up to twice the open-market base limit, then adds manufacturer-filtered weapons and
 * fighters and faction ships. getStockpileLimit and shouldHaveCommodity use the same four ids, so
 * the declared limits match the refill target.
 */
package data.scripts.campaign.submarket;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CoreUIAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SubmarketPlugin;
import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.impl.campaign.submarkets.BaseSubmarketPlugin;
import com.fs.starfarer.api.impl.campaign.submarkets.OpenMarketPlugin;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;

/**
 * 联邦后勤保障基地
 * 出售补给、燃料、船员、陆战队，以及蔚蓝联邦制造的武器、战机和舰船
 * 需要与蔚蓝联邦关系达到阈值或持有其委任状才能使用
 */
public class AzureLogisticsBaseSubmarket extends BaseSubmarketPlugin {
    
    /**
     * Inclusive bound: a relation of exactly 0.25 grants access.
     */
    private static final float RELATION_THRESHOLD = 0.25f; // 蔚蓝联邦好感阈值
    private static final float TARIFF = -0.25f; // 25%折扣
    
    private static final String[] FIXED_COMMODITIES = {
        "supplies", "fuel", "crew", "marines"
    };
    
    private static final String FACTION_ID = "Azure_Federation";
    /**
     * Matched exactly against the manufacturer string of weapon specs and fighter hull specs.
     */
    private static final String TARGET_MANUFACTURER = "蔚蓝联邦";
    private static final String EXCLUDE_TAG = "SYSTEM";
    
    /**
     * Cached result, refreshed in init and again on every isEnabled call.
     */
    private boolean hasBlueprintAccess = false;
    
    @Override
	public void init(SubmarketAPI submarket) {
        super.init(submarket);
        updateAccessStatus();
    }
    
    /**
     * 更新蓝图访问权限状态
     */
    private void updateAccessStatus() {
        FactionAPI azure = Global.getSector().getFaction(FACTION_ID);
        if (azure == null) {
			hasBlueprintAccess = false;
			return;
        }
        
        float rel = azure.getRelToPlayer().getRel();
        // With no commission the equals check is simply false, leaving relation as the only route
        // in.
        boolean hasCommission = azure.getId().equals(Misc.getCommissionFactionId());
        // Example: relation 0.20 without a commission gives false, and 0.20 with the Azure
        // commission gives true.
        hasBlueprintAccess = rel >= RELATION_THRESHOLD || hasCommission;
    }
    
    @Override
	public boolean isHidden() {
        return false;
    }
    
    @Override
	public boolean isEnabled(CoreUIAPI ui) {
        updateAccessStatus();
        return hasBlueprintAccess;
    }
    
    @Override
	public float getTariff() {
        return TARIFF;
    }
    
    @Override
	public SubmarketPlugin.PlayerEconomyImpactMode getPlayerEconomyImpactMode() {
        return SubmarketPlugin.PlayerEconomyImpactMode.PLAYER_BUY_ONLY;
    }
    
    @Override
	public void updateCargoPrePlayerInteraction() {
        float days = Global.getSector().getClock().convertToDays(sinceLastCargoUpdate);
        // Less than one day since the last restock leaves the cargo untouched.
        if (days < 1F) return;
        
        sinceLastCargoUpdate = 0F;
        
        // 更新库存，清理武器和封存舰船
        addAndRemoveStockpiledResources(days, false, true, false);
        pruneWeapons(0f);
        getCargo().getMothballedShips().clear();
        
        // 添加固定商品（补足至2倍基础库存）
        for (String commodityId : FIXED_COMMODITIES) {
            // Example: a base limit of 100 gives a target of 200; holding 150 adds 50, while
            // holding 250 adds max(0, -50) = 0, so surplus is never removed here.
            float sUnits = OpenMarketPlugin.getBaseStockpileLimit(market.getCommodityData(commodityId));
            sUnits *= 2f;
            int qty = (int) sUnits;
            getCargo().addCommodity(commodityId, Math.max(0f, qty - getCargo().getCommodityQuantity(commodityId)));
        }
        
        // 添加武器、战机和舰船
        refreshWeapons();
        refreshFighters();
        refreshShips();
        
        getCargo().sort();
    }
    
    /**
     * 刷新武器列表
     */
    private void refreshWeapons() {
        List<WeaponSpecAPI> allWeapons = Global.getSettings().getAllWeaponSpecs();
        for (WeaponSpecAPI spec : allWeapons) {
            // Weapons are filtered by their own manufacturer, but fighters by their wing variant's
            // hull manufacturer.
            if (!TARGET_MANUFACTURER.equals(spec.getManufacturer())) continue;
            if (spec.getTags().contains(EXCLUDE_TAG)) continue;
            
            addWeaponSmart(spec);
        }
    }
    
    /**
     * 刷新战机列表
     */
    private void refreshFighters() {
        List<FighterWingSpecAPI> allWings = Global.getSettings().getAllFighterWingSpecs();
        for (FighterWingSpecAPI spec : allWings) {
            if (spec.getTags().contains(EXCLUDE_TAG)) continue;
            // Wings without a variant or hull spec cannot be checked for manufacturer and are
            // skipped.
            if (spec.getVariant() == null) continue;
            
            ShipHullSpecAPI hullSpec = spec.getVariant().getHullSpec();
            if (hullSpec == null) continue;
            
            String manufacturer = hullSpec.getManufacturer();
            if (!TARGET_MANUFACTURER.equals(manufacturer)) continue;
            
            try {
                // Each wing adds 12 regardless of existing stock, and a failing spec is swallowed
                // so the loop continues.
                getCargo().addFighters(spec.getId(), 12);
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }
    
    /**
     * 刷新舰船列表
     */
    private void refreshShips() {
        FactionAPI azure = Global.getSector().getFaction(FACTION_ID);
        // Without the faction no ships are added, although weapons and fighters were already
        // refreshed.
        if (azure == null) return;
        
        // Passed to the base class addShips together with the faction id; ship selection itself is
        // done there.
        float markupSpace = 400f;
        
        addShips(FACTION_ID,
                markupSpace,
                15f,
                10f,
                20f,
                10f,
                10f,
                null,
                0f,
                null,
                null);
    }
    
    /**
     * 按武器尺寸添加武器
     */
    private void addWeaponSmart(WeaponSpecAPI spec) {
        try {
            int qty;
            
            // Small weapons get 24, medium 16 and large 12, while any other size falls to 20.
            switch (spec.getSize()) {
                case SMALL:  qty = 24; break;
                case MEDIUM: qty = 16; break;
                case LARGE:  qty = 12; break;
                default:     qty = 20; break;
            }
            
            getCargo().addWeapons(spec.getWeaponId(), qty);
        } catch (Exception e) {
            // 忽略异常
        }
    }
    
    @Override
	public boolean shouldHaveCommodity(CommodityOnMarketAPI commodity) {
        for (String cid : FIXED_COMMODITIES) {
            if (commodity.getCommodity().getId().equals(cid)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
	public int getStockpileLimit(CommodityOnMarketAPI commodity) {
        for (String cid : FIXED_COMMODITIES) {
            if (commodity.getCommodity().getId().equals(cid)) {
                // Mirrors the refill target in updateCargoPrePlayerInteraction, twice the
                // open-market base limit.
                float base = OpenMarketPlugin.getBaseStockpileLimit(commodity);
                return (int) (base * 2f);
            }
        }
        // Commodities outside the four fixed ids get no stockpile.
        return 0;
    }
    
    @Override
	public String getName() {
        return "联邦后勤保障基地";
    }
}
