/*
 * Cancellation handler, invoked with the cause Throwable, that detaches one listener from the job
 * for a downloadable. If other listeners remain, the download keeps going. If none remain, it
 * marks the job's FontRequest cancelled, sets the job back to waiting, releases its slot and
 * removes it from the manager. It then lets the next waiting job start.
 */
package app.download2;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class JobCanceller implements Function1 {

    public final DownloadManager manager;
    public final Downloadable downloadable;
    public final JobCallback listener;

    public JobCanceller(DownloadManager downloadManager, Downloadable downloadable, JobCallback jobCallback) {
        this.manager = downloadManager;
        this.downloadable = downloadable;
        this.listener = jobCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        DownloadManager manager = this.manager;
        Downloadable downloadable = this.downloadable;
        // A job that already finished or was cancelled is no longer in the list, so there is
        // nothing to detach.
        DownloadJob job = manager.findJob(downloadable);
        if (job == null) {
            return Unit.INSTANCE;
        }
        CopyOnWriteArrayList copyOnWriteArrayList = job.listeners;
        if (copyOnWriteArrayList == null) {
            return Unit.INSTANCE;
        }
        copyOnWriteArrayList.remove(this.listener);
        // The download is cancelled once its last listener is gone.
        if (copyOnWriteArrayList.isEmpty()) {
            // Looked up again because the job may have been removed after the listener was taken
            // off.
            DownloadJob job2 = manager.findJob(downloadable);
            if (job2 != null) {
                String msg = job2.downloadable.getDownloadUrl() + " download job canceled.";
                Intrinsics.checkNotNullParameter(msg, "msg");
                FontRequest fontRequest = job2.task;
                if (fontRequest != null) {
                    // Sets the cancelled flag and drops the callback to detach the task from this
                    // job; startJob treats a cancelled task as one to replace.
                    fontRequest.cancelled.set(true);
                    fontRequest.callback = null;
                }
                job2.task = null;
                job2.result.state = 0;
                job2.listeners.clear();
                if (fontRequest != null) {
                    // Only a job that had a task held a slot, so activeCount is lowered only then.
                    manager.adjustActiveCount(-1);
                }
                manager.jobs.remove(job2);
            }
            // Runs even if the job was already gone, so a free slot is handed to a waiting job.
            manager.startNextWaitingJob();
        }
        return Unit.INSTANCE;
    }
}
