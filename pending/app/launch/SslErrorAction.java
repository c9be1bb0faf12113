package app.launch;

import android.webkit.SslErrorHandler;

import app.callback.Function0;

import wa.Unit;

public final class SslErrorAction implements Function0 {
    public final int mode;
    public final SslErrorHandler handler;

    public SslErrorAction(SslErrorHandler sslErrorHandler, int i) {
        this.mode = i;
        this.handler = sslErrorHandler;
    }

    @Override // app.callback.Function0
    public final Object invoke() {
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
