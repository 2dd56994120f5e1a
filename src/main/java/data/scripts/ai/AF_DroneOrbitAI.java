/*
 * Moves a drone around its mothership by setting its position each frame instead of using thrust.
 * For the first second it fades in at the mothership's center with collision off. Over the next
 * three seconds it spirals out to the target radius with an ease-out curve, then holds a steady
 * orbit. The drone moves toward its ideal orbit point by a frame-rate-independent fraction, which
 * makes it trail behind. When the mothership is gone or dead, the drone's hitpoints are set to
 * zero.
 */
package data.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;

import org.lwjgl.util.vector.Vector2f;

/**
 * 无人机环绕母舰运行的AI。
 * 母舰死亡时无人机随之销毁。
 */
public class AF_DroneOrbitAI implements ShipAIPlugin {

    // 参考
    private final ShipAPI drone;
    private final ShipAPI mothership;

    // 仅供接口返回
    private final ShipwideAIFlags flags = new ShipwideAIFlags();
    /**
     * The same flags and config instances are returned on every call.
     */
    private final ShipAIConfig config = new ShipAIConfig();

    // 设置
    private final float targetRadius; // 目标轨道半径 (包括船舶碰撞半径)
    /**
     * Seconds per full revolution; the angular speed is 360 divided by this value.
     */
    private final float period; // 轨道周期（秒）

    // state
    private float stateTimer = 0f;
    /**
     * Starts at the mothership's facing and increases over time, so the drone orbits
     * counterclockwise.
     */
    private float orbitAngle = 0f; // 当前角度（度）
    /**
     * Smoothed position that is copied onto the drone each frame.
     */
    private final Vector2f currentPos = new Vector2f(); // 内部平滑位置
    
    // 滞后因数：无人机追赶理想位置的快慢
    private static final float LAG_FACTOR = 0.15f; 

    public AF_DroneOrbitAI(ShipAPI drone, ShipAPI mothership, float radiusOffset, float period) {
        this.drone = drone;
        this.mothership = mothership;
        // Radius measured from the mothership's center, for example a collision radius of 100 plus
        // an offset of 50 gives 150.
        this.targetRadius = mothership.getCollisionRadius() + radiusOffset; // 半径
        this.period = period;
        
        // 初始化位置
        currentPos.set(mothership.getLocation());
        // The drone starts at the mothership's center, invisible, without collision and not
        // moving.
        drone.getLocation().set(mothership.getLocation());
        this.orbitAngle = mothership.getFacing();
        
        // 启动状态：完全透明，无碰撞
        drone.setAlphaMult(0f);
        drone.setCollisionClass(CollisionClass.NONE);
        drone.getVelocity().set(0,0);
    }

    // AI Loop Logic
    public void advance(float amount) {
        if(drone == null || !drone.isAlive()) return;
        
        // 母舰死亡=无人机销毁
        if (mothership == null || !mothership.isAlive()) {
            // The mothership check comes before the pause check, so the drone is killed even while
            // the game is paused.
            drone.setHitpoints(0);
            return;
        }

        if (Global.getCombatEngine().isPaused()) return;

        stateTimer += amount;

        // 1. 更新轨迹状态
        // 角速度：360 / 周期
        float angularSpeed = 360f / period;
        // For example, a period of 6 gives 60 degrees per second, or 1 degree per frame at 60
        // frames per second.
        orbitAngle += angularSpeed * amount;

        // Subtracts 360 only once per frame and only when the angle exceeds 360. Sine and cosine
        // give the same result either way.
        if (orbitAngle > 360f) orbitAngle -= 360f;

        // 2. 计算当前阶段的轨道半径
        // 0 至 1 秒：在母舰中心淡入，无碰撞
        // 1 至 4 秒：螺旋展开到目标半径
        // 之后：稳定轨道
        
        float offsetRadius = 0f;
        boolean collisionOn = false;

        float takeoffDuration = 1f; // 淡入时长
        float spiralDuration = 3f;

        // Phases by elapsed time: before 1 second fade in at the center, from 1 to 4 seconds
        // spiral outward, after that hold the full radius.
        if (stateTimer < takeoffDuration) {
            // 第一阶段：淡入
            float progress = stateTimer / takeoffDuration;
            // Alpha rises linearly, for example 0.5 at half a second.
            drone.setAlphaMult(progress);
            offsetRadius = 0f;
            collisionOn = false;
        } else if (stateTimer < takeoffDuration + spiralDuration) {
            // 阶段 2：螺旋展开
            float spiralProgress = (stateTimer - takeoffDuration) / spiralDuration;
            // ease-out
            spiralProgress = 1f - (1f - spiralProgress) * (1f - spiralProgress);

            drone.setAlphaMult(1f); // 完全不透明
            collisionOn = true;
            // The ease-out curve slows the spiral as it nears the target. At 2.5 seconds linear
            // progress is 0.5, eased to 1 - 0.25 = 0.75, so a 150 radius gives 112.5.
            offsetRadius = targetRadius * spiralProgress;
        } else {
            // 阶段三：稳定轨道阶段
            drone.setAlphaMult(1f);
            collisionOn = true;
            offsetRadius = targetRadius;
        }

        // 3. 切换碰撞类型
        if (collisionOn) {
            // Sets the collision class only when it differs from the wanted one.
            if (drone.getCollisionClass() != CollisionClass.FIGHTER) 
                drone.setCollisionClass(CollisionClass.FIGHTER);
        } else {
            if (drone.getCollisionClass() != CollisionClass.NONE) 
                drone.setCollisionClass(CollisionClass.NONE);
        }

        // 4. 计算理想轨道位置
        // 公式：（母舰x + cos(角度) * 半径，母舰y + sin(角度) * 半径）
        double rad = Math.toRadians(orbitAngle);
        // Polar to Cartesian offset: at 90 degrees and radius 150, the offset is (0, 150).
        float offsetX = (float) Math.cos(rad) * offsetRadius;
        float offsetY = (float) Math.sin(rad) * offsetRadius;

        // 理想位置
        Vector2f idealPos = new Vector2f(
            mothership.getLocation().x + offsetX, 
            mothership.getLocation().y + offsetY
        );

        // 5. 平滑跟随理想位置
        // 0 - 1 秒内：factor = 1.0f（紧贴母舰）
        // 之后：factor = LAG_FACTOR（产生滞后效果）
        float factor = (stateTimer < takeoffDuration) ? 1.0f : LAG_FACTOR;

        // 1 - exp(-factor*60*amount) keeps the smoothing the same across frame rates. At 60 frames
        // per second with 0.15 the drone covers about 14% of the remaining gap each frame; with
        // factor 1 during the fade it covers about 63%. Two frames of 1/120 second give the same
        // result as one frame of 1/60 second.
        float adjustFactor = 1f - (float) Math.exp(-factor * 60f * amount);

        float newX = currentPos.x + (idealPos.x - currentPos.x) * adjustFactor;
        float newY = currentPos.y + (idealPos.y - currentPos.y) * adjustFactor;

        currentPos.set(newX, newY);


        drone.getLocation().set(currentPos);
        // Velocity and spin are zeroed each frame because position and facing are set directly, so
        // engine physics do not add motion.
        drone.getVelocity().set(0,0);
        drone.setAngularVelocity(0);
        
        // 朝向轨道切线方向
        float facing = orbitAngle + 90f;
        // Adding 90 degrees points the drone along the counterclockwise tangent, the direction the
        // angle increases.
        drone.setFacing(facing);
    }

    // 其余接口无需实现
    @Override public void setDoNotFireDelay(float amount) {}
    @Override public void forceCircumstanceEvaluation() {}
    @Override public boolean needsRefit() { return false; }
    @Override public ShipwideAIFlags getAIFlags() { return flags; }
    @Override public void cancelCurrentManeuver() {}
    @Override public ShipAIConfig getConfig() { return config; }
}
