/*
 * Click handler that reads the five remote-engine fields into a RemoteLeelaConfig, turns it into
 * JSON with GsonHelper.toJson2, passes that through Native.encrypt and puts the result on the
 * clipboard as plain text. The success message appears only after the clipboard write returns
 * without throwing.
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

class AddExportConfigListener(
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
        // A blank or unparsable port becomes 0: "8080" gives 8080, while "80a" or an over-long
        // "99999999999" throws NumberFormatException and gives 0.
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
        // Line breaks are removed with no space left behind, so "run\n--fast" becomes "run--fast"
        // before trimming.
        config.mCommand = commandEdit.text.toString().replace("\n", "").replace("\r", "").trim()

        // Stays false if getting the clipboard service or setting the clip throws, and then no
        // message is shown.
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
