/*
 * Runs one of three suspend tasks as a coroutine body: a WeChat payment, a GIF export of a game,
 * or forwarding of throttled flow values. Each secondary constructor stores a kind and its
 * arguments in args, and invoke casts them back and calls the matching method, so each
 * constructor's argument order must match the indices read in invoke. The payment path creates an
 * order, registers a payment-result observer and sends a signed PayReq. The export path writes the
 * GIF on the IO dispatcher into the share folder before sharing it. The completion parameters are
 * accepted but not stored.
 */
package app.ui

import android.text.TextUtils
import app.account.FileShare
import app.action.GifExportCoroutine
import app.animation.ThrottledFlowCollector
import app.base.BaseActivity
import app.multi.TaggedState
import app.game.SgfGame
import app.prefs.MainThreadToast
import app.tasks.DispatchAction
import app.crypto.RsaSigner
import app.wechat.PayResultObserver
import app.wechat.WechatApi
import app.wechat.WechatLogin
import cn.garlavik.aq.core.GameFileNames
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.GifGenerateConfig
import cn.garlavik.aq.response.PriceConfig
import com.tencent.mm.opensdk.modelpay.PayReq
import java.io.File
import java.util.TreeMap
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class WechatPayFlow() : suspend (CoroutineScope) -> Unit {
    // Set by the constructors the Java callers launch: 0 pays with WeChat, 1 exports a GIF.
    private var kind = -1
    /**
     * Filled by the chosen constructor; the no-argument constructor leaves it empty and kind at
     * -1, so invoke throws.
     */
    private var args: Array<Any?> = emptyArray()

    /** WechatBindCallback mode 1: pay for the price config held by priceItem, as openId. */
    constructor(activity: BaseActivity, openId: String, priceItem: WechatBindCallback, info: Any?, handler: ActivationManager?, completion: Continuation<*>?) : this() {
        kind = 0
        args = arrayOf(activity, openId, priceItem, info, handler)
    }

    /** GifGenerateDialogListener: export sgfGame as a GIF and share it. */
    constructor(activity: BaseActivity, sgfGame: SgfGame, config: GifGenerateConfig, completion: Continuation<*>?) : this() {
        kind = 1
        args = arrayOf(activity, sgfGame, config)
    }

    /** BoardCoroutine kind 2: hand the upstream values on through throttleDispatch. */
    constructor(upstream: Flow<Any?>, count: Ref.IntRef, buffer: kotlinx.coroutines.channels.Channel<Any?>, scope: ProducerScope<Any?>, completion: Continuation<*>?) : this() {
        kind = 2
        args = arrayOf(upstream, count, buffer, scope)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> payWithWechat(args[0] as BaseActivity, args[1] as String, args[2] as WechatBindCallback, args[3], args[4] as ActivationManager?)
            1 -> exportGif(args[0] as BaseActivity, args[1] as SgfGame, args[2] as GifGenerateConfig)
            // args[3] holds the scope and args[2] the buffer, matching throttleDispatch's
            // parameter order rather than the constructor's.
            @Suppress("UNCHECKED_CAST")
            2 -> throttleDispatch(args[0] as Flow<Any?>, args[1] as Ref.IntRef, args[3] as ProducerScope<Any?>, args[2] as kotlinx.coroutines.channels.Channel<Any?>)
            else -> throw IllegalStateException("WechatPayFlow launched without a task")
        }
    }

    suspend fun payWithWechat(activity: BaseActivity, orderId: String, priceItem: WechatBindCallback, title: Any?, handler: ActivationManager?) {
        activity.showCancelableLoadingDialog(R.string.order_generating)
        // The price id comes from the PriceConfig held in priceItem.argument; a null order takes
        // the failure branch, which reports event 1003 and shows a toast.
        val order = com.bumptech.glide.AppHelper.createOrder((priceItem.argument as PriceConfig).id, orderId)
        if (order != null) {
            WechatLogin(priceItem)
            // The observer is registered before the request is sent, so the result delivered
            // through WechatLogin.payResult reaches PayResultAction with this order.
            val payResultObserver = PayResultObserver(PayResultAction(order, priceItem, orderId, title, handler))
            WechatLogin.payResult.observeForever(payResultObserver)
            val req = PayReq()
            req.appId = order.appId
            req.partnerId = order.mchId
            req.prepayId = order.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = order.nonceStr
            // Seconds since the epoch as text: 1234567890 ms gives "1234567".
            req.timeStamp = (System.currentTimeMillis() / 1000).toString()

            // 生成签名
            val params = TreeMap<String, String>()
            // Keys are the lowercase names of the PayReq fields, and these values are the ones
            // signed.
            params["appid"] = req.appId
            params["partnerid"] = req.partnerId
            params["prepayid"] = req.prepayId
            params["package"] = req.packageValue
            params["noncestr"] = req.nonceStr
            params["timestamp"] = req.timeStamp
            val sb = StringBuilder()
            // TreeMap iterates keys in ascending order, so the string is always
            // appid=…&noncestr=…&package=…&partnerid=…&prepayid=…&timestamp=…&; the signature
            // depends on this order. Empty values are left out.
            for ((key, value) in params) {
                if (!TextUtils.isEmpty(value) && "sign" != key && "key" != key) {
                    sb.append("$key=$value&")
                }
            }
            // The key entry goes last, after the loop's trailing &, and the whole string is
            // signed.
            sb.append("key=YOUR_WECHAT_PAY_API_KEY")
            req.sign = RsaSigner.sign(sb.toString(), true)
            // 发送请求
            WechatApi.getApi().sendReq(req)
        } else {
            val event = TaggedState(8)
            event.second = "1003"
            event.putParam("reason", "order_$orderId")
            event.putParam("type", "auto")
            event.putParam("invitation", "")
            event.reportEvent()
            MainThreadToast.showToastRes(R.string.fail_to_pay)
        }
        // Runs after both branches, so the dialog closes whether or not an order was created.
        activity.dismissProgressDialog()
    }

    suspend fun exportGif(activity: BaseActivity, sgfGame: SgfGame, config: GifGenerateConfig) {
        activity.showLoadingDialog(R.string.generating)
        val fileName = GameFileNames.buildSgfFileName(sgfGame, "")
        // getDirPath creates the share folder first; the file is the game's built name plus .gif
        // inside it.
        val path = StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SHARE) + fileName + ".gif"
        val file = File(path)
        // withContext suspends until the GIF is written on the IO dispatcher, so the dialog closes
        // and sharing starts only afterwards.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, GifExportCoroutine(config, file, sgfGame, null, 2) as suspend CoroutineScope.() -> Any?)
        activity.dismissProgressDialog()
        FileShare.shareFile(activity, fileName, file)
    }

    // 收集上游数据，结束时若仍有剩余数据则发送出去
    suspend fun throttleDispatch(upstream: Flow<Any?>, count: Ref.IntRef, scope: ProducerScope<Any?>, buffer: kotlinx.coroutines.channels.Channel<Any?>) {
        // count is shared by the collector and flush, so after collection ends it tells whether
        // buffered values were never sent.
        val flush = DispatchAction(7, buffer, count)
        upstream.collect(ThrottledFlowCollector(buffer, count, scope, flush))
        if (count.element > 0) {
            val last = flush.invoke()
            // send suspends while the producer's channel is full.
            scope.send(last)
        }
    }
}
