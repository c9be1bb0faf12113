/*
 * Contract for an object that supplies a render pipeline and can request a new layout.
 */
package app.gl;

import app.render.RenderPipeline;

public interface RenderHost {
    RenderPipeline getRenderPipeline();

    void requestLayout();
}
