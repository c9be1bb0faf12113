/*
 * X.509 trust manager whose checks return without throwing and whose list of accepted issuers is
 * empty. In mode 0 the checks only reject null arguments; in any other mode they log each call
 * under the tag AppUpdate.HttpDownloadManager.
 */
package app.download2;

import android.util.Log;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

public final class TrustAllManager implements X509TrustManager {

    /**
     * 0 selects the null checks; any other value selects debug logging.
     */
    public final int mode;

    public TrustAllManager(int mode) {
        this.mode = mode;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
        switch (mode) {
            case 0: {
                // A null chain or authType throws from the Kotlin null check; otherwise the call
                // returns normally.
                Intrinsics.checkNotNullParameter(x509CertificateArr, "chain");
                Intrinsics.checkNotNullParameter(str, "authType");
                return;
            }
            default: {
                // Logs at debug level and returns without inspecting the arguments, null ones
                // included.
                Log.d("AppUpdate.".concat("HttpDownloadManager"), "checkClientTrusted");
                return;
            }
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(x509CertificateArr, "chain");
                Intrinsics.checkNotNullParameter(str, "authType");
                return;
            }
            default: {
                Log.d("AppUpdate.".concat("HttpDownloadManager"), "checkServerTrusted");
                return;
            }
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        switch (mode) {
            case 0: {
                // Both modes return a new empty array on each call.
                return new X509Certificate[0];
            }
            default: {
                return new X509Certificate[0];
            }
        }
    }
}
