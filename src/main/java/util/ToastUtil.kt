package util

import android.app.Activity
import android.content.Context
import app.prefs.MainThreadToast

/** Short toasts posted to the main thread, from any thread. */
object ToastUtil {

    @JvmStatic
    fun show(resId: Int) = MainThreadToast.showToastRes(resId)

    @JvmStatic
    fun show(context: Context, resId: Int) = MainThreadToast.showToast(context, resId)

    @JvmStatic
    fun showIn(activity: Activity, resId: Int) = MainThreadToast.showToast(activity, resId)
}
