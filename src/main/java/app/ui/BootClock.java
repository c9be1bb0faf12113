package app.ui;

import android.os.SystemClock;

public abstract class BootClock {
    public static final int defaultValue;
    // wall-clock time at which the device booted
    public static final long bootTimeMillis;

    static {
        defaultValue = 0;
        bootTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
