package http.client;

import app.storage.MultiPurposeHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Kind 0: builds an HTTP request holder's request from its encoder, method, URL and parameters, on first use. */
public final class RequestInitializer implements Function0 {
    public final int kind;
    public final MultiPurposeHolder holder;

    public RequestInitializer(int kind, MultiPurposeHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        return ((Function3) holder.component1).invoke(holder.component4, holder.component5, holder.component6);
    }
}
