/*
 * Callback whose behaviour depends on kind. With kind 0 it links a FontRequest back to its
 * DownloadJob and DownloadManager. With any other kind it forwards to the coroutine continuation
 * held in target. A kind-0 callback settles the job and passes the result and progress on to the
 * job's listeners, which are themselves JobCallbacks.
 */
package app.download2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class JobCallback {

    /**
     * 0 means target is a DownloadJob and handler its DownloadManager; other values mean target is
     * a CancellableContinuation and handler a two-argument progress function.
     */
    public final int kind;
    public final Object target;
    public final Object handler;

    public JobCallback(int kind, Object target, Object handler) {
        this.kind = kind;
        this.target = target;
        this.handler = handler;
    }

    public final void onResult(DownloadResult result) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(result, "result");
                DownloadManager downloadManager = (DownloadManager) handler;
                // The slot is freed and the job removed before the outcome is handled, so the
                // startNextWaitingJob call below sees the free capacity.
                downloadManager.adjustActiveCount(-1);
                List jobs = downloadManager.jobs;
                DownloadJob job = (DownloadJob) target;
                DownloadResult downloadResult = job.result;
                jobs.remove(job);
                // Only the task's result state is read; listeners receive the job's own result
                // object.
                if (result.state == 3) {
                    downloadManager.onJobSucceeded(job);
                    return;
                }
                String msg = job.downloadable.getDownloadUrl() + " download job failed.";
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Any state other than 3 is recorded as failure, 4.
                downloadResult.state = 4;
                CopyOnWriteArrayList listeners = job.listeners;
                for (Object o : listeners) {
                    ((JobCallback) o).onResult(downloadResult);
                }
                // Clearing means each listener hears one result per run, even if the job is
                // started again later.
                listeners.clear();
                downloadManager.startNextWaitingJob();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(result, "result");
                ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(result);
                return;
            }
        }
    }

    public final void onProgress(long progress, long max) {
        switch (kind) {
            case 0: {
                // Progress is forwarded and not stored, so a listener added later gets no earlier
                // progress.
                CopyOnWriteArrayList listeners = ((DownloadJob) target).listeners;
                for (Object o : listeners) {
                    ((JobCallback) o).onProgress(progress, max);
                }
                return;
            }
            default: {
                kotlinx.coroutines.CancellableContinuation continuation = (kotlinx.coroutines.CancellableContinuation) target;
                // Progress that arrives after the coroutine has completed or been cancelled is
                // dropped.
                if (continuation.isActive()) {
                    ((Function2) handler).invoke(progress, max);
                }
                return;
            }
        }
    }
}
