// Marks the context factory a GLSurfaceView hands its EGL helper, which reads the context version from the factory's view.
package app.gl;

public interface EGLContextFactory {
}
