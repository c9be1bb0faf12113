/*
 * Receives notice of analysis steps as FlashAnalyser sends data, terminates analysis or resets
 * parser state.
 */
package analyser;

public interface AnalysisStepListener {

    void onOpen();
    void onData();
    void onClose();
    void onTerminate();
    void onReset();
}
