/*
 * Wraps an existing FuelError in a new FuelError that keeps the same response and exposes the
 * wrapped error through delegate.
 */
package http.client;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingWrapper extends com.github.kittinunf.fuel.core.FuelError {
    public final com.github.kittinunf.fuel.core.FuelError delegate;

    public DelegatingWrapper(com.github.kittinunf.fuel.core.FuelError inner) {
        super(inner, inner.response);
        Intrinsics.checkNotNullParameter(inner, "inner");
        this.delegate = inner;
    }
}
