package http.client;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps another UnitValue, reusing its details and keeping it as delegate.
 */
public final class DelegatingWrapper extends UnitValue {
    public final UnitValue delegate;

    public DelegatingWrapper(UnitValue inner) {
        super(inner, inner.details);
        Intrinsics.checkNotNullParameter(inner, "inner");
        this.delegate = inner;
    }
}
