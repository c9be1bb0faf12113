package app.callback;

/**
 * Adds a three-argument apply with untyped inputs and result to wa.a_2.
 */
public interface Handler3 extends wa.a_2 {
    Object apply(Object a, Object b, Object c);
}
