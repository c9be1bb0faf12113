package app.callback;

/**
 * Adds a one-argument invoke with untyped input and result as kotlin.jvm.functions.Function1 (raw, as in classes compiled from Kotlin, so implementers may also extend Lambda or FunctionReferenceImpl), so it passes where Kotlin expects a function type.
 */
public interface Handler1 extends kotlin.jvm.functions.Function1 {
    Object invoke(Object thing);
}
