/*
 * Shows an admin screen for looking up an activation code's registration and logging it off. The
 * search button reads the trimmed code and calls queryRegistration, then prints the record's
 * model, phone number, activation time, validity, expiry and update time. The log-off button asks
 * for confirmation, looks the record up again, and saves a Registration that carries only that
 * record's objectId and the code. After a successful save it sends an analytics event, resets
 * local activation when the code is this device's uid, and may call activateWithCode. onCreate
 * finishes the activity unless the device uid matches an admin entry.
 */
package cn.garlavik.aq.module.admin

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.security.NativeStrings
import app.base.BaseActivity
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.activateWithCode
import cn.garlavik.aq.module.common.queryRegistration
import cn.garlavik.aq.module.common.saveRegistration
import cn.garlavik.aq.module.game.segments.Registration
import cn.garlavik.lib.base.extend.setDebounceClick
import java.util.HashMap as StringParamMap
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.UMRemoteConfig
import config.ActivationManager
import preference.Preferences
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 管理界面：查询、注销激活码
 */
class AdminActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any click handler can read it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codeEdit: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        // The back icon and the title both just close the screen.
        findViewById<ImageView>(R.id.back).setDebounceClick(onClick = { finish() })
        findViewById<TextView>(R.id.title).setDebounceClick(onClick = { finish() })
        codeEdit = findViewById(R.id.activation_code)
        findViewById<Button>(R.id.search).setDebounceClick(onClick = {
            val code = codeEdit.text.toString().trim()
            if (!TextUtils.isEmpty(code)) {
                // The first lambda gets the found record; the second runs on failure and clears
                // the info text.
                queryRegistration(code, { item ->
                    val validityMillis = Registration.parseValidityMillis(code)
                    // Validity comes from the typed code itself, not from the stored record.
                    val validity = Registration.formatValidity(code)
                    // A non-positive activateAt counts as never activated and leaves the
                    // activation time blank.
                    val activate = if (item.activateAt > 0) {
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(item.activateAt)
                    } else ""
                    // With positive validity, expiry is activation time plus validity, e.g.
                    // activateAt 1,000 and validity 86,400,000 formats a moment one day later. It
                    // stays blank if the code was never activated. Otherwise the formatted
                    // validity text is shown here instead.
                    val expire = if (validityMillis > 0) {
                        if (item.activateAt > 0) {
                            SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.CHINA
                            ).format(item.activateAt + validityMillis)
                        } else {
                            ""
                        }
                    } else validity
                    // Fields go in this order: model (blank if null), phone number (blank if
                    // null), activation time, validity, expiry, updatedAt.
                    val device = StringBuilder("")
                        .append(item.model ?: "").append("").run { append(if (item.phoneNumber != null) item.phoneNumber else "").append("") }
                        .run { append(activate).append("") }
                        .run { append(validity).append("").append(expire).append("") }
                        .run { append(item.updatedAt) }
                    findViewById<TextView>(R.id.info).text = device.toString()
                }, {
                    findViewById<TextView>(R.id.info).text = ""
                })
            } else {
                // A blank code clears the result without querying.
                findViewById<TextView>(R.id.info).text = ""
            }
        })
        findViewById<Button>(R.id.logout).setDebounceClick(onClick = {
            val code = codeEdit.text.toString().trim()
            if (!TextUtils.isEmpty(code)) {
                // Only the positive button continues; any other choice does nothing.
                showConfirmDialog(getString(R.string.dialog_do_you_log_off_message, code),
                    getString(R.string.dialog_ok),
                    dialogInterface@{ _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The record is fetched first because the save needs its objectId.
                            queryRegistration(code, { item ->
                                val updateItem = Registration().apply {
                                    objectId = item.objectId
                                    activationCode = code
                                }
                                // On success, the steps run in this order: analytics event, local
                                // reset, success dialog, then the optional reactivation.
                                saveRegistration(updateItem, {
                                    val params = StringParamMap<String, String>()
                                    params["code"] = code
                                    val commonProperties = StringParamMap<String, String>()
                                    commonProperties["UID"] = ActivationManager.getUid(AhQGoApplication.instance())
                                    // Values over 256 characters are cut to their first 256, e.g.
                                    // a 300-character code sends 256.
                                    for ((key, value) in params) {
                                        if (value.length > 256) {
                                            params[key] = value.take(256)
                                        }
                                    }
                                    // Merged after UID is set, so the event carries both the
                                    // device uid and the code.
                                    commonProperties.putAll(params)
                                    MobclickAgent.onEvent(
                                        AhQGoApplication.instance(),
                                        "1013",
                                        commonProperties
                                    )
                                    // Logging off this device's own code also resets its local
                                    // activation state.
                                    if (code == ActivationManager.getUid(this)) {
                                        ActivationManager.resetActivated(this)
                                    }
                                    // The callback can arrive after the user has left, so no
                                    // dialog is shown on a finishing or destroyed activity.
                                    if (!isDestroyed && !isFinishing) {
                                        showMessageDialog(
                                            R.string.dialog_log_off_success_message,
                                            R.string.dialog_ok
                                        )
                                    }
                                    //检查New
                                    if (UMRemoteConfig.getInstance()
                                            .getConfigValue("NEW_ACTIVATE_WAY") == "true"
                                    ) {
                                        // Runs only when the remote config value is exactly
                                        // "true"; both callbacks ignore the result.
                                        activateWithCode(code, { }, {})
                                    }
                                }, {
                                    // A save failure prints the stack trace and shows the same
                                    // failure dialog as a failed lookup.
                                    it.printStackTrace()
                                    if (!isDestroyed && !isFinishing) {
                                        showMessageDialog(
                                            R.string.dialog_log_off_failed_message,
                                            R.string.dialog_ok
                                        )
                                    }
                                })
                            }, {
                                if (!isDestroyed && !isFinishing) {
                                    showMessageDialog(
                                        R.string.dialog_log_off_failed_message,
                                        R.string.dialog_ok
                                    )
                                }
                            })
                        }
                    })
            } else {
                // A blank code skips confirmation and goes straight to the failure dialog.
                showMessageDialog(R.string.dialog_log_off_failed_message, R.string.dialog_ok)
            }
        })

        // Full screen follows a stored flag, defaulting to false when it was never saved.
        setFullScreen(Preferences.getBoolean(NativeStrings.decrypt(""), false))
        // 非指定设备时关闭界面
        ActivationManager.getUid(this).run {
            // The screen closes only when the uid matches neither admin entry. This runs after the
            // handlers are wired, so finish happens at the end of onCreate.
            if (!isAdminUid(NativeStrings.decrypt(""))) {
                if (!isAdminUid(NativeStrings.decrypt(""))) {
                    finish()
                }
            }
        }
    }

    /** A blank admin entry matches no device, so the screen stays closed to all of them. */
    private fun String.isAdminUid(adminUid: String): Boolean = adminUid.isNotEmpty() && this == adminUid

    companion object {
        private val short_ = shortArrayOf()
    }
}
