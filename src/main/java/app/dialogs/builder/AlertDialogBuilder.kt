package app.dialogs.builder

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The app's dialog builder: an androidx [AlertDialog.Builder] whose show() hands back the shown
 * [AlertDialog], so callers can reach its buttons (getButton works only after show()).
 *
 * Dialogs built the material-dialogs way (title/positiveButton on the dialog itself, list and
 * color choosers, setPositiveEnabled) use com.afollestad.materialdialogs.MaterialDialog instead.
 */
open class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {

    /** Null leaves the dialog's own default (a tap outside cancels it when it is cancelable). */
    private var cancelOnTouchOutside: Boolean? = null

    /** The dialog body; the same as [setView]. */
    fun setCustomView(view: View): AlertDialogBuilder {
        setView(view)
        return this
    }

    /** Whether a tap outside the dialog closes it; applied to every dialog this builder creates. */
    fun canceledOnTouchOutside(cancel: Boolean): AlertDialogBuilder {
        cancelOnTouchOutside = cancel
        return this
    }

    private var titleDividerHidden = false
    private var buttonBarShown = false

    fun hideTitleDivider(): AlertDialogBuilder {
        titleDividerHidden = true
        return this
    }

    fun showButtonBar(): AlertDialogBuilder {
        buttonBarShown = true
        return this
    }

    override fun show(): AlertDialog {
        val dialog = super.show()
        if (titleDividerHidden) dialog.findViewById<View>(androidx.appcompat.R.id.titleDividerNoCustom)?.visibility = View.GONE
        if (buttonBarShown) dialog.findViewById<View>(androidx.appcompat.R.id.buttonPanel)?.visibility = View.VISIBLE
        return dialog
    }

    override fun create(): AlertDialog {
        val dialog = super.create()
        cancelOnTouchOutside?.let { dialog.setCanceledOnTouchOutside(it) }
        return dialog
    }
}
