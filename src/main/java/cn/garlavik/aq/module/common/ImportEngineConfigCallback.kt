/*
 * Fills a remote-engine form from the clipboard. It takes the first clipboard item, strips line
 * breaks and trims it, then decrypts it with Native.decrypt. The result is parsed as a
 * RemoteLeelaConfig JSON through Gson, and its host, port, user name, password and command are
 * copied into the five fields. On success it shows a success message. An empty clipboard, empty
 * decrypted text, a null parse result or a parse exception all show the same not-found message.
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

/**
 * As a (View) -> Unit, an instance can be passed directly wherever a click handler function is
 * expected.
 */
class ImportEngineConfigCallback(
    private val hostEdit: EditText,
    private val portEdit: EditText,
    private val loginNameEdit: EditText,
    private val loginPasswordEdit: EditText,
    private val commandEdit: EditText,
    private val activity: BaseActivity
) : (View) -> Unit {

    override fun invoke(it: View) {
        val clipboardManager =
            AhQGoApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipItem: String =
            (clipboardManager.primaryClip?.getItemAt(0))?.text?.toString() ?: ""
        if (!TextUtils.isEmpty(clipItem)) {
            val configJson = Native.decrypt(
                clipItem.replace("\n", "")
                    .replace("\r", "").trim()
            )
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    val config = GsonHelper.gson.fromJson(configJson, RemoteLeelaConfig::class.java)
                    if (config != null) {
                        hostEdit.setText(config.mHost)
                        // The numeric port is shown as its decimal text.
                        portEdit.setText(config.mPort.toString())
                        loginNameEdit.setText(config.mUserName)
                        loginPasswordEdit.setText(config.mPassword)
                        commandEdit.setText(config.mCommand)
                        activity.showMessage(
                            R.string.import_config_success,
                            R.string.dialog_ok
                        )
                    } else {
                        activity.showMessage(
                            R.string.config_not_found,
                            R.string.dialog_ok
                        )
                    }
                } catch (e: Exception) {
                    // Malformed JSON gives the same message as a missing config.
                    activity.showMessage(R.string.config_not_found, R.string.dialog_ok)
                }
            } else {
                activity.showMessage(R.string.config_not_found, R.string.dialog_ok)
            }
        } else {
            activity.showMessage(R.string.config_not_found, R.string.dialog_ok)
        }
    }
}
