/*
 * Rebuilds the SSH summary text whenever a watched edit changes, formatting R.string.ssh with
 * port, login name, host and command in that order.
 */
package cn.garlavik.aq.module.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import cn.garlavik.aq.lite.R

class SshSummaryWatcher(
    private val summary: TextView,
    private val portEdit: EditText,
    private val loginNameEdit: EditText,
    private val hostEdit: EditText,
    private val commandEdit: EditText
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Reads all four fields rather than s, so the summary reflects every field whichever edit
     * fired; the before and after hooks do nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        summary.text = app.prefs.ResourceUtils.getFormattedString(
            R.string.ssh,
            *arrayOf<Any>(
                portEdit.text,
                loginNameEdit.text,
                hostEdit.text,
                commandEdit.text
            )
        )
    }
}
