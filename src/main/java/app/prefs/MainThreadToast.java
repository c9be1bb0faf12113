/*
 * Posts toasts to a Handler on the main looper so code on any thread can show one; showToast uses
 * the given context, while showToastRes uses ToastResRunnable and the global app context.
 */
package app.prefs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.widget.Toast;

public abstract class MainThreadToast {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void showToast(Context context, int i) {
        mainHandler.post(() -> Toast.makeText(context, i, Toast.LENGTH_SHORT).show());
    }

    public static void showToastRes(int i) {
        mainHandler.post(new ToastResRunnable(i));
    }
}
