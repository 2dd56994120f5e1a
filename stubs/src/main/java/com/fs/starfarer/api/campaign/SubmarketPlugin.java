// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.SubmarketAPI;

public interface SubmarketPlugin {
    enum PlayerEconomyImpactMode {BOTH, PLAYER_SELL_ONLY, PLAYER_BUY_ONLY, NONE}

    void init(SubmarketAPI submarket);

    void advance(float amount);

    boolean isEnabled(CoreUIAPI ui);

    boolean isHidden();

    float getTariff();

    PlayerEconomyImpactMode getPlayerEconomyImpactMode();

    void updateCargoPrePlayerInteraction();

    CargoAPI getCargo();

    String getName();
}
