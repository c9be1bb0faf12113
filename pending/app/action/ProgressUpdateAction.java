/*
 * Turns shared download counters into progress updates for a producer scope. Each invoke reads the
 * downloaded byte count and offers a DownloadProgress with the percentage of totalBytes and the
 * current speedState. It then resets speedState to 0, so the next update reports only what was
 * added since.
 */
package app.action;

import app.download.DownloadProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.channels.ProducerScope;

public final class ProgressUpdateAction implements Function0 {
    public final ProducerScope updater;
    public final Ref.LongRef progress;
    public final long totalBytes;
    public final Ref.IntRef speedState;

    public ProgressUpdateAction(ProducerScope updater, Ref.LongRef progress, long totalBytes, Ref.IntRef speedState) {
        this.updater = updater;
        this.progress = progress;
        this.totalBytes = totalBytes;
        this.speedState = speedState;
    }

    @Override
    public final Object invoke() {
            long downloaded = progress.element;
            // This is a percentage, not a fraction: 250 of 1000 bytes gives 25.0. Because the
            // division is in float, a zero totalBytes gives Infinity or NaN rather than an
            // exception.
            float percent = (downloaded * 100.0f) / totalBytes;
            DownloadProgress downloadProgress = new DownloadProgress(percent, downloaded, this.speedState.element);
            updater.offer(downloadProgress);
            Ref.IntRef speedState = this.speedState;
            speedState.element = 0;
            return Unit.INSTANCE;
    }
}
