package app.callback;

/**
 * Adds a two-argument invoke with untyped inputs and result to kotlin.Function.
 */
public interface Handler2 extends kotlin.Function {
    Object invoke(Object first, Object second);
}
