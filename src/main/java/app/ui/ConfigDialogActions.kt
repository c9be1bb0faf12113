/*
 * Serves three dialog actions from one Handler1, chosen by caseId, with each case casting the
 * untyped constructor slots to the views it needs. Case 0 reads the clipboard, decrypts it with
 * NativeStrings and parses the JSON into a RemoteLeelaConfig that fills five text fields. Case 1
 * reverses this: it builds a config from the fields, serializes it, encrypts it and copies it to
 * the clipboard. Any other caseId toggles an expander row and shows or hides two panels. Every
 * case returns Unit.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.base.BaseActivity
import app.callback.Handler1
import app.client.getGlobalApp
import app.base.ActivityModule
import app.game.ui.ArrowRotateScrollCoroutine
import app.security.NativeStrings
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import app.persistence.GsonHelper
import kotlinx.coroutines.launch

/**
 * The slot names don't describe their contents. Cases 0 and 1 expect five EditTexts and a
 * BaseActivity, while the toggle case expects a LinearLayout, an ActivityModule, two
 * RelativeLayouts, an ImageView and a View, so callers must match the types to caseId or a cast
 * throws ClassCastException.
 */
class ConfigDialogActions(
    val view: View,
    val data: Any?,
    val panel1: View,
    val panel2: View,
    val icon: View,
    val callback: KeyEvent.Callback,
    val caseId: Int
) : Handler1 {
    override fun invoke(o: Any?): Any? {
        when (caseId) {
            0 -> {
                // Import the remote engine config from the clipboard
                val hostField = view as EditText
                val portField = data as EditText
                val userField = panel1 as EditText
                val passField = panel2 as EditText
                val commandField = icon as EditText
                val activity = callback as BaseActivity
                val clipboard = getGlobalApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = clipboard.primaryClip
                // Only the first clip item is read; a missing clip, item or text becomes an empty
                // string and ends in config_not_found.
                val text = clip?.getItemAt(0)?.text?.toString() ?: ""
                if (!text.isEmpty()) {
                    // CR and LF characters and outer whitespace are removed before decryption, so
                    // a payload with inserted line breaks gives the same input to decrypt.
                    val decrypted = NativeStrings.decrypt(text.replace("\n", "").replace("\r", "").trim().toString())
                    if (decrypted.isNotEmpty()) {
                        // A parse exception and a null result both lead to the same
                        // config_not_found message as an empty clipboard or an empty decryption
                        // result.
                        try {
                            val config = GsonHelper.gson.fromJson(decrypted, RemoteLeelaConfig::class.java)
                            if (config != null) {
                                hostField.setText(config.mHost)
                                // The numeric port is shown as text, so an exported port of 0
                                // comes back as "0".
                                portField.setText(config.mPort.toString())
                                userField.setText(config.mUserName)
                                passField.setText(config.mPassword)
                                commandField.setText(config.mCommand)
                                activity.showMessageDialog(R.string.import_config_success)
                            } else {
                                activity.showMessageDialog(R.string.config_not_found)
                            }
                        } catch (ignored: Exception) {
                            activity.showMessageDialog(R.string.config_not_found)
                        }
                    } else {
                        activity.showMessageDialog(R.string.config_not_found)
                    }
                } else {
                    activity.showMessageDialog(R.string.config_not_found)
                }
                return Unit
            }
            1 -> {
                // Export the remote engine config to the clipboard
                val hostField = view as EditText
                val portField = data as EditText
                val userField = panel1 as EditText
                val passField = panel2 as EditText
                val commandField = icon as EditText
                val activity = callback as BaseActivity
                val config = RemoteLeelaConfig()
                config.mHost = hostField.text.toString().trim()
                val portStr = portField.text.toString().trim()
                // The port stays 0 when the field is blank or not a valid Int; for example, "80a"
                // or "99999999999" throws NumberFormatException and leaves 0.
                var port = 0
                if (!portStr.isEmpty()) {
                    try {
                        port = portStr.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                config.mPort = port
                config.mUserName = userField.text.toString().trim()
                config.mPassword = passField.text.toString().trim()
                // Only the command has line breaks removed; the other fields are just trimmed.
                config.mCommand = commandField.text.toString().replace("\n", "").replace("\r", "").trim()
                val json = GsonHelper.toJson2(config)
                // This output is what case 0 decrypts and parses, so toJson2 and encrypt here must
                // stay compatible with decrypt and fromJson there.
                val encrypted = NativeStrings.encrypt(json)
                try {
                    val clipboard = getGlobalApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", encrypted)
                    clipboard.setPrimaryClip(clip)
                } catch (ignored: Exception) {
                    // If clipboard access throws, the method returns without showing any message.
                    return Unit
                }
                activity.showMessageDialog(R.string.export_config_success)
                return Unit
            }
            else -> {
                // Toggle the advanced options panels
                val v = view as LinearLayout
                val module = data as ActivityModule
                val panel1View = panel1 as RelativeLayout
                val panel2View = panel2 as RelativeLayout
                val imageView = icon as ImageView
                val keyCallback = callback as android.view.View
                // The row's selected flag is the toggle state, and it is flipped first so both
                // visibility checks below see the new value.
                v.isSelected = !v.isSelected
                // The arrow animation is launched in the activity's scope and runs on its own; the
                // panels change visibility without waiting for it.
                module.activity.launch(
                    block = ArrowRotateScrollCoroutine(imageView, v, keyCallback, null, 0)
                )
                // Both panels follow the same flag, so they are always shown or hidden together.
                if (v.isSelected) {
                    panel1View.visibility = View.VISIBLE
                } else {
                    panel1View.visibility = View.GONE
                }
                if (v.isSelected) {
                    panel2View.visibility = View.VISIBLE
                } else {
                    panel2View.visibility = View.GONE
                }
                return Unit
            }
        }
    }
}
