/*
 * Click handler that collects host, port, login name, password and command into a
 * RemoteLeelaConfig, serializes it with GsonHelper.toJson2, runs the JSON through Native.encrypt
 * and copies the result to the clipboard. The export-success message is shown only when setting
 * the clip completes without an exception.
 */
package cn.garlavik.aq.module.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.base.BaseActivity
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import app.security.NativeStrings as Native
import app.persistence.GsonHelper

class EditExportConfigListener(
    private val hostEdit: EditText,
    private val portEdit: EditText,
    private val loginNameEdit: EditText,
    private val loginPasswordEdit: EditText,
    private val commandEdit: EditText,
    private val activity: BaseActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        val config = RemoteLeelaConfig()
        config.mHost = hostEdit.text.toString().trim()
        val port = portEdit.text.toString().trim()
        // An empty port field gives 0, and so does text that toInt rejects: "22" gives 22, while
        // "22x" gives 0.
        config.mPort = if (!TextUtils.isEmpty(port)) {
            try {
                port.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0
            }
        } else 0
        config.mUserName = loginNameEdit.text.toString().trim()
        config.mPassword = loginPasswordEdit.text.toString().trim()
        // Both \n and \r are deleted before trim, so a command pasted over several lines is stored
        // as one line.
        config.mCommand = commandEdit.text.toString().replace("\n", "").replace("\r", "").trim()

        // If the clipboard lookup or write throws, this stays false and the user sees nothing.
        var result = false
        val clipText = Native.encrypt(GsonHelper.toJson2(config))
        try {
            // 复制到剪贴板
            val cm = AhQGoApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Label", clipText))
            result = true
        } catch (ignored: Exception) {
        }
        if (result) {
            activity.showMessage(R.string.export_config_success, R.string.dialog_ok)
        }
    }
}
