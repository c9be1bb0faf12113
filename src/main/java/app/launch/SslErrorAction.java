/*
 * Settles one pending SSL error on a web view by calling exactly one of cancel or proceed on the
 * stored handler. The mode picks the call: 0, 2 and 4 cancel the load, while 1, 3, 5 and any other
 * value, negative ones included, proceed.
 */
package app.launch;

import android.webkit.SslErrorHandler;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SslErrorAction implements Function0 {
    public final int mode;
    public final SslErrorHandler handler;

    public SslErrorAction(SslErrorHandler sslErrorHandler, int i) {
        this.mode = i;
        this.handler = sslErrorHandler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each mode maps to a single call, so one invocation settles the handler exactly once.
        switch (this.mode) {
            case 0:
                this.handler.cancel();
                break;
            case 1:
                this.handler.proceed();
                break;
            case 2:
                this.handler.cancel();
                break;
            case 3:
                this.handler.proceed();
                break;
            case 4:
                this.handler.cancel();
                break;
            default:
                this.handler.proceed();
                break;
        }
        return Unit.INSTANCE;
    }
}
