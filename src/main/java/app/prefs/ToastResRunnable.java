/*
 * Shows a short toast (duration 0) for a string resource id using the global app context; Toast
 * needs a looper thread, so MainThreadToast posts this to its main handler.
 */
package app.prefs;

import android.content.Context;
import android.widget.Toast;

import app.client.CommonUtilsKt;

import cn.garlavik.aq.AhQGoApplication;

public final class ToastResRunnable implements Runnable {
    public final int resId;

    public ToastResRunnable(int i) {
        this.resId = i;
    }

    @Override
    public final void run() {
        AhQGoApplication app = AhQGoApplication.instance;
        Context context = CommonUtilsKt.getGlobalApp();
        Toast.makeText(context, this.resId, 0).show();
    }
}
