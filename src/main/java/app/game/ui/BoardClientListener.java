/*
 * Forwards engine callbacks to the settings dialog on its UI thread. An error or a ready signal is
 * each wrapped in a task and posted through host.runOnUiThreadSafely, while the start and stop
 * callbacks do nothing.
 */
package app.game.ui;

import t6.RefreshAction;

import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import app.launch.DispatchTask;

import analyser.AnalysisListener;

import kotlin.jvm.internal.Intrinsics;

public final class BoardClientListener implements AnalysisListener {
    public final GameSettingsDialog host;

    public BoardClientListener(final GameSettingsDialog host) {
        this.host = host;
    }

    @Override
    public final void onError(final GtpEngine gtpEngine, final IndexedText indexedText) {
        // Rejects a null engine with an exception before anything is posted.
        Intrinsics.checkNotNullParameter(gtpEngine, "client");
        final GameSettingsDialog host = this.host;
        // The error text travels with the engine into the task, so it is read on the UI thread
        // rather than here.
        host.runOnUiThreadSafely(new DispatchTask(host, gtpEngine, 11, indexedText));
    }

    @Override
    public final void onReady(final GtpEngine gtpEngine) {
        Intrinsics.checkNotNullParameter(gtpEngine, "client");
        this.host.runOnUiThreadSafely(new RefreshAction(3, this.host));
    }

    @Override
    public final void onStarted(final GtpEngine gtpEngine) {
    }

    @Override
    public final void onStopped() {
    }
}
