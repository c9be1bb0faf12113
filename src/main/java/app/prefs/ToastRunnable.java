/*
 * Shows a text toast using the global app context: longDuration true passes 1 (LENGTH_LONG), false
 * passes 0 (LENGTH_SHORT). It must run on a thread with a looper.
 */
package app.prefs;

import android.content.Context;
import android.widget.Toast;

import app.client.CommonUtilsKt;

import cn.garlavik.aq.AhQGoApplication;

public final class ToastRunnable implements Runnable {
    public final String message;
    public final boolean longDuration;

    public ToastRunnable(String str, boolean z) {
        this.message = str;
        this.longDuration = z;
    }

    @Override
    public final void run() {
        AhQGoApplication app = AhQGoApplication.instance;
        Context context = CommonUtilsKt.getGlobalApp();
        Toast.makeText(context, this.message, this.longDuration ? 1 : 0).show();
    }
}
