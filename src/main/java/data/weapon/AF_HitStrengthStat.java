/*
 * Gives one damage instance its own hit strength bonus by wrapping the stats it carries; getBonus
 * installs the wrapper on the DamageAPI once and returns the wrapper's bonus, which starts from
 * createCopy of the original.
 */
package data.weapon;

import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.StatBonus;

public class AF_HitStrengthStat extends AF_CoreShipStats {
    protected StatBonus stat;
    public AF_HitStrengthStat(MutableShipStatsAPI core) {
        super(core);
        stat = core.getHitStrengthBonus().createCopy();
    }

    @Override
    public StatBonus getHitStrengthBonus() {
        return stat;
    }

    public static StatBonus getBonus(DamageAPI damage) {
        if (damage == null || damage.getStats() == null) return new StatBonus();
        // Already wrapped, so return the same bonus rather than nesting another wrapper.
        if (damage.getStats() instanceof AF_HitStrengthStat) {
            return damage.getStats().getHitStrengthBonus();
        }
        // Wrap the damage's stats so its hit strength bonus can be modified separately
        MutableShipStatsAPI stats = new AF_HitStrengthStat(damage.getStats());
        damage.setStats(stats);
        return stats.getHitStrengthBonus();
    }
}
