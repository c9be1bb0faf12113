/*
 * Builds one of two values on demand from a shared FuelManager, chosen by flag. Flag 0 yields a
 * new HttpClient carrying the manager's hook, and any other flag yields the platform default
 * SSLSocketFactory. As a zero-argument function, it can be passed wherever a Function0 supplier is
 * expected, and each call builds or fetches its result anew.
 */
package http.client;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClientFactory extends Lambda implements Function0 {

    /**
     * Selects the branch in invoke: 0 gives the HTTP client, any other value gives the socket
     * factory.
     */
    public final int flag;
    public final com.github.kittinunf.fuel.core.FuelManager config;

    public ClientFactory(com.github.kittinunf.fuel.core.FuelManager config, int flag) {
        super(0);
        this.flag = flag;
        this.config = config;
    }

    @Override
    public Object invoke() {
        switch (flag) {
        case 0: {
            Object companion = com.github.kittinunf.fuel.toolbox.HttpClient.Companion;
            com.github.kittinunf.fuel.core.Client.Hook h = config.hook;

            // Fails with a null-parameter exception before any client is built if the manager has
            // no hook.
            Intrinsics.checkNotNullParameter(h, "hook");
            com.github.kittinunf.fuel.toolbox.HttpClient holder = new com.github.kittinunf.fuel.toolbox.HttpClient();
            holder.hook = h;
            return holder;
        }
        default: {
            // Dereferences config so that a null manager fails here, although this branch reads
            // none of its fields.
            config.getClass();

            SSLSocketFactory r = HttpsURLConnection.getDefaultSSLSocketFactory();
            // Throws if the platform returns no default factory, so callers never receive null
            // from this branch.
            Intrinsics.checkNotNullExpressionValue(r, "keystore?.let {\n        \u2026DefaultSSLSocketFactory()");
            return r;
        }
        }
    }
}
