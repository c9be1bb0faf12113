/*
 * Dispatches click actions of the VIP account screen, with an integer kind fixed per instance
 * selecting what invoke does with its argument. The kinds cover several flows: an activation-code
 * dialog prefilled from text files on storage, WeChat login, Google Play activation and purchase,
 * two web pages, and AccountStateUpdater runs for logout or WeChat binding. The fallback kind runs
 * PhoneNumberTask with a kind-0 ClickHandler as its callback, and that instance writes the
 * returned string into the phone-number field. Several flows end without effect when GameHolder
 * has no current game.
 */
package app.account

import android.os.Build
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import app.client.getGlobalApp
import app.game2.Defaults
import app.multi.TaggedState
import app.permission.StoragePermissions
import app.prefs.DeviceUtil
import app.prefs.MainThreadToast
import app.prefs.ResourceUtils
import app.shape.KifuSource
import app.state2.GameHolder
import app.ui.AbConfigs
import app.ui.ActivateTask
import app.ui.LicenseChecker
import app.ui.LifetimePurchase
import app.ui.MultiActionDialogListener
import app.ui.PhoneNumberTask
import app.ui.WechatBindCallback
import app.ui.WechatLoginHandler
import app.util2.CombinedLazyHelper
import app.wechat.WechatApi
import app.wechat.WechatLogin
import cn.garlavik.aq.lite.R
import com.android.billingclient.api.Purchase
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.launch
import java.io.File

/**
 * invoke returns Unit on every normal path, so callers get no signal about which branch ran or
 * whether it did anything.
 */
class ClickHandler(
    private val fragment: VipFragment,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // In this kind the argument must be a String; any other value makes the cast
                // throw.
                val phone_number = p1 as String
                fragment.getBinding().phoneNumber.text = phone_number
            }
            1 -> {
                val context = fragment.requireContext()
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_to_activate, null, false)
                val tvAuthor = dialogView.findViewById<TextView>(R.id.author_or_agent)
                // With remote welcome text enabled, literal backslash-n pairs in the config value
                // become real line breaks, and a missing value falls back to the resource string;
                // otherwise the fragment's own resource string is used.
                val authorOrAgent = if (CombinedLazyHelper.useRemoteWelcomeText()) {
                    val authorMessage = AbConfigs.getConfigValue("WELCOME_AUTHOR_OR_AGENT")
                    authorMessage?.replace("\\n", "\n") ?: ResourceUtils.getStringById(R.string.dialog_verification_message)
                } else {
                    fragment.getString(R.string.dialog_verification_message)
                }
                tvAuthor.text = authorOrAgent

                val etCode = dialogView.findViewById<EditText>(R.id.cdkey)

                // 优先从本地文件读取激活码
                var cdKeyText = ""
                // The labelled run lets the first file found end the search through
                // return@readCdKey, so later locations are skipped; the text is used exactly as
                // read, including any trailing newline.
                run readCdKey@{
                    // targetSdkVersion 不高于 29 且已授予存储权限时，尝试从外部存储读取激活码
                    if (getGlobalApp().applicationInfo.targetSdkVersion <= Build.VERSION_CODES.Q &&
                        XXPermissions.isGranted(getGlobalApp(), StoragePermissions.storagePermissions)
                    ) {
                        // 尝试读取主存储目录下的激活码
                        try {
                            // A failure here, such as the lazy value not being a String or a read
                            // error, is printed and the search moves on to the next location.
                            val dir = Defaults.lazyFirst
                            val file = File(dir.value as String, "CDKEY.txt")
                            if (file.exists()) {
                                cdKeyText = file.readText()
                                return@readCdKey
                            }
                            // The backup name is tried only when CDKEY.txt is absent from the same
                            // directory.
                            val backupFile = File(dir.value as String, "\u6fc0\u6d3b\u7801\u5907\u4efd.txt")
                            if (backupFile.exists()) {
                                cdKeyText = backupFile.readText()
                                return@readCdKey
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // 尝试读取另一个可能的存储位置
                        try {
                            val dir = Defaults.lazySecond
                            val file = File(dir.value as String, "CDKEY.txt")
                            if (file.exists()) {
                                cdKeyText = file.readText()
                                return@readCdKey
                            }
                            val backupFile = File(dir.value as String, "\u6fc0\u6d3b\u7801\u5907\u4efd.txt")
                            if (backupFile.exists()) {
                                cdKeyText = backupFile.readText()
                                return@readCdKey
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // 最后尝试第三个目录
                    try {
                        // This step runs whenever no earlier file was found, including when the
                        // SDK or permission check failed; for example, an app targeting API 30
                        // reads only this location. Only CDKEY.txt is tried here, not the backup
                        // name.
                        val file = File(Defaults.lazyFourth.value as String, "CDKEY.txt")
                        if (file.exists()) {
                            cdKeyText = file.readText()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // When no file was found, the empty string leaves the field blank.
                etCode.setText(cdKeyText)

                val builder = com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext())
                val title = LayoutInflater.from(builder.context).inflate(R.layout.vw_dialog_title, null)
                title.findViewById<TextView>(R.id.dialog_title).setText(R.string.input_to_activate)
                builder.setCustomTitle(title)
                builder.setView(dialogView)
                // The positive button receives the EditText itself, so MultiActionDialogListener
                // kind 4 gets whatever text the field holds when OK is pressed; cancel has no
                // listener and just closes the dialog.
                builder.setPositiveButton(R.string.dialog_ok, MultiActionDialogListener(4, etCode, fragment))
                builder.setNegativeButton(R.string.dialog_cancel, null)
                builder.show()
            }
            2 -> {
                // The non-Google build reports event 2021 before checking for WeChat, so the event
                // is sent even when WeChat is not installed.
                if (!fragment.googlePlay) {
                    val license = LicenseChecker.getLicense()
                    TaggedState(8).apply { second = "2021" }.reportEvent()
                    // 检查微信是否已安装
                    if (WechatApi.api.isWXAppInstalled) {
                        WechatLogin(WechatLoginHandler(license)).startAuth()
                    } else {
                        MainThreadToast.showToastRes(R.string.install_wechat)
                    }
                } else {
                    val license = LicenseChecker.getLicense()
                    val billingManager = license.billingManager
                    // With no current game, the Google path returns before reporting its event.
                    val holder = GameHolder.currentGame() ?: return Unit
                    TaggedState(8).apply { second = "2030" }.reportEvent()
                    // 检查是否已有有效购买
                    val existingPurchase = billingManager.findPurchase()
                    // A PENDING purchase is treated the same as no purchase; only a found,
                    // non-pending purchase goes on toward activation.
                    if (existingPurchase != null && existingPurchase.purchaseState != Purchase.PurchaseState.PENDING) {
                        // findPurchase is queried again and this second result is used; if it is
                        // now null, the same no-code message appears.
                        val purchase = billingManager.findPurchase()
                        if (purchase == null) {
                            // 提示没有可用的激活码
                            holder.showMessageDialog(R.string.no_available_code)
                        } else {
                            // A purchase without account identifiers activates with an empty
                            // account id.
                            val accountId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
                            holder.launch(
                                block = ActivateTask(
                                holder,
                                license,
                                accountId
                            ) )
                        }
                    } else {
                        // 提示没有可用的激活码
                        holder.showMessageDialog(R.string.no_available_code)
                    }
                }
            }
            3 -> {
                KifuSource.openWebView(fragment.requireContext(), "", "http://docs.example/privacy-connector.html", false)
            }
            4 -> {
                KifuSource.openWebView(fragment.requireContext(), "", "http://docs.example/protocol-connector.html", false)
            }
            5 -> {
                if (!fragment.googlePlay) { // 根据是否为谷歌版，启动不同的支付流程
                    val priceProfile = fragment.priceConfig
                    val license = LicenseChecker.getLicense()
                    // The holder must exist even on the WeChat path, where it is used only for the
                    // install dialog; a null price config with WeChat installed does nothing.
                    val holder = GameHolder.currentGame() ?: return Unit
                    if (WechatApi.api.isWXAppInstalled) {
                        if (priceProfile != null) {
                            WechatLogin(WechatBindCallback(license, priceProfile)).startAuth()
                        }
                    } else {
                        TaggedState(8).apply {
                            second = "1003"
                            putParam("reason", "wechat"); putParam("type", "auto")
                        }.reportEvent()
                        holder.showMessageDialog(R.string.install_wechat)
                    }
                } else {
                    val license = LicenseChecker.getLicense()
                    val holder = GameHolder.currentGame() ?: return Unit
                    val productDetails = license.billingManager.findProductDetails()
                    if (productDetails == null) {
                        // A missing product is reported with the device language in the reason and
                        // then shown as product_not_exist.
                        TaggedState(8).apply {
                            second = "1003"
                            putParam("reason", "product_${DeviceUtil.getLanguage2()}"); putParam("type", "google")
                        }.reportEvent()
                        holder.showMessageDialog(R.string.product_not_exist)
                    } else {
                        // Without a one-time offer, the price falls back to 0 and the currency to
                        // USD.
                        val priceMicros = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
                        val currencyCode = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "USD"
                        // Micros divided by 10000 gives hundredths of the currency unit; for
                        // example, 4,990,000 micros (4.99) becomes 499.0 for LifetimePurchase.
                        holder.launch(
                            block = LifetimePurchase(
                            holder,
                            priceMicros / 10000f,
                            currencyCode,
                            license
                        )
                        )
                    }
                }
            }
            6 -> {
                // Kinds 6 and 7 run AccountStateUpdater kinds 2 and 0 in the fragment's coroutine
                // scope, calling run directly rather than going through invoke.
                fragment.launch {
                    AccountStateUpdater(fragment, 2).run() }
            }
            7 -> {
                fragment.launch {
                    AccountStateUpdater(fragment, 0).run() }
            }
            else -> {
                // The kind-0 handler puts the string that PhoneNumberTask passes back into the
                // phone-number field; with no current game, nothing is launched.
                val callback = ClickHandler(fragment, 0)
                val holder = GameHolder.currentGame()
                if (holder != null) {
                    holder.launch(block = PhoneNumberTask(holder, false, callback))
                }
            }
        }
        return Unit
    }
}
