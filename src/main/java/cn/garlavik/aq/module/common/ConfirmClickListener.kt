/*
 * Runs the given callback only when the dialog's positive button is clicked; other buttons and
 * list-item clicks do nothing.
 */
package cn.garlavik.aq.module.common

import android.content.DialogInterface

class ConfirmClickListener(
  private val callback: () -> Unit
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      callback.invoke()
    }
  }
}
