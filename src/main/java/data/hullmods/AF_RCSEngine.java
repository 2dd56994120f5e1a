/*
 * Sets individual engine flames every combat frame from the pilot's movement and turn inputs. For
 * each working engine, it projects the nozzle's slot direction onto the input vector (dx, dy) and
 * estimates torque from the engine's position in the ship's frame. It takes the larger of the two
 * demands and eases that engine's stored level toward it. Levels persist between frames in a map
 * in the ship's custom data, keyed by engine object, and only non-zero levels are sent to the
 * engine controller.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class AF_RCSEngine extends BaseHullMod {

	// 参数配置

	// 平滑移动：提前启动，追平目标
	private static final float SMOOTH_SPEED = 30f;

	// 转向权重
	private static final float TURN_WEIGHT = 2.0f;

	/**
	 * Turn input is -1, 0 or 1, so this only separates no turn from a turn.
	 */
	private static final float TORQUE_DEADZONE = 0.1f;
	/**
	 * Target levels below 2% become 0, so nozzles that are nearly perpendicular to the input stay
	 * dark.
	 */
	private static final float MIN_FLAME_LEVEL = 0.02f;
	private static final String DATA_KEY = "SOF_RCS_ENGINE_DATA_v4";

	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		if (ship == null || !ship.isAlive()) return;

		ShipEngineControllerAPI ec = ship.getEngineController();
		// A flamed-out ship gets no flame updates, and its stored levels stay as they are.
		if (ec.isFlamedOut()) return;

		@SuppressWarnings("unchecked")
		Map<ShipEngineControllerAPI.ShipEngineAPI, Float> engineLevels =
				(Map<ShipEngineControllerAPI.ShipEngineAPI, Float>) ship.getCustomData().get(DATA_KEY);

		// The map is created on the first frame and reused after that.
		if (engineLevels == null) {
			engineLevels = new HashMap<>();
			ship.setCustomData(DATA_KEY, engineLevels);
		}

		// 1. 解析意图
		float targetDx = 0f; // 横移
		float targetDy = 0f; // 纵移
		float targetTurn = 0f; // 转向: 1=左, -1=右

		if (ec.isAccelerating()) targetDy += 1.0f;
		if (ec.isDecelerating()) targetDy -= 1.0f;
		if (ec.isStrafingLeft()) targetDx -= 1.0f;
		if (ec.isStrafingRight()) targetDx += 1.0f;

		// 转向意图
		if (ec.isTurningLeft()) targetTurn += 1.0f;
		if (ec.isTurningRight()) targetTurn -= 1.0f;

		// 没有移动意图则清零纵向分量
		if (!ec.isAccelerating() & !ec.isDecelerating() & !ec.isStrafingLeft() & !ec.isStrafingRight()) targetDy = 0f;

		// 如果没转向意图则清零 targetTurn，省得它干扰平移
		if (!ec.isTurningRight() & !ec.isTurningLeft()) targetTurn = 0f;

		float shipFacing = ship.getFacing();
		Vector2f shipCenter = ship.getLocation();

		for (ShipEngineControllerAPI.ShipEngineAPI engine : ec.getShipEngines()) {
			if (engine.isDisabled()) continue;

			// 2. 提取引擎向量
			float engineAngle = engine.getEngineSlot().getAngle();
			float thrustRad = (float) Math.toRadians(engineAngle);
			Vector2f thrustVec = new Vector2f((float) Math.cos(thrustRad), (float) Math.sin(thrustRad));

			// The engine's offset is rotated by -facing into the ship's frame to match the slot
			// angle, which is relative to the ship.
			Vector2f relPos = Vector2f.sub(engine.getLocation(), shipCenter, new Vector2f());
			Vector2f localPos = rotateVector(relPos, -shipFacing);

			// -----------------------------------------------------------
			// 3. 核心决策逻辑
			// -----------------------------------------------------------

			// A. 移动项：喷口方向在移动意图上的投影（取反）
			float moveContribution = -(thrustVec.x * targetDx + thrustVec.y * targetDy);

			// B. 转向项：计算力矩（叉积 Z 取反）
			// 判定条件：Torque * Target > 20
			float torque = -(localPos.x * thrustVec.y - localPos.y * thrustVec.x);
			// A nozzle helps turn only if its torque times the turn input exceeds 20. Torque 100
			// gives max(1.5, 2) = 2, and TURN_WEIGHT doubles it to 4, so after clipping any
			// turning nozzle runs at full level.
			float turnContribution = 0f;

			// 只有当有左右转向指令时才触发
			if (Math.abs(targetTurn) > TORQUE_DEADZONE) {
				// 力矩与转向意图同向的喷口参与转向
				if ((torque * targetTurn) > 20f) {
					// 力度随力臂增大，最低 1.5
					turnContribution = Math.max(1.5f, Math.abs(torque) / 50f);
				}
			}

			// 计算目标功率
			float targetLevel = Math.max(Math.abs(moveContribution), turnContribution * TURN_WEIGHT);

			// 裁剪 0-1
			targetLevel = Math.max(0f, Math.min(1f, targetLevel));
			if (targetLevel < MIN_FLAME_LEVEL) targetLevel = 0f;

			// 4. 平滑输出
			float currentLevel = engineLevels.containsKey(engine) ? engineLevels.get(engine) : 0f;

			// 升功率快，降功率慢
			float activeSmooth = targetLevel > currentLevel ? SMOOTH_SPEED : SMOOTH_SPEED / 2;

			// 此处应用算式
			float newLevel = currentLevel + (targetLevel - currentLevel) * amount * activeSmooth;
			// Each frame closes the gap by amount*speed. At 60 fps a rise uses 30, covering half
			// the gap (0 to 0.5), and a fall uses 15, covering a quarter. The result is clamped to
			// 0..1, and values under 0.001 snap to 0.
			if (newLevel < 0.001f) newLevel = 0f;
			if (newLevel > 1.0f) newLevel = 1f;

			engineLevels.put(engine, newLevel);
			// A zero level is stored but not sent to the controller.
			if (newLevel > 0f) {
				ec.setFlameLevel(engine.getEngineSlot(), newLevel);
			}
		}
	}

	/**
	 * Rotates a vector counterclockwise by the given number of degrees and returns a new vector,
	 * leaving the input unchanged.
	 */
	private Vector2f rotateVector(Vector2f vec, float angleDegrees) {
		float rad = (float) Math.toRadians(angleDegrees);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		return new Vector2f(vec.x * cos - vec.y * sin, vec.x * sin + vec.y * cos);
	}


}
