package app.ai;

import analyser.AnalyseThread;
import analyser.AnalysisStepListener;
import analyser.KataOutputParser;
import cn.garlavik.aq.core.GameSession;
import state.ObservableValue;

/**
 * Opening drops partial parser output while analysis is running. Closing bumps refreshCounter.
 */
public final class ClearOnStopListener implements AnalysisStepListener {

    public final GameEngineController owner;

    public ClearOnStopListener(GameEngineController owner) {
        this.owner = owner;
    }

    @Override
    public final void onOpen() {
        GameSession session = owner.game;
        AnalyseThread engine = session.engine;
        // The parser is reset only when analysis is flagged active; the engine is then read again
        // before use.
        if (engine != null && engine.analysing.get()) {
            AnalyseThread current = session.engine;
            if (current != null) {
                KataOutputParser parser = current.parser;
                parser.entries.clear();
                parser.pendingText = "";
                parser.currentEntry = null;
            }
        }
    }

    @Override
    public final void onClose() {
        ObservableValue counter = owner.refreshCounter;
        // Adds one on every close, for example 4 becomes 5. The stored value must be a Number.
        counter.setValue(((Number) counter.getValue()).longValue() + 1L);
    }

    @Override
    public final void onData() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onTerminate() {
    }
}
