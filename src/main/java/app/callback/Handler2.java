package app.callback;

/**
 * Adds a two-argument invoke with untyped inputs and result as kotlin.jvm.functions.Function2 (raw, as in classes compiled from Kotlin, so implementers may also extend Lambda or FunctionReferenceImpl), so it passes where Kotlin expects a function type.
 */
public interface Handler2 extends kotlin.jvm.functions.Function2 {
    Object invoke(Object first, Object second);
}
