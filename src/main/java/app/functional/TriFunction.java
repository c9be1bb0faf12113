/*
 * Single-method function combining three untyped values into one untyped result.
 */
package app.functional;

public interface TriFunction {
    Object apply(Object a, Object b, Object c);
}
