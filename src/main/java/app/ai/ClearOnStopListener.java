/*
 * Reacts to analysis step events for the EngineController's game. onOpen clears the parser's
 * collected moves, last line and ownership when a session engine exists and reports that it is
 * analysing. onClose adds one to the controller's numeric state flow. The other three callbacks do
 * nothing.
 */
package app.ai;

import ai.EngineController;
import analyser.AnalyseThread;
import analyser.AnalysisStepListener;
import analyser.KataOutputParser;
import cn.garlavik.aq.core.GameSession;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Opening drops partial parser output while analysis is running. Closing bumps the controller's
 * state flow.
 */
public final class ClearOnStopListener implements AnalysisStepListener {

    public final EngineController owner;

    public ClearOnStopListener(EngineController owner) {
        this.owner = owner;
    }

    @Override
    public final void onOpen() {
        GameSession session = owner.game;
        AnalyseThread engine = session.engine;
        if (engine != null && engine.analysing.get()) {
            // The engine is read from the session again and null-checked before its parser is
            // used.
            AnalyseThread current = session.engine;
            if (current != null) {
                KataOutputParser parser = current.parser;
                parser.moves.clear();
                parser.lastLine = "";
                parser.ownership = null;
            }
        }
    }

    @Override
    public final void onClose() {
        MutableStateFlow counter = owner.stateFlow;
        // Reads the current value as a Number and stores that value plus one as a Long, so
        // anything collecting the flow sees a new value each time.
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
