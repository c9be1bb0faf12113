package app.callback;

/**
 * Adds a four-argument invoke with untyped inputs and result to wa.a_2.
 */
public interface Handler4 extends wa.a_2 {
    Object invoke(Object a, Object b, Object c, Object d);
}
