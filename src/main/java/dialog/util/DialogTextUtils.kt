/*
 * Sets a text view's text from direct text or a string resource and shows it with its parent, or
 * hides it when no text resolves.
 */
package dialog.util

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.setTextOrHide(
    textView: TextView,
    @StringRes textResOverride: Int? = null,
    text: CharSequence? = null,
    @StringRes textRes: Int = 0,
    typeface: Typeface? = null,
    @AttrRes colorAttr: Int? = null
) {
    // Direct text wins. Otherwise textResOverride is used if non-null, else textRes, and id 0
    // means no text. For example, null, null and 0 resolve to null and hide the view.
    val text: CharSequence? = text ?: if (textResOverride ?: textRes == 0) null else context.resources.getText(textResOverride ?: textRes)
    text?.let {
        // show the textView
        (textView.parent as View).visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        textView.text = it
        typeface?.let {
            textView.typeface = it
        }
        ViewUtils.applyTextColors(textView, context, colorAttr, null)
        return
    }
    // text not set in any way, hide the view
    textView.visibility = View.GONE
}
