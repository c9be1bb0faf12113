/*
 * Scheduled thread pool with a given core size, whose shared instance is built lazily on first
 * access through ConfigProvider(11).
 */
package app.download2;

import app.ui.ConfigProvider;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.Lazy;

import kotlin.LazyKt;

public final class DownloadExecutor extends ScheduledThreadPoolExecutor {

    public static final Lazy instance = LazyKt.lazy(new ConfigProvider(11));

    public DownloadExecutor(int i) {
        super(i);
    }
}
