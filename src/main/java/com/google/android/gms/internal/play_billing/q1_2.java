/*
 * Writes billing messages to the Android log at warning level, with or without a throwable's stack
 * trace.
 */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Billing log lines. */
public final class q1_2 {
    private q1_2() {
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
