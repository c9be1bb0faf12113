/*
 * Builds two OkHttp clients once, when the class loads. Both use a 15-second call timeout and go
 * around any proxy. trustClient also gets a TLS socket factory backed by the platform's default
 * X.509 trust manager. The DownloadManager is created lazily through managerLazy and returned by
 * getDownloadManager. Because that is a static method of this class, both clients already exist
 * when a manager is first requested.
 */
package app.download2;

import app.ui.ConfigProvider;

import app.ui.NoProxySelector;

import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class DownloadHttpClients {

    public static final OkHttpClient plainClient;
    // Verifies server certificates and host names with the platform defaults.
    public static final OkHttpClient trustClient;
    public static final Lazy managerLazy = LazyKt.lazy(new ConfigProvider(10));

    static {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // 15000 ms caps the whole call, including connecting, writing, reading and following
        // redirects, not a single read.
        okHttpClientBuilder.callTimeout(15000L, TimeUnit.MILLISECONDS);
        // Setting both a direct proxy and a selector keeps requests off any system proxy; in
        // OkHttp an explicit proxy takes precedence over the selector.
        okHttpClientBuilder.proxy(Proxy.NO_PROXY);
        okHttpClientBuilder.proxySelector(new NoProxySelector(4));
        plainClient = okHttpClientBuilder.build();
        OkHttpClient.Builder okHttpClientBuilder2 = new OkHttpClient.Builder();
        okHttpClientBuilder2.callTimeout(15000L, TimeUnit.MILLISECONDS);
        okHttpClientBuilder2.proxy(Proxy.NO_PROXY);
        okHttpClientBuilder2.proxySelector(new NoProxySelector(3));
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first manager is cast to X509TrustManager; any other type would throw
            // ClassCastException, which none of the catches below handle.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sSLContextInstance = SSLContext.getInstance("TLS");
            sSLContextInstance.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory socketFactory = sSLContextInstance.getSocketFactory();
            Intrinsics.checkNotNullExpressionValue(socketFactory, "getSocketFactory(...)");
            // OkHttp is given the same trust manager the context was initialised with, so its
            // certificate handling matches the socket factory.
            okHttpClientBuilder2.sslSocketFactory(socketFactory, trustManager);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (KeyStoreException e3) {
            e3.printStackTrace();
        }
        trustClient = okHttpClientBuilder2.build();
    }

    public static final DownloadManager getDownloadManager() {
        // The first call builds the manager via ConfigProvider(10); later calls return the same
        // cached instance.
        return (DownloadManager) managerLazy.getValue();
    }
}
