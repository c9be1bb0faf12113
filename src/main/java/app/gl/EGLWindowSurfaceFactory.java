// Marks the window surface factory of a GLSurfaceView; the EGL helper makes the window surface on the view's holder.
package app.gl;

public interface EGLWindowSurfaceFactory {
}
