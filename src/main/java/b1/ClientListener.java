package b1;

import app.gtp.IndexedText;
import app.gtp.GtpEngine;

/**
 * Told how connecting an analysis client ended: connected, or failed with the result that says
 * why (its error message).
 */
public interface ClientListener {
    void onConnected(GtpEngine client);

    void onFailed(GtpEngine client, IndexedText result);
}
