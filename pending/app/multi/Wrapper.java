/*
 * Holds one Config reference, set once at construction in a final field.
 */
package app.multi;

public final class Wrapper {
    public final Config config;

    public Wrapper(Config config) {
        this.config = config;
    }
}
