package app.keyboard

import android.content.Context
import android.os.Handler
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager

/** Receives the soft keyboard's show result; when it was already shown, toggles it on for [context]. */
class KeyboardResultReceiver(handler: Handler?) : ResultReceiver(handler) {
    var context: Context? = null

    override fun onReceiveResult(resultCode: Int, resultData: android.os.Bundle?) {
        val ctx = context ?: return
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }
}
