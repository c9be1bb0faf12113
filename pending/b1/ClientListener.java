package b1;

import cn.garlavik.lib.go.gtp.ConnectResult;
import j2.AnalyseClient;

/**
 * Told how connecting an analysis client ended: connected, or failed with the result that says
 * why (its error message).
 */
public interface ClientListener {
    void onConnected(AnalyseClient client);

    void onFailed(AnalyseClient client, ConnectResult result);
}
