package callbacks;

/**
 * A task waiting on the engine's search: cancelled when the engine falls idle, stopped when the
 * analysis time limit runs out.
 */
public interface AnalysisTask {
    void cancel();

    void stop();
}
