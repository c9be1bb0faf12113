package app.ui

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import app.prefs.PreferenceUtil
import app.state2.GameHolder
import kotlinx.coroutines.launch

// OK of the bind-phone dialog (kind 0): a ticked box stops the prompt; a new number is bound to the licence key.
class OkClickListener(
    private val checkBox: CheckBox,
    private val phoneNumber: EditText,
    private val defaultPhone: String?,
    private val callback: (String) -> Unit,
    private val key: String,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                if (checkBox.isChecked) PreferenceUtil.putBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", false)
                val phone = phoneNumber.text.toString().trim()
                if (phone.isNotEmpty() && phone != defaultPhone) {
                    GameHolder.currentGame()?.launch { BindTask(key, phone, callback).run() }
                }
            }
        }
    }
}
