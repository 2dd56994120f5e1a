/*
 * Scales incoming damage and vent stats with fixed multipliers and draws blue particles while the
 * ship is venting. Before ship creation it cuts the corona and CR-loss dynamic stats to about 5%,
 * halves EMP damage taken, and takes energy damage at 0.8x and kinetic damage at 1.2x on both hull
 * and shields. It also speeds venting by 1.25x. In combat, a short per-ship timer stored in custom
 * data triggers a burst of particles, sized by hull class, on each elapsed interval during a vent.
 * The tooltip shows these effects as a table.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class AeCoat extends BaseHullMod {

    // 日冕等环境影响减少95%（保留约5%）
    private static final float CORONA_RESISTANCE = 0.95f;

    // 电子脉冲(EMP)抗性: -50%
    private static final float EMP_RESISTANCE = 0.5f;
    // 能量武器伤害抗性: -20%
    private static final float ENERGY_RESISTANCE = 0.2f;
    // 动能武器伤害抗性: +20% (承受)
    private static final float KINETIC_VULNERABILITY = 0.2f;
    // 强制幅能排放速率: +25%
    private static final float VENT_RATE_BONUS = 0.25f;

    // 粒子生成定时器（每艘舰船各自一个）
    private static final String PARTICLE_INTERVAL_KEY = "AeCoat_ParticleInterval";

    // 亮蓝色粒子颜色
    private static final Color BRIGHT_BLUE_PARTICLE_COLOR = new Color(0f, 0.49019608f, 1f, 0.9f);

    /**
     * The percentages in the table and text are literal strings and do not depend on the
     * constants, so both must be edited together.
     */
    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float pad = 3f;
        float opad = 10f;
        Color h = Misc.getHighlightColor();
        Color good = Misc.getPositiveHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();
        Color gray = Misc.getTextColor();

        tooltip.addSectionHeading("偏光镀层特性", Alignment.MID, opad);

        tooltip.addPara(
                "通过高效的散热结构与光学校准镀层，该系统减少了 %s 和 %s 对船体及护盾造成的损伤，同时大幅提高强制幅能排放的效率。然而，复杂的折射结构增加了舰船对 %s 的物理脆弱性。",
                opad, h, "能量伤害", "电磁脉冲(EMP)", "动能伤害");

        // --- 属性表格 ---
        tooltip.addPara("属性修正详情：", opad);

        // 格式化两列，确立明确宽度
        float col1W = 200f;
        float col2W = 100f;

        // Two-column table with player-themed colors and 20-pixel rows. Positive rows use the good
        // color and the kinetic row uses the bad color.
        tooltip.beginTable(Misc.getBasePlayerColor(), Misc.getDarkPlayerColor(), Misc.getBrightPlayerColor(),
                20f, true, true,
                "属性名称", col1W,
                "修正幅度", col2W);

        // 属性项
        tooltip.addRow(Alignment.MID, good, "能量伤害吸收 (船体/护盾)", Alignment.MID, good, "-20%");
        tooltip.addRow(Alignment.MID, good, "电磁脉冲(EMP) 抵抗", Alignment.MID, good, "-50%");
        tooltip.addRow(Alignment.MID, good, "强制幅能排放速率", Alignment.MID, good, "+25%");

        tooltip.addRow(Alignment.MID, bad, "动能伤害承受 (船体/护盾)", Alignment.MID, bad, "+20%");

        tooltip.addTable("", 0, pad);

        // 环境特性
        tooltip.addSectionHeading("环境适应性", Alignment.MID, opad);
        // The doubled percent sign is needed because addPara treats the text as a format string;
        // it renders as a single "%".
        tooltip.addPara("镀层优化了舰船在恶劣环境下的表现，将日冕、太阳风等环境灾害对 %s 的影响降低至 5%%。",
                pad, h, "战备等级 (CR)");
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // No description parameters are supplied for any index.
        return null;
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // 5% 保留率
        float coronaMult = 1f - CORONA_RESISTANCE; // 0.95f -> 0.05f
        // 1 - 0.95 leaves a multiplier of about 0.05, so each affected stat is scaled to roughly
        // 5%. Every modifier here uses the same id, so they can be removed together.
        stats.getDynamic().getStat("corona_resistance").modifyMult(id, coronaMult);
        // The same 0.05 multiplier also applies to the dynamic stat keyed hull_damage_cr_loss.
        stats.getDynamic().getStat("hull_damage_cr_loss").modifyMult(id, coronaMult);

        // EMP抗性
        stats.getEmpDamageTakenMult().modifyMult(id, 1f - EMP_RESISTANCE);

        // 能量伤害抗性（船体及护盾）
        float energyMult = 1f - ENERGY_RESISTANCE;
        // 1 - 0.2 = 0.8 on both hull and shield energy damage. EMP above is 1 - 0.5 = 0.5.
        stats.getEnergyDamageTakenMult().modifyMult(id, energyMult);
        stats.getEnergyShieldDamageTakenMult().modifyMult(id, energyMult);

        // 动能脆弱性
        float kineticMult = 1f + KINETIC_VULNERABILITY;
        // 1 + 0.2 = 1.2 on both hull and shield kinetic damage. The vent rate below becomes 1.25x.
        stats.getKineticDamageTakenMult().modifyMult(id, kineticMult);
        stats.getKineticShieldDamageTakenMult().modifyMult(id, kineticMult);

        // 强制幅能排放速率
        stats.getVentRateMult().modifyMult(id, 1f + VENT_RATE_BONUS);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();

        // Returning while paused or dead stops both the timer and the particles.
        if (engine == null || engine.isPaused() || !ship.isAlive()) {
            return;
        }

        // 只有在强制幅能排放时才生成粒子
        if (ship.getFluxTracker().isVenting()) {
            // The timer is created lazily on the first venting frame. It advances only while
            // venting, so its progress holds between vents.
            IntervalUtil particleInterval = (IntervalUtil) ship.getCustomData().get(PARTICLE_INTERVAL_KEY);
            if (particleInterval == null) {
                // The interval elapses every 0.01–0.02 seconds. Since intervalElapsed is checked
                // once per call, at most one burst is spawned per frame.
                particleInterval = new IntervalUtil(0.01f, 0.02f);
                ship.setCustomData(PARTICLE_INTERVAL_KEY, particleInterval);
            }
            particleInterval.advance(amount);

            if (particleInterval.intervalElapsed()) {
                generateParticles(ship, engine);
            }
        }
    }

    private void generateParticles(ShipAPI ship, CombatEngineAPI engine) {
        Vector2f shipLocation = ship.getLocation();
        Vector2f shipVelocity = ship.getVelocity();

        // 根据舰船体型确定粒子生成数量
        int particleCount = getParticleCount(ship);

        // 粒子参数
        float baseSpeedMin = 70f;
        float baseSpeedMax = 220f;
        float sizeMin = 6f;
        float sizeMax = 12f;
        float durationMin = 0.9f;
        float durationMax = 1.6f;

        // Each particle gets a random heading and a speed of 70–220. The ship's velocity is then
        // added so the cloud travels with the ship.
        for (int i = 0; i < particleCount; i++) {
            // 随机速度方向
            float angle = (float) (Math.random() * 360.0);
            float speed = baseSpeedMin + (float) Math.random() * (baseSpeedMax - baseSpeedMin);

            // 计算速度向量
            Vector2f particleVelocity = new Vector2f(
                    (float) (Math.cos(Math.toRadians(angle)) * speed),
                    (float) (Math.sin(Math.toRadians(angle)) * speed)
            );
            // 叠加舰船速度
            Vector2f.add(particleVelocity, shipVelocity, particleVelocity);

            // 随机大小与生命
            float size = sizeMin + (float) Math.random() * (sizeMax - sizeMin);
            // Size falls in 6–12 and lifetime in 0.9–1.6 seconds, both drawn uniformly.
            float duration = durationMin + (float) Math.random() * (durationMax - durationMin);

            // 在舰船周围随机偏移位置
            float randomOffsetX = (float) (Math.random() * ship.getCollisionRadius() * 0.8f - ship.getCollisionRadius() * 0.4f);
            // random*0.8r - 0.4r gives an offset in [-0.4r, 0.4r) on each axis, a square around
            // the center. For r = 100 that is -40 to 40.
            float randomOffsetY = (float) (Math.random() * ship.getCollisionRadius() * 0.8f - ship.getCollisionRadius() * 0.4f);
            Vector2f particleLoc = new Vector2f(
                    shipLocation.x + randomOffsetX,
                    shipLocation.y + randomOffsetY
            );

            // 生成粒子
            engine.addHitParticle(
                    particleLoc,
                    particleVelocity,
                    size,
                    1.2f,               // Brightness
                    duration,           // Duration
                    BRIGHT_BLUE_PARTICLE_COLOR
            );
        }
    }

    /**
     * 根据舰船体型获取粒子生成数量
     */
    private int getParticleCount(ShipAPI ship) {
        // The particle count is round(14 * mult): a frigate gets 14*0.33 = 4.62, so 5; a destroyer
        // 7; a cruiser 9.38, so 9; and any other size 14.
        float mult = 1f;
        switch (ship.getHullSize()) {
            case FRIGATE:
                mult = 0.33f;
                break;
            case DESTROYER:
                mult = 0.5f;
                break;
            case CRUISER:
                mult = 0.67f;
                break;
            default:
                // Capital ships and any hull size not listed above use the full base count.
                mult = 1f;
                break;
        }

        // 基础粒子数量 14
        return Math.round(14 * mult);
    }
}
