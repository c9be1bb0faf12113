/*
 * Pairs a Downloadable with its DownloadResult, the listeners waiting on it and the FontRequest
 * running it. DownloadManager, JobCallback and JobCanceller read and change these public fields
 * directly. Two jobs are equal when their downloadables have equal keys.
 */
package app.download2;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadJob {

    public final Downloadable downloadable;
    public final DownloadResult result;
    public final CopyOnWriteArrayList listeners;
    /**
     * Null until startJob submits a request, and set back to null by JobCanceller.
     */
    public FontRequest task;

    public DownloadJob(Downloadable downloadable) {
        // A new job starts in state -1 with the download URL and an empty path.
        DownloadResult downloadResult = new DownloadResult(-1, downloadable.getDownloadUrl(), "");
        Intrinsics.checkNotNullParameter(downloadable, "downloadable");
        this.downloadable = downloadable;
        this.result = downloadResult;
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || !DownloadJob.class.equals(other.getClass())) return false;
        Downloadable downloadable = ((DownloadJob) other).downloadable;
        return Intrinsics.areEqual(this.downloadable.getKey(), downloadable == null ? null : downloadable.getKey());
    }

    @Override
    public final int hashCode() {
        return this.downloadable.hashCode() + 31;
    }
}
