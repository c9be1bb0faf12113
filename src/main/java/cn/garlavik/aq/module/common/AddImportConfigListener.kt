/*
 * Click handler that reads the first clipboard item, decrypts it with Native.decrypt, parses the
 * JSON as a RemoteLeelaConfig and fills the five edit fields from it. Any text containing '|' is
 * taken as prefix|payload. Every path that does not fill the fields ends with the config-not-found
 * message.
 */
package cn.garlavik.aq.module.common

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

class AddImportConfigListener(
    private val hostEdit: EditText,
    private val portEdit: EditText,
    private val loginNameEdit: EditText,
    private val loginPasswordEdit: EditText,
    private val commandEdit: EditText,
    private val activity: BaseActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        // 读取剪贴板的内容
        val cm = AhQGoApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A missing clip, item or text each fall back to an empty string, which skips straight to
        // the not-found message.
        var clipboardText = cm.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
        if (!TextUtils.isEmpty(clipboardText)) {
            // 取分隔符
            val split = clipboardText.split('|')
            // For "abc|XYZ|more" the split gives three parts and only "XYZ" is decrypted; without
            // '|' the whole text is. Line breaks are stripped first so wrapped pasted text decodes
            // as one string.
            clipboardText = if (split.size > 1) Native.decrypt(split[1].replace("\n", "").replace("\r", "").trim()) else Native.decrypt(clipboardText.replace("\n", "").replace("\r", "").trim())
            if (!TextUtils.isEmpty(clipboardText)) {
                try {
                    // A parse failure is caught below and also ends in the not-found message; the
                    // return after success keeps that message from following the success one.
                    val config = GsonHelper.gson.fromJson(clipboardText, RemoteLeelaConfig::class.java)
                    if (config != null) {
                        hostEdit.setText(config.mHost)
                        portEdit.setText(config.mPort.toString())
                        loginNameEdit.setText(config.mUserName)
                        loginPasswordEdit.setText(config.mPassword)
                        commandEdit.setText(config.mCommand)
                        activity.showMessage(R.string.import_config_success, R.string.dialog_ok)
                        return
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        activity.showMessage(R.string.config_not_found, R.string.dialog_ok)
    }
}
