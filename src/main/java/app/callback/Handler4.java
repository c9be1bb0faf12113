package app.callback;

/**
 * Adds a four-argument invoke with untyped inputs and result as kotlin.jvm.functions.Function4 (raw, as in classes compiled from Kotlin, so implementers may also extend Lambda or FunctionReferenceImpl), so it passes where Kotlin expects a function type.
 */
public interface Handler4 extends kotlin.jvm.functions.Function4 {
    Object invoke(Object a, Object b, Object c, Object d);
}
