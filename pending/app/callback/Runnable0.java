package app.callback;

/**
 * Adds a no-argument invoke with an untyped result to wa.a_2.
 */
public interface Runnable0 extends wa.a_2 {
    Object invoke();
}
