package app.callback;

/**
 * A three-argument apply with untyped inputs and result; as a raw kotlin.jvm.functions.Function3 (invoke calls apply; raw so implementers may also extend Lambda or FunctionReferenceImpl) it passes where Kotlin expects a function type.
 */
public interface Handler3 extends kotlin.jvm.functions.Function3 {
    Object apply(Object a, Object b, Object c);

    default Object invoke(Object a, Object b, Object c) {
        return apply(a, b, c);
    }
}
