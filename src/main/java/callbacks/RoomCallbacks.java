package callbacks;

/**
 * Marks the live room module a session posts the engine's log lines to.
 */
public interface RoomCallbacks {
}
