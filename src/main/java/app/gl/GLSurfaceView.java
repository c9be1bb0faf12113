/*
 * A SurfaceView that hands rendering to a GLThread and passes surface lifecycle events to it
 * through fields guarded by one static GLThreadManager monitor. The config chooser, factories and
 * context version must be set before setRenderer; setRenderer fills in defaults for any left null
 * and starts the thread, and the setters throw afterwards. Each surface callback sets flags, calls
 * notifyAll, then waits on the same monitor until the render thread updates its state or exits.
 * Detaching can ask the thread to exit, and reattaching builds a fresh thread that keeps the
 * previous render mode.
 */
package app.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import config.ConfigProvider;
import app.multi.MultiHandler;

import java.lang.ref.WeakReference;

public abstract class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static, so every view in the process shares this monitor. All reads and writes of GLThread
     * fields here, and every wait and notify, use it.
     */
    public static final GLThreadManager threadManager = new GLThreadManager();
    public EGLConfigChooser eglConfigChooser;
    public EGLContextFactory eglContextFactory;
    public EGLWindowSurfaceFactory eglWindowSurfaceFactory;
    public GLThread glThread;
    public Renderer renderer;
    public int debugFlags;
    public int eglContextVersion;
    public boolean exitGlThreadOnDetach = true;
    public boolean preserveEglContext;
    /**
     * Given to each GLThread so the thread refers to this view only through a weak reference.
     */
    public final WeakReference weakSelf = new WeakReference<>(this);
    /**
     * Set only when onDetachedFromWindow asked the thread to exit. onAttachedToWindow builds a new
     * thread only while this is true.
     */
    public boolean wasDetached;

    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * glThread becomes non-null only in setRenderer or on reattach, so configuration setters that
     * call this fail once rendering has started.
     */
    public final void checkRendererNotSet() {
        if (this.glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    /**
     * Requires setRenderer to have run; before that glThread is null and this throws
     * NullPointerException.
     */
    public final void requestRender() {
        GLThread thread = this.glThread;
        GLThreadManager manager = threadManager;
        synchronized (manager) {
            thread.renderRequested = true;
            manager.notifyAll();
        }
    }

    /**
     * If the view is collected while a thread still exists, the thread is asked to exit before
     * normal finalization continues.
     */
    @Override
    public final void finalize() throws Throwable {
        try {
            GLThread thread = this.glThread;
            if (thread != null) {
                thread.requestExit();
            }
        } finally {
            super.finalize();
        }
    }

    public int getDebugFlags() {
        return this.debugFlags;
    }

    public boolean getPreserveEGLContextOnPause() {
        return this.preserveEglContext;
    }

    public int getRenderMode() {
        GLThread thread = this.glThread;
        GLThreadManager manager = threadManager;
        synchronized (manager) {
            return thread.renderMode;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Starts at 1. The new thread's setRenderMode is called only when the old thread held a
        // different mode, so the mode survives a detach and reattach.
        int mode = 1;
        super.onAttachedToWindow();
        // Needs both a detach that requested exit and an existing renderer. The old thread is not
        // restarted; a new one replaces it.
        if (this.wasDetached && this.renderer != null) {
            GLThread existing = this.glThread;
            if (existing != null) {
                GLThreadManager manager = threadManager;
                synchronized (manager) {
                    mode = existing.renderMode;
                }
            }
            GLThread newThread = new GLThread(this.weakSelf);
            this.glThread = newThread;
            if (mode != 1) {
                newThread.setRenderMode(mode);
            }
            this.glThread.start();
        }
        this.wasDetached = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        // With this flag cleared, the thread keeps running across the detach and wasDetached stays
        // false, so reattaching reuses the same thread.
        if (this.exitGlThreadOnDetach) {
            GLThread thread = this.glThread;
            if (thread != null) {
                thread.requestExit();
            }
            this.wasDetached = true;
        }
        super.onDetachedFromWindow();
    }

    public void setDebugFlags(int flags) {
        this.debugFlags = flags;
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        checkRendererNotSet();
        this.eglConfigChooser = chooser;
    }

    public void setEGLContextClientVersion(int version) {
        checkRendererNotSet();
        this.eglContextVersion = version;
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
        checkRendererNotSet();
        this.eglContextFactory = factory;
    }

    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        checkRendererNotSet();
        this.eglWindowSurfaceFactory = factory;
    }

    public void setExitGLThreadOnDetached(boolean flag) {
        this.exitGlThreadOnDetach = flag;
    }

    public void setGLWrapper(GLWrapper second) {
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveEglContext = preserve;
    }

    /**
     * Passes straight to the thread, so it needs setRenderer first.
     */
    public void setRenderMode(int renderMode) {
        this.glThread.setRenderMode(renderMode);
    }

    /**
     * Fills each unset collaborator with a default; the default config chooser requests depth. It
     * then creates and starts the render thread, and a second call throws from
     * checkRendererNotSet.
     */
    public void setRenderer(Renderer renderer) {
        checkRendererNotSet();
        if (this.eglConfigChooser == null) {
            this.eglConfigChooser = new DefaultConfigChooser(this, true);
        }
        if (this.eglContextFactory == null) {
            this.eglContextFactory = new MultiHandler(17, this);
        }
        if (this.eglWindowSurfaceFactory == null) {
            this.eglWindowSurfaceFactory = new ConfigProvider(9);
        }
        this.renderer = renderer;
        GLThread thread = new GLThread(this.weakSelf);
        this.glThread = thread;
        thread.start();
    }

    /**
     * Stores the new size, for example 1080x1920, flags a resize and a redraw, and clears
     * sizeSettled. The UI thread then blocks while no exit is requested, sizeSettled is still
     * false, and viewReady, focused and isPaused() all hold.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        GLThread thread = this.glThread;
        GLThreadManager manager = threadManager;
        synchronized (manager) {
            thread.width = width;
            thread.height = height;
            thread.sizeChanged = true;
            thread.renderRequested = true;
            thread.sizeSettled = false;
            manager.notifyAll();
            while (!thread.exitRequested && !thread.sizeSettled && thread.viewReady && thread.focused && thread.isPaused()) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt status. Only the loop condition decides when the wait
                    // ends.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Marks the surface present and clears surfaceNotified. It then waits while hasEglSurface is
     * set, until the thread sets surfaceNotified or exits.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        GLThread thread = this.glThread;
        GLThreadManager manager = threadManager;
        synchronized (manager) {
            thread.hasSurface = true;
            thread.surfaceNotified = false;
            manager.notifyAll();
            while (thread.hasEglSurface && !thread.surfaceNotified && !thread.exitRequested) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Clears hasSurface and wakes the render thread under the manager lock. It then waits on the
     * same lock while hasEglSurface is false and no exit is requested.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        GLThread thread = this.glThread;
        GLThreadManager manager = threadManager;
        synchronized (manager) {
            thread.hasSurface = false;
            manager.notifyAll();
            while (!thread.hasEglSurface && !thread.exitRequested) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Convenience overload; like the other configuration setters, it throws once setRenderer has
     * run.
     */
    public void setEGLConfigChooser(boolean needDepth) {
        setEGLConfigChooser(new DefaultConfigChooser(this, needDepth));
    }
}
