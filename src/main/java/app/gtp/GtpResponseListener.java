package app.gtp;

/**
 * Told about an engine's connection state. code 0: the engine went away (process exited, channel
 * or socket closed), 1: the engine could not be started (command not found, bad argument), 2: the
 * engine rejected its weights (wrong version, unreadable file, NaN evaluation). message is the
 * engine's output line or the failure reason.
 */
public interface GtpResponseListener {
    void onResponse(GtpEngine engine, int code, String message);
}
