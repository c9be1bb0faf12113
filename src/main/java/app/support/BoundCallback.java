package app.support;

import com.github.kittinunf.fuel.core.Encoding;
import com.github.kittinunf.fuel.core.Method;

import java.util.List;

import kotlin.jvm.functions.Function3;

/** Kind 1: the request encoder of an HTTP request holder; builds the request for a method, URL and parameters. */
public final class BoundCallback implements Function3 {
    public final int kind;
    public final Object owner;

    public BoundCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object method, Object path, Object parameters) {
        return new Encoding((Method) method, (String) path, null, (List) parameters).getRequest();
    }
}
