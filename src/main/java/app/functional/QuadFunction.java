/*
 * Single-method function combining four untyped values into one untyped result.
 */
package app.functional;

public interface QuadFunction {
    Object apply(Object a, Object b, Object c, Object d);
}
