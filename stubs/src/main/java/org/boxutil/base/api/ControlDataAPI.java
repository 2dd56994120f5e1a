// Stand-in for BoxUtil (a renderer): a plain stand-in.
package org.boxutil.base.api;

public interface ControlDataAPI {
    void controlInit(RenderDataAPI entity);

    void controlBeforeRenderingAdvance(RenderDataAPI entity, float amount);

    void controlAfterRenderingAdvance(RenderDataAPI entity, float amount);

    void controlAdvance(RenderDataAPI entity, float amount);

    void controlRemove(RenderDataAPI entity);

    boolean controlAlphaBasedTimer(RenderDataAPI entity);

    boolean controlRemoveBasedTimer(RenderDataAPI entity);

    boolean controlCanRenderNow(RenderDataAPI entity);

    boolean controlRunWhilePaused(RenderDataAPI entity);

    boolean controlIsDone(RenderDataAPI entity);

    boolean controlIsOnceRender(RenderDataAPI entity);
}
