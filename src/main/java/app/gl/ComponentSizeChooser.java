package app.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Asks EGL for configs with the given colour and depth sizes, for the given GL ES context version. */
public class ComponentSizeChooser {
    public final int[] configSpec;
    public final int redSize;
    public final int greenSize;
    public final int blueSize;
    public final int depthSize;
    private final int[] value = new int[1];

    public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int depthSize, int contextVersion) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.depthSize = depthSize;
        // EGL_RENDERABLE_TYPE (0x3040): ES2 bit 4, ES3 bit 0x40; version 0 or 1 leaves it to EGL.
        int renderable = contextVersion >= 3 ? 0x40 : contextVersion == 2 ? 4 : 0;
        this.configSpec = renderable == 0
                ? new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
                        EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_NONE}
                : new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
                        EGL10.EGL_DEPTH_SIZE, depthSize, 0x3040, renderable, EGL10.EGL_NONE};
    }

    public int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
