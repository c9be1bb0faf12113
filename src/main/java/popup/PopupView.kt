package popup

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.lxj.xpopup.core.PopupInfo

/** A popup's root view: hosts [popupContentView] and is shown full screen by the popup dialog. */
open class PopupView(context: Context) : FrameLayout(context) {
    var options: PopupInfo? = null
    var requestsInput: Boolean = false
    /** 0 dismissed, 1 showing. */
    var state: Int = 0

    open val popupContentView: View
        get() = if (childCount > 0) getChildAt(0) else this

    fun focusContent() {
        isFocusableInTouchMode = true
        isFocusable = true
        requestFocus()
    }
}
