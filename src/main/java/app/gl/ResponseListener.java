package app.gl;

import app.gtp.GtpEngine;

/** Told an engine's reply to a setting command (board size, komi or rules). */
public interface ResponseListener {
    void applySetting(GtpEngine engine, String command, String response);
}
