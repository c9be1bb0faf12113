/*
 * Keeps an SSH summary TextView in step with four input fields by reformatting the R.string.ssh
 * template on each text change.
 */
package cn.garlavik.aq.module.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import cn.garlavik.aq.lite.R

class SshInfoWatcher(
  private val ssh: TextView,
  private val portEdit: EditText,
  private val loginNameEdit: EditText,
  private val hostEdit: EditText,
  private val commandEdit: EditText
) : TextWatcher {
  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {

  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    // Re-reads all four fields whichever one changed, passing port, login name, host and command
    // as template arguments in that order; the s argument is ignored.
    ssh.text = app.prefs.ResourceUtils.getFormattedString(
      R.string.ssh,
      portEdit.text,
      loginNameEdit.text,
      hostEdit.text,
      commandEdit.text
    )
  }

  override fun afterTextChanged(s: Editable?) {

  }
}
