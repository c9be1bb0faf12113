/*
 * Tracks download jobs and runs each through a FontRequest task that shares one OkHttp client. A
 * new task is started only while fewer than four are counted as active. startJob does one of three
 * things: it completes a job whose file is already present, submits the job if a slot is free
 * (state 1), or marks it waiting (state 0). When a task ends or a job is cancelled, JobCallback or
 * JobCanceller lowers activeCount and removes the job. startNextWaitingJob then starts the first
 * waiting job in list order.
 */
package app.download2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import app.listener.SgfFileMapper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class DownloadManager {

    public final OkHttpClient client;
    /**
     * Number of submitted tasks that have not finished or been cancelled.
     */
    public final AtomicInteger activeCount;
    /**
     * Collections.synchronizedList makes each single call atomic, but iteration must hold the
     * list's own lock, as findJob and startNextWaitingJob do.
     */
    public final List jobs;

    public DownloadManager(OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        this.client = okHttpClient;
        this.activeCount = new AtomicInteger(0);
        this.jobs = Collections.synchronizedList(new ArrayList());
    }

    /**
     * The lock covers the whole removeAll pass, because removeAll iterates and the synchronized
     * wrapper only guards single calls.
     */
    public static void removeSynchronized(List list, SgfFileMapper sgfFileMapper) {
        synchronized (list) {
            CollectionsKt.removeAll(list, sgfFileMapper);
        }
    }

    /**
     * Linear search by key under the list lock, returning the first match or null; a job already
     * removed after it finished or was cancelled yields null.
     */
    public final DownloadJob findJob(Downloadable downloadable) {
        Intrinsics.checkNotNullParameter(downloadable, "downloadable");
        List jobs = this.jobs;
        Intrinsics.checkNotNullExpressionValue(jobs, "jobs");
        synchronized (jobs) {
            Iterator it = jobs.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                String key = ((DownloadJob) next).downloadable.getKey();
                if (Intrinsics.areEqual(key, downloadable.getKey())) {
                    return (DownloadJob) next;
                }
            }
            return null;
        }
    }

    /**
     * Sets the job's result to succeeded (3), gives it to each listener, then clears the listeners
     * so each hears this run once, and starts a waiting job. Removing the job and lowering
     * activeCount are left to the kind-0 JobCallback, which does both before calling here.
     */
    public final void onJobSucceeded(DownloadJob job) {
        String msg = job.downloadable.getDownloadUrl() + " download job succeed.";
        Intrinsics.checkNotNullParameter(msg, "msg");
        DownloadResult result = job.result;
        result.state = 3;
        CopyOnWriteArrayList listeners = job.listeners;
        for (Object o : listeners) {
            ((JobCallback) o).onResult(result);
        }
        listeners.clear();
        startNextWaitingJob();
    }

    public final void startJob(DownloadJob job) {
        Downloadable downloadable = job.downloadable;
        DownloadResult result = job.result;
        // A file already present counts as success without taking a slot or changing activeCount.
        if (downloadable.isDownloaded()) {
            onJobSucceeded(job);
            return;
        }
        FontRequest fontRequest = job.task;
        // A job whose task exists and is not cancelled is already running and is left alone; a
        // cancelled task is replaced with a new one.
        if (fontRequest == null || fontRequest.cancelled.get()) {
            // At most four downloads run at the same time; the rest wait.
            if (this.activeCount.get() < 4) {
                // The slot is counted before submitting, so the task's callback, which decrements,
                // cannot run before the increment.
                adjustActiveCount(1);
                result.state = 1;
                String msg = downloadable.getDownloadUrl() + " download job starting.";
                Intrinsics.checkNotNullParameter(msg, "msg");
                FontRequest next = new FontRequest(downloadable.getDownloadUrl(), downloadable.getFilePath(), this.client);
                // Kind 0 sends the task's result and progress back to this job and manager; the
                // callback is set before submit so a task that finishes quickly still reports.
                next.callback = new JobCallback(0, job, this);
                next.executor.submit(next);
                job.task = next;
                return;
            }
            // No free slot: the job is marked waiting (0), for startNextWaitingJob to pick up if
            // it is in jobs.
            result.state = 0;
            String msg2 = downloadable.getDownloadUrl() + " download job waiting.";
            Intrinsics.checkNotNullParameter(msg2, "msg");
            return;
        }
        String msg3 = downloadable.getDownloadUrl() + " download job started.";
        Intrinsics.checkNotNullParameter(msg3, "msg");
    }

    public final void startNextWaitingJob() {
        List jobs = this.jobs;
        Intrinsics.checkNotNullExpressionValue(jobs, "jobs");
        // First drops jobs that match the SgfFileMapper(5) predicate, then starts one waiting job
        // if a slot is free.
        removeSynchronized(jobs, new SgfFileMapper(5));
        if (this.activeCount.get() < 4) {
            List jobs2 = this.jobs;
            Intrinsics.checkNotNullExpressionValue(jobs2, "jobs");
            synchronized (jobs2) {
                List jobs3 = this.jobs;
                Intrinsics.checkNotNullExpressionValue(jobs3, "jobs");
                DownloadJob job = null;
                // Java locks are reentrant, so locking the same list again here does not block.
                // The scan takes the earliest job in state 0; with states [1, 0, 0], the second
                // job is chosen.
                synchronized (jobs3) {
                    Iterator it = jobs3.iterator();
                    while (true) {
                        if (!it.hasNext()) break;
                        Object obj = it.next();
                        if (((DownloadJob) obj).result.state == 0) {
                            job = (DownloadJob) obj;
                            break;
                        }
                    }
                }
                if (job != null) {
                    // startJob runs while the list lock is held, so another caller of this method
                    // cannot choose the same waiting job before its state changes.
                    startJob(job);
                }
            }
        }
    }

    /**
     * A positive value adds exactly one and any other value removes one, whatever the magnitude.
     * The decrement is skipped when the count reads zero. For example, adjustActiveCount(5) adds
     * 1, and adjustActiveCount(-1) at 0 leaves 0.
     */
    public final void adjustActiveCount(int value) {
        AtomicInteger atomicInteger = this.activeCount;
        if (value > 0) {
            atomicInteger.incrementAndGet();
        } else if (atomicInteger.get() > 0) {
            atomicInteger.decrementAndGet();
        }
    }
}
