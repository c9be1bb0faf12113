// The renderer of a preview view: draws the input node, then the filter nodes, and hands captured frames to listeners.
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import l2.RenderMarker;
import o2.RenderTask;
import render.RenderNode;

public final class RenderPipeline implements GLSurfaceView.Renderer {
    /** Given the next frame drawn, as a bitmap, on the GL thread. */
    public interface FrameListener {
        void onFrameCaptured(Bitmap frame);
    }

    public int frameIndex;
    public RenderNode currentNode;
    public final List<RenderNode> nodes = new ArrayList<>();
    public final List<RenderTask> tasks = new ArrayList<>();
    public final List<RenderMarker> markers = new ArrayList<>();
    public final List<FrameListener> pending = new ArrayList<>();
    public final List<Object> recycled = new ArrayList<>();
    public boolean ready;
    public int surfaceWidth;
    public int surfaceHeight;

    /** Drops a node, task or marker; nodes are released on the GL thread at the next frame. */
    public void recycle(Object item) {
        if (item instanceof RenderNode) {
            synchronized (this.recycled) {
                this.recycled.add(item);
            }
        }
    }

    public synchronized void reset() {
        this.ready = false;
        this.frameIndex = 0;
    }

    public void addMarker(RenderMarker marker) {
        marker.startFrame = this.frameIndex;
        synchronized (this.markers) {
            this.markers.add(marker);
        }
    }

    public void addNode(RenderNode node) {
        synchronized (this.nodes) {
            this.nodes.add(node);
        }
    }

    public void addListener(FrameListener listener) {
        synchronized (this.pending) {
            this.pending.add(listener);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new EGL context lost every program and texture, so each node is set up again.
        RenderNode input = this.currentNode;
        if (input != null) {
            input.ready = false;
        }
        synchronized (this.nodes) {
            for (RenderNode node : this.nodes) {
                node.ready = false;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        List<Object> toRelease;
        synchronized (this.recycled) {
            toRelease = new ArrayList<>(this.recycled);
            this.recycled.clear();
        }
        for (Object item : toRelease) {
            ((RenderNode) item).release();
        }
        List<RenderTask> toRun;
        synchronized (this.tasks) {
            toRun = new ArrayList<>(this.tasks);
            this.tasks.clear();
        }
        for (RenderTask task : toRun) {
            task.run();
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        RenderNode input;
        boolean drawing;
        synchronized (this) {
            drawing = this.ready;
            input = this.currentNode;
        }
        if (input == null || input.disposed) {
            return;
        }
        // The input is set up at once (a camera starts sending frames then); it is drawn once the pipeline is ready.
        if (!input.ready) {
            input.setup();
        }
        if (!drawing) {
            return;
        }
        input.update();
        synchronized (this.nodes) {
            for (RenderNode node : this.nodes) {
                if (node.disposed) {
                    continue;
                }
                if (!node.ready) {
                    node.setup();
                }
                node.update();
            }
        }
        this.frameIndex++;
        deliverFrame();
    }

    private void deliverFrame() {
        List<FrameListener> listeners;
        synchronized (this.pending) {
            if (this.pending.isEmpty()) {
                return;
            }
            listeners = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        int width = this.surfaceWidth;
        int height = this.surfaceHeight;
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap flipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        flipped.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom, so the image is turned upright.
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1f, -1f);
        Bitmap frame = Bitmap.createBitmap(flipped, 0, 0, width, height, flip, false);
        for (FrameListener listener : listeners) {
            listener.onFrameCaptured(frame);
        }
    }
}
