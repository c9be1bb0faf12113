/*
 * Callbacks that FlashAnalyser raises when the engine starts, when it is ready, when a start fails
 * (with the engine output), and when analysis stops.
 */
package analyser;

import app.gtp.GtpEngine;
import app.gtp.IndexedText;

public interface AnalysisListener {

    void onStarted(GtpEngine engine);
    void onReady(GtpEngine engine);
    void onError(GtpEngine engine, IndexedText output);
    void onStopped();
}
