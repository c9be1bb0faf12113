package listener;

/**
 * Marks a view the controller keeps among its edit-mode listeners.
 */
public interface GameEditModeListener {
}
