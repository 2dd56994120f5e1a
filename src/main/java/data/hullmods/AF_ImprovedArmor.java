/*
 * Lets a ship's armor deflect non-missile projectiles that hit the hull. Applying the mod attaches
 * one DamageTakenModifier to the ship. For each non-shield hit, the listener finds the hull edge
 * nearest the impact, takes its outward normal and measures how far from head-on the shot arrived.
 * If the shot is weak compared with the ship's armor rating, it rolls an angle-based chance. On a
 * deflection, the hit's damage drops to a quarter and a new projectile is spawned along the
 * mirrored velocity. That projectile carries a bounce count that ends a chain after three bounces.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.DamageTakenModifier;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AF_ImprovedArmor extends BaseHullMod {

    private static final String MOD_ID = "AF_ImprovedArmor";
    /**
     * This weapon spec is used for the spawned projectile when the original has no weapon, or when
     * its weapon id has no spec in settings.
     */
    private static final String FALLBACK_WEAPON_ID = "mid_cgp";

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // The guard stops repeated application from stacking listeners, which would give a single
        // hit several rolls and several spawns.
        if (!ship.hasListenerOfClass(AF_ArmorConfigListener.class)) {
            ship.addListener(new AF_ArmorConfigListener(ship));
        }
    }

    /**
     * Tied to one ship when it is created. It keeps no per-hit state, so the bounce count travels
     * in each projectile's custom data instead.
     */
    public static class AF_ArmorConfigListener implements DamageTakenModifier {

        private final ShipAPI ship;

        // 弹道跳弹计数标记
        private static final String RICOCHET_COUNT_TAG = "AF_RICOCHET_COUNT";

        // 跳弹阈值：面板装甲值的 10%
        private static final float THRESHOLD_PERCENT = 0.1f;

        public AF_ArmorConfigListener(ShipAPI ship) {
            this.ship = ship;
        }

        // 伤害处理
        @Override
        public String modifyDamageTaken(Object param, CombatEntityAPI target, DamageAPI damage, Vector2f point, boolean shieldHit) {
            // 护盾命中或参数无效时跳过
            if (shieldHit || point == null || param == null) return null;

            // 偏转入口
            Vector2f normal = getSurfaceNormal(point);
            // Without usable exact bounds there is no normal, and the hit goes through unchanged.
            if (normal == null) return null;

            // 反弹尝试 (仅弹道)
            if (param instanceof DamagingProjectileAPI) {
                DamagingProjectileAPI proj = (DamagingProjectileAPI) param;

                // Missiles also implement DamagingProjectileAPI, so they are ruled out here.
                if (proj instanceof MissileAPI) return null;

                // A missing or non-Integer tag counts as zero bounces.
                int ricochetCount = 0;
                if (proj.getCustomData().containsKey(RICOCHET_COUNT_TAG)) {
                    Object countObj = proj.getCustomData().get(RICOCHET_COUNT_TAG);
                    if (countObj instanceof Integer) ricochetCount = (Integer) countObj;
                }

                // Counts 0, 1 and 2 may still deflect, and each spawn stores count+1, so the third
                // bounce's copy lands normally.
                if (ricochetCount >= 3) {
                    return null;
                }

                // This is 0 for a head-on shot and 90 for one grazing along the surface.
                float angle = getIncidenceAngle(normal, proj.getVelocity());

                // 动态阈值计算
                float maxArmorRating = ship.getArmorGrid().getArmorRating();
                // For example, an armor rating of 1000 gives a threshold of 100. A 90-damage
                // kinetic round may deflect and a 150-damage one cannot. A 300-damage
                // fragmentation round counts as 75, so it may.
                float ricochetThreshold = maxArmorRating * THRESHOLD_PERCENT;

                // 用于阈值判定的伤害
                float rawDamage = proj.getDamageAmount();
                float damageForThreshold = rawDamage;

                // 碎片伤害按 25% 计入阈值判定
                if (damage.getType() == DamageType.FRAGMENTATION) {
                    damageForThreshold = rawDamage * 0.25f;
                }

                // 阈值判定
                if (damageForThreshold < ricochetThreshold) {

                    // 概率判定 (30/60/90%)
                    if (shouldRicochet(angle)) {

                        // 伤害减少 75%
                        damage.getModifier().modifyMult(MOD_ID, 0.25f);

                        // The copy carries the projectile's full raw damage, not the reduced
                        // amount, so the struck ship takes 25% and the copy can deal the rest
                        // wherever it lands.
                        spawnReflectedProjectile(point, normal, proj.getVelocity(), proj, rawDamage, angle, ricochetCount);

                        return "af_proj_ricochet";
                    }
                }
            }

            return null;
        }

        // 生成反弹子弹
        private void spawnReflectedProjectile(Vector2f hitPoint, Vector2f normal, Vector2f incomingVel, DamagingProjectileAPI original, float rawDamage, float incidenceAngle, int currentCount) {
            CombatEngineAPI engine = Global.getCombatEngine();

            // 数学计算反射
            float dot = Vector2f.dot(incomingVel, normal);
            // The velocity is mirrored about the unit normal as r = v - 2(v·n)n. For example,
            // v=(0,-100) and n=(0,1) give dot -100, 2(v·n)n = (0,-200), and r = (0,100).
            Vector2f reflectVel = new Vector2f(normal);
            reflectVel.scale(-2.0f * dot);
            Vector2f.add(incomingVel, reflectVel, reflectVel);

            // 随机偏差
            float randomRange;
            // Shots closer to head-on scatter more widely. Since only angles above 30 reach this
            // point, 40 gives ±10 degrees, 55 gives ±7 and 80 gives ±5.
            if (incidenceAngle < 15f) randomRange = 20f;
            else if (incidenceAngle < 30f) randomRange = 15f;
            else if (incidenceAngle < 45f) randomRange = 10f;
            else if (incidenceAngle < 60f) randomRange = 7f;
            else randomRange = 5f;

            float randomRotation = MathUtils.getRandomNumberInRange(-randomRange, randomRange);
            reflectVel = VectorUtils.rotate(reflectVel, randomRotation);

            // 速度
            float speedMultiplier;
            // Steeper hits keep less speed: 40 degrees keeps 75% and 80 degrees keeps 85%.
            if (incidenceAngle < 30f) speedMultiplier = 0.6f;
            else if (incidenceAngle < 60f) speedMultiplier = 0.75f;
            else speedMultiplier = 0.85f;

            reflectVel.scale(speedMultiplier);
            float finalAngle = VectorUtils.getFacing(reflectVel);

            // The copy starts 8 units out along the outward normal, on the far side of the edge it
            // just hit.
            Vector2f spawnPoint = new Vector2f(normal);
            spawnPoint.scale(8f);
            Vector2f.add(hitPoint, spawnPoint, spawnPoint);

            // ID
            String weaponIdToSpawn = FALLBACK_WEAPON_ID;
            if (original != null && original.getWeapon() != null) {
                String originalWeaponId = original.getWeapon().getId();
                // The original weapon id is used only when settings return a spec for it.
                if (Global.getSettings().getWeaponSpec(originalWeaponId) != null) {
                    weaponIdToSpawn = originalWeaponId;
                }
            }

            // 生成
            try {
                // Spawned with this ship as the source and no weapon object.
                DamagingProjectileAPI copy = (DamagingProjectileAPI) engine.spawnProjectile(
                    ship, null, weaponIdToSpawn, spawnPoint, finalAngle, reflectVel
                );

                if (copy != null) {
                    copy.setDamageAmount(rawDamage);
                    // PROJECTILE_FF lets the copy collide with friendly ships too, which matches
                    // the tooltip's friendly-fire note.
                    copy.setCollisionClass(CollisionClass.PROJECTILE_FF);
                    // The check near the top of modifyDamageTaken reads this incremented count
                    // when the copy hits a ship that has this listener.
                    copy.setCustomData(RICOCHET_COUNT_TAG, currentCount + 1);
                }
            } catch (Exception e) {
            }

            float particleSize;
            Color particleColor;

            // As the angle grows, the particles go from large and warm-colored to small and white.
            if (incidenceAngle < 30f) {
                particleSize = 15f;
                particleColor = new Color(255, 200, 100, 255);
            } else if (incidenceAngle < 60f) {
                particleSize = 12f;
                particleColor = new Color(255, 255, 200, 255);
            } else {
                particleSize = 9f;
                particleColor = Color.WHITE;
            }

            engine.addHitParticle(hitPoint, reflectVel, particleSize, 0.8f, 0.3f, particleColor);
            engine.addSmoothParticle(hitPoint, reflectVel, particleSize * 0.5f, 0.6f, 0.2f, new Color(255, 255, 255, 100));
        }

        // 法线：取最近边界线段的外法线
        private Vector2f getSurfaceNormal(Vector2f point) {
            BoundsAPI bounds = ship.getExactBounds();
            if (bounds == null || bounds.getSegments() == null || bounds.getSegments().isEmpty()) return null;

            BoundsAPI.SegmentAPI closest = null;
            float minDistSq = Float.MAX_VALUE;

            // A linear scan over every segment keeps the one whose nearest point lies closest to
            // the impact.
            for (BoundsAPI.SegmentAPI seg : bounds.getSegments()) {
                Vector2f cp = Misc.closestPointOnSegmentToPoint(seg.getP1(), seg.getP2(), point);
                float d = Misc.getDistanceSq(point, cp);
                if (d < minDistSq) {
                    minDistSq = d;
                    closest = seg;
                }
            }
            if (closest == null) return null;

            Vector2f segVec = Vector2f.sub(closest.getP2(), closest.getP1(), new Vector2f());
            // (-y, x) is the segment direction turned 90 degrees. Which side it faces depends on
            // the segment's winding, so its sign is corrected below.
            Vector2f normal = new Vector2f(-segVec.y, segVec.x);
            if (normal.length() > 0) normal.normalise();

            Vector2f toCenter = Vector2f.sub(ship.getLocation(), point, new Vector2f());
            // A normal pointing toward the ship's center is flipped to point outward. For an
            // impact above the center, toCenter points down, so a normal of (0,-1) becomes (0,1).
            if (Vector2f.dot(normal, toCenter) > 0) normal.scale(-1f);

            return normal;
        }

        private float getIncidenceAngle(Vector2f normal, Vector2f velocity) {
            float vAngle = VectorUtils.getFacing(velocity);
            float nAngle = VectorUtils.getFacing(normal);
            float diff = Math.abs(Misc.getAngleDiff(nAngle, vAngle));
            // diff is 180 when the shot moves straight against the outward normal and 90 when it
            // moves along the surface, so subtracting 180 turns these into 0 and 90.
            return Math.abs(diff - 180f);
        }

        private boolean shouldRicochet(float angle) {
            // Hits within 30 degrees of head-on never deflect. For example, 45 degrees gives a 30%
            // chance, 65 gives 60% and 85 gives 90%.
            if (angle <= 30f) return false;

            if (angle <= 50f) {
                return Math.random() < 0.30f;
            } else if (angle <= 70f) {
                return Math.random() < 0.60f;
            } else {
                return Math.random() < 0.90f;
            }
        }
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        float opad = 10f;
        float spad = 5f;
        Color h = Misc.getPositiveHighlightColor();
        Color bad = Misc.getNegativeHighlightColor();
        Color gray = Misc.getGrayColor();

        tooltip.addSectionHeading("改进装甲构型", Alignment.MID, opad);

        // The 10 shown here is a literal separate from THRESHOLD_PERCENT, so both must be changed
        // together. %% stands for a plain percent sign because addPara formats the text.
        tooltip.addPara("射弹伤害低于" + Misc.getRoundedValueMaxOneAfterDecimal(10f)
                + "%%面板装甲值时，大角度入射有概率跳弹，伤害减少75%%",
        		spad, h, "" + Misc.getRoundedValueMaxOneAfterDecimal(10f));

        tooltip.setBulletedListMode(null);
        tooltip.addPara("跳弹概率", opad);
        tooltip.addPara("跳弹概率随入射角增大而提高，30度到50度：30%%，50度到70度：60%%，大于70度：90%%。每枚射弹最多跳弹3次，最终反弹并可能击中任何目标，包括友军。",
                gray, opad*0.5f);
    }
}
