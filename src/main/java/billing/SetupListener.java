package billing;

/** The listener that a lifecycle callback's setup task (CleanupTask kind 2) is built with. */
public interface SetupListener {
}
