package androidx.window.embedding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import wa.l_2;

/**
 * Answers every proxied call with l_2.a, whatever the method or arguments.
 */
public final class g implements InvocationHandler {
    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        return l_2.a;
    }
}
