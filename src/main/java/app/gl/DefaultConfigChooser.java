// The config chooser a GLSurfaceView gets when none is set: RGB 888, a 16-bit depth buffer when asked for one.
package app.gl;

public final class DefaultConfigChooser extends ComponentSizeChooser implements EGLConfigChooser {
    public DefaultConfigChooser(GLSurfaceView view, boolean needDepth) {
        super(8, 8, 8, needDepth ? 16 : 0, view.eglContextVersion);
    }
}
