package app.action;

import app.download.DownloadProgress;

import app.callback.a_2;

import kb.q_2;
import kb.r_2;

import vb.u_2;
import vb.v;

/**
 * Publishes one progress snapshot built from the current byte count.
 */
public final class ProgressUpdateAction implements a_2 {
    public final v updater;
    public final r_2 progress;
    public final long totalBytes;
    public final q_2 speedState;

    public ProgressUpdateAction(v updater, r_2 progress, long totalBytes, q_2 speedState) {
        this.updater = updater;
        this.progress = progress;
        this.totalBytes = totalBytes;
        this.speedState = speedState;
    }

    @Override
    public final Object invoke() {
            long downloaded = progress.a;
            // Example: 512 of 2048 bytes gives 25.0. A totalBytes of 0 gives Infinity, or NaN when
            // nothing has been downloaded.
            float percent = (downloaded * 100.0f) / totalBytes;
            DownloadProgress downloadProgress = new DownloadProgress(percent, downloaded, this.speedState.a);
            ((u_2) updater).j(downloadProgress);
            q_2 speedState = this.speedState;
            // Zeroed only after it is published, so the next snapshot starts from 0 unless the
            // value is raised in between.
            speedState.a = 0;
            return wa.l_2.a;
    }
}
