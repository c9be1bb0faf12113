// Draws the frames of the app's GLSurfaceView on its GL thread.
package app.gl;

public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
}
