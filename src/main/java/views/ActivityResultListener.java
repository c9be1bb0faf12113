package views;

/**
 * Marks the fragment a session shows its variations in.
 */
public interface ActivityResultListener {
}
