package app.callback;

/**
 * Adds a two-argument invoke with untyped inputs and result to wa.a_2.
 */
public interface Handler2 extends wa.a_2 {
    Object invoke(Object first, Object second);
}
