package app.callback;

/**
 * Adds a three-argument apply with untyped inputs and result to kotlin.Function.
 */
public interface Handler3 extends kotlin.Function {
    Object apply(Object a, Object b, Object c);
}
