package app.callback;

/**
 * Adds a one-argument invoke with untyped input and result to kotlin.Function.
 */
public interface Handler1 extends kotlin.Function {
    Object invoke(Object thing);
}
