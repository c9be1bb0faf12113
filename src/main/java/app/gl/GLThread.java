// The render thread of one app GLSurfaceView: waits for a surface and a render request, then draws a frame with the view's renderer.
package app.gl;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import app.storage.MultiPurposeHolder;

/**
 * Talks to other threads only through the monitor of GLSurfaceView.threadManager. Writers change a
 * flag inside synchronized(manager) and call notifyAll, and the loop waits on that same monitor.
 */
public final class GLThread extends Thread {
    /**
     * Weak, so the thread does not keep the view alive. A cleared reference skips drawing without
     * ending the loop.
     */
    public final WeakReference viewRef;
    // All fields below are guarded by GLSurfaceView.threadManager.
    public boolean shouldExit;
    /** Set once the thread has ended. */
    public boolean exitRequested;
    /**
     * Read by the loop and never set by this class.
     */
    public boolean hasSurface;
    /** The thread saw the view's surface go and waits for a new one. */
    public boolean hasEglSurface;
    /** The EGL surface for a new view surface was made (or failed). */
    public boolean surfaceNotified;
    /** An EGL context is current on this thread. */
    public boolean viewReady;
    /** An EGL window surface is made for the view's surface. */
    public boolean focused;
    /**
     * width and height are copied into the loop's w and h only when sizeChanged is set.
     */
    public int width;
    public int height;
    public boolean sizeChanged = true;
    /**
     * Starts true so the first pass with a surface draws even in render mode 0.
     */
    public boolean renderRequested = true;
    /** A frame was drawn since the last size change. */
    public boolean sizeSettled;
    /**
     * Mode 1 draws continuously. Mode 0 draws only on renderRequested or when a new window surface
     * is due.
     */
    public int renderMode = 1;

    public GLThread(WeakReference viewRef) {
        this.viewRef = viewRef;
    }

    /** True while there is no surface to draw on. */
    public boolean isPaused() {
        // For example, a surface that has come back while hasEglSurface is still set reads as
        // paused until the loop clears the flag.
        return !this.hasSurface || this.hasEglSurface;
    }

    public void setRenderMode(int mode) {
        if (mode < 0 || mode > 1) {
            throw new IllegalArgumentException("renderMode");
        }
        // notifyAll wakes the loop, so a switch to mode 1 starts drawing without another request.
        GLThreadManager manager = GLSurfaceView.threadManager;
        synchronized (manager) {
            this.renderMode = mode;
            manager.notifyAll();
        }
    }

    /** Asks the thread to end and waits until it has. */
    public void requestExit() {
        GLThreadManager manager = GLSurfaceView.threadManager;
        synchronized (manager) {
            this.shouldExit = true;
            manager.notifyAll();
            // The self check keeps the render thread from waiting on its own exit when it calls
            // this itself.
            while (!this.exitRequested && Thread.currentThread() != this) {
                try {
                    manager.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and restores the interrupt flag. The thread
                    // may still be running.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        // Made and used only on this thread. Its component2 to component6 hold the EGL10, display,
        // window surface, config and context, as the casts below show.
        MultiPurposeHolder egl = new MultiPurposeHolder(this.viewRef);
        try {
            drawLoop(egl);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Release runs under the manager lock on every exit path, interrupts included.
            // releaseThread follows after the lock is let go.
            synchronized (GLSurfaceView.threadManager) {
                releaseEgl(egl);
            }
            GLSurfaceView.threadManager.releaseThread(this);
        }
    }

    private void drawLoop(MultiPurposeHolder egl) throws InterruptedException {
        GLThreadManager manager = GLSurfaceView.threadManager;
        // These flags carry over between passes. createContext makes onSurfaceCreated run once
        // after initEgl, createSurface repeats until a window surface is made, and sizeToApply
        // holds a pending onSurfaceChanged.
        boolean createContext = false;
        boolean createSurface = false;
        boolean sizeToApply = false;
        int w = 0;
        int h = 0;
        while (true) {
            synchronized (manager) {
                while (true) {
                    if (this.shouldExit) {
                        return;
                    }
                    // The surface is gone. The window surface is destroyed and hasEglSurface is
                    // raised once, with waiters notified. The context is kept.
                    if (!this.hasSurface && !this.hasEglSurface) {
                        if (this.focused) {
                            egl.destroySurface();
                            this.focused = false;
                        }
                        this.hasEglSurface = true;
                        manager.notifyAll();
                    }
                    // The surface is back, so the flag is cleared and isPaused turns false.
                    if (this.hasSurface && this.hasEglSurface) {
                        this.hasEglSurface = false;
                        manager.notifyAll();
                    }
                    if (this.hasSurface) {
                        // initEgl runs once per context. viewReady stays true until releaseEgl.
                        if (!this.viewReady) {
                            egl.initEgl();
                            this.viewReady = true;
                            createContext = true;
                        }
                        if (!this.focused) {
                            createSurface = true;
                        }
                        if (this.sizeChanged) {
                            w = this.width;
                            h = this.height;
                            this.sizeChanged = false;
                            sizeToApply = true;
                        }
                        // Leaves the wait only to draw. renderRequested is consumed, so one
                        // request gives one frame, while mode 1 never waits as long as a surface
                        // exists.
                        if (createSurface || this.renderRequested || this.renderMode == 1) {
                            this.renderRequested = false;
                            break;
                        }
                    }
                    manager.wait();
                }
            }
            // The window surface is made outside the lock. surfaceNotified and notifyAll tell
            // waiters the attempt ended, whether or not it worked.
            if (createSurface) {
                boolean made = egl.createSurface();
                synchronized (manager) {
                    this.focused = made;
                    this.surfaceNotified = true;
                    manager.notifyAll();
                }
                // On failure createSurface stays true, so the next pass breaks out at once and
                // tries again.
                if (!made) {
                    continue;
                }
                createSurface = false;
                // A new window surface always gets onSurfaceChanged with the last w and h read,
                // even without a size change.
                sizeToApply = true;
            }
            GLSurfaceView view = (GLSurfaceView) this.viewRef.get();
            if (view == null) {
                continue;
            }
            GL10 gl = (GL10) ((EGLContext) egl.component6).getGL();
            // Once per new context, checkGlVersion runs before onSurfaceCreated.
            if (createContext) {
                manager.checkGlVersion(gl);
                view.renderer.onSurfaceCreated(gl, (EGLConfig) egl.component5);
                createContext = false;
            }
            if (sizeToApply) {
                view.renderer.onSurfaceChanged(gl, w, h);
                sizeToApply = false;
            }
            view.renderer.onDrawFrame(gl);
            ((EGL10) egl.component2).eglSwapBuffers((EGLDisplay) egl.component3, (EGLSurface) egl.component4);
            synchronized (manager) {
                // Set after each frame, telling waiters that a frame followed the last size
                // change.
                this.sizeSettled = true;
                manager.notifyAll();
            }
        }
    }

    /**
     * Order matters: the window surface goes first, then the context, then the display is
     * terminated.
     */
    private void releaseEgl(MultiPurposeHolder egl) {
        if (this.focused) {
            egl.destroySurface();
            this.focused = false;
        }
        if (this.viewReady) {
            EGL10 egl10 = (EGL10) egl.component2;
            EGLDisplay display = (EGLDisplay) egl.component3;
            // Called from run with the manager lock held.
            if (egl.component6 != null) {
                egl10.eglDestroyContext(display, (EGLContext) egl.component6);
                egl.component6 = null;
            }
            egl10.eglTerminate(display);
            this.viewReady = false;
        }
    }
}
