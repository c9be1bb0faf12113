/*
 * Handles activation by redemption code. activate asks the server via AppHelper.manualActivate and
 * maps its status code either to a saved license plus onSuccess or to a failure dialog, reporting
 * most outcomes as TaggedState(8) events. A null response or an unlisted status code falls through
 * to a Bmob lookup, which runs only when remote config allows it and no proxy or tunnel interface
 * is found. selectCodeAndActivate picks one code from a list and passes it to activate, while
 * onBillingEvent stores trade data and starts AccountCoroutine verification. activate and
 * launchTradeVerification do nothing when GameHolder has no current game.
 */
package app.ui

import android.text.TextUtils
import app.base.BaseActivity
import app.billing.BillingEvent
import app.billing.BillingManager
import app.client.getGlobalApp
import app.listener.SwitchSupplier
import app.multi.TaggedState
import app.prefs.DeviceUtil
import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import app.state2.GameHolder
import app.wechat.WechatApi
import app.wechat.WechatLogin
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.response.CodeInfo
import cn.garlavik.aq.response.ManualActivateResponse
import com.bumptech.glide.AppHelper
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.NetworkInterface
import java.net.SocketException

/**
 * onSuccess is called after a license is saved, from the server 200 branch and from the Bmob
 * success lambda.
 */
class ActivationManager(
    val onSuccess: () -> Any?,
    val onFailure: () -> Any?
) {
    /**
     * Built with the single product id "lifetime" and this manager as the last argument;
     * LifetimePurchase reads billingClient, findProductDetails and notifyEvent from this instance.
     */
    val billingManager = BillingManager(
        getGlobalApp(),
        listOf("lifetime"),
        listOf(""),
        this
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        val canProceed: StateFlow<Int> = FlowHolder.sharedCounter as StateFlow<Int>

        @JvmStatic
        fun getInstance(): ActivationManager = LicenseChecker.getLicense()

        fun activateViaWeChat(cdkey: String, callback: (Any?, Any?) -> Any?) {
            // Without the WeChat app installed, only a toast is shown and callback is not invoked
            // from here; otherwise a WechatBindCallback carrying the code and callback receives
            // the authorization result.
            if (WechatApi.api.isWXAppInstalled) {
                WechatLogin(WechatBindCallback(cdkey, callback)).startAuth()
            } else {
                MainThreadToast.showToastRes(R.string.install_wechat)
            }
        }
    }

    /**
     * Must run with a current game activity, which is used for every failure dialog; without one
     * the call returns before any network request.
     */
    suspend fun activate(cdkey: String, shareCode: String) {
        val activity = GameHolder.currentGame() ?: return
        // A null response skips the status mapping entirely and goes straight to the config-gated
        // fallback below.
        val activateResp = AppHelper.manualActivate(cdkey, shareCode)
        if (activateResp != null) {
            // Codes 200 and 601 to 604 always return inside this when, as does 613; any other code
            // leaves it and reaches the fallback.
            when (activateResp.first) {
                "200" -> {
                    val resp = activateResp.second as ManualActivateResponse?
                    val dateText = resp?.dateText ?: ""
                    // Both the code and the server's dateText must be non-empty; otherwise the
                    // branch returns with no event, no stored license and no callback.
                    if (cdkey.isNotEmpty() && dateText.isNotEmpty()) {
                        // ExtraParams.INSTANCE is shared state: the server's extra JSON is loaded
                        // into it, defaults are applied, and its JSON form is later sent back
                        // through AppHelper.setExtra.
                        val params = ExtraParams.INSTANCE
                        params.putJsonToExtra(resp?.extra ?: "")
                        params.loadDefaults()
                        PreferenceUtil.putString("KEY_USER_ID", resp?.openId ?: "")
                        // The user name is read from the extra params, so this must come after
                        // putJsonToExtra above.
                        PreferenceUtil.putString(
                            "KEY_USER_NAME",
                            params.getExtra("WeChatName")
                        )
                        PreferenceUtil.putString("KEY_PHONE_NUMBER", resp?.phone ?: "")
                        TaggedState(8).apply {
                            this.second = "1002"
                            putParam("code", cdkey)
                            putParam("type", "manual")
                            putParam("invitation", shareCode)
                        }.reportEvent()
                        // The license is saved locally before the expiry query and the extra
                        // upload, and onSuccess runs only after all three.
                        LicenseManager.saveLicense(cdkey, dateText)
                        AppHelper.queryCdkeyExpiry(cdkey, dateText, "")
                        AppHelper.setExtra(cdkey, params.toJsonString())
                        onSuccess.invoke()
                        return
                    }
                    return
                }
                "601" -> { // 兑换码已使用
                    // Each failure branch reports with second set to 1003 and a reason made of a
                    // prefix plus the code, e.g. code ABC gives used_ABC, then shows its dialog.
                    TaggedState(8).apply {
                        this.second = "1003"
                        this.putParam("code", cdkey)
                        this.putParam("reason", "used_" + cdkey)
                        this.putParam("type", "manual")
                        this.putParam("invitation", shareCode)
                    }.reportEvent()
                    activity.showMessageDialog(R.string.dialog_verification_failed_code_used_message)
                    return
                }
                "602" -> { // 兑换码不存在
                    TaggedState(8).apply {
                        this.second = "1003"
                        this.putParam("code", cdkey)
                        this.putParam("reason", "unexist_" + cdkey)
                        this.putParam("type", "manual")
                        this.putParam("invitation", shareCode)
                    }.reportEvent()
                    activity.showMessageDialog(R.string.dialog_verification_failed_code_not_exist_message)
                    return
                }
                "603" -> { // 兑换码已被封禁
                    TaggedState(8).apply {
                        this.second = "1003"
                        this.putParam("code", cdkey)
                        this.putParam("reason", "banned_" + cdkey)
                        this.putParam("type", "manual")
                        this.putParam("invitation", shareCode)
                    }.reportEvent()
                    activity.showMessageDialog(R.string.dialog_verification_failed_code_is_banned_message)
                    return
                }
                "604" -> { // 兑换码已过期
                    TaggedState(8).apply {
                        this.second = "1003"
                        this.putParam("code", cdkey)
                        this.putParam("reason", "expire_" + cdkey)
                        this.putParam("type", "manual")
                        this.putParam("invitation", shareCode)
                    }.reportEvent()
                    activity.showMessageDialog(R.string.dialog_verification_failed_code_expire_message)
                    return
                }
                else -> {
                    if (activateResp.first == "613") { // 邀请码有误
                        TaggedState(8).apply {
                            this.second = "1003"
                            this.putParam("code", cdkey)
                            this.putParam("reason", "invite_" + cdkey)
                            this.putParam("type", "manual")
                            this.putParam("invitation", shareCode)
                        }.reportEvent()
                        activity.showMessageDialog(R.string.dialog_verification_failed_invite_wrong_message)
                        return
                    }
                }
            }
        }
        // The fallback is enabled only when the config value is exactly the string "true";
        // otherwise an unavailable_ event is reported and the server-error dialog shown.
        if (AbConfigs.getConfigValue("BMOB_ACTIVATE_V2") == "true") {
            // Success lambda for the Bmob lookup: stores the license with the date it receives,
            // reports a 1002 event and calls onSuccess, without writing the user fields or extra
            // params that the 200 branch writes.
            val onSvrForward = { dateText: String ->
                LicenseManager.saveLicense(cdkey, dateText)
                TaggedState(8).apply {
                    this.second = "1002"
                    this.putParam("code", cdkey)
                    this.putParam("type", "manual")
                    this.putParam("invitation", shareCode)
                }.reportEvent()
                onSuccess.invoke()
            }
            // Receives a reason prefix such as proxy_, appends the code to it, and always ends
            // with the server-error dialog.
            val onBmobFallback = { reason: String ->
                TaggedState(8).apply {
                    this.second = "1003"
                    this.putParam("code", cdkey)
                    this.putParam("reason", reason + cdkey)
                    this.putParam("type", "manual")
                    this.putParam("invitation", shareCode)
                }.reportEvent()
                activity.showMessageDialog(R.string.dialog_verification_failed_server_error_message)
            }
            val proxyHost = System.getProperty("http.proxyHost")
            val proxyPort = System.getProperty("http.proxyPort")
            // A missing port property becomes -1, which counts as no proxy; Integer.parseInt
            // throws NumberFormatException for a non-numeric value.
            val port = Integer.parseInt(proxyPort ?: "-1")
            var hasVPN = false
            // A proxy host with a port is enough to set hasVPN; interfaces are scanned for tun0 or
            // ppp0 only when no proxy is configured.
            if (!TextUtils.isEmpty(proxyHost) && port != -1) {
                hasVPN = true
            } else {
                try {
                    val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                    if (networkInterfaces != null) {
                        while (networkInterfaces.hasMoreElements()) {
                            val name = networkInterfaces.nextElement().name
                            if ("tun0" == name || "ppp0" == name) {
                                hasVPN = true
                                break
                            }
                        }
                    }
                } catch (ex: SocketException) {
                    // An enumeration failure is only logged and leaves hasVPN false, so the Bmob
                    // query still runs.
                    ex.printStackTrace()
                }
            }
            if (!hasVPN) {
                // Looks up CodeInfo rows whose cdkey equals the code; GoProKeyFindListener decides
                // which of the two lambdas to call.
                val bmobQuery = BmobQuery<CodeInfo>()
                bmobQuery.addWhereEqualTo("cdkey", cdkey)
                bmobQuery.findObjects(GoProKeyFindListener(onBmobFallback, onSvrForward))
            } else {
                onBmobFallback("proxy_")
            }
        } else {
            TaggedState(8).apply {
                this.second = "1003"
                this.putParam("code", cdkey)
                this.putParam("reason", "unavailable_" + cdkey)
                this.putParam("type", "manual")
                this.putParam("invitation", shareCode)
            }.reportEvent()
            activity.showMessageDialog(R.string.dialog_verification_failed_server_error_message)
        }
    }

    /**
     * Delegates to the activity's phone-binding flow, which delivers its String result to
     * callback.
     */
    suspend fun check(activity: BaseActivity, showCheckbox: Boolean, callback: (String) -> Unit) {
        activity.bindPhoneNumber(showCheckbox, callback)
    }

    fun launchTradeVerification(tradeNo: String, token: String) {
        val activity = GameHolder.currentGame() ?: return
        // AccountCoroutine runs inside the activity's own coroutine scope, and this manager is
        // passed so it can report back; with no current game, verification is not started.
        activity.launch {
            AccountCoroutine(activity, tradeNo, token, this@ActivationManager).invoke()
        }
    }

    /**
     * Chooses one active code in priority order: bound to this device's hardware id, then unbound
     * (null or empty deviceId), then one with times == 0 after a reset, then a random one after a
     * reset. E.g. [A bound to another device, B with no deviceId] activates B with no reset.
     */
    suspend fun selectCodeAndActivate(codes: List<CodeInfo>?) {
        val activeCodes = codes?.filter { it.isActive }
        if (activeCodes == null || activeCodes.isEmpty()) {
            MainThreadToast.showToastRes(R.string.no_available_code)
            return
        }
        val bound = activeCodes.firstOrNull { it.deviceId == DeviceUtil.getHardware() }
        if (bound != null) {
            activate(bound.code, "")
            return
        }
        val unbound = activeCodes.firstOrNull { it.deviceId.isNullOrEmpty() }
        if (unbound != null) {
            activate(unbound.code, "")
            return
        }
        val reusable = activeCodes.firstOrNull { it.times == 0 }
        if (reusable != null) {
            // resetCode must return exactly "200"; any other result shows a toast and stops
            // without trying the other codes.
            val res = AppHelper.resetCode(reusable.code, true)
            if ("200" == res) {
                activate(reusable.code, "")
            } else {
                MainThreadToast.showToastRes(R.string.no_available_code)
            }
            return
        }
        val reset = activeCodes.randomOrNull()
        if (reset != null) {
            val res = AppHelper.resetCode(reset.code, true)
            if ("200" == res) {
                activate(reset.code, "")
            } else {
                MainThreadToast.showToastRes(R.string.no_available_code)
            }
            return
        }
        MainThreadToast.showToastRes(R.string.no_available_code)
    }

    fun onBillingEvent(event: BillingEvent, str: String?, i2: Int?) {
        AppHelper.logDebug("onBillingEvent:$event $str $i2")
        // The trade id is the account identifier set at launch (the order's trade number in
        // LifetimePurchase), and the token comes from the same last purchase; both fall back to
        // empty strings when there is no purchase.
        val lastPurchase = billingManager.getLastPurchase()
        var externalTransactionToken = ""
        var externalTransactionId = ""
        if (lastPurchase != null) {
            externalTransactionId = lastPurchase.accountIdentifiers?.obfuscatedAccountId ?: ""
        }
        if (lastPurchase != null) {
            externalTransactionToken = lastPurchase.purchaseToken ?: ""
        }
        when (event) {
            BillingEvent.PURCHASE_SUCCESS -> {
                (GameHolder.currentGame())?.dismissProgressDialog()
                MainThreadToast.showToastRes(R.string.success_to_pay)
            }
            BillingEvent.PURCHASE_FAILED, BillingEvent.PURCHASE_CANCELLED -> {
                (GameHolder.currentGame())?.dismissProgressDialog()
                MainThreadToast.showToastRes(R.string.fail_to_pay)
            }
            BillingEvent.PURCHASE_VERIFYING -> { // 再校验一次
                // Trade id and token are written to preferences before the verification coroutine
                // is launched.
                PreferenceUtil.putString("KEY_TRADE_NO", externalTransactionId)
                PreferenceUtil.putString("KEY_TRADE_TOKEN", externalTransactionToken)
                launchTradeVerification(externalTransactionId, externalTransactionToken)
            }
            else -> {
            }
        }
        // Failures, cancellations and events without a trade id are not reported; e.g.
        // PURCHASE_SUCCESS with id T1 and i2 0 reports PURCHASE_SUCCESS_T1_0, and a null i2 prints
        // as null.
        if (event != BillingEvent.PURCHASE_FAILED
            && event != BillingEvent.PURCHASE_CANCELLED
            && externalTransactionId.isNotEmpty()
        ) {
            TaggedState(8)
                .apply {
                    second = "2034"
                    putParam("event", event.toString() + "_" + externalTransactionId + "_" + i2)
                }
                .reportEvent()
        }
    }
}
