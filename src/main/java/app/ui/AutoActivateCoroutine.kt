/*
 * Runs the automatic activation flow and the bind-phone dialog as suspend extensions on
 * BaseActivity. activateAutomatically shows a loading dialog and calls AppHelper.autoActivate. It
 * then branches on the returned code, reports an event of type 8 in every branch and on success
 * stores the license before calling ActivationManager.onSuccess. bindPhoneNumber reads the stored
 * cdkey off the main thread and builds a dialog whose confirm button hands the checkbox, the phone
 * field and the key to DialogConfirmListener.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.base.BaseActivity
import app.callback.Handler1
import app.prefs.ActivityUtil
import app.prefs.PreferenceUtil
import app.multi.TaggedState
import app.tasks.DispatchAction
import app.dialogs.builder.AlertDialogBuilder
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.response.WechatActivateResponse
import cn.garlavik.lib.base.util.InflateUtil
import com.bumptech.glide.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun BaseActivity.activateAutomatically(phone: String,
                                     showCheckbox: Boolean,
                                     callback: ActivationManager) {
    // The loading dialog is dismissed right after autoActivate returns, whatever the outcome, so
    // no branch below has to close it.
    showCancelableLoadingDialog(R.string.activating)
    // The one-second pause applies only when showCheckbox is true.
    if (showCheckbox) delay(1000)
    val result = AppHelper.autoActivate(phone, "")
    dismissProgressDialog()
    // A null result gives a null code, which falls to the else branch and reports a reason such as
    // "auto_<phone>_null".
    val resultCode = result?.first
    when (resultCode) {
        "200" -> {
            val data = result?.second as WechatActivateResponse?
            val activeCode = data?.getActiveCode() ?: ""
            val dateText = data?.getDateText() ?: ""
            // The trade number is cleared on "200" before the data is checked, so it is cleared
            // even when activation data is incomplete.
            PreferenceUtil.putString("KEY_TRADE_NO", "")
            // onSuccess, the success event and the license save happen only when both the code and
            // the date are non-empty; otherwise nothing else follows.
            if (activeCode.isNotEmpty() && dateText.isNotEmpty()) {
                val event = TaggedState(8)
                event.second = "1002"
                event.putParam("code", activeCode)
                event.putParam("type", "auto")
                event.putParam("invitation", "")
                event.reportEvent()
                // The license is saved before the expiry query and setExtra, both of which reuse
                // the same code and date.
                LicenseManager.saveLicense(activeCode, dateText)
                val userId = PreferenceUtil.preferences.getString("KEY_USER_ID", "") ?: ""
                AppHelper.queryCdkeyExpiry(activeCode, dateText, userId)
                AppHelper.setExtra(activeCode, ExtraParams.INSTANCE.toJsonString())
                callback.onSuccess()
            }
        }
        "606" -> {
            val event = TaggedState(8)
            event.second = "1003"
            event.putParam("reason", "auto_${phone}_$resultCode")
            event.putParam("type", "auto")
            event.putParam("invitation", "")
            event.reportEvent()
            // Code "606" clears the trade number, while "609" keeps it; neither shows a dialog or
            // calls the callback.
            PreferenceUtil.putString("KEY_TRADE_NO", "")
        }
        "609" -> {
            val event = TaggedState(8)
            event.second = "1003"
            event.putParam("reason", "auto_${phone}_$resultCode")
            event.putParam("type", "auto")
            event.putParam("invitation", "")
            event.reportEvent()
        }
        else -> {
            // 失败上报
            val event = TaggedState(8)
            event.second = "1003"
            event.putParam("reason", "auto_${phone}_$resultCode")
            event.putParam("type", "auto")
            event.putParam("invitation", "")
            event.reportEvent()
            // Only unknown codes offer a retry dialog, which is given the callback and phone.
            showTitledDialog(R.string.dialog_auto_activate_failed_message,
                    R.string.dialog_retry,
                    ConfigProvider(20),
                    DispatchAction(2, callback, phone))
        }
    }
}

suspend fun BaseActivity.bindPhoneNumber(showCheckbox: Boolean,
                               callback: (String) -> Unit) {
    val queryKey = withContext(Dispatchers.IO) { LicenseManager.getCdkey() }
    // Nothing to look up
    if (queryKey.isEmpty()) return
    val defaultPhone = AppHelper.queryByPhone(queryKey)
    val view = InflateUtil.inflate<View>(this, R.layout.dialog_bind_phone_number, null, false)
    val phoneNumber = view.findViewById<EditText>(R.id.phone_number)
                .apply { setText(defaultPhone) }
    val checkBox = view.findViewById<CheckBox>(R.id.phone_number_check)
    checkBox.visibility = if (showCheckbox) View.VISIBLE else View.GONE
    AlertDialogBuilder(this).apply {
        val title =
            LayoutInflater.from(context).inflate(R.layout.vw_dialog_title, null)
                .apply {
                    findViewById<TextView>(R.id.dialog_title).setText(R.string.dialog_bind_phone_number_title)
                }
        setCustomTitle(title)
        setView(view)
        // The listener's Handler1 casts its argument to String before passing it to the callback.
        setPositiveButton(R.string.dialog_ok, DialogConfirmListener(checkBox as Any, phoneNumber, defaultPhone, Handler1 { callback(it as String) }, queryKey, 0))
        setNegativeButton(R.string.dialog_cancel, null)
        // The dialog is shown only while the activity is alive, since the coroutine may resume
        // after it has finished.
        if (ActivityUtil.isAlive(this@bindPhoneNumber)) {
            show()
        }
    }
}
