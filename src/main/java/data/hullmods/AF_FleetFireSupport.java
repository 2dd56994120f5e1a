/*
 * Gives every ship carrying this hull mod a share in an off-map artillery barrage that its whole
 * side fires together. Each carrying ship's advanceInCombat drives one manager per side, stored in
 * the engine's custom data. The manager runs a cooldown, counts qualifying guns on capital ships
 * in reserve, picks up to three enemy ships and queues several shots per gun around predicted
 * positions. Queued shots spawn beyond the map edge from a live platform ship, and a per-shell
 * plugin turns each one into an area explosion at its aim point. One renderer, shared by both
 * sides, draws warning markers over each impact area while shells are inbound.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class AF_FleetFireSupport extends BaseHullMod {

    // -----------------------------------------------------------------------
    // CONFIGURATION
    // -----------------------------------------------------------------------
    private static final List<String> TARGET_WEAPONS = new ArrayList<String>();
    static {
        TARGET_WEAPONS.add("460mmzhupao_AP");
        TARGET_WEAPONS.add("460mmzhupao_HE");
    }

    /**
     * Used both for the fake weapon and for the spawned shell, so the explosion's damage and
     * damage type come from this weapon's projectile.
     */
    private static final String PROJECTILE_SOURCE_WEAPON = "AF_artillery_support"; 

    /**
     * Seconds between barrages. It is also the denominator of the reload percentage shown to the
     * player.
     */
    private static final float FIRE_INTERVAL = 45f; 
    private static final int SHOTS_PER_TURRET = 3;
    /**
     * Seconds from queuing a barrage to the earliest launch, so the warning marker shows before
     * any shell is in the air.
     */
    private static final float WARNING_PRE_TIME = 3.0f;
    /**
     * Distance past the map's top or bottom edge where shells spawn.
     */
    private static final float SPAWN_Y_DISTANCE = 4500f; 
    /**
     * Radius of the random offset added to each gun's predicted aim point.
     */
    private static final float SPREAD_RADIUS = 1500f;
    private static final float EXPLOSION_RADIUS = 240f;
    /**
     * Speed forced onto every shell. It is also used to estimate flight time when sizing marker
     * durations.
     */
    private static final float FIXED_PROJ_SPEED = 900f; 

    /**
     * The owner index is appended, giving one manager per side.
     */
    private static final String DATA_KEY_PREFIX = "AF_FleetFireSupport_Manager_Side_";
    private static final String RENDERER_KEY = "AF_FleetFireSupport_Renderer";

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Index 0 gives the interval as a whole number (45), index 2 the shots per gun; any index
        // past 2 gets null.
        if (index == 0) return "" + (int) FIRE_INTERVAL;
        if (index == 1) return "460mm主炮";
        if (index == 2) return "" + SHOTS_PER_TURRET;
        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null || engine.isPaused() || !ship.isAlive()) return;

        int owner = ship.getOwner();
        // Ships of the same side build the same key, so they all reach the same manager.
        String key = DATA_KEY_PREFIX + owner;

        FleetSideManager manager = (FleetSideManager) engine.getCustomData().get(key);
        if (manager == null) {
            manager = new FleetSideManager(owner);
            engine.getCustomData().put(key, manager);
        }

        // Every carrying ship of the side calls this each frame; the manager itself makes sure its
        // timers advance only once per frame.
        manager.update(ship, amount);
    }

    // =======================================================================================
    // MANAGER
    // =======================================================================================
    private static class FleetSideManager {
        /**
         * State shared by all ships of one owner: cooldown, the queue of pending shots and the
         * ship that shells are credited to.
         */
        private final int owner;
        private final IntervalUtil cooldownTimer;
        private final PriorityQueue<ScheduledShot> shotQueue;
        /**
         * Replaced by whichever live ship last ran a full update, so shells keep firing after the
         * first platform dies.
         */
        private ShipAPI activePlatform = null;

        /**
         * Starts at -1 so the first call never matches an engine time and always runs a full
         * update.
         */
        private float lastUpdateTime = -1f;
        /**
         * Seconds since the current barrage began; ScheduledShot.fireTime values are compared
         * against it.
         */
        private float firingClock = 0f;
        private boolean isFiring = false;

        public FleetSideManager(int owner) {
            this.owner = owner;
            this.cooldownTimer = new IntervalUtil(FIRE_INTERVAL, FIRE_INTERVAL);
            // Starting at 30 of 45 seconds lets the first barrage come about 15 seconds into
            // combat rather than 45.
            this.cooldownTimer.setElapsed(30f); 
            initGlobalRenderer(Global.getCombatEngine());
            // Earliest fireTime sits at the head, so the firing loop only needs to peek.
            this.shotQueue = new PriorityQueue<>(Comparator.comparingDouble(s -> s.fireTime));
        }

        public void update(ShipAPI ship, float amount) {
            CombatEngineAPI engine = Global.getCombatEngine();
            if (engine == null) return;
            float currentTime = engine.getTotalElapsedTime(false);
            // With several carrying ships, only the first call at a given engine time advances the
            // cooldown and firing clock, so timing doesn't speed up with ship count. Later calls
            // in that frame only take over a dead platform and refresh the player's status.
            if (Math.abs(currentTime - lastUpdateTime) < 0.0001f) {
                if (activePlatform == null || !activePlatform.isAlive()) if (ship.isAlive()) activePlatform = ship;
                if (owner == 0 && ship == engine.getPlayerShip()) updatePlayerUI(engine);
                return;
            }
            lastUpdateTime = currentTime;

            if (ship.isAlive()) activePlatform = ship;

            if (!isFiring) {
                // The cooldown runs only between barrages; while shells are queued it stays at
                // zero.
                cooldownTimer.advance(amount);
                if (cooldownTimer.intervalElapsed()) {
                    // If there is no platform, no counted gun or no target, isFiring stays false
                    // and the mission is tried again on a later interval.
                    if (executeFireMission(engine)) {
                        isFiring = true;
                        firingClock = 0f;
                        // Firing started, reset cooldown to 0 (will accumulate after queue empties)
                        cooldownTimer.setElapsed(0f);
                    }
                }
            }

            if (isFiring) {
                firingClock += amount;
                // Shots fire in fireTime order, and a long frame can release several at once.
                while (!shotQueue.isEmpty()) {
                    ScheduledShot shot = shotQueue.peek();
                    if (shot.fireTime <= firingClock) {
                        shotQueue.poll();
                        fireShot(engine, shot);
                    } else break;
                }
                // Once the queue is drained the barrage ends, and the cooldown starts accumulating
                // on the next full update.
                if (shotQueue.isEmpty()) isFiring = false;
            }

            if (owner == 0 && ship == engine.getPlayerShip()) updatePlayerUI(engine);
        }

        /**
         * Returns true only when a platform, at least one counted gun and a target all exist. Guns
         * cycle over the targets: 4 guns with 3 targets give targets 0, 1, 2, 0 one center impact
         * each, for 12 queued shots.
         */
        private boolean executeFireMission(CombatEngineAPI engine) {
            if (activePlatform == null) return false;
            int totalTurrets = countFirepower(engine);
            if (totalTurrets <= 0) return false;

            List<ShipAPI> targets = pickTargets(engine);
            if (targets.isEmpty()) return false;

            // Side 0 shells come in from below, at negative y; every other side's shells come from
            // above.
            float dir = (owner == 0) ? -1f : 1f;
            float mapCenterOffsetY = engine.getMapHeight() / 2f + SPAWN_Y_DISTANCE;
            float spawnY = mapCenterOffsetY * dir;

            int tIndex = 0;
            for (int i=0; i<totalTurrets; i++) {
                ShipAPI target = targets.get(tIndex);
                Vector2f centerImpact = calculateImpactPoint(target);

                // The spawn point shares the impact's x, so this is only the vertical gap. For a
                // map height of 20000 the spawn y is -14500; an impact at y 0 gives 14500 units,
                // about 16.1 s of flight and a marker of about 20.1 s.
                float dist = Misc.getDistance(new Vector2f(centerImpact.x, spawnY), centerImpact);
                float flyTime = dist / FIXED_PROJ_SPEED;
                float totalMarkerDuration = WARNING_PRE_TIME + 0.5f + flyTime + 0.5f; 

                addWarningMarker(engine, centerImpact, totalMarkerDuration, owner);

                for (int k=0; k<SHOTS_PER_TURRET; k++) {
                    // Every shot of a barrage launches between 3.0 and 3.5 seconds after it
                    // starts, whatever the flight time.
                    float randomDelay = (float)Math.random() * 0.5f;
                    float launchTime = WARNING_PRE_TIME + randomDelay; 
                    // Each shot lands within 120 units of its gun's center impact, inside the 240
                    // explosion radius the marker shows.
                    Vector2f subImpact = Misc.getPointWithinRadius(centerImpact, 120f);
                    shotQueue.add(new ScheduledShot(launchTime, subImpact));
                }

                // Round-robin over the picked targets; targets.size() is at least 1 here, so the
                // modulo is safe from zero.
                tIndex = (tIndex + 1) % targets.size();
            }

            String side = (owner == 0) ? "我方" : "敌方";
            Color c = (owner == 0) ? new Color(100, 255, 200) : new Color(255, 100, 100);
            // The message carries the side label and the gun count.
            engine.getCombatUI().addMessage(0, c, String.format(">> %s战列舰群正在开火: %d 组火炮齐射", side, totalTurrets));
            Global.getSoundPlayer().playUISound("ShellingWarning", 1f, 1f); 
            return true;
        }

        private void fireShot(CombatEngineAPI engine, ScheduledShot shot) {
            // Without a live platform the shot is already out of the queue and is simply not
            // spawned.
            if (activePlatform == null || !activePlatform.isAlive()) return;

            float mapLimitY = engine.getMapHeight() / 2f; 
            float dir = (owner == 0) ? -1f : 1f;

            float spawnY = (mapLimitY + SPAWN_Y_DISTANCE) * dir;
            // Random x within 1200 units either side of the aim point, so shells come in at an
            // angle rather than straight down.
            float spawnX = shot.impactLoc.x + (float)(Math.random() * 2400.0 - 1200.0);
            Vector2f spawnLoc = new Vector2f(spawnX, spawnY);

            try {
                // Both the fake weapon and the shell belong to the platform, so the platform
                // becomes the explosion's damage source.
                WeaponAPI fakeWeapon = engine.createFakeWeapon(activePlatform, PROJECTILE_SOURCE_WEAPON);
                float angle = Misc.getAngleInDegrees(spawnLoc, shot.impactLoc);

                DamagingProjectileAPI proj = (DamagingProjectileAPI) engine.spawnProjectile(
                        activePlatform, fakeWeapon, PROJECTILE_SOURCE_WEAPON, spawnLoc, angle, null);

                if (proj != null) {
                    engine.addPlugin(new ArtilleryBallisticScript(proj, shot.impactLoc));
                }
            } catch (Exception e) {
                Global.getLogger(AF_FleetFireSupport.class).error("AF - Fleet fire support shot failed: " + PROJECTILE_SOURCE_WEAPON, e);
            }
        }

        /**
         * Counts reserve ships only, not deployed ones. Mothballed and non-capital members are
         * skipped, and each large slot with a listed id counts once.
         */
        private int countFirepower(CombatEngineAPI engine) {
            int count = 0;
            List<FleetMemberAPI> reserves = engine.getFleetManager(owner).getReservesCopy();
            for (FleetMemberAPI m : reserves) {
                if (m.isMothballed() || !m.isCapital()) continue;
                for (WeaponSlotAPI s : m.getVariant().getHullSpec().getAllWeaponSlotsCopy()) {
                    if (s.getSlotSize() != WeaponAPI.WeaponSize.LARGE) continue;
                    String id = m.getVariant().getWeaponId(s.getId());
                    if (id != null && TARGET_WEAPONS.contains(id)) count++;
                }
            }
            return count;
        }

        /**
         * Keeps live enemy ships that are not fighters or drones, sorts them by descending score,
         * and copies the top three so the caller gets its own list.
         */
        private List<ShipAPI> pickTargets(CombatEngineAPI engine) {
            List<ShipAPI> targets = new ArrayList<>();
            for (ShipAPI s : engine.getShips()) {
                if (!s.isAlive() || s.isHulk() || s.isFighter() || s.isDrone()) continue;
                if (s.getOwner() == owner) continue;
                targets.add(s);
            }
            if (targets.isEmpty()) return Collections.emptyList();

            float dir = (owner == 0) ? -1f : 1f;
            Collections.sort(targets, (s1, s2) -> Float.compare(getScore(s2, dir), getScore(s1, dir)));

            return new ArrayList<>(targets.subList(0, Math.min(3, targets.size())));
        }

        /**
         * Capitals get 500 and cruisers 200. For side 0, lower y scores higher; for other sides,
         * higher y does. Example for side 0: a cruiser at y -2000 scores 200 + 170 = 370, and a
         * capital at y 5000 scores 500 + 100 = 600.
         */
        private float getScore(ShipAPI s, float dir) {
            float score = 0f;
            if (s.isCapital()) score += 500f; else if (s.isCruiser()) score += 200f;
            float y = s.getLocation().y;
            if (dir < 0) score += (15000f - y) / 100f; else score += (15000f + y) / 100f;
            return score;
        }

        /**
         * Leads the target by four seconds of its current velocity, then adds a random offset
         * within SPREAD_RADIUS. A ship at (1000, 0) moving at (50, 0) gives (1200, 0) before the
         * offset.
         */
        private Vector2f calculateImpactPoint(ShipAPI target) {
            Vector2f pos = new Vector2f(target.getLocation());
            Vector2f vel = new Vector2f(target.getVelocity());
            vel.scale(4.0f); 
            Vector2f.add(pos, vel, pos);
            Vector2f offset = Misc.getPointWithinRadius(new Vector2f(0,0), SPREAD_RADIUS);
            Vector2f.add(pos, offset, pos);
            return pos;
        }

        private void updatePlayerUI(CombatEngineAPI engine) {
            String icon = "graphics/icons/hullsys/high_energy_focus.png"; 
            String statusText;
            if (isFiring) {
                // While firing it shows how many shots are still queued; otherwise the reload
                // percentage, e.g. elapsed 30 shows 67%.
                statusText = String.format("火力投送中 (剩余: %d)", shotQueue.size());
            } else {
                statusText = String.format("远程支援装填: %.0f%%", (cooldownTimer.getElapsed() / FIRE_INTERVAL) * 100f);
            }
            // The fixed key makes repeated calls update a single status entry, whose last flag is
            // set while a barrage is firing.
            engine.maintainStatusForPlayerShip("AF_FS_DATA", icon, "火力打击", statusText, isFiring);
        }

        /**
         * When no renderer is registered under RENDERER_KEY, the marker is skipped.
         */
        private void addWarningMarker(CombatEngineAPI engine, Vector2f loc, float dur, int owner) {
            ArtilleryMarkerRenderer r = (ArtilleryMarkerRenderer) engine.getCustomData().get(RENDERER_KEY);
            if (r != null) {
                Color c = (owner == 0) ? new Color(0, 255, 200, 255) : new Color(255, 40, 40, 255);
                r.addMarker(loc, dur, c);
            }
        }

        private static class ScheduledShot {
            /**
             * fireTime is measured on the manager's firingClock, in seconds from barrage start.
             */
            float fireTime; Vector2f impactLoc;
            ScheduledShot(float t, Vector2f l) { fireTime = t; impactLoc = l; }
        }
    }

    // =======================================================================================
    // RENDERING & SCRIPT
    // =======================================================================================

    private static void initGlobalRenderer(CombatEngineAPI engine) {
        // Only the first manager built in a combat registers a renderer, so both sides draw into
        // the same one.
        if (!engine.getCustomData().containsKey(RENDERER_KEY)) {
            ArtilleryMarkerRenderer renderer = new ArtilleryMarkerRenderer();
            engine.getCustomData().put(RENDERER_KEY, renderer);
            engine.addLayeredRenderingPlugin(renderer);
        }
    }

    /**
     * Each shell gets its own instance. It moves with no collision, and only the explosion it
     * triggers deals damage.
     */
    public static class ArtilleryBallisticScript extends BaseEveryFrameCombatPlugin {
        private final DamagingProjectileAPI proj;
        private final Vector2f target;

        public ArtilleryBallisticScript(DamagingProjectileAPI proj, Vector2f target) {
            this.proj = proj;
            this.target = new Vector2f(target);
            // With collision off, the shell passes through ships on the way to its aim point.
            proj.setCollisionClass(CollisionClass.NONE);

            // Override velocity magnitude to ensure FIXED_PROJ_SPEED
            Vector2f vel = proj.getVelocity();
            if (vel != null) {
                // Rescaling keeps the direction the shell was spawned with and changes only its
                // speed.
                vel.normalise();
                vel.scale(FIXED_PROJ_SPEED);
            }
        }

        @Override
        public void advance(float amount, List<InputEventAPI> events) {
            CombatEngineAPI engine = Global.getCombatEngine();
            // The plugin removes itself once its shell has left play or expired.
            if (engine == null || !engine.isEntityInPlay(proj) || proj.isExpired()) {
                engine.removePlugin(this); return;
            }

            Vector2f loc = proj.getLocation();
            float dist = Misc.getDistance(loc, target);
        
            // Detonate once the target is within about one and a half frames of travel
            float frameCheckDist = Math.max(50f, FIXED_PROJ_SPEED * amount * 1.5f); 
            // At 60 fps the frame distance is about 22.5, so the 50 floor applies; at a 0.1 s
            // frame the threshold grows to 135.
            if (dist < frameCheckDist) triggerExplosion(engine);
        }

        private void triggerExplosion(CombatEngineAPI engine) {
            float dmg = proj.getDamageAmount();
            // Full damage within 96 units (0.4 of 240), falling to half at the 240 edge; both
            // values come from the shell.
            DamagingExplosionSpec spec = new DamagingExplosionSpec(0.3f, EXPLOSION_RADIUS, EXPLOSION_RADIUS * 0.4f,
                    dmg, dmg / 2f, CollisionClass.PROJECTILE_FF, CollisionClass.PROJECTILE_FIGHTER,
                    8f, 8f, 1.5f, 50, new Color(255, 140, 50, 255), new Color(255, 90, 0, 150));
            spec.setDamageType(proj.getDamageType());
            spec.setSoundSetId("explosion_missile"); 
            spec.setUseDetailedExplosion(true);
            // The blast is centered on the aim point rather than the shell's position, so the
            // landing spot matches the marker.
            engine.spawnDamagingExplosion(spec, proj.getSource(), target, false);
            // Removing the shell and this plugin together makes each shell explode exactly once.
            engine.removeEntity(proj); engine.removePlugin(this);
        }
    }

    /**
     * Markers are aged in advance and drawn in render, and this renderer never expires during the
     * combat.
     */
    public static class ArtilleryMarkerRenderer implements CombatLayeredRenderingPlugin {
        private final List<Marker> markers = new ArrayList<Marker>();
    
        // Distance constants for fading
        private static final float FADE_START_DIST = 1000f;
        private static final float FADE_END_DIST = 3000f;

        static class Marker {
            Vector2f pos; float duration; float elapsed; Color color;
            /**
             * The position is copied, so later changes to the caller's vector don't move the
             * marker.
             */
            Marker(Vector2f pos, float dur, Color c) { this.pos = new Vector2f(pos); this.duration = dur; this.color = c; }
            boolean isExpired() { return elapsed >= duration; }
        }

        public void addMarker(Vector2f loc, float duration, Color color) {
            // All markers are kept; distance filtering happens during rendering.
            markers.add(new Marker(loc, duration, color));
        }

        @Override
        public void render(CombatEngineLayers layer, ViewportAPI viewport) {
            if (layer != CombatEngineLayers.ABOVE_SHIPS_AND_MISSILES_LAYER) return;
            if (markers.isEmpty()) return;

            CombatEngineAPI engine = Global.getCombatEngine();
            // Get Player Location for distance calculation
            ShipAPI playerShip = engine.getPlayerShip();
            // With no player ship, distance is measured from the map origin.
            Vector2f playerLoc = playerShip != null ? playerShip.getLocation() : new Vector2f(0,0);

            GL11.glPushMatrix();
            try {
                GL11.glEnable(GL11.GL_BLEND);
                // Additive blending, so overlapping markers brighten each other.
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                GL11.glDisable(GL11.GL_TEXTURE_2D);

                for (Marker m : markers) {
                    if (m.isExpired()) continue;

                    // Calculate distance alpha
                    float dist = Misc.getDistance(m.pos, playerLoc);
                    float distAlpha = 1f;

                    if (dist > FADE_START_DIST) {
                        // For example, a marker 2000 units away gets an alpha of 0.5.
                        distAlpha = 1f - (dist - FADE_START_DIST) / (FADE_END_DIST - FADE_START_DIST);
                        distAlpha = Math.max(0f, distAlpha);
                    }

                    if (distAlpha <= 0f) continue;

                    renderFormattedMarker(m, distAlpha);
                }
            } finally {
                // Runs even if drawing throws, so texturing, blending and the matrix are always
                // restored for later renderers.
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glDisable(GL11.GL_BLEND);
                GL11.glPopMatrix();
            }
        }

        private void renderFormattedMarker(Marker m, float distAlpha) {
            // progress runs from 0 to 1 over the marker's life. The first 0.3 s fades in, and the
            // last 2% is hidden.
            float progress = m.elapsed / m.duration;

            // Time Alpha (Fade In/Out)
            float timeAlpha = 1f;
            if (m.elapsed < 0.3f) {
                timeAlpha = m.elapsed / 0.3f;
            } else if (progress > 0.98f) {
                timeAlpha = 0f; 
            }

            // Combine Time and Distance alpha
            float finalAlpha = timeAlpha * distAlpha;
            if (finalAlpha <= 0f) return;

            Color c = m.color;
            float r = c.getRed() / 255f;
            float g = c.getGreen() / 255f;
            float b = c.getBlue() / 255f;

            GL11.glPushMatrix();
            GL11.glTranslatef(m.pos.x, m.pos.y, 0);

            // Fill
            GL11.glColor4f(r, g, b, finalAlpha * 0.15f);
            drawCircle(EXPLOSION_RADIUS, true);

            // Border
            GL11.glLineWidth(2f);
            GL11.glColor4f(r, g, b, finalAlpha * 0.4f);
            drawCircle(EXPLOSION_RADIUS, false);

            // Collapsing Target Ring
            float scale = 1.0f + (1f - progress); 
            float lockRingR = EXPLOSION_RADIUS * scale;
            float ringAlpha = 0.3f + (progress * 0.7f);
    
            GL11.glLineWidth(3f);
            GL11.glColor4f(r, g, b, finalAlpha * ringAlpha);
            // The dashes turn 30 degrees per second in the negative direction.
            drawDashedCircle(lockRingR, -m.elapsed * 30f);

            // Crosshair
            GL11.glRotatef(m.elapsed * 45f, 0, 0, 1);
            float cross = 30f;
            GL11.glLineWidth(2f);
            GL11.glColor4f(r, g, b, finalAlpha * 0.8f);

            GL11.glBegin(GL11.GL_LINES);
            GL11.glVertex2f(-cross, 0); GL11.glVertex2f(cross, 0);
            GL11.glVertex2f(0, -cross); GL11.glVertex2f(0, cross);
            GL11.glEnd();

            GL11.glPointSize(4f);
            GL11.glBegin(GL11.GL_POINTS);
            GL11.glVertex2f(0, 0);
            GL11.glEnd();

            GL11.glPopMatrix();
        }

        private void drawCircle(float r, boolean filled) {
            int segments = 64;
            if (filled) GL11.glBegin(GL11.GL_TRIANGLE_FAN);
            else GL11.glBegin(GL11.GL_LINE_LOOP);
            if (filled) GL11.glVertex2f(0, 0);
            // Runs to segments inclusive so the last vertex repeats the first and closes the fan.
            for (int i = 0; i <= segments; i++) {
                double a = 2 * Math.PI * i / segments;
                GL11.glVertex2f((float)Math.cos(a) * r, (float)Math.sin(a) * r);
            }
            GL11.glEnd();
        }

        private void drawDashedCircle(float r, float rotOffset) {
            int segments = 64;
            GL11.glBegin(GL11.GL_LINES);
            // Drawing only even segments gives 32 dashes with equal gaps.
            for (int i = 0; i < segments; i++) {
                if (i % 2 == 0) {
                    double a1 = 2 * Math.PI * i / segments + Math.toRadians(rotOffset);
                    double a2 = 2 * Math.PI * (i + 1) / segments + Math.toRadians(rotOffset);
                    GL11.glVertex2f((float)Math.cos(a1) * r, (float)Math.sin(a1) * r);
                    GL11.glVertex2f((float)Math.cos(a2) * r, (float)Math.sin(a2) * r);
                }
            }
            GL11.glEnd();
        }

        @Override public void init(CombatEntityAPI e) {}
        /**
         * Ages every marker by the frame time and removes expired ones, so the list only holds
         * active markers.
         */
        @Override public void advance(float amount) {
            Iterator<Marker> it = markers.iterator();
            while (it.hasNext()) {
                Marker m = it.next();
                m.elapsed += amount;
                if (m.isExpired()) it.remove();
            }
        }
        @Override public boolean isExpired() { return false; }
        /**
         * The large radius keeps the plugin from being culled wherever the markers are.
         */
        @Override public float getRenderRadius() { return 999999f; }
        @Override public EnumSet<CombatEngineLayers> getActiveLayers() { return EnumSet.of(CombatEngineLayers.ABOVE_SHIPS_AND_MISSILES_LAYER); }
        @Override public void cleanup() {}
    }
}
