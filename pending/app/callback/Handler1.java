package app.callback;

/**
 * Adds a one-argument invoke with untyped input and result to wa.a_2.
 */
public interface Handler1 extends wa.a_2 {
    Object invoke(Object thing);
}
