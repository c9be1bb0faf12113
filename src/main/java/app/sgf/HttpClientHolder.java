/*
 * Holds one shared OkHttpClient that never uses a proxy and ends each call after 15 seconds, plus,
 * per instance, a SgfService and a Call slot.
 */
package app.sgf;

import app.ui.NoProxySelector;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {

    public static final OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).proxySelector(new NoProxySelector(6)).callTimeout(15000L, TimeUnit.MILLISECONDS).build();

    public Call call;
    public final SgfService config;

    public HttpClientHolder(SgfService config) {
        this.config = config;
    }
}
