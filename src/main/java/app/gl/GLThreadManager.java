/*
 * Process-wide GL state that also serves as the monitor GLSurfaceView and its threads wait on. It
 * reads the GLES version property once and derives the limited flag from it and, for lower
 * versions, from the renderer string. releaseThread marks a thread as exiting and clears ownership
 * if that thread held it.
 */
package app.gl;

import javax.microedition.khronos.opengles.GL10;

public final class GLThreadManager {
    public boolean checked;
    public int glVersion;
    public boolean glInitialized;
    public boolean limited;
    public GLThread owner;

    public final synchronized void checkGlVersion(GL10 gl) {
        if (!this.glInitialized) {
            loadGlVersion();
            String rendererStr = gl.glGetString(GL10.GL_RENDERER);
            // At or above 131072, loadGlVersion has already set limited to true. Below it, limited
            // depends on whether the renderer string starts with the given prefix.
            if (this.glVersion < 131072) {
                this.limited = !rendererStr.startsWith("Q3Dimension MSM7500 ");
                notifyAll();
            }
            this.glInitialized = true;
        }
    }

    public final void loadGlVersion() {
        if (!this.checked) {
            int glVer = 0;
            try {
                String verStr = GLESVersionReader.getGlesVersion();
                glVer = Integer.parseInt(verStr);
            } catch (Exception ignored) {}
            // A failed read or parse, including a null property value, leaves the version at 0.
            // checked is still set, so the read is never retried.
            this.glVersion = glVer;
            if (glVer >= 131072) {
                this.limited = true;
            }
            this.checked = true;
        }
    }

    public final synchronized void releaseThread(GLThread thread) {
        thread.exitRequested = true;
        if (this.owner == thread) {
            this.owner = null;
        }
        notifyAll();
    }
}
