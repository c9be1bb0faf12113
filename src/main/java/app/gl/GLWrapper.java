// Marks a wrapper a GLSurfaceView may be given for its GL interface; the app's view draws with the plain one.
package app.gl;

public interface GLWrapper {
}
