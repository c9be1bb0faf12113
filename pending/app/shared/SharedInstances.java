/*
 * Holds one SharedState, created at class load and common to every reader.
 */
package app.shared;

public final class SharedInstances {
    public static final SharedState instance = new SharedState();
}
