/*
 * Host name check that returns true for any host name and session; it first reads
 * DownloadHttpClients.plainClient, which makes that class's static setup run.
 */
package app.download2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        OkHttpClient plainClient = DownloadHttpClients.plainClient;
        return true;
    }
}
