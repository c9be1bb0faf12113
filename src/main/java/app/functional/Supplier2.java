/*
 * Single-method source that yields an untyped value from no input.
 */
package app.functional;

public interface Supplier2 {
    Object get();
}
