// A GL ES 2 view whose frames are drawn by its RenderPipeline, only when asked for a render.
package app.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.gl.RenderHost;

public class RenderSurfaceView extends GLSurfaceView implements RenderHost {
    public final RenderPipeline renderPipeline = new RenderPipeline();

    public RenderSurfaceView(Context context) {
        this(context, null);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this.renderPipeline);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public RenderPipeline getRenderPipeline() {
        return this.renderPipeline;
    }
}
