package app.download2;

import app.ui.ConfigProvider;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import wa.Lazy;

import xa.x;

public final class DownloadExecutor extends ScheduledThreadPoolExecutor {

    public static final Lazy instance = x.x(new ConfigProvider(11));

    public DownloadExecutor(int i) {
        super(i);
    }
}
