package app.prefs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.a_2;

public abstract class MainThreadToast {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void showToast(Context context, int i) {
        mainHandler.post(new a_2(i, 2, context));
    }

    public static void showToastRes(int i) {
        mainHandler.post(new ToastResRunnable(i));
    }
}
