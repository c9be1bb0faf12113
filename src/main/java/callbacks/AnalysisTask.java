package callbacks;

/**
 * A task waiting on the engine's search: cancelled on each update in analysis mode (the session's
 * idle state, e.g. after a step), stopped when the analysis time limit runs out.
 */
public interface AnalysisTask {
    void cancel();

    void stop();
}
