package cn.garlavik.aq.module.admin

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget._u6e2u6e0u6e5u6df
import app.base.BaseActivity
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.activateWithCode
import cn.garlavik.aq.module.common.queryRegistration
import cn.garlavik.aq.module.common.saveRegistration
import cn.garlavik.aq.module.game.segments.Registration
import cn.garlavik.lib.base.extend.setDebounceClick
import cn.garlavik.lib.go.tree._u6dfu6e0u6e5u6e4u6e7
import collection.StringParamMap
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.UMRemoteConfig
import loaders.ActivationManager
import preference.Preferences
import n._u6dfu6e6u6e8u6e2u6e0
import okhttp3.internal.http2._u6dfu6e1u6e2u6e5u6e8
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 管理界面：查询、注销激活码
 */
class AdminActivity : BaseActivity() {

    lateinit var codeEdit: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        findViewById<ImageView>(R.id.back).setDebounceClick(onClick = { finish() })
        findViewById<TextView>(R.id.title).setDebounceClick(onClick = { finish() })
        codeEdit = findViewById(R.id.activation_code)
        findViewById<Button>(R.id.search).setDebounceClick(onClick = {
            val code = codeEdit.text.toString().trim()
            if (!TextUtils.isEmpty(code)) {
                queryRegistration(code, { item ->
                    val validityMillis = Registration.parseValidityMillis(code)
                    val validity = Registration.formatValidity(code)
                    val activate = if (item.activateAt > 0) {
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(item.activateAt)
                    } else ""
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
                findViewById<TextView>(R.id.info).text = ""
            }
        })
        findViewById<Button>(R.id.logout).setDebounceClick(onClick = {
            val code = codeEdit.text.toString().trim()
            if (!TextUtils.isEmpty(code)) {
                showConfirmDialog(getString(R.string.dialog_do_you_log_off_message, code),
                    getString(R.string.dialog_ok),
                    dialogInterface@{ _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            queryRegistration(code, { item ->
                                val updateItem = Registration().apply {
                                    objectId = item.objectId
                                    activationCode = code
                                }
                                saveRegistration(updateItem, {
                                    val params = StringParamMap<String, String>()
                                    params["code"] = code
                                    val commonProperties = StringParamMap<String, String>()
                                    commonProperties["UID"] = ActivationManager.getUid(AhQGoApplication.instance())
                                    for ((key, value) in params) {
                                        if (value.length > 256) {
                                            params[key] = value.take(256)
                                        }
                                    }
                                    commonProperties.putAll(params)
                                    MobclickAgent.onEvent(
                                        AhQGoApplication.instance(),
                                        "1013",
                                        commonProperties
                                    )
                                    if (code == ActivationManager.getUid(this)) {
                                        ActivationManager.resetActivated(this)
                                    }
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
                                        activateWithCode(code, { }, {})
                                    }
                                }, {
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
                showMessageDialog(R.string.dialog_log_off_failed_message, R.string.dialog_ok)
            }
        })

        val keyHash1 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
        val keyHash2 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
        val keyHash3 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
        applySetting(
            Preferences.getBoolean(
                _u6dfu6e0u6e5u6e4u6e7.`_ۣۣ۟۟۟`(
                    short_,
                    (keyHash2.inv() and 0x1aba05) or (0x1aba05.inv() and keyHash2),
                    (keyHash3.inv() and 0x1ab32d) or (0x1ab32d.inv() and keyHash3),
                    (keyHash1.inv() and 0x1ab9b0) or (0x1ab9b0.inv() and keyHash1)
                ),
                false
            )
        )
        // 非指定设备时关闭界面
        ActivationManager.getUid(this).run {
            val firstHash1 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
            val firstHash2 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
            val firstHash3 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
            if (!L(
                    _u6dfu6e6u6e8u6e2u6e0.`_ۣۨ۠ۨ`(
                        short_,
                        (firstHash2.inv() and 0x1aae37) or (0x1aae37.inv() and firstHash2),
                        (firstHash3.inv() and 0x1aba5b) or (0x1aba5b.inv() and firstHash3),
                        (firstHash1.inv() and 0x1ac09b) or (0x1ac09b.inv() and firstHash1)
                    )
                )
            ) {
                val secondHash1 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
                val secondHash2 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
                val secondHash3 = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("")
                if (!L(
                        _u6dfu6e1u6e2u6e5u6e8.`_۟ۢۡۤ۠`(
                            short_,
                            (secondHash2.inv() and 0x1aabe6) or (0x1aabe6.inv() and secondHash2),
                            (secondHash3.inv() and 0x1ac569) or (0x1ac569.inv() and secondHash3),
                            (secondHash1.inv() and 0x1ab2b1) or (0x1ab2b1.inv() and secondHash1)
                        )
                    )
                ) {
                    finish()
                }
            }
        }
    }

    companion object {
        private val short_ = shortArrayOf()
    }
}
