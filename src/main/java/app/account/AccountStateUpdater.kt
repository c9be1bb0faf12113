/*
 * Runs one of four account actions for a VipFragment as a suspend function, chosen by the integer
 * kind fixed at construction. The first three kinds fetch a string token off the main thread
 * through SecurityCheckLambda. They then start WeChat activation or a callback task, or open a
 * delete-account or logout confirmation dialog that carries the token. Any other kind fetches a
 * list on the IO dispatcher and rebuilds the fragment's purchase and user panels from it and from
 * stored preferences. The view updates run after withContext returns, back on the caller's
 * dispatcher.
 */
package app.account

import android.view.View
import app.launch.ActionDispatcher
import app.listener.SecurityCheckLambda
import app.prefs.PreferenceUtil
import app.state2.GameHolder
import app.task.CallbackTask
import app.ui.ActivationManager
import app.ui.ConfigProvider
import app.ui.LicenseChecker
import cn.garlavik.aq.lite.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Instances can be passed wherever a suspend (CoroutineScope) -> Unit block is expected, or their
 * run method can be called directly from an existing coroutine, as ClickHandler does.
 */
class AccountStateUpdater(
    fragment: VipFragment,
    kind: Int
) : suspend (CoroutineScope) -> Unit {
    private val fragment: VipFragment
    /**
     * Selects the branch in run: 0, 1 and 2 each have their own case, and every other value,
     * negative ones included, falls through to the panel refresh.
     */
    private val kind: Int

    init {
        this.fragment = fragment
        this.kind = kind
    }

    /** Form the Java callers launch on the fragment: (fragment, continuation, kind). */
    constructor(fragment: VipFragment, continuation: kotlin.coroutines.Continuation<*>?, kind: Int) : this(fragment, kind)

    /**
     * The scope argument is not used; the work depends only on fragment and kind.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                // The lambda's result is cast straight to String, so a null or non-string result
                // makes this cast throw before any branch below runs.
                val token = withContext(Dispatchers.IO, SecurityCheckLambda(2, null, 8) as suspend CoroutineScope.() -> Any?) as String
                // A non-empty KEY_USER_ID preference sends the token to CallbackTask with
                // VipFragmentAction kind 3; an empty or missing one starts WeChat activation with
                // ActionDispatcher kind 7 as its callback.
                if ((PreferenceUtil.prefs.getString("KEY_USER_ID", "") ?: "").isNotEmpty()) {
                    val action = VipFragmentAction(fragment, 3)
                    LicenseChecker.getLicense()
                    // If GameHolder has no current game, this branch ends without launching
                    // anything.
                    val activity = GameHolder.currentGame()
                    if (activity != null) {
                        activity.launch(block = CallbackTask(token, action, 2))
                    }
                } else {
                    val dispatcher = ActionDispatcher(7, fragment)
                    LicenseChecker.getLicense()
                    ActivationManager.activateViaWeChat(token, dispatcher as (Any?, Any?) -> Any?)
                }
            }
            1 -> {
                val token = withContext(Dispatchers.IO, SecurityCheckLambda(2, null, 9) as suspend CoroutineScope.() -> Any?) as String
                // An empty token skips the dialog; Handler2 gets mode 0 for this delete-account
                // dialog and mode 1 for the logout dialog below.
                if (token.isNotEmpty()) {
                    fragment.baseActivity.showOkCancelDialog(R.string.delete_account_again_msg, ConfigProvider(20), Handler2(token, 0))
                }
            }
            2 -> {
                val token = withContext(Dispatchers.IO, SecurityCheckLambda(2, null, 10) as suspend CoroutineScope.() -> Any?) as String
                if (token.isNotEmpty()) {
                    fragment.baseActivity.showTitledDialog(R.string.dialog_do_you_logout_message, R.string.dialog_logout, ConfigProvider(20), Handler2(token, 1))
                }
            }
            else -> {
                val isGoogle = fragment.googlePlay
                // getOrNull lets a list shorter than four elements yield empty strings; for
                // example, a two-element list gives msg1 = "", which selects the purchase panel.
                val info = withContext(Dispatchers.IO, SecurityCheckLambda(2, null, 11) as suspend CoroutineScope.() -> Any?) as List<*>
                val msg1 = info.getOrNull(2) as String? ?: ""
                val msg2 = info.getOrNull(3) as String? ?: ""
                // An empty msg1 hides the user panel and the delete-account menu item; the other
                // branch shows the user panel but leaves the menu item's visibility as it was.
                if (msg1.isEmpty()) {
                    fragment.getBinding().purchasePanel.setVisibility(View.VISIBLE)
                    fragment.getBinding().userPanel.setVisibility(View.GONE)
                    fragment.deleteAccountItem?.isVisible = false
                } else {
                    fragment.getBinding().purchasePanel.setVisibility(View.GONE)
                    fragment.getBinding().userPanel.setVisibility(View.VISIBLE)
                    val prefs = PreferenceUtil.prefs

                    val userId = prefs.getString("KEY_USER_ID", "") ?: ""
                    if (userId.isNotEmpty()) {
                        fragment.getBinding().wechatName.text = prefs.getString("KEY_USER_NAME", "") ?: ""
                        fragment.getBinding().btnBindWechat.setText(R.string.unbind)
                    } else {
                        fragment.getBinding().wechatName.setText(R.string.unbound)
                        fragment.getBinding().btnBindWechat.setText(R.string.bind)
                    }

                    val wechatLabel = fragment.getBinding().wechatNameTitle
                    // On the Google Play build, the WeChat title, name and bind button and the
                    // three phone-number views below are hidden, though their texts are still set
                    // above.
                    if (!isGoogle) {
                        wechatLabel.setVisibility(View.VISIBLE)
                    } else {
                        wechatLabel.setVisibility(View.GONE)
                    }
                    val nickname = fragment.getBinding().wechatName
                    if (!isGoogle) {
                        nickname.setVisibility(View.VISIBLE)
                    } else {
                        nickname.setVisibility(View.GONE)
                    }
                    val binding = fragment.getBinding().btnBindWechat
                    if (!isGoogle) {
                        binding.setVisibility(View.VISIBLE)
                    } else {
                        binding.setVisibility(View.GONE)
                    }
                    val phone = prefs.getString("KEY_PHONE_NUMBER", "") ?: ""
                    if (phone.isNotEmpty()) {
                        fragment.getBinding().phoneNumber.text = phone
                    } else {
                        fragment.getBinding().phoneNumber.setText(R.string.unbound)
                    }
                    val phoneLabel = fragment.getBinding().phoneNumberTitle
                    if (!isGoogle) {
                        phoneLabel.setVisibility(View.VISIBLE)
                    } else {
                        phoneLabel.setVisibility(View.GONE)
                    }

                    val phoneValue = fragment.getBinding().phoneNumber
                    if (!isGoogle) {
                        phoneValue.setVisibility(View.VISIBLE)
                    } else {
                        phoneValue.setVisibility(View.GONE)
                    }
                    val phoneAction = fragment.getBinding().btnBindPhoneNumber
                    if (!isGoogle) {
                        phoneAction.setVisibility(View.VISIBLE)
                    } else {
                        phoneAction.setVisibility(View.GONE)
                    }

                    // List elements 2 and 3 fill the key and expiry fields.
                    fragment.getBinding().cdkey.text = msg1
                    fragment.getBinding().expiry.text = msg2
                }
            }
        }
    }
}
