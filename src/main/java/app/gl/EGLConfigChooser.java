// Marks the config chooser a GLSurfaceView hands its EGL helper (a ComponentSizeChooser, read by the helper).
package app.gl;

public interface EGLConfigChooser {
}
