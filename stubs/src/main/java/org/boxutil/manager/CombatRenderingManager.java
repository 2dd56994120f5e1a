// Stand-in for BoxUtil (a renderer): a plain stand-in.
package org.boxutil.manager;

import com.fs.starfarer.standin.Trace;
import java.util.ArrayList;
import java.util.List;
import org.boxutil.base.api.RenderDataAPI;
import org.boxutil.units.standard.entity.SpriteEntity;

public class CombatRenderingManager {
    public static final List<RenderDataAPI> ENTITIES = new ArrayList<>();

    /** Nothing renders: the entity is kept, and its control is told it starts. */
    public static void addEntity(RenderDataAPI entity) {
        ENTITIES.add(entity);
        if (entity instanceof SpriteEntity s && s.control != null) s.control.controlInit(entity);
        Trace.add("render " + entity.getClass().getSimpleName());
    }
}
