// Stand-in for BoxUtil (a renderer): a plain stand-in.
package org.boxutil.units.standard.entity;

import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.graphics.SpriteAPI;
import org.boxutil.base.api.ControlDataAPI;
import org.boxutil.base.api.RenderDataAPI;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector4f;

public class SpriteEntity implements RenderDataAPI {
    public final SpriteAPI sprite;
    public final MaterialData material = new MaterialData();
    public ControlDataAPI control;
    public Vector2f location = new Vector2f();

    public SpriteEntity(SpriteAPI sprite) {
        this.sprite = sprite;
    }

    public static class MaterialData {
        public Vector4f color;

        public void setEmissiveState(float a, float b, float c) {
        }

        public void setColor(Vector4f color) {
            this.color = color;
        }
    }

    public MaterialData getMaterialData() {
        return material;
    }

    public void setAdditiveBlend() {
    }

    public void setBaseSizePerTiles(float w, float h) {
    }

    public void setControlData(ControlDataAPI control) {
        this.control = control;
    }

    public void setGlobalTimer(float in, float full, float out) {
    }

    public void setLayer(CombatEngineLayers layer) {
    }

    public void setLocation(Vector2f loc) {
        location.set(loc);
    }

    public void setStateVanilla(Vector2f loc, float facing) {
        location.set(loc);
    }
}
