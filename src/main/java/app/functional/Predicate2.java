/*
 * Single-method boolean test on one untyped value.
 */
package app.functional;

public interface Predicate2 {
    boolean test(Object a);
}
