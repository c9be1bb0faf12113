/*
 * Mutable integer triple with public x, y and z coordinates.
 */
package app.geometry;

public final class Vector3 {
    public int x;
    public int y;
    public int z;
}
