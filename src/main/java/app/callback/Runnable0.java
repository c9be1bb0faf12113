package app.callback;

/**
 * Adds a no-argument invoke with an untyped result to kotlin.Function.
 */
public interface Runnable0 extends kotlin.Function {
    Object invoke();
}
