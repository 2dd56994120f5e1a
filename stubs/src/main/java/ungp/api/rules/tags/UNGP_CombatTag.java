// Stand-in for UNGP (a mod that runs rule effects): a small replacement.
package ungp.api.rules.tags;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public interface UNGP_CombatTag {
    void advanceInCombat(CombatEngineAPI engine, float amount);

    void applyPlayerShipInCombat(float amount, CombatEngineAPI engine, ShipAPI ship);

    void applyEnemyShipInCombat(float amount, ShipAPI enemy);
}
