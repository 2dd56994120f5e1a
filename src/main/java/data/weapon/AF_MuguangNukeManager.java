/*
 * Tracks projectiles registered through addNuke and, on every frame the engine is not paused,
 * moves each one from flight to a three-stage detonation. In flight it copies the projectile
 * position and, once the fuse time has passed, scans for a nearby enemy ship every SCAN_INTERVAL
 * seconds. The projectile detonates early if it leaves play, deals damage, expires or fades.
 * Detonation removes the projectile and spawns a flash and a camera shake. It then fires an
 * energy, a kinetic and a fragmentation blast 0.5 s apart at the last position, each with radial
 * EMP. The second blast also leaves a glowing core with rotating blades. init must run before
 * advance, because advance does nothing while the engine is null.
 */
package data.weapon;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.boxutil.base.api.ControlDataAPI;
import org.boxutil.base.api.RenderDataAPI;
import org.boxutil.manager.CombatRenderingManager;
import org.boxutil.units.standard.entity.SpriteEntity;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector4f;

/**
 * One instance serves a whole combat engine; a tracker stays in its list from addNuke until its
 * third blast has fired.
 */
public class AF_MuguangNukeManager extends BaseEveryFrameCombatPlugin {

    // ==================================================================================================
    // 核弹配置
    // ==================================================================================================
    
    private static final float FUSE_TIME = 3.0f;         // 引信触发时间
    /**
     * Scans run at most once per interval, and only after the fuse has expired.
     */
    private static final float SCAN_INTERVAL = 0.1f;     // 检测间隔
    /**
     * Added to each candidate ship's collision radius, so a ship with radius 100 triggers
     * detonation from 260 units away.
     */
    private static final float SCAN_RADIUS = 160.0f;     // 检测半径
    
    /**
     * Inside this distance EMP is applied at full strength; between it and MAX_RADIUS it falls off
     * linearly. Both radii are halved on an early detonation.
     */
    private static final float CORE_RADIUS = 1250.0f;    // 核心伤害半径
    /**
     * Outer limit for both the explosion spec and the EMP loop; ships beyond it take no EMP.
     */
    private static final float MAX_RADIUS = 1600.0f;     // 最大伤害半径
    
    /**
     * Stage 0 damage; the early-detonation path multiplies every stage's damage by 0.3333.
     */
    private static final float DAMAGE_ENERGY = 10000.0f; // 能量伤害
    /**
     * Stage 1 damage.
     */
    private static final float DAMAGE_KINETIC = 6000.0f; // 动能伤害
    /**
     * Stage 2 damage.
     */
    private static final float DAMAGE_FRAG = 12000.0f;   // 高爆伤害
    /**
     * Applied in full at every stage, so a ship inside the core radius of a normal detonation
     * takes this amount three times.
     */
    private static final float DAMAGE_EMP = 5000.0f;     // EMP伤害
    
    /**
     * Spacing between stages. It is also passed to each explosion spec as its duration.
     */
    private static final float EXPLOSION_DELAY = 0.5f;   // 爆炸阶段间隔 0.5s

    /**
     * Null until init; advance returns at once while it is null.
     */
    private CombatEngineAPI engine;
    /**
     * Entries are appended by addNuke and removed through the iterator in advance.
     */
    private final List<NukeTracker> trackers = new ArrayList<>();

    // ==================================================================================================
    // 运行时追踪类
    // ==================================================================================================
    
    public static class NukeTracker {
        /**
         * Removed from the engine once detonation starts; after that only lastPos is read.
         */
        public DamagingProjectileAPI proj;
        /**
         * Read once at construction. It is both the damage source and the side compared against in
         * the target scan.
         */
        public ShipAPI source;
        /**
         * A copy, so the detonation point stays valid after the projectile is removed; it is
         * refreshed each flight frame.
         */
        public Vector2f lastPos;
        /**
         * Counts only unpaused flight frames and is compared against FUSE_TIME.
         */
        public float timeAlive = 0f;
        
        // 检测相关
        public float scanTimer = 0f;
        
        // 爆炸状态
        public boolean isExploding = false;
        /**
         * When true, radii are halved, damage and EMP drop to a third, and the initial visuals and
         * the lingering core are half size.
         */
        public boolean premature = false; // 是否提前引爆
        /**
         * The tracker is removed once this passes 2, so stage 3 is never executed.
         */
        public int explosionStage = 0; // 0=能量, 1=动能, 2=高爆, 3=结束
        /**
         * Set to 0 on trigger, so stage 0 fires in the same frame; after that it counts down from
         * EXPLOSION_DELAY.
         */
        public float explosionTimer = 0f;

        /**
         * Takes the owner and starting position from the projectile at the moment it is
         * registered.
         */
        public NukeTracker(DamagingProjectileAPI proj) {
            this.proj = proj;
            this.source = proj.getSource();
            this.lastPos = new Vector2f(proj.getLocation());
        }
    }

    /**
     * The engine must be set here before advance does any work.
     */
    @Override
    public void init(CombatEngineAPI engine) {
        // Also used by the camera-shake plugins this class creates.
        this.engine = engine;
    }

    /**
     * There is no duplicate check; registering the same projectile twice creates two trackers that
     * each detonate.
     */
    public void addNuke(DamagingProjectileAPI proj) {
        trackers.add(new NukeTracker(proj));
    }

    /**
     * Runs both phases in the same pass, so a tracker that triggers during flight goes straight
     * into the explosion block below in that same frame.
     */
    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // While paused, no timers advance and no tracker changes state.
        if (engine == null || engine.isPaused()) return;

        // An explicit iterator allows finished trackers to be removed inside the loop.
        Iterator<NukeTracker> iter = trackers.iterator();
        while (iter.hasNext()) {
            NukeTracker t = iter.next();

            // --- 飞行阶段 ---
            if (!t.isExploding) {
                // 检查导弹是否还存活
                if (!engine.isEntityInPlay(t.proj) || t.proj.didDamage() || t.proj.isExpired() || t.proj.isFading()) {
                    // 导弹消失（被击毁、命中或超时），立即触发爆炸
                    triggerExplosion(t, true); // true表示提前引爆
                } else {
                    // 更新位置
                    t.lastPos.set(t.proj.getLocation());
                    // Measured from registration, so with FUSE_TIME 3 the first scan can happen
                    // about 3.1 s after firing.
                    t.timeAlive += amount;

                    // 引信计时
                    if (t.timeAlive >= FUSE_TIME) {
                        // Accumulates only after the fuse, so scans are spaced from the moment the
                        // fuse expires.
                        t.scanTimer += amount;
                        if (t.scanTimer >= SCAN_INTERVAL) {
                            // Subtracting keeps the remainder: at 0.016 s frames the seventh frame
                            // reaches 0.112, a scan runs, and 0.012 carries over.
                            t.scanTimer -= SCAN_INTERVAL;
                            
                            // Uses the position updated just above this frame.
                            if (checkForTargets(t.lastPos, t.source)) {
                                // This normal-fuse path keeps full radius and damage.
                                triggerExplosion(t, false); // false表示由于引信自然爆炸
                            }
                        }
                    }
                }
            }

            // --- 爆炸阶段 ---
            if (t.isExploding) {
                // Starts at 0 after a trigger, so stage 0 fires at detonation, stage 1 about 0.5 s
                // later and stage 2 about 1.0 s later.
                t.explosionTimer -= amount;
                if (t.explosionTimer <= 0) {
                    executeExplosionStage(t);
                    // Advanced after the stage runs, so executeExplosionStage sees the index of
                    // the stage it is firing.
                    t.explosionStage++;
                    t.explosionTimer = EXPLOSION_DELAY;

                    // After stage 2 executes the index becomes 3 and the tracker is dropped; later
                    // stages are never scheduled.
                    if (t.explosionStage > 2) {
                        iter.remove(); // 移除追踪器
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first ship that qualifies. Hulks, fighters, drones, ships on the
     * source's side and owner 100 never qualify.
     */
    private boolean checkForTargets(Vector2f loc, ShipAPI source) {
        for (ShipAPI ship : engine.getShips()) {
            if (ship.isHulk() || ship.isFighter() || ship.isDrone()) continue;
            if (ship.getOwner() == source.getOwner()) continue;
            if (ship.getOwner() == 100) continue; // 忽略中立

            float dist = Misc.getDistance(loc, ship.getLocation());
            // Measured from the projectile's centre to the ship's centre, with the ship's
            // collision radius widening the reach.
            if (dist <= SCAN_RADIUS + ship.getCollisionRadius()) { // 简单的距离检测
                return true;
            }
        }
        // Also returned when the engine has no ships.
        return false;
    }

    /**
     * Switches the tracker to exploding and resets the stage so the first blast fires in the
     * current frame.
     */
    private void triggerExplosion(NukeTracker t, boolean premature) {
        t.isExploding = true;
        t.premature = premature;
        t.explosionStage = 0;
        t.explosionTimer = 0f;
        
        // The guard covers the early path, where the projectile may already be out of play.
        if (engine.isEntityInPlay(t.proj)) {
            engine.removeEntity(t.proj);
        }

        // 启动视觉效果
        spawnInitialVisuals(t.lastPos, premature);
    }

    // ==================================================================================================
    // 核心逻辑：三段波
    // ==================================================================================================

    private void executeExplosionStage(NukeTracker t) {
        // Defaults are kept for any stage outside 0 to 2, which would mean zero damage and white;
        // the removal in advance keeps stages inside that range.
        float coreRad = CORE_RADIUS;
        float maxRad = MAX_RADIUS;
        float damage = 0f;
        DamageType type = DamageType.ENERGY;
        Color expColor = Color.WHITE;

        // 设定不同阶段的参数
        if (t.explosionStage == 0) {
            // Each branch sets damage, damage type and colour for one of the three blasts.
            damage = DAMAGE_ENERGY;
            type = DamageType.ENERGY;
            expColor = new Color(255, 255, 255, 255); // 白
        } else if (t.explosionStage == 1) {
            damage = DAMAGE_KINETIC;
            type = DamageType.KINETIC;
            expColor = new Color(100, 150, 255, 255); // 蓝白
        } else if (t.explosionStage == 2) {
            damage = DAMAGE_FRAG;
            type = DamageType.FRAGMENTATION;
            expColor = new Color(255, 100, 50, 255); // 橙
        }

        // EMP is the same for every stage, so it is set outside the branches.
        float empDamage = DAMAGE_EMP;

        // 如果是提前引爆，范围减半，伤害降为三分之一
        if (t.premature) {
            // Example for an early stage 0: core 625, max 800, damage about 3333 and EMP about
            // 1666.5.
            coreRad *= 0.5f;
            maxRad *= 0.5f;
            damage *= 0.3333f;
            empDamage *= 0.3333f;
        }

        // 施加伤害
        DamagingExplosionSpec spec = new DamagingExplosionSpec(
                EXPLOSION_DELAY, 
                maxRad, 
                coreRad, 
                damage, 
                damage * 0.25f,
                CollisionClass.PROJECTILE_FF, 
                CollisionClass.PROJECTILE_FIGHTER, 
                10f, 30f, 2f, 100, 
                expColor, // 爆炸核心颜色
                new Color(expColor.getRed(), expColor.getGreen(), expColor.getBlue(), 150) // 爆炸扩散颜色
        );
        // The damage type is set after construction, and is the only per-stage setting not passed
        // to the constructor.
        spec.setDamageType(type);
        spec.setShowGraphic(true);
        
        // Centred on the saved position, with the source ship as owner of the damage.
        engine.spawnDamagingExplosion(spec, t.source, t.lastPos);

        // 施加EMP伤害
        for (ShipAPI ship : engine.getShips()) {
            // This loop has no owner check, so every non-phased, non-hulk ship in range receives
            // EMP, including ships on the source's side.
            if (ship.isHulk() || ship.isPhased()) continue;
            float dist = Misc.getDistance(t.lastPos, ship.getLocation());
            // Measured centre to centre, with no collision radius added, unlike the target scan.
            if (dist <= maxRad) {
                float mult = 1f;
                if (dist > coreRad) {
                    // Example at full size: at distance 1425, mult = 1 − 175/350 = 0.5, giving
                    // 2500 EMP.
                    mult = 1f - (dist - coreRad) / (maxRad - coreRad);
                    // The floor means a ship just inside maxRad still takes a quarter, 1250 at
                    // full size.
                    mult = Math.max(0.25f, mult);
                }
                float finalEmp = empDamage * mult;
                // Applies zero hull damage and only the EMP amount, at the ship's own centre.
                engine.applyDamage(ship, ship.getLocation(), 0f, DamageType.ENERGY, finalEmp, false, false, t.source);
            }
        }

        // 生成视觉效果
        spawnStageVisuals(t.lastPos, maxRad, expColor, t.explosionStage);

        // 第二阶段生成遗留核心
        if (t.explosionStage == 1) { 
            // Only the kinetic stage leaves the 16 s core, so it appears once per detonation.
            spawnLingeringCore(t.lastPos, t.premature);
        }
    }

    // ==================================================================================================
    // 视觉效果
    // ==================================================================================================

    private void spawnInitialVisuals(Vector2f loc, boolean premature) {
        // An early detonation halves the flash, the implosion size and the shake intensity.
        float sizeMult = premature ? 0.5f : 1.0f;
        
        // 屏幕剧烈震动
        engine.addPlugin(createCameraShake(40f * sizeMult, 4f));
        
        // 1. 初始爆炸闪光
        engine.addHitParticle(loc, new Vector2f(), 4000f * sizeMult, 1.0f, 3f, new Color(255, 255, 255, 255));
        // Layered on the hit particle above, with a slightly yellow tint.
        engine.addSmoothParticle(loc, new Vector2f(), 3000f * sizeMult, 1.0f, 3f, new Color(255, 255, 200, 255));

        // 音效
        Global.getSoundPlayer().playSound("mine_explosion", 0.5f, 3f, loc, new Vector2f());
        
        // 强内爆效果
        try {
            // Failures inside this try are ignored, and the flash, shake and sound above have
            // already been spawned, so only the implosion sprite is lost.
            SpriteEntity implosion = new SpriteEntity(Global.getSettings().getSprite("graphics/fx/explosion_ring0.png"));
            implosion.setLocation(loc);
            implosion.setGlobalTimer(0.1f, 2.5f, 0.5f);
            implosion.setLayer(CombatEngineLayers.ABOVE_SHIPS_LAYER);
            implosion.setAdditiveBlend();
            implosion.getMaterialData().setEmissiveState(1.0f, 1.0f, 8.0f);
            implosion.getMaterialData().setColor(new Vector4f(1f, 1f, 0.8f, 1f));
            // Drives the sprite size every frame; none of the flag methods below return true.
            implosion.setControlData(new ControlDataAPI() {
                private float progress = 0f;

                @Override public void controlInit(RenderDataAPI entity) {}
                @Override public void controlBeforeRenderingAdvance(RenderDataAPI entity, float amount) {
                    // Progress reaches 1 after 3 s and stays there.
                    progress += amount / 3.0f;
                    if (progress > 1.0f) progress = 1.0f;
                    float easeIn = progress * progress * progress;
                    // A cubic ease-in shrinks the sprite slowly at first: at 1.5 s progress is
                    // 0.5, easeIn 0.125 and the size 3500 at full scale, then it falls to 0 at 3
                    // s.
                    float s = 4000f * sizeMult * (1.0f - easeIn);
                    if (entity instanceof SpriteEntity) {
                        ((SpriteEntity) entity).setBaseSizePerTiles(s, s);
                    }
                }
                @Override public void controlAfterRenderingAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlRemove(RenderDataAPI renderDataAPI) {}
                @Override public boolean controlAlphaBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRemoveBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlCanRenderNow(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRunWhilePaused(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsDone(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsOnceRender(RenderDataAPI renderDataAPI) { return false; }
            });
            CombatRenderingManager.addEntity(implosion);
        } catch (Exception e) {}
    }

    /**
     * Radius is the stage's max radius, so an early detonation gets smaller particle spreads and
     * rings.
     */
    private void spawnStageVisuals(Vector2f loc, float radius, Color color, int stage) {
        // 火球爆炸
        engine.addSmoothParticle(loc, new Vector2f(), radius * 3f, 1.0f, 2f, color);

        // 内部高温散射
        for (int i = 0; i < 120; i++) { 
            // Each particle gets a velocity of random length up to 1.2 times the radius, so the
            // spread scales with the blast.
            Vector2f vel = Misc.getPointAtRadius(new Vector2f(), Misc.random.nextFloat() * radius * 1.2f);
            // 120 sparks, each 30 to 80 in size and lasting 3 to 6 s.
            engine.addHitParticle(loc, vel, 30f + Misc.random.nextFloat() * 50f, 1.0f, 3f + Misc.random.nextFloat() * 3f, color);
            
            // Every fourth iteration adds a nebula puff, giving 30 per stage.
            if (i % 4 == 0) {
                engine.addNebulaParticle(loc, vel, 150f + Misc.random.nextFloat() * 150f, 2f, 0.5f, 0.5f, 
                        4f + Misc.random.nextFloat() * 3f, 
                        new Color(color.getRed(), color.getGreen(), color.getBlue(), 120));
            }
        }

        // 额外高爆冲击
        if (stage == 2) { 
            // Only the fragmentation stage gets this extra flash and a second, fixed-strength
            // shake that is not reduced on early detonation.
            engine.addHitParticle(loc, new Vector2f(), radius * 5f, 1.0f, 1.5f, new Color(255, 150, 50, 255));
            engine.addPlugin(createCameraShake(60f, 4f));
        }

        // 强烈冲击波环
        try {
            // Converts 0 to 255 channels to the 0 to 1 range used by the material colour.
            Vector4f vColor = new Vector4f(color.getRed()/255f, color.getGreen()/255f, color.getBlue()/255f, 1f);
            
            // 主冲击波
            SpriteEntity shockwave = new SpriteEntity(Global.getSettings().getSprite("graphics/fx/explosion_ring0.png"));
            shockwave.setLocation(loc);
            shockwave.setGlobalTimer(0.1f, 0.2f, 2.0f);
            shockwave.setLayer(CombatEngineLayers.ABOVE_SHIPS_LAYER);
            shockwave.setAdditiveBlend();
            shockwave.getMaterialData().setEmissiveState(1.0f, 1.0f, 4.0f); 
            shockwave.getMaterialData().setColor(vColor);
            shockwave.setControlData(new ControlDataAPI() {
                private float progress = 0f;

                @Override public void controlInit(RenderDataAPI entity) {}
                @Override public void controlBeforeRenderingAdvance(RenderDataAPI entity, float amount) {
                    // The ring grows over 2 s.
                    progress += amount / 2.0f; 
                    if (progress > 1.0f) progress = 1.0f;
                    // A cubic ease-out expands the ring fast at first; at a 1600 radius it ends
                    // 7200 wide, while alpha falls linearly to 0.
                    float easeOut = 1.0f - (float)Math.pow(1.0f - progress, 3);
                    float s = radius * 4.5f * easeOut;
                    if (entity instanceof SpriteEntity) {
                        ((SpriteEntity) entity).setBaseSizePerTiles(s, s);
                        ((SpriteEntity) entity).getMaterialData().setColor(new Vector4f(vColor.x, vColor.y, vColor.z, 1.0f - progress));
                    }
                }
                @Override public void controlAfterRenderingAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlRemove(RenderDataAPI renderDataAPI) {}
                @Override public boolean controlAlphaBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRemoveBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlCanRenderNow(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRunWhilePaused(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsDone(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsOnceRender(RenderDataAPI renderDataAPI) { return false; }
            });
            CombatRenderingManager.addEntity(shockwave);

            // 冲击波闪光
            if (stage == 0 || stage == 2) { 
                // Only the energy and fragmentation stages get this flat flare.
                SpriteEntity flare = new SpriteEntity(Global.getSettings().getSprite("graphics/fx/explosion_ring0.png"));
                flare.setLocation(loc);
                flare.setGlobalTimer(0.1f, 0.2f, 1.5f);
                flare.setLayer(CombatEngineLayers.ABOVE_SHIPS_LAYER);
                flare.setAdditiveBlend();
                flare.getMaterialData().setEmissiveState(1.0f, 1.0f, 5.0f);
                flare.getMaterialData().setColor(vColor);
                flare.setControlData(new ControlDataAPI() {
                    private float progress = 0f;
                    @Override public void controlInit(RenderDataAPI entity) {}
                    @Override public void controlBeforeRenderingAdvance(RenderDataAPI entity, float amount) {
                        // The flare runs for 1.5 s.
                        progress += amount / 1.5f;
                        if (progress > 1.0f) progress = 1.0f;
                        // The width starts at six times the radius and shrinks to half, while the
                        // height stays at a tenth of the width, making a thin horizontal streak.
                        float s = radius * 6f * (1f - progress * 0.5f); 
                        if (entity instanceof SpriteEntity) {
                            ((SpriteEntity) entity).setBaseSizePerTiles(s, s * 0.1f);
                            ((SpriteEntity) entity).getMaterialData().setColor(new Vector4f(vColor.x, vColor.y, vColor.z, 1.0f - progress));
                        }
                    }
                    @Override public void controlAfterRenderingAdvance(RenderDataAPI renderDataAPI, float v) {}
                    @Override public void controlAdvance(RenderDataAPI renderDataAPI, float v) {}
                    @Override public void controlRemove(RenderDataAPI renderDataAPI) {}
                    @Override public boolean controlAlphaBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                    @Override public boolean controlRemoveBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                    @Override public boolean controlCanRenderNow(RenderDataAPI renderDataAPI) { return false; }
                    @Override public boolean controlRunWhilePaused(RenderDataAPI renderDataAPI) { return false; }
                    @Override public boolean controlIsDone(RenderDataAPI renderDataAPI) { return false; }
                    @Override public boolean controlIsOnceRender(RenderDataAPI renderDataAPI) { return false; }
                });
                CombatRenderingManager.addEntity(flare);
            }
            
        } catch (Exception e) {
        }
    }

    /**
     * 恒星风暴 - 由一个脉动核心和多条旋转光刃组成
     * 使用精灵实体 graphics/fx/glow2.png 绘制核心，graphics/fx/beam_fringe.png 绘制光刃
     */
    private void spawnLingeringCore(Vector2f loc, boolean premature) {
        // The same 16 s duration drives the core and every blade, and their fade-out starts 3 s
        // before it ends.
        float sizeMult = premature ? 0.5f : 1.0f;
        float duration = 16.0f; 

        try {
            // --- 核心 ---
            SpriteEntity core = new SpriteEntity(Global.getSettings().getSprite("graphics/fx/glow2.png"));
            core.setLocation(loc);
            // All timing in the controller below is counted from its own clock, capped at
            // duration.
            core.setGlobalTimer(1.0f, duration - 4.0f, 3.0f);
            core.setLayer(CombatEngineLayers.ABOVE_SHIPS_LAYER);
            core.setAdditiveBlend();
            core.getMaterialData().setEmissiveState(1.0f, 1.0f, 10.0f);
            
            core.setControlData(new ControlDataAPI() {
                private float time = 0f;
                
                @Override public void controlInit(RenderDataAPI entity) {}
                
                @Override public void controlBeforeRenderingAdvance(RenderDataAPI entity, float amount) {
                    time += amount;
                    // Capping at duration leaves the core at zero size and alpha after 16 s.
                    if (time > duration) time = duration;
                    
                    // 核心脉动频率
                    float pulse = 1.0f + 0.1f * (float)Math.sin(time * 5f);
                    
                    // 淡出逻辑
                    float fade = 1.0f;
                    // Fades linearly over the last 3 s: at 14.5 s fade is 0.5.
                    if (time > duration - 3.0f) {
                        fade = 1.0f - (time - (duration - 3.0f)) / 3.0f;
                    }

                    // 核心缩小一些
                    float s = 3500f * sizeMult * pulse * fade;
                    
                    if (entity instanceof SpriteEntity) {
                        ((SpriteEntity) entity).setBaseSizePerTiles(s, s);
                        // 颜色渐变 (白 -> 橙)
                        float r = 1.0f;
                        // Green falls from 1 to its 0.5 floor at 7.2 s, since duration × 0.9 is
                        // 14.4.
                        float g = Math.max(0.5f, 1.0f - (time / (duration * 0.9f)));
                        // Blue falls faster and reaches its 0.2 floor at 9.6 s, which turns the
                        // core from white towards orange.
                        float b = Math.max(0.2f, 1.0f - (time * 1.2f / (duration * 0.9f)));
                        ((SpriteEntity) entity).getMaterialData().setColor(new Vector4f(r, g, b, fade));
                    }
                }
                
                @Override public void controlAfterRenderingAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlRemove(RenderDataAPI renderDataAPI) {}
                @Override public boolean controlAlphaBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRemoveBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlCanRenderNow(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRunWhilePaused(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsDone(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsOnceRender(RenderDataAPI renderDataAPI) { return false; }
            });
            CombatRenderingManager.addEntity(core);
            
            // --- 光刃 ---
            int numBlades = 6 + Misc.random.nextInt(3); // 6-8条
            // Base angles divide 180 degrees evenly; with six blades they are 0, 30, 60, 90, 120
            // and 150, each plus up to 20 of jitter.
            for (int i = 0; i < numBlades; i++) {
                spawnLightBlade(loc, sizeMult, duration, i * (180f / numBlades) + Misc.random.nextFloat() * 20f);
            }

        } catch (Exception e) {
            // 纹理丢失或渲染问题时忽略
        }
    }
    
    /**
     * 生成单个旋转光刃
     */
    private void spawnLightBlade(Vector2f loc, float sizeMult, float duration, float initialAngle) {
        // Each blade gets its own random spin, length and width; a failure here drops only that
        // one blade.
        try {
            // 使用能量束纹理制作粗光钝刃
            SpriteEntity blade = new SpriteEntity(Global.getSettings().getSprite("graphics/fx/beam_fringe.png"));
            blade.setLocation(loc);
            blade.setGlobalTimer(1.0f, duration - 4.0f, 3.0f);
            blade.setLayer(CombatEngineLayers.ABOVE_SHIPS_LAYER);
            blade.setAdditiveBlend();
            blade.getMaterialData().setEmissiveState(1.0f, 1.0f, 15.0f); // 高亮度
            
            // A constant turn rate between −5 and 5 per second, so blades can turn either way.
            final float rotationSpeed = (Misc.random.nextFloat() - 0.5f) * 10.0f; // 缓慢旋转
            // Between 6000 and 10000 long at full size, and half that on an early detonation.
            final float length = (6000f + Misc.random.nextFloat() * 4000f) * sizeMult; // 长度
            // Between 300 and 500 wide at full size, and half that on an early detonation.
            final float width = (300f + Misc.random.nextFloat() * 200f) * sizeMult;  // 宽度
            
            blade.setControlData(new ControlDataAPI() {
                private float time = 0f;
                private float angle = initialAngle;
                
                @Override public void controlInit(RenderDataAPI entity) {}
                
                @Override public void controlBeforeRenderingAdvance(RenderDataAPI entity, float amount) {
                    time += amount;
                    if (time > duration) time = duration;
                    // The angle keeps accumulating every frame, even after time is capped.
                    angle += rotationSpeed * amount;
                    
                    float fade = 1.0f;
                    // Fades in over the first second and out over the last 3 s; only the width and
                    // alpha follow the fade, not the length.
                    if (time < 1.0f) fade = time / 1.0f;
                    else if (time > duration - 3.0f) fade = 1.0f - (time - (duration - 3.0f)) / 3.0f;

                    if (entity instanceof SpriteEntity) {
                        ((SpriteEntity) entity).setBaseSizePerTiles(length, width * fade);
                        ((SpriteEntity) entity).setStateVanilla(loc, angle);
                        
                        // 颜色
                        float r = 1.0f;
                        // Green reaches its 0.8 floor at 40% of the duration, which is 6.4 s.
                        float g = Math.max(0.8f, 1.0f - (time / duration) * 0.5f);
                        // Blue reaches its 0.5 floor at 62.5% of the duration, which is 10 s.
                        float b = Math.max(0.5f, 1.0f - (time / duration) * 0.8f);
                        ((SpriteEntity) entity).getMaterialData().setColor(new Vector4f(r, g, b, fade));
                    }
                }
                
                @Override public void controlAfterRenderingAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlAdvance(RenderDataAPI renderDataAPI, float v) {}
                @Override public void controlRemove(RenderDataAPI renderDataAPI) {}
                @Override public boolean controlAlphaBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRemoveBasedTimer(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlCanRenderNow(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlRunWhilePaused(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsDone(RenderDataAPI renderDataAPI) { return false; }
                @Override public boolean controlIsOnceRender(RenderDataAPI renderDataAPI) { return false; }
            });
            CombatRenderingManager.addEntity(blade);
            
        } catch (Exception e) {
        }
    }
    
    /**
     * Adds a self-removing plugin that nudges the viewport centre each unpaused frame by a random
     * offset that shrinks linearly to zero over the duration.
     */
    private EveryFrameCombatPlugin createCameraShake(final float intensity, final float duration) {
        return new BaseEveryFrameCombatPlugin() {
            float elapsed = 0f;
            @Override
            public void advance(float amount, List<InputEventAPI> events) {
                if (engine.isPaused()) return;
                elapsed += amount;
                if (elapsed < duration) {
                    // Example: intensity 40 and duration 4 give mult 0.75 at 1 s, so each axis
                    // moves by up to ±15.
                    float mult = 1f - (elapsed / duration);
                    if (engine.getViewport() != null) {
                        float dx = (Misc.random.nextFloat() - 0.5f) * intensity * mult;
                        float dy = (Misc.random.nextFloat() - 0.5f) * intensity * mult;
                        // Each offset is added to the current centre, so successive nudges build
                        // on one another.
                        engine.getViewport().setCenter(new Vector2f(engine.getViewport().getCenter().x + dx, engine.getViewport().getCenter().y + dy));
                    }
                } else {
                    // Removed on the first frame after the duration has passed.
                    engine.removePlugin(this);
                }
            }
        };
    }
}
