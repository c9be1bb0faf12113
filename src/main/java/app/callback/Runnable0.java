package app.callback;

/**
 * Adds a no-argument invoke with an untyped result as kotlin.jvm.functions.Function0 (raw, as in classes compiled from Kotlin, so implementers may also extend Lambda or FunctionReferenceImpl), so it passes where Kotlin expects a function type.
 */
public interface Runnable0 extends kotlin.jvm.functions.Function0 {
    Object invoke();
}
