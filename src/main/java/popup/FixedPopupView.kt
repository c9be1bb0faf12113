package popup

import android.content.Context

/** A popup that keeps its position when the keyboard opens or closes. */
open class FixedPopupView(context: Context) : PopupView(context)
