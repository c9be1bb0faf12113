// A render view that keeps its content to an aspect ratio (sized by ViewSizer) and turns its input with the screen orientation.
package cn.garlavik.lib.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.camera2.CameraPreviewTexture;
import app.gl.ScaleType;
import app.gl.ViewSizer;
import app.render.RenderPipeline;
import app.render.RenderSurfaceView;

public class SurfaceFitView extends RenderSurfaceView {
    public final ViewSizer sizer = new ViewSizer();
    public int orientation;

    public SurfaceFitView(Context context) {
        this(context, null);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sizer.scaleType = ScaleType.FIT_CENTER;
        this.sizer.aspectRatio = 1f;
    }

    public void setScaleType(ScaleType scaleType) {
        this.sizer.scaleType = scaleType;
    }

    /** Sets the width-over-height ratio of the content. */
    public void d(float aspectRatio) {
        this.sizer.aspectRatio = aspectRatio;
    }

    /** Returns true when the ratio changed, so the view must be laid out again. */
    public boolean setAspectRatio(float aspectRatio) {
        if (this.sizer.aspectRatio == aspectRatio) {
            return false;
        }
        this.sizer.aspectRatio = aspectRatio;
        return true;
    }

    /**
     * Screen orientation of the camera picture: 0 portrait (the landscape sensor picture is turned a
     * quarter), 1 landscape (drawn as it comes).
     */
    public void e(int orientation) {
        this.orientation = orientation;
        // The ratio is given for portrait; a landscape picture applies it inverted.
        this.sizer.rotation = orientation == 1 ? 90 : 0;
        RenderPipeline pipeline = getRenderPipeline();
        synchronized (pipeline) {
            if (pipeline.currentNode != null) {
                pipeline.currentNode.rotation = orientation == 0 ? 1 : 0;
            }
        }
    }

    /** Makes the camera texture the input drawn on each frame. */
    public void setInput(CameraPreviewTexture input) {
        input.rotation = this.orientation == 0 ? 1 : 0;
        RenderPipeline pipeline = getRenderPipeline();
        synchronized (pipeline) {
            pipeline.currentNode = input;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        this.sizer.measure(width, height);
        setMeasuredDimension(this.sizer.lastWidth, this.sizer.lastHeight);
    }
}
