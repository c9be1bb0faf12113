/*
 * Single-method mapping from one untyped value to an untyped result.
 */
package app.functional;

public interface Function2 {
    Object apply(Object a);
}
