/*
 * Deletes the user's Registration record when the positive button of the log-off dialog is
 * clicked; other buttons do nothing. The id is taken from the stored registration id or, when that
 * is empty, fetched with fallbackKey, and both paths run the same deleteRegistration lambda. That
 * lambda shows a loading indicator only once an id is known. On success it sends an analytics
 * event, clears stored account data and shows a result message; if remote config NEW_ACTIVATE_WAY
 * is "true", it also calls activateWithCode with fallbackKey. On failure it dismisses loading and
 * shows an error.
 */
package cn.garlavik.aq.module.common

import android.content.DialogInterface
import android.text.TextUtils
import app.base.BaseActivity
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.game.segments.Registration
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.UMRemoteConfig
import storage.UserAccount
import java.util.HashMap as StringParamMap

class LogoffClickListener(
    private val activity: BaseActivity,
    private val fallbackKey: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val deleteRegistration: (String) -> Unit = { objectId ->
                activity.showLoading(R.string.loading, true)
                val registration = Registration()
                registration.objectId = objectId
                deleteRegistration(registration, {
                    // Analytics
                    val params = StringParamMap<String, String>()
                    params.put("code", fallbackKey)
                    val params1 = StringParamMap<String, String>()
                    // UID is read before the store is cleared below, so the event still carries
                    // the departing user's id.
                    params1.put("UID", UserAccount.store.loadUserId(AhQGoApplication.appContext()))
                    // Only values in params are capped at 256 characters, so a 300-character code
                    // is sent as its first 256; UID is not capped.
                    for ((key, value) in params.entries) {
                        if (value.length > 256) {
                            params.put(key, value.substring(0, 256))
                        }
                    }
                    params1.putAll(params)
                    MobclickAgent.onEvent(AhQGoApplication.appContext(), "1013", params1)

                    activity.dismissLoading()
                    UserAccount.store.clear(activity)
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        activity.showMessage(R.string.dialog_log_off_success_message, R.string.dialog_ok)
                    }
                    if (UMRemoteConfig.getInstance().getConfigValue("NEW_ACTIVATE_WAY") == "true") {
                        // Both callbacks are empty, so activation's outcome is neither shown nor
                        // retried.
                        activateWithCode(fallbackKey, {}, { _ -> })
                    }
                }, { e ->
                    activity.dismissLoading()
                    e.printStackTrace()
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        activity.showMessage(R.string.dialog_log_off_failed_message, R.string.dialog_ok)
                    }
                })
            }

            val registrationId = UserAccount.store.loadRegistrationId(activity)
            if (!TextUtils.isEmpty(registrationId)) {
                deleteRegistration(registrationId)
            } else {
                // If this fetch fails, no loading indicator has been shown yet, so only the error
                // message is needed.
                fetchRegistration(fallbackKey, { deleteRegistration(it.objectId) }, {
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        activity.showMessage(R.string.dialog_log_off_failed_message, R.string.dialog_ok)
                    }
                })
            }
        }
    }
}
