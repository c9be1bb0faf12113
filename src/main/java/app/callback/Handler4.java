package app.callback;

/**
 * Adds a four-argument invoke with untyped inputs and result to kotlin.Function.
 */
public interface Handler4 extends kotlin.Function {
    Object invoke(Object a, Object b, Object c, Object d);
}
