/*
 * The four ways ViewSizer can fit content of a given aspect ratio into the view.
 */
package app.gl;

public enum ScaleType {
    FIT_CENTER,
    FIT_WIDTH,
    FIT_HEIGHT,
    CENTER_CROP;

    ScaleType() {}
}
