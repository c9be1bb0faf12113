/*
 * Runs one of two license flows, picked by the constructor used: activation or logout. Activation
 * reports a "lifetime" payment for the account, then requests auto-activation, then saves the
 * returned code and notifies the listener. Logout disables the invite code, then clears the stored
 * user data and the LICENSE file. Both flows show a cancelable loading dialog while they run. Each
 * failed activation step reports an event with second "1003" and offers a retry dialog holding a
 * DeferredWriteAction.
 */
package app.ui

import app.base.BaseActivity
import app.client.getGlobalApp
import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import app.multi.TaggedState
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.response.WechatActivateResponse
import com.bumptech.glide.AppHelper
import java.io.File

class AccountCoroutine {
    // 0: activate, 1: log out
    private val mode: Int
    private val activity: BaseActivity
    private val account: String?
    private val listener: ActivationManager
    private val inviteCode: String

    /**
     * Builds a logout run: account stays null because logout only uses inviteCode.
     */
    constructor(listener: ActivationManager, inviteCode: String, activity: BaseActivity) {
        mode = 1
        this.activity = activity
        account = null
        this.inviteCode = inviteCode
        this.listener = listener
    }

    /**
     * Builds an activation run: account may be null and is passed unchanged to both AppHelper
     * calls.
     */
    constructor(activity: BaseActivity, account: String?, inviteCode: String, listener: ActivationManager) {
        this.mode = 0
        this.activity = activity
        this.account = account
        this.inviteCode = inviteCode
        this.listener = listener
    }

    /**
     * Only mode 0 activates; any other mode value logs out.
     */
    suspend operator fun invoke() {
        if (mode == 0) {
            activate()
        } else {
            logout()
        }
    }

    private suspend fun activate() {
        this.activity.showCancelableLoadingDialog(R.string.activating)
        // The result is read as a pair whose first element is a status string. A null result gives
        // a null status, which counts as failure below.
        val aliPaymentResult = AppHelper.reportPayment(account, "lifetime", inviteCode) as Pair<*, *>?
        val aliPaymentError = if (aliPaymentResult != null) aliPaymentResult.first as String? else null
        // Any status other than exactly "200", null included, stops activation here. For example,
        // account "a1" with status "500" reports reason "google_a1_500".
        if ("200" != aliPaymentError) {
            this.activity.dismissProgressDialog()
            val event = TaggedState(8)
            event.second = "1003"
            event.putParam("reason", "google_" + account + "_" + aliPaymentError)
            event.putParam("type", "google")
            event.putParam("invitation", "")
            event.reportEvent()
            // The retry action gets 1 here and 0 in the auto-activation failure branch below.
            val retry = DeferredWriteAction(listener, account, inviteCode, 1)
            this.activity.showTitledDialog(
                R.string.dialog_auto_activate_failed_message,
                R.string.dialog_retry,
                ConfigProvider(20),
                retry
            )
            return
        }
        // Runs only after the payment report returned "200". The dialog is dismissed right after
        // this call whatever the outcome, so the failure branch below does not dismiss it again.
        val autoActivationResult = AppHelper.autoActivate(account, "") as Pair<*, *>?
        this.activity.dismissProgressDialog()
        val alipayResultCode = if (autoActivationResult != null) autoActivationResult.first as String? else null
        if ("200" != alipayResultCode) {
            val event = TaggedState(8)
            event.second = "1003"
            event.putParam("reason", "auto_" + account + "_" + alipayResultCode)
            event.putParam("type", "auto")
            event.putParam("invitation", "")
            event.reportEvent()
            val retry = DeferredWriteAction(listener, account, inviteCode, 0)
            this.activity.showTitledDialog(
                R.string.dialog_auto_activate_failed_message,
                R.string.dialog_retry,
                ConfigProvider(20),
                retry
            )
            return
        }
        // Trade number and token are cleared as soon as auto-activation returns "200", so they are
        // cleared even when the empty-field return below is taken.
        PreferenceUtil.putString("KEY_TRADE_NO", "")
        PreferenceUtil.putString("KEY_TRADE_TOKEN", "")

        // Both values come from the pair's second element cast to WechatActivateResponse. A
        // missing response or field becomes an empty string.
        val activationCode: String =
            (autoActivationResult?.second as WechatActivateResponse?)?.activeCode ?: ""
        val deviceInfo: String =
            (autoActivationResult?.second as WechatActivateResponse?)?.dateText ?: ""
        // If either value is empty, activation ends silently: no license is saved and no listener
        // callback runs.
        if (activationCode.length <= 0 || deviceInfo.length <= 0) {
            return
        }
        val event = TaggedState(8)
        event.second = "1002"
        event.putParam("code", activationCode)
        event.putParam("type", "auto")
        event.putParam("invitation", "")
        // The license is stored before the expiry query and the extra upload, which both use the
        // same code and dateText.
        LicenseManager.saveLicense(activationCode, deviceInfo)
        AppHelper.queryCdkeyExpiry(activationCode, deviceInfo, "")
        val extra = ExtraParams.INSTANCE.toJsonString()
        AppHelper.setExtra(activationCode, extra)
        // Reached only when payment, auto-activation and both response fields all succeeded.
        listener.onSuccess.invoke()
    }

    private suspend fun logout() {
        this.activity.showCancelableLoadingDialog(R.string.logging_out)
        // Only a "200" result clears local data; anything else shows a toast and leaves the stored
        // data as it was.
        val logoff = AppHelper.disableCode(inviteCode)
        if ("200" == logoff) {
            val event = TaggedState(8)
            event.second = "2031"
            event.putParam("code", inviteCode)
            event.reportEvent()
            PreferenceUtil.putString("KEY_INVITE_CODE", "")

            PreferenceUtil.putInt(0, "KEY_INVITE_COUNT")
            PreferenceUtil.putInt(0, "KEY_INVITE_AWARD")
            PreferenceUtil.putString("KEY_USER_ID", "")
            PreferenceUtil.putString("KEY_USER_NAME", "")
            File(
                getGlobalApp().filesDir,
                "LICENSE"
            ).delete()
            // The listener is called before the Bmob query for records whose cdkey matches the
            // invite code. Those results go to GoProLogoutListener.
            listener.onFailure.invoke()
            val query: BmobQuery<Any?> = BmobQuery<Any?>()
            query.addWhereEqualTo("cdkey", inviteCode)
            query.findObjects(GoProLogoutListener())
        } else {
            MainThreadToast.showToastRes(R.string.logout_fail)
        }
        // Reached on both branches, so the dialog never stays open after logout.
        this.activity.dismissProgressDialog()
    }
}
